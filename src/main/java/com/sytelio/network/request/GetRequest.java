/*
 * Sends no body and instead appends the merged body fields and params to the URL as a UTF-8 query
 * string.
 */
package com.sytelio.network.request;

import android.content.Context;

import com.sytelio.network.IFromJson;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * GET：DTO/Map 的字段与 params 作查询参数
 */
public class GetRequest extends IRequest<GetRequest> {
    GetRequest(Context context, String url, Object body) {
        super(context, url, "GET", body);
    }

    @Override
    protected String fullUrl(IFromJson fromJson) throws IOException {
        String query = encode(fields(fromJson));
        // Joins with & when the URL already has a query, so "a?x=1" plus y=2 becomes "a?x=1&y=2".
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    @Override
    protected long write(HttpURLConnection conn, IFromJson fromJson) {
        return 0;
    }
}
