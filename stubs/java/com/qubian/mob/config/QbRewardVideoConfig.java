// Stands in for the qubian ad SDK (com.qubian.mob), which is not served: the reward video request.
package com.qubian.mob.config;

import com.qubian.mob.QbManager;

public class QbRewardVideoConfig {
    private String codeId;
    private String channelVersion;
    private String userId;
    private String callExtraData;
    private boolean playNow;
    private QbManager.Orientation orientation;

    public static class Builder {
        private final QbRewardVideoConfig config = new QbRewardVideoConfig();

        public Builder codeId(String codeId) {
            config.codeId = codeId;
            return this;
        }

        public Builder channelVersion(String channelVersion) {
            config.channelVersion = channelVersion;
            return this;
        }

        public Builder userId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder callExtraData(String callExtraData) {
            config.callExtraData = callExtraData;
            return this;
        }

        /** The app plays from onRewardVideoCached itself, so this does not start a second play. */
        public Builder playNow(boolean playNow) {
            config.playNow = playNow;
            return this;
        }

        public Builder orientation(QbManager.Orientation orientation) {
            config.orientation = orientation;
            return this;
        }

        public QbRewardVideoConfig build() {
            return config;
        }
    }
}
