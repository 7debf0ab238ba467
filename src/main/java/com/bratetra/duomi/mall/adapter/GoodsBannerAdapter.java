/*
 * Shows a banner of image URLs or paths given as plain strings. Each page is a full-size,
 * centre-cropped RoundedImageView with no corner radius set, loaded by ImageLoader straight from
 * the string. mDatas is kept as the caller's own list, so changes on either side reach the other.
 */
package com.bratetra.duomi.mall.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;
import com.sytelio.basic.imgloader.ImageLoader;

import java.util.List;

public class GoodsBannerAdapter extends BannerAdapter<String, ImageHolder> {


    public GoodsBannerAdapter(List<String> mDatas) {
        super(mDatas);
        this.mDatas = mDatas; // banner 2.2 copies the list; callers fill the one they pass in place
    }
    /**
     * Because mDatas is the caller's list, clearing it empties the caller's list as well. Passing
     * that same list here leaves nothing to show.
     */
    public void updateData(List<String> list) {
        //更新数据
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        RoundedImageView imageView = new RoundedImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {
        ImageLoader.getInstance().displayImage(data,holder.imageView);
    }
}
