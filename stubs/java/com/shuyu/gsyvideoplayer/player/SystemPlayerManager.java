// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: the player kernel on Android's
// MediaPlayer, the only one the stand-in has.
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}
