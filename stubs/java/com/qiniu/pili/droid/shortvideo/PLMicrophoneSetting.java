// Stands in for the Qiniu short video SDK (com.qiniu.pili.droid.shortvideo), which is not served: microphone settings
// (kept; there is no microphone here).
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
    private int channelConfig;

    public PLMicrophoneSetting setChannelConfig(int channelConfig) {
        this.channelConfig = channelConfig;
        return this;
    }
}
