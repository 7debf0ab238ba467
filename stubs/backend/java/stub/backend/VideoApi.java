/*
 * Stand-in for the app's backend: short-video calls (feeds, views, likes, comments and replies
 * with their likes, reports, publishing and deleting videos; the platform's verdict on a video).
 */
package stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stub.backend.BackendServer.OPTIONAL;
import static stub.backend.BackendServer.USER;
import static stub.backend.BackendServer.ok;
import static stub.backend.BackendServer.page;
import static stub.backend.BackendServer.rows;
import static stub.backend.Store.i;
import static stub.backend.Store.pick;
import static stub.backend.Store.s;

final class VideoApi {
    private VideoApi() {
    }

    static void register(BackendServer srv) {
        Store st = srv.store;
        srv.on("api/video/list", OPTIONAL, r -> page(r, views(st, r.user, st.where("videos", v -> i(v, "status") == 1))));
        srv.on("api/video/authorList", OPTIONAL, r -> page(r, views(st, r.user,
                st.where("videos", v -> i(v, "status") == 1 && (r.str("userId") == null || r.str("userId").equals(s(v, "userId")))))));
        srv.on("api/video/myList", USER, r -> page(r, views(st, r.user, st.where("videos", v -> s(r.user, "id").equals(s(v, "userId"))))));
        srv.on("api/video/myLikeList", USER, r -> {
            List<JsonObject> liked = new ArrayList<>();
            for (String k : st.likes) {
                String[] p = k.split(":");
                JsonObject v = p[0].equals("video") && p[2].equals(s(r.user, "id")) ? st.find("videos", "id", p[1]) : null;
                if (v != null && i(v, "status") == 1) liked.add(v);
            }
            Collections.reverse(liked);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : liked) out.add(view(st, v, r.user));
            return page(r, out);
        });
        srv.on("api/video/viewVideo", OPTIONAL, r -> {
            JsonObject v = video(st, r.need("videoId"));
            v.addProperty("viewCount", i(v, "viewCount") + 1);
            return ok();
        });
        srv.on("api/video/like", USER, r -> {
            JsonObject v = video(st, r.need("videoId"));
            if (st.likes.add("video:" + s(v, "id") + ":" + s(r.user, "id"))) v.addProperty("likeCount", i(v, "likeCount") + 1);
            return ok();
        });
        srv.on("api/video/add", USER, r -> {
            if (r.str("videoUrlId") == null) throw new Store.Fail("请上传视频");
            if (r.str("productId") != null) st.get("products", "id", r.str("productId"), "商品不存在");
            JsonObject v = st.add("videos", new JsonObject());
            v.addProperty("id", st.nextId());
            v.addProperty("userId", s(r.user, "id"));
            v.addProperty("url", r.str("videoUrlId"));
            v.addProperty("imgUrl", r.str("imgUrl"));
            v.addProperty("remark", r.str("remark"));
            v.addProperty("productId", r.str("productId"));
            v.addProperty("status", 0);
            v.addProperty("createTime", Store.now());
            return ok(view(st, v, r.user));
        });
        srv.on("api/video/delete", USER, r -> {
            for (String id : r.ids()) {
                JsonObject v = video(st, id);
                if (!s(r.user, "id").equals(s(v, "userId"))) throw new Store.Fail("只能删除自己的作品");
                st.table("videos").remove(v);
            }
            return ok();
        });

        srv.on("api/video/reportType", OPTIONAL, r -> ok(rows(st.where("reportTypes", t -> r.str("type") == null || r.str("type").equals(s(t, "type"))))));
        srv.on("api/video/report", OPTIONAL, r -> report(st, r.user, "video", video(st, r.need("videoId")), r.str("reportType"), r.str("content")));
        srv.on("api/video/appraise/report", OPTIONAL, r -> "1".equals(r.str("type"))
                ? report(st, r.user, "reply", st.get("replies", "id", r.need("appraiseId"), "回复不存在"), r.str("reportType"), r.str("content"))
                : report(st, r.user, "comment", st.get("comments", "id", r.need("appraiseId"), "评论不存在"), r.str("reportType"), r.str("content")));

