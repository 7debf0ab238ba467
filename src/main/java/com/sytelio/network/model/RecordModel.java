/*
 * Read-only record of one request as handed to the develop-mode hook, built by IRequest.finish
 * from the elapsed time and byte count of the call.
 */
package com.sytelio.network.model;

/**
 * 开发模式的请求记录（一次请求一条）
 */
public class RecordModel {
    private String url;
    private String param;
    private String result;
    /** 请求耗时，毫秒 */
    private long requestTime;
    /** 网速等级：POOR / MODERATE / GOOD / EXCELLENT / UNKNOWN */
    private String connectionQuality;
    /**
     * Throughput in kilobits per second, computed as bytes × 8 / milliseconds; 0 when no time
     * elapsed.
     */
    private double kBitsPerSecond;
    /**
     * The request headers in the header map's toString form, such as {k=v}.
     */
    private String headers;

    public RecordModel(String url, String param, String result, long requestTime, String connectionQuality,
                       double kBitsPerSecond, String headers) {
        this.url = url;
        this.param = param;
        this.result = result;
        this.requestTime = requestTime;
        this.connectionQuality = connectionQuality;
        this.kBitsPerSecond = kBitsPerSecond;
        this.headers = headers;
    }

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }

    public String getResult() {
        return result;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getConnectionQuality() {
        return connectionQuality;
    }

    public double getKBitsPerSecond() {
        return kBitsPerSecond;
    }

    public String getHeaders() {
        return headers;
    }
}
