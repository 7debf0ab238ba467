package com.sytelio.basic.html;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Loads the images of an HtmlText.
 */
public interface HtmlImageLoader {
    /**
     * Loads url and reports exactly once to callback.
     */
    void loadImage(String url, Callback callback);

    /**
     * Shown while an image loads; null for none.
     */
    Drawable getDefaultDrawable();

    /**
     * Shown when an image fails; null for none.
     */
    Drawable getErrorDrawable();

    /**
     * Widest an image may be drawn, in pixels (0: the TextView's width).
     */
    int getMaxWidth();

    /**
     * Whether every image is scaled to the maximum width (else only wider ones are shrunk).
     */
    boolean fitWidth();

    interface Callback {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }
}
