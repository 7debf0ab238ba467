/*
 * Base for GET, POST and upload requests: static factories create one, chained setters add params
 * and loading options, and execute runs it. execute does the main-thread setup (headers, dialog,
 * registration, start state), a shared four-thread pool performs the HTTP call with retries and
 * parsing, and finish is posted back to the main looper to log, record and deliver success or
 * failure unless cancel was called. Subclasses supply write and may override fullUrl, using fields
 * and encode to merge body and params.
 */
package com.sytelio.network.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sytelio.network.AbstractResponse;
import com.sytelio.network.AbstractUploadResponse;
import com.sytelio.network.IFromJson;
import com.sytelio.network.INetDialog;
import com.sytelio.network.NetworkConfig;
import com.sytelio.network.error.ResultError;
import com.sytelio.network.manager.NetworkManager;
import com.sytelio.network.model.RecordModel;
import com.sytelio.network.model.ResponseModel;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求的入口与公共部分：HTTP 在后台线程执行（HttpURLConnection），结果在主线程回调。
 * R 是具体的请求类型，链式方法返回它本身。
 */
public abstract class IRequest<R extends IRequest<R>> {
    /**
     * Daemon threads so pending requests do not keep the process alive; at most four calls run at
     * once and the rest queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "sytelio-network");
        t.setDaemon(true);
        return t;
    });
    /**
     * Source of per-request ids passed to the upload callbacks; the first request gets 1.
     */
    private static final AtomicInteger IDS = new AtomicInteger();

    protected final Context context;
    protected final String url;
    private final String method;
    /** DTO 或 Map（GET 时作查询参数，POST 时作 JSON 请求体） */
    protected final Object body;
    /**
     * Insertion-ordered so query strings and logs list params in the order they were added; a
     * later put with the same key replaces the value.
     */
    protected final Map<String, Object> params = new LinkedHashMap<>();
    private final int id = IDS.incrementAndGet();
    private boolean loading;
    private INetDialog dialog;
    private String title;
    /**
     * Volatile because cancel sets it on the main thread while the worker thread reads it in the
     * retry loop.
     */
    private volatile boolean canceled;
    /**
     * Created in execute and used by progress, which therefore only works after execute has run.
     */
    private Handler main;
    private AbstractResponse<?> response;
    /**
     * HTTP status of the latest attempt, written on the worker thread and read by parse to pick
     * the error message.
     */
    private int code;

