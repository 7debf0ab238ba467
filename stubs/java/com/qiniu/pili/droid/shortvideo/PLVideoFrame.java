// Stands in for the Qiniu short video SDK (com.qiniu.pili.droid.shortvideo), which is not served: a video frame. With
// no decoder it is a plain dark bitmap of the video's size (360x640 when that is unknown).
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Color;

public class PLVideoFrame {
    private final int width;
    private final int height;

    PLVideoFrame(int width, int height) {
        this.width = width > 0 ? width : 360;
        this.height = height > 0 ? height : 640;
    }

    public Bitmap toBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        return bitmap;
    }
}
