// Stands in for the Alipay SDK (com.alipay.sdk), whose payment cannot be made here: the payment task. It answers
// unpaid (resultStatus 6001, cancelled) unless a test has set paidForTests; then it reports the payment to the
// backend stand-in (POST <SystemApi.getBaseUrl()>stub/pay, payId = the order's out_trade_no) and answers paid
// (9000) when the backend took it, else failed (4000). payV2 blocks: call it off the main thread.
package com.alipay.sdk.app;

import android.app.Activity;

import com.bratetra.duomi.base.constant.SystemApi;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class PayTask {
    /** Set by test code to have payments go through; off by default. */
    public static volatile boolean paidForTests;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paidForTests) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
            return result;
        }
        String tradeNo = tradeNo(orderInfo);
        boolean paid = tradeNo != null && reportPaid(tradeNo);
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("memo", paid ? "" : "系统繁忙，请稍后再试");
        result.put("result", paid ? "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + tradeNo + "\"}}" : "");
        return result;
    }

    /** out_trade_no from the biz_content JSON of an order string (key=value&...). */
    private static String tradeNo(String orderInfo) {
        if (orderInfo == null) {
            return null;
        }
        try {
            for (String pair : orderInfo.split("&")) {
                if (pair.startsWith("biz_content=")) {
                    String biz = URLDecoder.decode(pair.substring("biz_content=".length()), "UTF-8");
                    return new JSONObject(biz).optString("out_trade_no", null);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private static boolean reportPaid(String tradeNo) {
        try {
            URL url = new URL(SystemApi.getBaseUrl() + "stub/pay");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("payId=" + URLEncoder.encode(tradeNo, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != 200) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                String answer = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "{}";
                return new JSONObject(answer).optBoolean("success");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
