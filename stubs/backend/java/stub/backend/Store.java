/*
 * Stand-in for the app's backend: the data it keeps. Tables are lists of JsonObject rows; the data
 * file (catalogue, other users and videos, options, config) fills them at start, the app's calls
 * and the /stub/* calls change them. Nothing is written back to the file.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    /** Top-level objects of the data file (config, version, rewards, ...). */
    final JsonObject data;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** "kind:targetId:userId" for likes of videos, comments and replies, in the order given. */
    final Set<String> likes = new LinkedHashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    private long seq = 1000;

    Store(Path dataFile) throws IOException {
        daysBack = 0;
        msBehind = 0;
        data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            if (e.getValue().isJsonArray() && (e.getValue().getAsJsonArray().isEmpty()
                    || e.getValue().getAsJsonArray().get(0).isJsonObject())) {
                for (JsonElement row : e.getValue().getAsJsonArray()) table(e.getKey()).add(row.getAsJsonObject().deepCopy());
            }
        }
        for (JsonObject u : table("users")) if (u.has("token")) tokens.put(s(u, "token"), s(u, "id"));
    }

    List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject find(String table, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : table(table)) if (value.equals(s(o, key))) return o;
        return null;
    }

    /** The row or a failed call with msg. */
    JsonObject get(String table, String key, String value, String msg) {
        JsonObject o = find(table, key, value);
        if (o == null) throw new Fail(msg);
        return o;
    }

    JsonObject add(String table, JsonObject row) {
        table(table).add(row);
        return row;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String newToken(String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, userId);
        return t;
    }

    JsonObject user(String id) {
        return find("users", "id", id);
    }

    /** Looks a product's SKU up across the catalogue: {product, sku} or a failed call. */
    JsonObject[] sku(String skuId) {
        for (JsonObject p : table("products"))
            for (JsonElement k : arr(p, "skus"))
                if (k.getAsJsonObject().get("id").getAsString().equals(skuId)) return new JsonObject[]{p, k.getAsJsonObject()};
        throw new Fail("商品规格不存在");
    }

    /** Adds to a user's balance field (cash, goldCoin, lockGoldCoin, score). */
    void credit(JsonObject user, String field, double amount) {
        user.addProperty(field, round(d(user, field) + amount));
    }

    /** Writes one line of a user's cash, coin or point history (status 0 income, 1 expenditure). */
    void record(String table, JsonObject user, String typeDesc, int status, JsonObject amounts) {
        amounts.addProperty("id", nextId());
        amounts.addProperty("userId", s(user, "id"));
        amounts.addProperty("typeDesc", typeDesc);
        amounts.addProperty("status", status);
        amounts.addProperty("createTime", now());
        add(table, amounts);
    }

    void coinRecord(JsonObject user, String typeDesc, int status, double goldCoin, double lockGoldCoin) {
        JsonObject r = new JsonObject();
        r.addProperty("goldCoin", num(goldCoin));
        r.addProperty("lockGoldCoin", num(lockGoldCoin));
        r.addProperty("goldType", goldCoin == 0 ? 0 : lockGoldCoin == 0 ? 1 : 2);
        record("coinRecords", user, typeDesc, status, r);
    }

    void cashRecord(JsonObject user, String typeDesc, int status, double amount) {
        JsonObject r = new JsonObject();
        r.addProperty("amount", money(amount));
        record("cashRecords", user, typeDesc, status, r);
    }

    void scoreRecord(JsonObject user, String typeDesc, int status, double score) {
        JsonObject r = new JsonObject();
        r.addProperty("score", (status == 0 ? "+" : "-") + num(score));
        record("scoreRecords", user, typeDesc, status, r);
    }

    // --- small JSON helpers ---

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /** A new object with the named fields copied from o (those it has). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k).deepCopy());
        return r;
    }

    static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String num(double v) {
        return BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    /** Days the clock is set back by (BackendServer.daysAgo); 0: the present. */
    static volatile int daysBack;

    /** Milliseconds the answers' currentTime runs behind the clock (BackendServer.clockBehind); 0: none. */
    static volatile long msBehind;

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysBack * 86_400_000L));
    }

    static String today(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86_400_000L));
    }

    /** A call that answers success=false with this message (code "500"), or another code. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String msg) {
            this(msg, "500");
        }

        Fail(String msg, String code) {
            super(msg);
            this.code = code;
        }
    }
}
