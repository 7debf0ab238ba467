/*
 * Request failure carrying a user-facing message and the original cause.
 */
package com.sytelio.network.error;

/**
 * 带提示文字的请求错误（message 直接展示给用户）
 */
public class ResultError extends Exception {
    public ResultError(String message, Exception cause) {
        super(message, cause);
    }
}
