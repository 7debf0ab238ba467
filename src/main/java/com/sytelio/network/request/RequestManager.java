/*
 * Keeps one shared registry of in-flight requests per Context, so that a Context's requests can be
 * cancelled together; add, remove and clearRequest synchronize on the single instance.
 */
package com.sytelio.network.request;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 按 Context 记录进行中的请求，页面销毁时取消（不再回调）
 */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();
    private final Map<Context, Set<IRequest<?>>> running = new HashMap<>();

    public static RequestManager getInstance() {
        return instance;
    }

    synchronized void add(Context context, IRequest<?> request) {
        Set<IRequest<?>> set = running.get(context);
        if (set == null) running.put(context, set = new HashSet<>());
        set.add(request);
    }

    synchronized void remove(Context context, IRequest<?> request) {
        Set<IRequest<?>> set = running.get(context);
        // A Context's entry is dropped once its last request leaves, so the map holds only
        // Contexts that still have requests.
        if (set != null && set.remove(request) && set.isEmpty()) running.remove(context);
    }

    public synchronized void clearRequest(Context context) {
        // The set is taken out of the map before cancelling, so a later remove for these requests
        // finds nothing to change.
        Set<IRequest<?>> set = running.remove(context);
        if (set != null) {
            for (IRequest<?> request : set) request.cancel();
        }
    }

    /**
     * 本框架没有下载请求，无可清除
     */
    public void clearDownload(Context context) {
    }
}
