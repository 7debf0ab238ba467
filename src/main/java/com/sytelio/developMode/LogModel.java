/*
 * Immutable record of one request whose only behaviour is toString, which renders the URL, timing,
 * speed, headers, parameters and result as multi-line text.
 */
package com.sytelio.developMode;

/**
 * One network request as recorded by develop mode.
 */
public class LogModel {
    private final String url;
    private final String param;
    private final String result;
    private final long requestTime;
    private final String connectionQuality;
    private final double kBitsPerSecond;
    private final String headers;

    public LogModel(String url, String param, String result, long requestTime, String connectionQuality,
                    double kBitsPerSecond, String headers) {
        this.url = url;
        this.param = param;
        this.result = result;
        this.requestTime = requestTime;
        this.connectionQuality = connectionQuality;
        this.kBitsPerSecond = kBitsPerSecond;
        this.headers = headers;
    }

    @Override
    public String toString() {
        // The first line holds URL, time, quality and speed, e.g. a 120 ms request at 800 kbit/s
        // renders as "<url> (120 ms, GOOD, 800.0 kbit/s)"; headers, param and result follow on
        // their own lines.
        return url + " (" + requestTime + " ms, " + connectionQuality + ", " + kBitsPerSecond + " kbit/s)\nheaders: "
                + headers + "\nparam: " + param + "\nresult: " + result;
    }
}