        srv.on("api/video/appraise/queryPage", OPTIONAL, r -> {
            video(st, r.need("videoId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.where("comments", c -> r.str("videoId").equals(s(c, "videoId")))) out.add(0, comment(st, c, r.user));
            return page(r, out);
        });
        srv.on("api/video/appraise/add", USER, r -> {
            if (r.str("content") == null) throw new Store.Fail("请输入评论内容");
            JsonObject v = video(st, r.need("videoId"));
            JsonObject c = st.add("comments", new JsonObject());
            c.addProperty("id", st.nextId());
            c.addProperty("videoId", s(v, "id"));
            c.addProperty("userId", s(r.user, "id"));
            c.addProperty("content", r.str("content"));
            c.addProperty("appraiseTime", Store.now());
            return ok(comment(st, c, r.user));
        });
        srv.on("api/video/appraise/delete", USER, r -> {
            JsonObject c = own(st.get("comments", "id", r.need("appraiseId"), "评论不存在"), r.user);
            st.table("comments").remove(c);
            st.table("replies").removeIf(x -> s(c, "id").equals(s(x, "appraiseId")));
            return ok();
        });
        srv.on("api/video/appraise/like", USER, r -> like(st, "comment", st.get("comments", "id", r.need("videoAppraiseId"), "评论不存在"), r.user));
        srv.on("api/video/videoAppraiseReply/list", OPTIONAL, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : st.where("replies", x -> r.need("appraiseId").equals(s(x, "appraiseId")))) out.add(reply(st, x, r.user));
            return page(r, out);
        });
        srv.on("api/videoAppraiseReply/add", USER, r -> {
            if (r.str("content") == null) throw new Store.Fail("请输入回复内容");
            JsonObject c = st.get("comments", "id", r.need("appraiseId"), "评论不存在");
            JsonObject x = st.add("replies", new JsonObject());
            x.addProperty("id", st.nextId());
            x.addProperty("appraiseId", s(c, "id"));
            x.addProperty("userId", s(r.user, "id"));
            x.addProperty("replyUserId", r.str("replyUserId"));
            x.addProperty("content", r.str("content"));
            x.addProperty("replyTime", Store.now());
            return ok(reply(st, x, r.user));
        });
        srv.on("api/videoAppraiseReply/delete", USER, r -> {
            st.table("replies").remove(own(st.get("replies", "id", r.need("replyId"), "回复不存在"), r.user));
            return ok();
        });
        srv.on("api/videoAppraiseReply/like", USER, r -> like(st, "reply", st.get("replies", "id", r.need("replyId"), "回复不存在"), r.user));
    }

    static JsonObject approve(Store st, String videoId, int status) {
        JsonObject v = video(st, videoId);
        v.addProperty("status", status);
        return view(st, v, null);
    }

    private static JsonObject video(Store st, String id) {
        return st.get("videos", "id", id, "视频不存在");
    }

    private static JsonObject own(JsonObject o, JsonObject me) {
        if (!s(me, "id").equals(s(o, "userId"))) throw new Store.Fail("只能删除自己的内容");
        return o;
    }

    /** Newest first. */
    private static List<JsonObject> views(Store st, JsonObject me, List<JsonObject> videos) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : videos) out.add(0, view(st, v, me));
        return out;
    }

    /** RSVideoList of a video as `me` sees it. */
    static JsonObject view(Store st, JsonObject v, JsonObject me) {
        JsonObject o = pick(v, "id", "userId", "url", "imgUrl", "remark", "productId", "status", "viewCount", "likeCount", "shareCount");
        author(st, o, s(v, "userId"));
        o.addProperty("appraiseCount", st.where("comments", c -> s(v, "id").equals(s(c, "videoId"))).size());
        o.addProperty("likeType", me != null && st.likes.contains("video:" + s(v, "id") + ":" + s(me, "id")) ? 1 : 0);
        o.addProperty("fansType", me != null && UserApi.follow(st, s(me, "id"), s(v, "userId")) != null ? 1 : 0);
        return o;
    }

    private static void author(Store st, JsonObject o, String userId) {
        JsonObject u = st.user(userId);
        o.addProperty("nickName", s(u, "nickName"));
        o.addProperty("iconUrl", s(u, "iconUrl"));
    }

    /** RSVideoComment; its replies are fetched page by page, so `reply` starts empty. */
    private static JsonObject comment(Store st, JsonObject c, JsonObject me) {
        JsonObject o = pick(c, "id", "userId", "content", "appraiseTime", "likeCount");
        author(st, o, s(c, "userId"));
        o.addProperty("selfLike", me != null && st.likes.contains("comment:" + s(c, "id") + ":" + s(me, "id")) ? 1 : 0);
        o.addProperty("replyCount", st.where("replies", x -> s(c, "id").equals(s(x, "appraiseId"))).size());
        o.add("reply", rows(List.of()));
        return o;
    }

    /** RSReplyComment. */
    private static JsonObject reply(Store st, JsonObject x, JsonObject me) {
        JsonObject o = pick(x, "id", "userId", "content", "replyTime", "replyUserId", "likeCount");
        author(st, o, s(x, "userId"));
        o.addProperty("replyNickName", s(st.user(s(x, "replyUserId")), "nickName"));
        o.addProperty("selfLike", me != null && st.likes.contains("reply:" + s(x, "id") + ":" + s(me, "id")) ? 1 : 0);
        return o;
    }

    /** Toggles my like of a comment or reply. */
    private static JsonObject like(Store st, String kind, JsonObject o, JsonObject me) {
        String key = kind + ":" + s(o, "id") + ":" + s(me, "id");
        boolean was = st.likes.remove(key);
        if (!was) st.likes.add(key);
        o.addProperty("likeCount", Math.max(0, i(o, "likeCount") + (was ? -1 : 1)));
        return ok();
    }

    private static JsonObject report(Store st, JsonObject me, String kind, JsonObject target, String type, String content) {
        JsonObject rep = st.add("reports", new JsonObject());
        rep.addProperty("id", st.nextId());
        rep.addProperty("kind", kind);
        rep.addProperty("targetId", s(target, "id"));
        rep.addProperty("reportType", type);
        rep.addProperty("content", content);
        rep.addProperty("userId", s(me, "id"));
        rep.addProperty("createTime", Store.now());
        return ok();
    }
}
