// Stands in for the qubian ad SDK (com.qubian.mob), which is not served: the splash ad request.
package com.qubian.mob.config;

import android.view.ViewGroup;

/**
 * build() returns the single config that the builder fills, so setters called after build() still
 * change it.
 */
public class QbSplashConfig {
    private String codeId;
    private String channelVersion;
    private ViewGroup container;
    private int clickType;
    private boolean vPlus;

    public static class Builder {
        private final QbSplashConfig config = new QbSplashConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder channelVersion(String channelVersion) {
            config.channelVersion = channelVersion;
            return this;
        }

        public Builder container(ViewGroup container) {
            config.container = container;
            return this;
        }

        public Builder clickType(int clickType) {
            config.clickType = clickType;
            return this;
        }

        public Builder vPlus(boolean vPlus) {
            config.vPlus = vPlus;
            return this;
        }

        public QbSplashConfig build() {
            return config;
        }
    }
}