    protected IRequest(Context context, String url, String method, Object body) {
        this.context = context;
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public static GetRequest get(Context context, String url) {
        return new GetRequest(context, url, null);
    }

    public static GetRequest get(Context context, String url, Object body) {
        return new GetRequest(context, url, body);
    }

    public static PostRequest post(Context context, String url) {
        return new PostRequest(context, url, null);
    }

    public static PostRequest post(Context context, String url, Object body) {
        return new PostRequest(context, url, body);
    }

    public static UploadRequest upload(Context context, String url) {
        return new UploadRequest(context, url);
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    /**
     * The value may be a collection, which pairs expands into one entry per element; params are
     * merged after the body's fields, so they override fields with the same key.
     */
    public R params(String key, Object value) {
        params.put(key, value);
        return self();
    }

    /** 请求期间显示加载框 */
    public R loading(boolean loading) {
        this.loading = loading;
        return self();
    }

    /** 本次请求使用的加载框（默认用全局配置的） */
    public R loadingImpl(INetDialog dialog) {
        this.dialog = dialog;
        return self();
    }

    public R loadingTitle(String title) {
        this.title = title;
        return self();
    }

    /** 请求地址（GET 在此加查询参数） */
    protected String fullUrl(IFromJson fromJson) throws IOException {
        return url;
    }

    /** 写请求体，返回写出的字节数 */
    protected abstract long write(HttpURLConnection conn, IFromJson fromJson) throws IOException;

    public <T> void execute(AbstractResponse<T> response) {
        NetworkConfig cfg = NetworkManager.getInstance().getInitializeConfig();
        this.response = response;
        main = new Handler(Looper.getMainLooper());
        // Used only as a header container: the IHeader hook fills it, and its headers are sent
        // with each attempt and logged.
        Request<T> header = new Request<>();
        if (cfg.getHeader() != null) cfg.getHeader().onHeader(header);
        if (loading) {
            // An explicit loadingImpl wins; otherwise a fresh instance of the configured dialog's
            // class is made so concurrent requests do not share one dialog.
            if (dialog == null) dialog = newDialog(cfg.getDialog());
            if (dialog != null) {
                dialog.init(context);
                if (title != null) dialog.setMessage(title);
                dialog.show();
            }
        } else {
            // Turning loading off also discards any loadingImpl dialog, so finish and cancel have
            // nothing to dismiss.
            dialog = null;
        }
        // Registered with the context before the worker starts; finish removes it again.
        RequestManager.getInstance().add(context, this);
        response.onResponseState(new ResponseModel(ResponseModel.State.开始));
        if (response instanceof AbstractUploadResponse) ((AbstractUploadResponse<T>) response).onStart(id);
        EXECUTOR.execute(() -> {
            IFromJson fromJson = cfg.getFromJson();
            long start = System.currentTimeMillis();
            long[] bytes = new long[1];
            String text = null;
            Object result = null;
            Exception error = null;
            try {
                try {
                    text = call(cfg, header.getHeaders(), bytes);
                } catch (IOException | IllegalArgumentException e) {
                    // IO failures and IllegalArgumentException are mapped to NoHttp error types by
                    // networkError, while parse failures stay ResultError.
                    throw networkError(e);
                }
                // The target type comes from the response subclass's type argument, so an
                // anonymous AbstractResponse<User> parses into User.
                result = parse(fromJson, text, typeOf(response.getClass()));
            } catch (Exception e) {
                error = e;
            }
            long ms = System.currentTimeMillis() - start;
            String res = text != null ? text : String.valueOf(error);
            Object answer = result;
            Exception failure = error;
            main.post(() -> finish(cfg, response, answer, failure, res, header.getHeaders(), ms, bytes[0]));
        });
    }

    private String call(NetworkConfig cfg, Map<String, String> headers, long[] bytes) throws IOException {
        InitializationConfig noHttpConfig = cfg.getNoHttpConfig();
        // Loops until an attempt returns or an IOException is rethrown: with retry 2 there are up
        // to three attempts, and without a NoHttp config only one.
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl(cfg.getFromJson())).openConnection();
                try {
                    if (noHttpConfig != null) {
                        conn.setConnectTimeout(noHttpConfig.getConnectionTimeout());
                        conn.setReadTimeout(noHttpConfig.getReadTimeout());
                    }
                    conn.setRequestMethod(method);
                    conn.setUseCaches(false);
                    for (Map.Entry<String, String> e : headers.entrySet()) {
                        if (e.getValue() != null) conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                    // bytes[0] is reset to the request-body size and then gains the response size,
                    // so it reflects the last attempt only.
                    bytes[0] = write(conn, cfg.getFromJson());
                    code = conn.getResponseCode();
                    // Error statuses read the error stream, so a 404 body is still returned as
                    // text and then goes through parse like any other.
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                        in.close();
                    }
                    bytes[0] += out.size();
                    return out.toString("UTF-8");
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                // A cancelled request stops retrying at once, and so does any failure when no
                // NoHttp config is set.
                if (canceled || noHttpConfig == null || attempt >= noHttpConfig.getRetry()) throw e;
            }
        }
    }

    /**
     * Maps JDK exceptions to the matching NoHttp error, keeping the original as cause; anything
     * else becomes NetworkError.
     */
    private static Exception networkError(Exception e) {
        if (e instanceof UnknownHostException) return new UnKnownHostError(e.getMessage(), e);
        if (e instanceof SocketTimeoutException) return new TimeoutError(e.getMessage(), e);
        if (e instanceof MalformedURLException || e instanceof IllegalArgumentException) return new URLError(e.getMessage(), e);
        return new NetworkError(e.getMessage(), e);
    }

    /** 按 AbstractResponse 的类型参数解析（String 原样返回） */
    private Object parse(IFromJson fromJson, String text, Type type) throws ResultError {
        // The message depends on the status: a 500 yields the server-error text containing 500,
        // while a 200 with unparsable JSON yields the parse-failure text.
        String msg = code >= 300 ? "服务器异常(" + code + ")" : "数据解析失败";
        Object result;
        try {
            // A String response type skips fromJson entirely, so it works even when no IFromJson
            // is configured.
            result = type == String.class ? text : fromJson.onFromJson(text, type);
        } catch (Exception e) {
            throw new ResultError(msg, e);
        }
        // A converter returning null counts as a failure too, so onSuccess never receives null.
        if (result == null) throw new ResultError(msg, null);
        return result;
    }

