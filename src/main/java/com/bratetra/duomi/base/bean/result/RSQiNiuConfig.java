package com.bratetra.duomi.base.bean.result;

/**
 * Qiniu upload settings, sent without an envelope: the upload token and the base URL of stored
 * files (no trailing slash).
 */
public class RSQiNiuConfig {
    private String token;
    private String url;

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
