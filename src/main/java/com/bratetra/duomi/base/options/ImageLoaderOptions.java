/*
 * Implements the image loader proxy on top of Glide. displayImage loads any source Glide accepts
 * into the view and shows the current placeholder until the load finishes. The placeholder starts
 * as base_image_default, and placeholder(id) replaces it for every later load. Options passed in
 * are accepted but ignored.
 */
package com.bratetra.duomi.base.options;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bratetra.duomi.base.R;
import com.sytelio.basic.imgloader.IImageLoaderProxy;
import com.sytelio.basic.imgloader.ImageOptions;

/**
 * 功能：图库加载实现类，请根据该类配置
 */

public class ImageLoaderOptions implements IImageLoaderProxy {
    private int placeholder = R.mipmap.base_image_default;

    @Override
    public void placeholder(int id) {
        placeholder = id;
    }

    @Override
    public void options(ImageOptions options) {

    }

    /**
     * The view must be an ImageView; any other View fails the cast below with a
     * ClassCastException.
     */
    @Override
    public void displayImage(Object any, View imageView) {
        //若果在异步线程请替换成ApplicationContext
        Glide.with(imageView.getContext()) //配置上下文
                .load(any) //设置网络地址或资源文件
                .placeholder(placeholder)//设置占位图
                .into((ImageView) imageView);//设置ImageView
    }

}