    private static Type typeOf(Class<?> c) {
        // Walks up from the response class to the first superclass declared as a parameterised
        // AbstractResponse subtype and takes its first type argument.
        for (; c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() instanceof Class
                    && AbstractResponse.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                // A type variable or wildcard, as with a generic subclass, falls back to Object,
                // as does a class with no parameterised AbstractResponse ancestor.
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
            }
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    private <T> void finish(NetworkConfig cfg, AbstractResponse<T> response, Object result, Exception error,
                            String text, Map<String, String> headers, long ms, long bytes) {
        // Deregistration, dismissal, logging and recording happen even after cancel; only the user
        // callbacks below are skipped.
        RequestManager.getInstance().remove(context, this);
        if (dialog != null) dialog.dismiss();
        String param = describe(cfg.getFromJson());
        if (cfg.getPrintLog() != null) {
            cfg.getPrintLog().onPrintParam(url + " " + param);
            if (error == null) cfg.getPrintLog().onPrintResult(text);
            else cfg.getPrintLog().onPrintException(error);
        }
        if (cfg.getDevelopMode() != null) {
            // Example: 10,000 bytes in 400 ms gives 10,000 × 8 / 400 = 200 kbit/s, which falls in
            // MODERATE (150 up to 550).
            double kbps = ms > 0 ? bytes * 8.0 / ms : 0;
            String quality = ms <= 0 ? "UNKNOWN" : kbps < 150 ? "POOR" : kbps < 550 ? "MODERATE" : kbps < 2000 ? "GOOD" : "EXCELLENT";
            cfg.getDevelopMode().onRecord(new RecordModel(url, param, text, ms, quality, kbps, headers.toString()));
        }
        if (canceled) return;
        // Upload responses get onError with the request id ahead of the generic failure callbacks,
        // and onFinish after either outcome.
        AbstractUploadResponse<T> upload = response instanceof AbstractUploadResponse ? (AbstractUploadResponse<T>) response : null;
        if (error == null) {
            // The token hook sees the parsed result before the success state and onSuccess are
            // delivered.
            if (cfg.getNetworkListener() != null) cfg.getNetworkListener().onResetToken(context, result);
            response.onResponseState(new ResponseModel(ResponseModel.State.成功));
            response.onSuccess((T) result);
        } else {
            if (upload != null) upload.onError(id, error);
            response.onResponseState(new ResponseModel(ResponseModel.State.失败));
            response.onFailed(error);
        }
        if (upload != null) upload.onFinish(id);
    }

    /** 上传进度（0-100），在主线程回调 */
    protected void progress(int percent) {
        if (response instanceof AbstractUploadResponse && !canceled) {
            main.post(() -> ((AbstractUploadResponse<?>) response).onProgress(id, percent));
        }
    }

    /** 取消：不再回调，关闭加载框 */
    void cancel() {
        // Sets the flag read by the worker's retry loop and by finish; an HTTP call already in
        // progress is not interrupted.
        canceled = true;
        if (dialog != null) dialog.dismiss();
    }

    private String describe(IFromJson fromJson) {
        // Without a body or converter only params are shown; with both, the body is shown as JSON,
        // merged with params when there are any.
        if (body == null || fromJson == null) return params.toString();
        return fromJson.onToJson(params.isEmpty() ? body : fields(fromJson));
    }

    private static INetDialog newDialog(INetDialog dialog) {
        // Falls back to sharing the configured instance when its class cannot be built through a
        // no-argument constructor.
        if (dialog == null) return null;
        try {
            return dialog.getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return dialog;
        }
    }

    /** DTO/Map 的字段加上 params */
    protected Map<String, Object> fields(IFromJson fromJson) {
        Map<String, Object> all = new LinkedHashMap<>();
        // Map keys become strings with String.valueOf; any other non-null body is flattened by the
        // converter's onJsonToMap.
        if (body instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) body).entrySet()) all.put(String.valueOf(e.getKey()), e.getValue());
        } else if (body != null) {
            all.putAll(fromJson.onJsonToMap(body));
        }
        all.putAll(params);
        return all;
    }

    /** 键值对（集合值逐个展开，null 略过） */
    protected static List<String[]> pairs(Map<String, Object> map) {
        List<String[]> list = new ArrayList<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // Non-iterable values are wrapped so both cases share one loop, e.g. ids=[1, 2]
            // becomes ids=1 and ids=2.
            Iterable<?> values = e.getValue() instanceof Iterable ? (Iterable<?>) e.getValue() : java.util.Collections.singletonList(e.getValue());
            for (Object v : values) {
                if (v != null) list.add(new String[]{e.getKey(), text(v)});
            }
        }
        return list;
    }

    protected static String encode(Map<String, Object> map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : pairs(map)) {
            if (sb.length() > 0) sb.append('&');
            // Key and value are form-encoded in UTF-8, so a space becomes + and & becomes %26.
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }

    /** 整数值的 double（JSON 转 Map 得到）写成整数 */
    private static String text(Object v) {
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            // Whole values below 1e15 in magnitude drop the fraction, so 3.0 becomes "3" while 2.5
            // stays "2.5", and NaN or infinity keeps its default text.
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return String.valueOf((long) d);
        }
        return String.valueOf(v);
    }
}
