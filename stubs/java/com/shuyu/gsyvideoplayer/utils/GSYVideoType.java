// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: the global video display type (4
// fills the view, cropping). The stand-in's TextureView always fills its container, so the type is only kept.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int sShowType;

    public static void setShowType(int type) {
        sShowType = type;
    }
}
