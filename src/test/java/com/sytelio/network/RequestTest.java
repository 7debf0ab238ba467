/*
 * Checks the request layer against a local HTTP server and against a closed port. IRequest builds
 * the request, sends the stored token and device id as headers and the params in the query, and
 * passes the parsed JSON envelope to an AbstractResponse. AbstractResponse.onFailed turns each
 * failure type into a toast, which both tests read back through ShadowToast.
 */
package com.sytelio.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.SPConstants;
import com.sun.net.httpserver.HttpServer;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.network.error.ResultError;
import com.sytelio.network.request.IRequest;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Requests through the app's network setup: headers, parameters, the parsed envelope, and the failure messages. */
public class RequestTest extends AppTestCase {

    @Test
    @SuppressWarnings("unchecked")
    public void aRequestCarriesTheHeadersAndParametersAndParsesTheEnvelope() throws Exception {
        // The token saved here must come back in a Bearer Authorization header.
        SPUtils.putString(SPConstants.CacheName.TOKEN.name, "tk-1");
        Map<String, String> seen = new HashMap<>();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler records the headers and query that arrived and answers with a fixed envelope
        // whose data is a list of two strings.
        server.createContext("/", ex -> {
            seen.put("auth", ex.getRequestHeaders().getFirst("Authorization"));
            seen.put("device", ex.getRequestHeaders().getFirst("deviceCode"));
            seen.put("query", ex.getRequestURI().getRawQuery());
            byte[] out = "{\"success\":true,\"code\":\"200\",\"msg\":\"ok\",\"currentTime\":5,\"data\":[\"a\",\"b\"]}"
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            // A one-element array holds the callback's result, since the anonymous class can only
            // write through an effectively final reference.
            Object[] result = new Object[1];
            IRequest.get(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + server.getAddress().getPort() + "/api/x")
                    .params("pageNo", 2).params("name", "米 币")
                    .execute(new AbstractResponse<RSBase<List<String>>>() {
                        @Override
                        public void onSuccess(RSBase<List<String>> r) {
                            result[0] = r;
                        }
                    });
            waitFor(() -> result[0] != null);
            RSBase<List<String>> envelope = (RSBase<List<String>>) result[0];
            assertTrue(envelope.isSuccess());
            assertEquals(5L, envelope.getCurrentTime());
            // The typed callback makes the data parse as a list of strings, so index 1 is b.
            assertEquals("b", envelope.getData().get(1));
            assertEquals("Bearer tk-1", seen.get("auth"));
            assertEquals(SPUtils.getString(SPConstants.CacheName.DEVICE_ID.name), seen.get("device"));
            assertTrue(seen.get("query"), seen.get("query").contains("pageNo=2"));
            // The name arrives UTF-8 percent-encoded, and the space may be sent as either + or
            // %20, so both forms pass.
            assertTrue(seen.get("query"), seen.get("query").contains("name=%E7%B1%B3+%E5%B8%81")
                    || seen.get("query").contains("name=%E7%B1%B3%20%E5%B8%81"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void failuresShowTheirMessages() {
        AbstractResponse<String> response = new AbstractResponse<String>() {
            @Override
            public void onSuccess(String result) {
            }
        };
        // Errors and messages pair by index. ResultError shows its own text, and
        // IllegalStateException, which is none of the specific types, gets the generic message.
        Exception[] errors = {new NetworkError("", null), new TimeoutError("", null), new UnKnownHostError("", null), new URLError("", null),
                new ResultError("余额不足", null), new IllegalStateException()};
        String[] messages = {"网络不可用，请检查网络", "连接服务器超时", "无法解析服务器", "Url格式错误啦", "余额不足", "网络异常"};
        for (int i = 0; i < errors.length; i++) {
            response.onFailed(errors[i]);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // a server that is not there
        String[] failed = new String[1];
        // Port 1 on the loopback refuses the connection, which must be reported with the same
        // message as NetworkError rather than as a timeout or an unknown host.
        IRequest.get(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/api/x").execute(new AbstractResponse<String>() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailed(Exception ex) {
                // super shows the toast first, so the text read next belongs to this failure.
                super.onFailed(ex);
                failed[0] = ShadowToast.getTextOfLatestToast();
            }
        });
        waitFor(() -> failed[0] != null);
        assertEquals("网络不可用，请检查网络", failed[0]);
    }
}
