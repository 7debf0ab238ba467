/*
 * Shows a banner of shop logos. Each RSShop becomes one full-size, centre-cropped page with 6 dp
 * rounded corners, and onBindView loads the shop's getLogo value through ImageLoader. The list
 * given to the constructor stays the backing list, so updateData and outside changes act on the
 * same object.
 */
package com.bratetra.duomi.mall.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetra.duomi.mall.bean.result.RSShop;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DisplayUtils;

import java.util.List;

public class ImageAdapter extends BannerAdapter<RSShop, ImageHolder> {


    public ImageAdapter(List<RSShop> mDatas) {
        super(mDatas);
        this.mDatas = mDatas; // banner 2.2 copies the list; callers fill the one they pass in place
    }
    /**
     * This clears before adding, so calling it with the very list the adapter holds empties the
     * banner; notifyDataSetChanged then rebinds every page.
     */
    public void updateData(List<RSShop> list) {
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
        imageView.setCornerRadius(DisplayUtils.dip2px(parent.getContext(),6));
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, RSShop data, int position, int size) {
        ImageLoader.getInstance().displayImage(data.getLogo(),holder.imageView);
    }
}
