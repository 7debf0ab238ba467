/*
 * Stand-in for the app's backend: mall calls (shops and products from the data file, browse
 * records, collections, cart, addresses, orders paid from the cash and coin balances, logistics,
 * reviews, after-sale requests; the merchant's shipping and the platform's after-sale verdict).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendServer.OPTIONAL;
import static stub.backend.BackendServer.USER;
import static stub.backend.BackendServer.ok;
import static stub.backend.BackendServer.page;
import static stub.backend.BackendServer.rows;
import static stub.backend.Store.arr;
import static stub.backend.Store.d;
import static stub.backend.Store.i;
import static stub.backend.Store.money;
import static stub.backend.Store.pick;
import static stub.backend.Store.round;
import static stub.backend.Store.s;

final class MallApi {
    private MallApi() {
    }

    /** One ordered SKU with its product. */
    private static final class Line {
        final JsonObject product, sku;
        final int number;

        Line(JsonObject product, JsonObject sku, int number) {
            this.product = product;
            this.sku = sku;
            this.number = number;
        }
    }

    static void register(BackendServer srv) {
        Store st = srv.store;
        srv.on("api/shop/queryPage", OPTIONAL, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject shop : st.table("shops")) l.add(shop(shop, r));
            l.sort((a, b) -> Double.compare(d(a, "distance"), d(b, "distance")));
            return page(r, l);
        });
        srv.on("api/shop/competitionList", OPTIONAL, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject shop : st.where("shops", x -> x.has("competition") && x.get("competition").getAsBoolean())) l.add(shop(shop, r));
            return ok(rows(l));
        });
        srv.on("api/shop/productList", OPTIONAL, r -> {
            String name = r.str("productName");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : st.where("products", p -> r.need("shopId").equals(s(p, "shopId")) && (name == null || s(p, "productName").contains(name)))) {
                JsonObject o = pick(p, "id", "coverUrl", "productName");
                prices(o, defaultSku(p));
                l.add(o);
            }
            return page(r, l);
        });
        srv.on("api/product/detail", OPTIONAL, r -> {
            JsonObject p = product(st, r.need("productId"));
            if (r.user != null) {
                st.table("browse").removeIf(b -> mine(b, r.user) && s(p, "id").equals(s(b, "productId")));
                JsonObject b = st.add("browse", new JsonObject());
                b.addProperty("userId", s(r.user, "id"));
                b.addProperty("productId", s(p, "id"));
                b.addProperty("createTime", Store.now());
            }
            return ok(detail(st, p, defaultSku(p), r));
        });
        srv.on("api/product/cartDetail", USER, r -> {
            JsonObject p = product(st, r.need("productId"));
            JsonObject sku = st.sku(r.need("skuId"))[1];
            return ok(detail(st, p, sku, r));
        });
        srv.on("api/productAppraise/list", OPTIONAL, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.where("appraisals", a -> r.need("productId").equals(s(a, "productId")) && (r.str("type") == null || r.str("type").equals(s(a, "type"))))) {
                JsonObject o = pick(a, "content", "skuName", "appraiseTime", "type");
                JsonObject u = st.user(s(a, "userId"));
                o.addProperty("nickName", s(u, "nickName"));
                o.addProperty("iconUrl", s(u, "iconUrl"));
                l.add(0, o);
            }
            return page(r, l);
        });

        srv.on("api/productCollection/add", USER, r -> {
            JsonObject p = product(st, r.need("productId"));
            if (!st.table("collections").removeIf(c -> mine(c, r.user) && s(p, "id").equals(s(c, "productId")))) collect(st, r.user, s(p, "id"));
            return ok();
        });
        srv.on("api/productCollection/delete", USER, r -> {
            List<String> ids = r.ids();
            st.table("collections").removeIf(c -> mine(c, r.user) && ids.contains(s(c, "productId")));
            return ok();
        });
        srv.on("api/productCollection/list", USER, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st.where("collections", c -> mine(c, r.user))) {
                JsonObject p = product(st, s(c, "productId"));
                JsonObject o = pick(p, "id", "productName", "unit", "coverUrl");
                o.addProperty("salesCount", i(p, "salesCount"));
                o.addProperty("collectionCount", st.where("collections", x -> s(p, "id").equals(s(x, "productId"))).size());
                prices(o, defaultSku(p));
                l.add(0, o);
            }
            return page(r, l);
        });
        srv.on("api/productBrowseRecord/list", USER, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : st.where("browse", b -> mine(b, r.user))) {
                JsonObject o = pick(product(st, s(b, "productId")), "id", "coverUrl", "productName");
                o.addProperty("createTime", s(b, "createTime"));
                l.add(0, o);
            }
            return page(r, l);
        });
        srv.on("api/productBrowseRecord/delete", USER, r -> {
            List<String> ids = r.ids();
            st.table("browse").removeIf(b -> mine(b, r.user) && ids.contains(s(b, "productId")));
            return ok();
        });

        srv.on("api/cart/list", USER, r -> {
            Map<String, JsonObject> shops = new LinkedHashMap<>();
            for (JsonObject c : st.where("carts", c -> mine(c, r.user))) {
                JsonObject item = cartItem(st, c);
                JsonObject g = shops.computeIfAbsent(s(item, "shopId"), id -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("shopId", id);
                    o.addProperty("shopName", s(st.find("shops", "id", id), "name"));
                    o.add("products", new JsonArray());
                    return o;
                });
                g.getAsJsonArray("products").add(item);
            }
            return ok(rows(new ArrayList<>(shops.values())));
        });
        srv.on("api/cart/add", USER, r -> {
            JsonObject[] ps = st.sku(r.need("skuId"));
            JsonObject c = null;
            for (JsonObject x : st.where("carts", x -> mine(x, r.user) && r.str("skuId").equals(s(x, "skuId")))) c = x;
            int number = r.num("number", 1) + (c == null ? 0 : i(c, "number"));
            capCheck(ps[0], ps[1], number);
            if (c == null) {
                c = st.add("carts", new JsonObject());
                c.addProperty("cartId", st.nextId());
                c.addProperty("userId", s(r.user, "id"));
                c.addProperty("skuId", s(ps[1], "id"));
            }
            c.addProperty("number", number);
            return ok(cartItem(st, c));
        });
        srv.on("api/cart/update", USER, r -> {
            JsonObject c = cart(st, r.user, r.need("cartId"));
            String skuId = r.str("skuId") != null ? r.str("skuId") : s(c, "skuId");
            JsonObject[] ps = st.sku(skuId);
            int number = r.num("number", i(c, "number"));
            if (number < 1) throw new Store.Fail("数量不能小于1");
            JsonObject other = null;
            for (JsonObject x : st.where("carts", x -> mine(x, r.user) && x != c && skuId.equals(s(x, "skuId")))) other = x;
            if (other != null) {
                // moved onto a SKU already in the cart: the edited row goes and that SKU's row stays as it is,
                // as the app shows it (it drops the edited row when no item comes back)
                st.table("carts").remove(c);
                return ok();
            }
            capCheck(ps[0], ps[1], number);
            c.addProperty("skuId", skuId);
            c.addProperty("number", number);
            return ok(cartItem(st, c));
        });
        srv.on("api/cart/delete", USER, r -> {
            List<String> ids = r.list("ids");
            st.table("carts").removeIf(c -> mine(c, r.user) && ids.contains(s(c, "cartId")));
            return ok();
        });
        srv.on("api/cart/moveCollection", USER, r -> {
            for (String id : r.list("ids")) {
                JsonObject c = cart(st, r.user, id);
                String productId = s(st.sku(s(c, "skuId"))[0], "id");
                if (st.where("collections", x -> mine(x, r.user) && productId.equals(s(x, "productId"))).isEmpty()) collect(st, r.user, productId);
                st.table("carts").remove(c);
            }
            return ok();
        });

        srv.on("api/user/address/queryUserAddress", USER, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : st.where("addresses", a -> mine(a, r.user))) {
                JsonObject o = address(a);
                if (i(a, "isDefault") == 1) l.add(0, o);
                else l.add(o);
            }
            return ok(rows(l));
        });
        srv.on("api/user/address/addUserAddress", USER, r -> {
            JsonObject a = st.add("addresses", new JsonObject());
            a.addProperty("addressId", st.nextId());
            a.addProperty("userId", s(r.user, "id"));
            return saveAddress(st, r, a);
        });
        srv.on("api/user/address/updateUserAddress", USER, r -> saveAddress(st, r, addressOf(st, r.user, r.need("addressId"))));
        srv.on("api/user/address/updateDefaultUserAddress", USER, r -> {
            JsonObject a = addressOf(st, r.user, r.need("addressId"));
            a.addProperty("isDefault", 1);
            oneDefault(st, r.user, a);
            return ok();
        });
        srv.on("api/user/address/deleteUserAddress", USER, r -> {
            st.table("addresses").remove(addressOf(st, r.user, r.need("addressId")));
            oneDefault(st, r.user, null);
            return ok();
        });

        srv.on("api/order/checkOrder", USER, r -> ok(checkOrder(st, r.user, lines(st, r.json("products")))));
        srv.on("api/order/submit", USER, r -> ok(submit(st, r)));
        srv.on("api/order/list", USER, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : st.where("orders", o -> mine(o, r.user) && (r.str("status") == null || r.str("status").equals(s(o, "status")))))
                l.add(0, pick(o, "orderId", "shopId", "shopName", "status", "orderAmount", "freightAmount", "payGoldCoin", "rmaType", "details", "createTime"));
            return page(r, l);
        });
        srv.on("api/order/product", USER, r -> ok(order(st, r).getAsJsonArray("details")));
        srv.on("api/order/cancel", USER, r -> {
            JsonObject o = order(st, r, 0, 1);
            o.addProperty("status", 4);
            JsonObject u = r.user;
            double cash = d(o, "orderAmount"), gold = d(o, "payGoldCoin");
            st.credit(u, "cash", cash);
            st.credit(u, "goldCoin", gold);
            if (cash > 0) st.cashRecord(u, "订单取消退款", 0, cash);
            if (gold > 0) st.coinRecord(u, "订单取消退款", 0, gold, 0);
            for (JsonElement e : arr(o, "details")) {
                JsonObject[] ps = st.sku(s(e.getAsJsonObject(), "skuId"));
                int n = i(e.getAsJsonObject(), "productCount");
                ps[1].addProperty("stockNum", i(ps[1], "stockNum") + n);
                ps[0].addProperty("salesCount", i(ps[0], "salesCount") - n);
            }
            return ok();
        });
        srv.on("api/order/updateAddress", USER, r -> {
            JsonObject o = order(st, r, 1);
            o.add("address", address(addressOf(st, r.user, r.need("addressId"))));
            return ok();
        });
        srv.on("api/order/delete", USER, r -> {
            st.table("orders").remove(order(st, r, 4, 5, 7));
            return ok();
        });
        srv.on("api/order/signIn", USER, r -> {
            JsonObject o = order(st, r, 2);
            o.addProperty("status", 3);
            if (o.has("logistics")) o.getAsJsonObject("logistics").addProperty("status", 6);
            return ok();
        });
        srv.on("api/order/logistics", USER, r -> {
            JsonObject o = order(st, r);
            if (!o.has("logistics")) throw new Store.Fail("商家尚未发货");
            return ok(o.get("logistics"));
        });
        srv.on("api/order/appraise", USER, r -> {
            JsonObject o = order(st, r, 3);
            JsonElement list = r.json("appraise");
            if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) throw new Store.Fail("请填写评价");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject(), line = detailOf(o, s(in, "skuId"));
                JsonObject a = st.add("appraisals", pick(line, "productId", "skuId", "skuName"));
                a.addProperty("id", st.nextId());
                a.addProperty("userId", s(r.user, "id"));
                a.addProperty("content", s(in, "content"));
                a.addProperty("type", i(in, "type"));
                a.addProperty("appraiseTime", Store.now());
            }
            o.addProperty("status", 5);
            return ok();
        });

        srv.on("api/rma/reason", OPTIONAL, r -> ok(st.data.get("returnReasons")));
        srv.on("api/rma/add", USER, r -> {
            JsonObject o = order(st, r, 2);
            List<String> ids = r.list("orderDetailIds");
            JsonArray details = new JsonArray();
            for (JsonElement e : arr(o, "details")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                line.addProperty("rmaCount", i(line, "productCount"));
                if (ids.isEmpty() || ids.contains(s(line, "orderDetailId"))) details.add(line);
            }
            if (details.isEmpty()) throw new Store.Fail("请选择退货商品");
            double amount = r.dbl("rmaAmount"), gold = r.dbl("rmaGoldCoin");
            if (amount > d(o, "orderAmount") + 0.001 || gold > d(o, "payGoldCoin") + 0.001 || amount < 0 || gold < 0)
                throw new Store.Fail("退款金额超出实付金额");
            Integer rmaType = o.has("rmaType") ? i(o, "rmaType") : null;
            JsonObject m = st.add("rmas", pick(o, "orderId", "shopId", "shopName", "userId"));
            m.addProperty("rmaId", st.nextId());
            m.addProperty("rmaCode", "RMA" + s(m, "rmaId"));
            m.add("details", details);
            m.addProperty("reasonContent", r.need("reasonContent"));
            m.addProperty("type", r.num("type", 1));
            m.addProperty("rmaAmount", round(amount));
            m.addProperty("rmaGoldCoin", round(gold));
            m.addProperty("freight", rmaType == null || rmaType == 2 ? d(o, "freightAmount") : rmaType == 3 ? d(o, "freightAmount") / 2 : 0);
            m.addProperty("status", 0);
            m.addProperty("approveContent", "等待平台审核");
            m.addProperty("createTime", Store.now());
            m.addProperty("orderStatus", i(o, "status"));
            o.addProperty("status", 6);
            return ok();
        });
        srv.on("api/rma/list", USER, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : st.where("rmas", m -> mine(m, r.user)))
                l.add(0, pick(m, "rmaId", "shopName", "status", "approveContent", "freight", "rmaAmount", "rmaGoldCoin", "details"));
            return page(r, l);
        });
        srv.on("api/rma/detail", USER, r -> ok(pick(rma(st, r), "rmaId", "rmaCode", "reasonContent", "createTime", "approveTime",
                "approveContent", "status", "rmaGoldCoin", "rmaAmount", "freight", "type", "shopName", "shopId")));
        srv.on("api/rma/delete", USER, r -> {
            JsonObject m = rma(st, r);
            if (i(m, "status") == 0) throw new Store.Fail("售后处理中，不能删除");
            st.table("rmas").remove(m);
            return ok();
        });
    }

    // --- the other side: merchant and platform ---

    static JsonObject ship(Store st, String orderId, String company, String nu, String ico, JsonElement traces) {
        JsonObject o = st.get("orders", "orderId", orderId, "订单不存在");
        if (i(o, "status") != 1 && i(o, "status") != 2) throw new Store.Fail("订单不是待发货状态");
        JsonObject l = new JsonObject();
        l.addProperty("status", 3);
        l.addProperty("company", company != null ? company : "快递");
        l.addProperty("nu", nu != null ? nu : "SF" + st.nextId());
        l.addProperty("ico", ico);
        JsonArray data = traces != null && traces.isJsonArray() ? traces.getAsJsonArray() : new JsonArray();
        if (data.isEmpty()) {
            JsonObject t = new JsonObject();
            t.addProperty("context", "商家已发货");
            t.addProperty("time", Store.now());
            data.add(t);
        }
        l.add("data", data);
        o.add("logistics", l);
        o.addProperty("status", 2);
        return o.deepCopy();
    }

    static JsonObject approveAfterSale(Store st, String rmaId, boolean approve, String content) {
        JsonObject m = st.get("rmas", "rmaId", rmaId, "售后不存在");
        if (i(m, "status") != 0) throw new Store.Fail("售后已处理");
        JsonObject o = st.find("orders", "orderId", s(m, "orderId")), u = st.user(s(m, "userId"));
        m.addProperty("status", approve ? 1 : 2);
        m.addProperty("approveContent", content != null ? content : approve ? "退款成功" : "审核未通过");
        m.addProperty("approveTime", Store.now());
        if (approve) {
            st.credit(u, "cash", d(m, "rmaAmount"));
            st.credit(u, "goldCoin", d(m, "rmaGoldCoin"));
            if (d(m, "rmaAmount") > 0) st.cashRecord(u, "售后退款", 0, d(m, "rmaAmount"));
            if (d(m, "rmaGoldCoin") > 0) st.coinRecord(u, "售后退款", 0, d(m, "rmaGoldCoin"), 0);
        }
        if (o != null) o.addProperty("status", approve ? 7 : i(m, "orderStatus"));
        return m.deepCopy();
    }

    // --- orders ---

    private static List<Line> lines(Store st, JsonElement products) {
        List<Line> l = new ArrayList<>();
        if (products != null && products.isJsonArray()) for (JsonElement e : products.getAsJsonArray()) {
            JsonObject[] ps = st.sku(s(e.getAsJsonObject(), "skuId"));
            int n = i(e.getAsJsonObject(), "number");
            if (n < 1) throw new Store.Fail("购买数量不能小于1");
            l.add(new Line(ps[0], ps[1], n));
        }
        if (l.isEmpty()) throw new Store.Fail("请选择商品");
        return l;
    }

    /** Stock and purchase limits (counting what the user bought before) of every line. */
    private static void check(Store st, JsonObject u, List<Line> lines) {
        Map<String, Integer> perProduct = new LinkedHashMap<>();
        for (Line l : lines) {
            if (l.number > i(l.sku, "stockNum")) throw new Store.Fail(s(l.product, "productName") + " 库存不足");
            perProduct.merge(s(l.product, "id"), l.number, Integer::sum);
        }
        for (Line l : lines) {
            if (!l.product.has("limitCount")) continue;
            int bought = 0;
            for (JsonObject o : st.where("orders", o -> mine(o, u) && i(o, "status") != 4))
                for (JsonElement e : arr(o, "details")) if (s(l.product, "id").equals(s(e.getAsJsonObject(), "productId"))) bought += i(e.getAsJsonObject(), "productCount");
            if (bought + perProduct.get(s(l.product, "id")) > i(l.product, "limitCount"))
                throw new Store.Fail(s(l.product, "limitDesc") != null ? s(l.product, "limitDesc") : "超出限购数量");
        }
    }

    /** RSCheckOrder: the lines grouped by shop, then by product, with the totals and the default address. */
    private static JsonObject checkOrder(Store st, JsonObject u, List<Line> lines) {
        check(st, u, lines);
        Map<String, JsonObject> shops = new LinkedHashMap<>();
        Map<String, JsonObject> singles = new LinkedHashMap<>();
        double amount = 0, gold = 0, freight = 0;
        for (Line l : lines) {
            String shopId = s(l.product, "shopId");
            JsonObject shop = st.find("shops", "id", shopId);
            JsonObject sv = shops.computeIfAbsent(shopId, id -> {
                JsonObject o = new JsonObject();
                o.addProperty("shopId", id);
                o.addProperty("shopName", s(shop, "name"));
                o.addProperty("shopLogo", s(shop, "logo"));
                o.add("singleProducts", new JsonArray());
                return o;
            });
            JsonObject single = singles.get(s(l.product, "id"));
            if (single == null) {
                double f = d(l.product, "freight");
                freight += f;
                single = new JsonObject();
                single.addProperty("shopId", shopId);
                single.addProperty("productId", s(l.product, "id"));
                single.addProperty("freightAmount", money(f));
                single.addProperty("distributionMode", f > 0 ? "快递 ¥" + money(f) : "快递 包邮");
                single.add("productSkus", new JsonArray());
                singles.put(s(l.product, "id"), single);
                sv.getAsJsonArray("singleProducts").add(single);
            }
            JsonObject k = pick(l.product, "productName", "coverUrl");
            k.addProperty("skuId", s(l.sku, "id"));
            k.addProperty("skuName", s(l.sku, "skuName"));
            k.addProperty("number", l.number);
            prices(k, l.sku);
            single.getAsJsonArray("productSkus").add(k);
            amount += d(l.sku, "salePrice") * l.number;
            gold += d(l.sku, "goldCoinPrice") * l.number;
        }
        JsonObject o = new JsonObject();
        JsonObject def = null;
        for (JsonObject a : st.where("addresses", a -> mine(a, u))) if (def == null || i(a, "isDefault") == 1) def = a;
        if (def != null) o.add("address", address(def));
        o.add("shops", rows(new ArrayList<>(shops.values())));
        o.addProperty("totalAmount", round(amount));
        o.addProperty("totalFreightAmount", round(freight));
        o.addProperty("totalGoldCoin", round(gold));
        return o;
    }

    /** Pays from the cash and coin balances and makes one order per shop (status 1, 待发货). */
    private static JsonArray submit(Store st, Req r) {
        JsonObject u = r.user;
        JsonObject addr = addressOf(st, u, r.need("addressId"));
        List<Line> lines = new ArrayList<>();
        Map<String, String> remarks = new LinkedHashMap<>();
        JsonElement orders = r.json("orders");
        if (orders != null && orders.isJsonArray()) for (JsonElement e : orders.getAsJsonArray()) {
            lines.addAll(lines(st, e.getAsJsonObject().get("products")));
            remarks.put(s(e.getAsJsonObject(), "productId"), s(e.getAsJsonObject(), "remark"));
        }
        if (lines.isEmpty()) throw new Store.Fail("请选择商品");
        JsonObject check = checkOrder(st, u, lines);
        double cash = round(d(check, "totalAmount") + d(check, "totalFreightAmount")), gold = d(check, "totalGoldCoin");
        if (cash > d(u, "cash") + 0.001) throw new Store.Fail("余额不足，请先充值");
        if (gold > d(u, "goldCoin") + 0.001) throw new Store.Fail("米币不足");
        st.credit(u, "cash", -cash);
        st.credit(u, "goldCoin", -gold);
        if (cash > 0) st.cashRecord(u, "购物消费", 1, cash);
        if (gold > 0) st.coinRecord(u, "购物消费", 1, gold, 0);
        JsonArray ids = new JsonArray();
        Map<String, JsonObject> byShop = new LinkedHashMap<>();
        for (Line l : lines) {
            JsonObject o = byShop.computeIfAbsent(s(l.product, "shopId"), shopId -> {
                JsonObject shop = st.find("shops", "id", shopId);
                JsonObject n = st.add("orders", new JsonObject());
                n.addProperty("orderId", st.nextId());
                n.addProperty("userId", s(u, "id"));
                n.addProperty("shopId", shopId);
                n.addProperty("shopName", s(shop, "name"));
                if (shop != null && shop.has("rmaType")) n.addProperty("rmaType", i(shop, "rmaType"));
                n.addProperty("status", 1);
                n.addProperty("createTime", Store.now());
                n.add("address", address(addr));
                n.add("details", new JsonArray());
                ids.add(s(n, "orderId"));
                return n;
            });
            double price = d(l.sku, "salePrice"), coin = d(l.sku, "goldCoinPrice");
            boolean firstOfProduct = detailsOf(o, s(l.product, "id")) == 0;
            JsonObject dl = pick(l.product, "productName", "coverUrl");
            dl.addProperty("orderDetailId", st.nextId());
            dl.addProperty("productId", s(l.product, "id"));
            dl.addProperty("skuId", s(l.sku, "id"));
            dl.addProperty("skuName", s(l.sku, "skuName"));
            dl.addProperty("productPrice", price);
            dl.addProperty("productGoldCoinPrice", coin);
            dl.addProperty("productCount", l.number);
            dl.addProperty("productSettlementPrice", round(price * l.number));
            dl.addProperty("productSettlementGoldCoinPrice", round(coin * l.number));
            dl.addProperty("remark", remarks.get(s(l.product, "id")));
            o.getAsJsonArray("details").add(dl);
            double freight = firstOfProduct ? d(l.product, "freight") : 0;
            // orderAmount is what the order cost in cash, its freight included (the list shows "合计 ¥x (含运费 y)")
            o.addProperty("orderAmount", round(d(o, "orderAmount") + price * l.number + freight));
            o.addProperty("payGoldCoin", round(d(o, "payGoldCoin") + coin * l.number));
            o.addProperty("freightAmount", round(d(o, "freightAmount") + freight));
            l.sku.addProperty("stockNum", i(l.sku, "stockNum") - l.number);
            l.product.addProperty("salesCount", i(l.product, "salesCount") + l.number);
            if (r.num("type", 2) == 1) st.table("carts").removeIf(c -> mine(c, u) && s(l.sku, "id").equals(s(c, "skuId")));
        }
        return ids;
    }

    private static int detailsOf(JsonObject order, String productId) {
        int n = 0;
        for (JsonElement e : arr(order, "details")) if (productId.equals(s(e.getAsJsonObject(), "productId"))) n++;
        return n;
    }

    private static JsonObject detailOf(JsonObject order, String skuId) {
        for (JsonElement e : arr(order, "details")) if (e.getAsJsonObject().get("skuId").getAsString().equals(skuId)) return e.getAsJsonObject();
        throw new Store.Fail("订单中没有这个商品");
    }

    /** The caller's order named by orderId, in one of the given statuses (any when none given). */
    private static JsonObject order(Store st, Req r, int... statuses) {
        JsonObject o = st.get("orders", "orderId", r.need("orderId"), "订单不存在");
        if (!mine(o, r.user)) throw new Store.Fail("订单不存在");
        for (int x : statuses) if (i(o, "status") == x) return o;
        if (statuses.length > 0) throw new Store.Fail("订单状态已变化，请刷新");
        return o;
    }

    private static JsonObject rma(Store st, Req r) {
        JsonObject m = st.get("rmas", "rmaId", r.need("rmaId"), "售后不存在");
        if (!mine(m, r.user)) throw new Store.Fail("售后不存在");
        return m;
    }

    // --- catalogue, cart, addresses ---

    private static boolean mine(JsonObject row, JsonObject u) {
        return u != null && s(u, "id").equals(s(row, "userId"));
    }

    private static JsonObject product(Store st, String id) {
        return st.get("products", "id", id, "商品不存在");
    }

    /** The first SKU in stock, else the first one. */
    private static JsonObject defaultSku(JsonObject p) {
        for (JsonElement k : arr(p, "skus")) if (i(k.getAsJsonObject(), "stockNum") > 0) return k.getAsJsonObject();
        return arr(p, "skus").get(0).getAsJsonObject();
    }

    private static void prices(JsonObject o, JsonObject sku) {
        o.addProperty("salePrice", d(sku, "salePrice"));
        o.addProperty("goldCoinPrice", d(sku, "goldCoinPrice"));
    }

    /** RSShop with its distance in metres from the caller's latitude/longitude (0 when not sent). */
    private static JsonObject shop(JsonObject shop, Req r) {
        JsonObject o = pick(shop, "id", "logo", "name", "price");
        o.addProperty("distance", Math.round(distance(shop, r)));
        return o;
    }

    private static double distance(JsonObject shop, Req r) {
        if (r.str("latitude") == null || r.str("longitude") == null || !shop.has("latitude")) return 0;
        double la1 = Math.toRadians(r.dbl("latitude")), la2 = Math.toRadians(d(shop, "latitude"));
        double dLo = Math.toRadians(d(shop, "longitude") - r.dbl("longitude"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** RSGoodsDetail with `sku` as the chosen specification. */
    private static JsonObject detail(Store st, JsonObject p, JsonObject sku, Req r) {
        JsonObject o = pick(p, "descContent", "imgs");
        JsonObject pv = pick(p, "id", "shopId", "productName", "limitDesc", "freightDesc", "rmaTypeDesc", "coverUrl", "unit");
        pv.addProperty("limitCount", p.has("limitCount") ? i(p, "limitCount") : Integer.MAX_VALUE);
        o.add("product", pv);
        JsonArray skus = new JsonArray();
        for (JsonElement k : arr(p, "skus")) skus.add(pick(k.getAsJsonObject(), "id", "skuName", "salePrice", "goldCoinPrice", "stockNum"));
        o.add("skus", skus);
        o.add("productSku", pick(sku, "id", "skuName", "salePrice", "goldCoinPrice", "stockNum"));
        o.add("keys", new JsonArray());
        o.addProperty("goodAppraiseCount", st.where("appraisals", a -> s(p, "id").equals(s(a, "productId")) && i(a, "type") == 1).size());
        o.addProperty("badAppraiseCount", st.where("appraisals", a -> s(p, "id").equals(s(a, "productId")) && i(a, "type") == 0).size());
        o.addProperty("collectionFlag", st.where("collections", c -> mine(c, r.user) && s(p, "id").equals(s(c, "productId"))).isEmpty() ? 0 : 1);
        JsonObject shop = st.find("shops", "id", s(p, "shopId"));
        o.addProperty("distance", shop == null ? "" : money(distance(shop, r) / 1000) + "km");
        return o;
    }

    private static void collect(Store st, JsonObject u, String productId) {
        JsonObject c = st.add("collections", new JsonObject());
        c.addProperty("userId", s(u, "id"));
        c.addProperty("productId", productId);
        c.addProperty("createTime", Store.now());
    }

    private static JsonObject cart(Store st, JsonObject u, String cartId) {
        JsonObject c = st.get("carts", "cartId", cartId, "购物车商品不存在");
        if (!mine(c, u)) throw new Store.Fail("购物车商品不存在");
        return c;
    }

    /** A cart may hold no more of a SKU than its stock and its product's purchase limit. */
    private static void capCheck(JsonObject p, JsonObject sku, int number) {
        if (number > i(sku, "stockNum")) throw new Store.Fail("库存不足");
        if (p.has("limitCount") && number > i(p, "limitCount")) throw new Store.Fail(s(p, "limitDesc") != null ? s(p, "limitDesc") : "超出限购数量");
    }

    /** ShoppingCartItem of a cart row. */
    private static JsonObject cartItem(Store st, JsonObject c) {
        JsonObject[] ps = st.sku(s(c, "skuId"));
        JsonObject o = pick(ps[0], "shopId", "productName", "coverUrl", "limitCount", "limitDesc", "freight", "unit");
        o.addProperty("cartId", s(c, "cartId"));
        o.addProperty("skuId", s(ps[1], "id"));
        o.addProperty("productId", s(ps[0], "id"));
        o.addProperty("skuName", s(ps[1], "skuName"));
        o.addProperty("stockNum", i(ps[1], "stockNum"));
        o.addProperty("number", i(c, "number"));
        prices(o, ps[1]);
        return o;
    }

    private static JsonObject address(JsonObject a) {
        return pick(a, "addressId", "contactName", "contactPhone", "provinceName", "cityName", "districtName", "detail", "isDefault");
    }

    private static JsonObject addressOf(Store st, JsonObject u, String id) {
        JsonObject a = st.get("addresses", "addressId", id, "请选择收货地址");
        if (!mine(a, u)) throw new Store.Fail("请选择收货地址");
        return a;
    }

    private static JsonObject saveAddress(Store st, Req r, JsonObject a) {
        for (String k : new String[]{"contactName", "contactPhone", "provinceName", "cityName", "districtName", "detail"})
            if (r.str(k) != null) a.addProperty(k, r.str(k));
        if (s(a, "contactName") == null || s(a, "contactPhone") == null || s(a, "detail") == null) {
            st.table("addresses").remove(a);
            throw new Store.Fail("请填写完整的收货信息");
        }
        a.addProperty("isDefault", r.num("isDefault", i(a, "isDefault")) == 1 ? 1 : 0);
        oneDefault(st, r.user, i(a, "isDefault") == 1 ? a : null);
        return ok(address(a));
    }

    /** Keeps exactly one default address: `chosen` if given, else the current one, else the first. */
    private static void oneDefault(Store st, JsonObject u, JsonObject chosen) {
        List<JsonObject> mine = st.where("addresses", a -> mine(a, u));
        if (chosen == null) for (JsonObject a : mine) if (chosen == null && i(a, "isDefault") == 1) chosen = a;
        if (chosen == null && !mine.isEmpty()) chosen = mine.get(0);
        for (JsonObject a : mine) a.addProperty("isDefault", a == chosen ? 1 : 0);
    }
}
