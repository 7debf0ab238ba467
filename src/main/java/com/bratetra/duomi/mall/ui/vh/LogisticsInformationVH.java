/*
 * Binds the logistics information screen: a rounded goods image, texts for state, logistics name
 * and logistics order, a RecyclerView, and an ll_copy container. It only looks up views; the
 * screen that holds it fills them and handles any clicks on ll_copy.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sytelio.basic.base.BasicViewHolder;

public class LogisticsInformationVH extends BasicViewHolder {

    public RoundedImageView iv_goods_img;
    public TextView tv_state,tv_logistics_name,tv_logistics_order;
    public RecyclerView swipe_target;
    public LinearLayout ll_copy;

    public LogisticsInformationVH(ViewGroup viewGroup) {
        super(viewGroup);
        this.iv_goods_img = viewGroup.findViewById(R.id.iv_goods_img);
        this.tv_state = viewGroup.findViewById(R.id.tv_state);
        this.tv_logistics_name = viewGroup.findViewById(R.id.tv_logistics_name);
        this.tv_logistics_order = viewGroup.findViewById(R.id.tv_logistics_order);
        this.swipe_target = viewGroup.findViewById(R.id.swipe_target);
        this.ll_copy = viewGroup.findViewById(R.id.ll_copy);

    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_logistics_information;
    }
}
