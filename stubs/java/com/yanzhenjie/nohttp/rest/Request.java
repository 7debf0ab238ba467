// Stands in for NoHttp (com.yanzhenjie.nohttp), which is not served: collects the headers an IHeader adds;
// com.sytelio.network sends them with the request.
package com.yanzhenjie.nohttp.rest;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request<T> {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
