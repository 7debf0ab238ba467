// Stands in for NoHttp (com.yanzhenjie.nohttp), which is not served: the global settings (timeouts, retries)
// that com.sytelio.network applies to its HttpURLConnection requests.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

public class InitializationConfig {
    private int connectionTimeout = 10000;
    private int readTimeout = 10000;
    private int retry;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getRetry() {
        return retry;
    }

    public static class Builder {
        private final InitializationConfig config = new InitializationConfig();

        public Builder connectionTimeout(int ms) {
            config.connectionTimeout = ms;
            return this;
        }

        public Builder readTimeout(int ms) {
            config.readTimeout = ms;
            return this;
        }

        /**
         * NoHttp's builder keeps this store for its requests; here the argument is ignored and
         * nothing is cached.
         */
        public Builder cacheStore(DBCacheStore store) {
            return this;
        }

        /**
         * NoHttp's builder keeps this store; here the argument is ignored and no cookies are kept.
         */
        public Builder cookieStore(DBCookieStore store) {
            return this;
        }

        public Builder retry(int count) {
            config.retry = count;
            return this;
        }

        public InitializationConfig build() {
            return config;
        }
    }
}
