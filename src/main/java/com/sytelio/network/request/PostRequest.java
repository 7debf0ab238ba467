/*
 * Sends a POST body: JSON when a body object is set, else the params form-encoded, streamed with a
 * known length; write returns the byte count.
 */
package com.sytelio.network.request;

import android.content.Context;

import com.sytelio.network.IFromJson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * POST：有 DTO/Map 时请求体为 JSON（params 并入），否则 params 作表单
 */
public class PostRequest extends IRequest<PostRequest> {
    PostRequest(Context context, String url, Object body) {
        super(context, url, "POST", body);
    }

    @Override
    protected long write(HttpURLConnection conn, IFromJson fromJson) throws IOException {
        byte[] data;
        if (body != null) {
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Non-empty params make the JSON come from fields(fromJson) instead of the bare body.
            data = fromJson.onToJson(params.isEmpty() ? body : fields(fromJson)).getBytes("UTF-8");
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            data = encode(params).getBytes("UTF-8");
        }
        conn.setDoOutput(true);
        // Must come before getOutputStream; the exact length then goes out as Content-Length.
        conn.setFixedLengthStreamingMode(data.length);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(data);
        }
        return data.length;
    }
}
