/*
 * Stand-in for the app's backend: start, login and "mine" calls (config, version, WeChat login,
 * user info, invite, H5 and scan logins, fans and follows, sign-in, recharge, cash/coin/point
 * histories, watch rewards, point exchanges).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static stub.backend.BackendServer.OPTIONAL;
import static stub.backend.BackendServer.PUBLIC;
import static stub.backend.BackendServer.USER;
import static stub.backend.BackendServer.ok;
import static stub.backend.BackendServer.page;
import static stub.backend.Store.arr;
import static stub.backend.Store.d;
import static stub.backend.Store.money;
import static stub.backend.Store.num;
import static stub.backend.Store.pick;
import static stub.backend.Store.s;

final class UserApi {
    private UserApi() {
    }

    static void register(BackendServer srv) {
        Store st = srv.store;
        srv.on("api/config", PUBLIC, r -> ok(st.data.get("config")));
        srv.on("api/version", PUBLIC, r -> ok(st.data.get("version")));
        srv.on("api/user/union/accessTokenLogin", PUBLIC, r -> {
            String openId = r.need("openId");
            JsonObject u = st.find("users", "openId", openId);
            if (u == null) {
                u = st.add("users", new JsonObject());
                u.addProperty("id", st.nextId());
                u.addProperty("openId", openId);
                u.addProperty("inviteCode", "DM" + s(u, "id"));
                u.addProperty("createTime", Store.now());
            }
            if (r.str("nickName") != null) u.addProperty("nickName", r.str("nickName"));
            if (r.str("headimgurl") != null) u.addProperty("iconUrl", r.str("headimgurl"));
            JsonObject o = new JsonObject();
            o.addProperty("token", st.newToken(s(u, "id")));
            return ok(o);
        });
        srv.on("api/user/userInfo", USER, r -> ok(info(st, r.user)));
        srv.on("api/user/invite", USER, r -> {
            JsonObject inviter = st.get("users", "inviteCode", r.need("inviteCode"), "邀请码无效");
            if (inviter == r.user) throw new Store.Fail("不能邀请自己");
            if (!r.user.has("invitedBy")) r.user.addProperty("invitedBy", s(inviter, "id"));
            return ok(info(st, r.user));
        });

        srv.on("api/fans/add", USER, r -> {
            JsonObject target = st.get("users", "id", r.need("userId"), "用户不存在");
            if (target == r.user) throw new Store.Fail("不能关注自己");
            if (follow(st, s(r.user, "id"), s(target, "id")) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", s(target, "id"));
                f.addProperty("fansId", s(r.user, "id"));
                f.addProperty("id", st.nextId());
                f.addProperty("createTime", Store.now());
                st.add("follows", f);
            }
            return ok();
        });
        srv.on("api/fans/cancel", USER, r -> {
            st.table("follows").remove(follow(st, s(r.user, "id"), r.need("userId")));
            return ok();
        });
        srv.on("api/user/myFans", USER, r -> page(r, relations(st, r.user, "userId", "fansId")));
        srv.on("api/user/myFollow", USER, r -> page(r, relations(st, r.user, "fansId", "userId")));

        srv.on("api/user/myGoldCoin", USER, r -> page(r, mine(st, "coinRecords", r.user, r.str("status"))));
        srv.on("api/user/crashRecord", USER, r -> page(r, mine(st, "cashRecords", r.user, null)));
        srv.on("api/user/userScore/list", USER, r -> page(r, mine(st, "scoreRecords", r.user, null)));

        srv.on("api/user/proSignInList", USER, r -> ok(signInList(st, r.user)));
        srv.on("api/user/signIn", USER, r -> {
            if (signed(r.user).contains(Store.today(0))) throw new Store.Fail("今日已签到");
            JsonArray rewards = st.data.getAsJsonArray("signInRewards");
            double score = rewards.get(streak(r.user, -1) % rewards.size()).getAsDouble();
            if (!r.user.has("signDates")) r.user.add("signDates", new JsonArray());
            r.user.getAsJsonArray("signDates").add(Store.today(0));
            st.credit(r.user, "score", score);
            st.scoreRecord(r.user, "签到", 0, score);
            return ok(new JsonPrimitive(num(score)));
        });

        srv.on("api/user/cash", USER, r -> {
            double amount = r.dbl("amount");
            int payType = r.num("payType", 0);
            if (amount <= 0) throw new Store.Fail("请输入充值金额");
            if (payType != 1 && payType != 2) throw new Store.Fail("请选择支付方式");
            JsonObject p = st.add("payments", new JsonObject());
            p.addProperty("id", st.nextId());
            p.addProperty("userId", s(r.user, "id"));
            p.addProperty("amount", Store.round(amount));
            p.addProperty("payType", payType);
            p.addProperty("status", 0);
            p.addProperty("createTime", Store.now());
            JsonObject o = new JsonObject();
            o.addProperty("orderInfo", payType == 1 ? alipayOrder(p) : wechatOrder(p));
            return ok(o);
        });

        srv.on("api/reward", USER, r -> ok(new JsonPrimitive(reward(st, r.user, "video", "看视频奖励"))));
        srv.on("api/ksReward", USER, r -> ok(new JsonPrimitive(reward(st, r.user, "ks", "快手视频奖励"))));
        srv.on("api/user/userScore/scoreExchangeList", USER, r -> ok(st.data.get("scoreExchange")));
        srv.on("api/user/userScore/goldExchangeList", USER, r -> ok(st.data.get("goldExchange")));
        srv.on("api/user/userScore/scoreExchange", USER, r -> {
            JsonObject offer = offer(st, "scoreExchange", "score", r.dbl("score"));
            double score = d(offer, "score"), gold = d(offer, "goldCoin");
            if (d(r.user, "score") < score) throw new Store.Fail("积分不足");
            st.credit(r.user, "score", -score);
            st.credit(r.user, "lockGoldCoin", gold);
            st.scoreRecord(r.user, "兑换未解锁米币", 1, score);
            st.coinRecord(r.user, "积分兑换", 0, 0, gold);
            return ok(info(st, r.user));
        });
        srv.on("api/user/userScore/goldExchange", USER, r -> {
            JsonObject offer = offer(st, "goldExchange", "goldCoin", r.dbl("goldCoin"));
            double score = d(offer, "score"), gold = d(offer, "goldCoin");
            if (d(r.user, "lockGoldCoin") < gold) throw new Store.Fail("未解锁米币不足");
            st.credit(r.user, "lockGoldCoin", -gold);
            st.credit(r.user, "score", score);
            st.coinRecord(r.user, "兑换积分", 1, 0, gold);
            st.scoreRecord(r.user, "未解锁米币兑换", 0, score);
            return ok(info(st, r.user));
        });

        srv.on("api/h5/register", OPTIONAL, r -> {
            JsonObject l = st.find("logins", "key", r.need("loginUnique"));
            if (l == null) {
                l = st.add("logins", new JsonObject());
                l.addProperty("key", r.need("loginUnique"));
                l.addProperty("kind", "h5");
                l.addProperty("status", 0);
                l.addProperty("createTime", Store.now());
            }
            return ok();
        });
        srv.on("api/h5/confirm", USER, r -> ok(confirm(st, st.get("logins", "key", r.need("loginUnique"), "登录请求不存在"), r.user)));
        srv.on("api/signIn/confirm", USER, r -> {
            String code = r.need("param");
            JsonObject l = st.find("logins", "key", code);
            if (l == null) {
                l = st.add("logins", new JsonObject());
                l.addProperty("key", code);
                l.addProperty("kind", "scan");
            }
            return ok(confirm(st, l, r.user));
        });
    }

    /** RSUserInfo of a user. */
    static JsonObject info(Store st, JsonObject u) {
        JsonObject o = pick(u, "id", "nickName", "iconUrl", "inviteCode", "shopId");
        String id = s(u, "id");
        o.addProperty("cash", money(d(u, "cash")));
        o.addProperty("goldCoin", num(d(u, "goldCoin")));
        o.addProperty("lockGoldCoin", num(d(u, "lockGoldCoin")));
        o.addProperty("totalGoldCoin", Store.round(d(u, "goldCoin") + d(u, "lockGoldCoin")));
        o.addProperty("score", num(d(u, "score")));
        o.addProperty("likeCount", String.valueOf(st.where("videos", v -> id.equals(s(v, "userId"))).stream().mapToInt(v -> Store.i(v, "likeCount")).sum()));
        o.addProperty("fansCount", String.valueOf(st.where("follows", f -> id.equals(s(f, "userId"))).size()));
        o.addProperty("followCount", String.valueOf(st.where("follows", f -> id.equals(s(f, "fansId"))).size()));
        return o;
    }

    /** The follow row of fansId following userId, or null. */
    static JsonObject follow(Store st, String fansId, String userId) {
        for (JsonObject f : st.table("follows")) if (fansId.equals(s(f, "fansId")) && userId.equals(s(f, "userId"))) return f;
        return null;
    }

    /** RSMyFans rows: where me is `mine` (userId: my fans, fansId: whom I follow), newest first. */
    private static List<JsonObject> relations(Store st, JsonObject me, String mine, String other) {
        String id = s(me, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : st.where("follows", f -> id.equals(s(f, mine)))) {
            JsonObject o = pick(f, "userId", "fansId");
            JsonObject u = st.user(s(f, other));
            o.addProperty("nickName", s(u, "nickName"));
            o.addProperty("iconUrl", s(u, "iconUrl"));
            o.addProperty("fansType", follow(st, id, s(f, other)) != null ? 1 : 0);
            out.add(o);
        }
        Collections.reverse(out);
        return out;
    }

    /** A user's history lines, newest first, optionally of one status ("0" income, "1" expenditure). */
    private static List<JsonObject> mine(Store st, String table, JsonObject u, String status) {
        List<JsonObject> l = st.where(table, x -> s(u, "id").equals(s(x, "userId")) && (status == null || status.equals(s(x, "status"))));
        Collections.reverse(l);
        return l;
    }

    private static Set<String> signed(JsonObject u) {
        Set<String> days = new HashSet<>();
        for (JsonElement e : arr(u, "signDates")) days.add(e.getAsString());
        return days;
    }

    /** Days signed in a row up to the day `fromDay` days from today. */
    private static int streak(JsonObject u, int fromDay) {
        Set<String> days = signed(u);
        int k = 0;
        while (days.contains(Store.today(fromDay - k))) k++;
        return k;
    }

    /** RSSignInList: the 7-day round of rewards, signed days type 1, the next to sign type 2. */
    private static JsonObject signInList(Store st, JsonObject u) {
        boolean today = signed(u).contains(Store.today(0));
        JsonArray rewards = st.data.getAsJsonArray("signInRewards"), list = new JsonArray();
        int done = today ? (streak(u, 0) - 1) % rewards.size() + 1 : streak(u, -1) % rewards.size();
        for (int i = 0; i < rewards.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("amount", num(rewards.get(i).getAsDouble()));
            o.addProperty("date", "第" + (i + 1) + "天");
            o.addProperty("type", i < done ? 1 : !today && i == done ? 2 : 0);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("todaySignIn", today ? 1 : 0);
        o.add("signInList", list);
        return o;
    }

    /** Adds the coins that the data file's rewards name for this kind, answers the amount text. */
    private static String reward(Store st, JsonObject u, String kind, String desc) {
        JsonObject rw = st.data.getAsJsonObject("rewards").getAsJsonObject(kind);
        double gold = d(rw, "goldCoin"), lock = d(rw, "lockGoldCoin");
        st.credit(u, "goldCoin", gold);
        st.credit(u, "lockGoldCoin", lock);
        st.coinRecord(u, desc, 0, gold, lock);
        return num(gold + lock);
    }

    private static JsonObject offer(Store st, String list, String key, double value) {
        for (JsonElement e : st.data.getAsJsonArray(list)) if (d(e.getAsJsonObject(), key) == value) return e.getAsJsonObject();
        throw new Store.Fail("没有这个兑换项");
    }

    private static JsonObject confirm(Store st, JsonObject login, JsonObject u) {
        if (Store.i(login, "status") == 1) throw new Store.Fail("该二维码已使用");
        login.addProperty("status", 1);
        login.addProperty("userId", s(u, "id"));
        login.addProperty("token", st.newToken(s(u, "id")));
        login.addProperty("confirmTime", Store.now());
        return null;
    }

    /**
     * Builds an Alipay app-pay order string whose app_id and sign are the fixed text stub, not a
     * merchant app id and a signature over the parameters as Alipay requires. out_trade_no is the
     * payment row's id, and the timestamp's space becomes a plus.
     */
    private static String alipayOrder(JsonObject p) {
        String biz = "{\"out_trade_no\":\"" + s(p, "id") + "\",\"total_amount\":\"" + money(d(p, "amount")) + "\",\"subject\":\"余额充值\"}";
        return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&timestamp=" + Store.now().replace(' ', '+')
                + "&biz_content=" + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&sign=stub";
    }

    /**
     * Gives WeChat Pay app-payment parameters as JSON text. appid, partnerid and sign are fixed to
     * stub, prepayid is the payment row's own id, and there is no package field. Real WeChat Pay
     * issues the prepay id from its unified-order call and computes the sign over the fields. Only
     * noncestr and the seconds timestamp change from call to call.
     */
    private static String wechatOrder(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("appid", "stub");
        o.addProperty("partnerid", "stub");
        o.addProperty("prepayid", s(p, "id"));
        o.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("sign", "stub");
        return o.toString();
    }

    /** The payment service reports a recharge paid: the amount goes to the cash balance. */
    static JsonObject pay(Store st, String payId) {
        JsonObject p = null;
        for (JsonObject x : st.table("payments")) if (payId == null ? Store.i(x, "status") == 0 : payId.equals(s(x, "id"))) p = x;
        if (p == null) throw new Store.Fail("没有这笔支付");
        if (Store.i(p, "status") == 1) throw new Store.Fail("已支付");
        p.addProperty("status", 1);
        JsonObject u = st.user(s(p, "userId"));
        st.credit(u, "cash", d(p, "amount"));
        st.cashRecord(u, "充值", 0, d(p, "amount"));
        return p.deepCopy();
    }

    static JsonObject confirmation(Store st, String key) {
        return st.get("logins", "key", key, "没有这个登录请求").deepCopy();
    }
}
