/*
 * Feeds game entries to a banner carousel. onCreateHolder builds one full-size, centre-cropped,
 * rounded image page per slot, and onBindView loads each entry's banner drawable into it through
 * ImageLoader. updateData swaps the whole list and triggers a full rebind.
 */
package com.bratetra.duomi.game.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetra.duomi.game.ui.GameModel;
import com.bratetra.duomi.mall.adapter.ImageHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DisplayUtils;

import java.util.List;

public class GameImageAdapter extends BannerAdapter<GameModel, ImageHolder> {


    public GameImageAdapter(List<GameModel> datas) {
        super(datas);
    }
    /**
     * This clears before copying, so passing the adapter's own backing list leaves it empty. A
     * null list throws only after the clear has already emptied the data.
     */
    public void updateData(List<GameModel> list) {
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
        // Converts 6 dp to pixels for the current density, e.g. 18 px at density 3.
        imageView.setCornerRadius(DisplayUtils.dip2px(parent.getContext(),6));
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, GameModel data, int position, int size) {
        ImageLoader.getInstance().displayImage(data.getBannerResId(),holder.imageView);
    }
}
