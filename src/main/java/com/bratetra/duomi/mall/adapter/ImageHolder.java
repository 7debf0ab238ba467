/*
 * Wraps one banner page view, which the cast requires to be a RoundedImageView; any other view
 * type throws ClassCastException at construction.
 */
package com.bratetra.duomi.mall.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public RoundedImageView imageView;

    public ImageHolder(View view) {
        super(view);
        this.imageView = (RoundedImageView) view;
    }
}
