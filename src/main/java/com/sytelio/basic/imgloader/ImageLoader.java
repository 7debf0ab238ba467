/*
 * A single process-wide instance forwards image requests to whatever IImageLoaderProxy
 * BasicOptions holds at call time, so a proxy set after startup still takes effect.
 */
package com.sytelio.basic.imgloader;

import android.util.Log;
import android.view.View;

import com.sytelio.basic.config.BasicOptions;

/**
 * Loads images through the IImageLoaderProxy given to BasicOptions.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void displayImage(Object any, View imageView) {
        IImageLoaderProxy proxy = BasicOptions.getInstance().getImageLoaderProxy();
        // With no proxy a warning is logged and nothing loads; a null view is skipped silently.
        if (proxy == null) {
            Log.w("ImageLoader", "no IImageLoaderProxy set in BasicOptions; image not loaded");
            return;
        }
        if (imageView != null) {
            proxy.displayImage(any, imageView);
        }
    }
}
