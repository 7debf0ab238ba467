package com.sytelio.basic.imgloader;

import android.view.View;

/**
 * The image library the app plugs in through BasicOptions.imageLoaderProxy.
 */
public interface IImageLoaderProxy {
    /**
     * @param any a URL String, a resource id, a File or anything else the library loads
     */
    void displayImage(Object any, View imageView);

    void options(ImageOptions options);

    void placeholder(int id);
}
