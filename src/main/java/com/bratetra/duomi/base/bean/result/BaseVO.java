package com.bratetra.duomi.base.bean.result;

/**
 * Envelope fields every result carries: success flag, message, code ("407" = token invalid) and
 * the server time in milliseconds.
 */
public class BaseVO {
    private boolean success;
    private String msg;
    private String code;
    private long currentTime;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
