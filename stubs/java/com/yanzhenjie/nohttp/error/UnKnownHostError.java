// Stands in for NoHttp (com.yanzhenjie.nohttp), which is not served: the failure com.sytelio.network reports.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
