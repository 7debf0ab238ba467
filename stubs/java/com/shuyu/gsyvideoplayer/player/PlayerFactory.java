// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: the choice of player kernel.
// Android's MediaPlayer (SystemPlayerManager) is the only kernel here, so the choice is kept and changes nothing.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> sPlayManager = SystemPlayerManager.class;

    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }
}
