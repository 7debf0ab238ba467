/*
 * Stand-in for the app's backend (the server behind SystemApi.getBaseUrl()): a plain JDK HTTP
 * server on 127.0.0.1 that answers the ApiConstants paths with the envelopes the app reads
 * (BaseVO: success, msg, code, currentTime; RSBase/RSList/RSBaseList data), keeps what the app
 * sends (Store), and offers /stub/* calls for what the other side of the business does: a merchant
 * ships, the platform approves a video, a task or an after-sale request, a payment service reports
 * a payment. Run: java stub.backend.BackendServer [port, 0 = any] [data file].
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    /** Who may call a path: anyone; anyone, with the user when a token is sent; a user only. */
    static final int PUBLIC = 0, OPTIONAL = 1, USER = 2;

    interface Handler {
        JsonElement handle(Req r);
    }

    private static final class Route {
        final int auth;
        final Handler handler;

        Route(int auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    final Store store;
    private HttpServer http;

    /** Reads the data file named by the system property stub.backend.data, else stubs/backend/data.json. */
    public BackendServer() throws IOException {
        this(null);
    }

    public BackendServer(String dataFile) throws IOException {
        store = new Store(Path.of(dataFile != null ? dataFile : System.getProperty("stub.backend.data", "stubs/backend/data.json")));
        UserApi.register(this);
        VideoApi.register(this);
        MallApi.register(this);
        TaskApi.register(this);
        on("api/uploadFile", USER, r -> ok(new JsonPrimitive(saveFiles(r).get(0))));
        on("api/uploadFiles", USER, r -> ok(Req.array(saveFiles(r))));
        on("api/oss", USER, r -> {
            JsonObject o = new JsonObject();
            String policy = "{\"scope\":\"stub\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
            o.addProperty("token", "stub:" + b64(store.nextId()) + ":" + b64(policy));
            o.addProperty("url", r.base + "/files");
            return o;
        });
        // Qiniu-style form upload (fields token, key, file) to the url that api/oss answers.
        on("files", PUBLIC, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("key", saveFile(r, 0, r.str("key")));
            o.addProperty("hash", store.nextId());
            return o;
        });
        on("stub/ship", PUBLIC, r -> ok(MallApi.ship(store, r.need("orderId"), r.str("company"), r.str("nu"), r.str("ico"), r.json("data"))));
        on("stub/approveAfterSale", PUBLIC, r -> ok(MallApi.approveAfterSale(store, r.need("rmaId"), !"false".equals(r.str("approve")), r.str("approveContent"))));
        on("stub/approveVideo", PUBLIC, r -> ok(VideoApi.approve(store, r.need("videoId"), r.num("status", 1))));
        on("stub/approveTask", PUBLIC, r -> ok(TaskApi.approve(store, r.need("taskId"), r.num("status", 1), r.str("approveContent"))));
        on("stub/pay", PUBLIC, r -> ok(UserApi.pay(store, r.str("payId"))));
        on("stub/confirmation", PUBLIC, r -> ok(UserApi.confirmation(store, r.need("key"))));
    }

    void on(String path, int auth, Handler h) {
        routes.put(path, new Route(auth, h));
    }

    /** Starts listening on 127.0.0.1 and answers the bound port (port 0 takes any free one). */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer(args.length > 1 ? args[1] : null).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub backend listening on http://127.0.0.1:" + port + "/");
    }

    // --- the other side of the business, for a run or a test ---

    /** The merchant ships an order (status 1 -> 2) with its logistics; traces: [{context, time}] or null. */
    public JsonObject ship(String orderId, String company, String nu, JsonArray traces) {
        synchronized (store) {
            return MallApi.ship(store, orderId, company, nu, null, traces);
        }
    }

    /** The platform's verdict on a video: 1 approved, 2 failed, 3 taken down. */
    public JsonObject approveVideo(String videoId, int status) {
        synchronized (store) {
            return VideoApi.approve(store, videoId, status);
        }
    }

    /** The platform's verdict on a published task: 1 approved, 2 rejected (with the reason). */
    public JsonObject approveTask(String taskId, int status, String approveContent) {
        synchronized (store) {
            return TaskApi.approve(store, taskId, status, approveContent);
        }
    }

    /** The platform approves (refunds) or rejects an after-sale request. */
    public JsonObject approveAfterSale(String rmaId, boolean approve, String approveContent) {
        synchronized (store) {
            return MallApi.approveAfterSale(store, rmaId, approve, approveContent);
        }
    }

    /** The payment service reports a recharge as paid (payId null: the latest unpaid one). */
    public JsonObject pay(String payId) {
        synchronized (store) {
            return UserApi.pay(store, payId);
        }
    }

    /** What became of an H5 login (loginUnique) or a scanned login code. */
    public JsonObject confirmation(String key) {
        synchronized (store) {
            return UserApi.confirmation(store, key);
        }
    }

    /** From now on stamps what happens (browse records, orders, ...) as made that many days ago; 0: the present. */
    public void daysAgo(int days) {
        Store.daysBack = days;
    }

    /** From now on answers a server time (currentTime) that many ms behind the clock, as a device whose clock runs ahead sees it. */
    public void clockBehind(long ms) {
        Store.msBehind = ms;
    }

    /** A copy of what it keeps in one table (users, videos, orders, ...), for a run or a test to read. */
    public java.util.List<JsonObject> rows(String table) {
        synchronized (store) {
            java.util.List<JsonObject> copy = new java.util.ArrayList<>();
            for (JsonObject o : store.table(table)) copy.add(o.deepCopy());
            return copy;
        }
    }

    // --- HTTP ---

    private void serve(HttpExchange ex) throws IOException {
        // the raw target: "//api/..." would parse as a URI with authority "api"
        String path = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]+", "").replaceFirst("[?#].*", "").replaceAll("^/+", "");
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            byte[] file = path.startsWith("files/") ? store.files.get(path.substring(6)) : null;
            if (file != null) {
                out = file;
                type = java.net.URLConnection.guessContentTypeFromName(path);
                if (type == null) type = path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            } else {
                Route route = routes.get(path);
                if (route == null) {
                    status = 404;
                    out = env(false, "没有这个接口: " + path, "404").toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    Req r = new Req(ex);
                    JsonElement res;
                    synchronized (store) {
                        res = call(route, r, ex.getRequestHeaders().getFirst("Authorization"));
                    }
                    out = res.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = env(false, String.valueOf(e), "500").toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement call(Route route, Req r, String auth) {
        String token = auth == null ? "" : auth.replaceFirst("(?i)^Bearer\\s*", "").trim();
        if (token.isEmpty() || token.equals("null")) token = null;
        try {
            if (route.auth != PUBLIC && token != null) {
                r.user = store.user(store.tokens.get(token));
                if (r.user == null) throw new Store.Fail("登录已失效，请重新登录", "407");
            }
            if (route.auth == USER && r.user == null) throw new Store.Fail("请先登录", "407");
            return route.handler.handle(r);
        } catch (Store.Fail f) {
            return env(false, f.getMessage(), f.code);
        }
    }

    private List<String> saveFiles(Req r) {
        if (r.fileBytes.isEmpty()) throw new Store.Fail("没有收到文件");
        List<String> urls = new java.util.ArrayList<>();
        for (int i = 0; i < r.fileBytes.size(); i++) urls.add(r.base + "/files/" + saveFile(r, i, null));
        return urls;
    }

    /** Keeps the i-th uploaded file and answers its key under /files/. */
    private String saveFile(Req r, int i, String key) {
        if (r.fileBytes.size() <= i) throw new Store.Fail("没有收到文件");
        String name = r.fileNames.get(i)[1];
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        if (key == null) key = store.nextId() + ext.replaceAll("[^.A-Za-z0-9]", "");
        store.files.put(key, r.fileBytes.get(i));
        return key;
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    // --- envelopes ---

    static JsonObject env(boolean success, String msg, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("currentTime", System.currentTimeMillis() - Store.msBehind);
        return o;
    }

    /** RSBase (data any JSON, or null) and RSList (data a JsonArray). */
    static JsonObject ok(JsonElement data) {
        JsonObject o = env(true, "成功", "200");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject ok() {
        return ok(null);
    }

    static JsonArray rows(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** RSBaseList: data {list, totalCounts}, page pageNo (from 1) of pageSize (10 when absent). */
    static JsonObject page(Req r, List<JsonObject> all) {
        int size = Math.max(1, r.num("pageSize", 10)), from = (Math.max(1, r.num("pageNo", 1)) - 1) * size;
        JsonObject d = new JsonObject();
        d.add("list", rows(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
        d.addProperty("totalCounts", all.size());
        return ok(d);
    }
}
