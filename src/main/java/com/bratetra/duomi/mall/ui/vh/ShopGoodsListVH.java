/*
 * Holds the views of a goods list screen: a search view, a circular progress view, a swipe-to-load
 * RecyclerView and a state container. The constructor finds each one by id in the given group. The
 * holder keeps no other state and sets no visibility.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.view.GoogleCircleProgressView;
import com.bratetra.duomi.base.view.SearchView;
import com.sytelio.basic.base.BasicViewHolder;

public class ShopGoodsListVH extends BasicViewHolder {

    public SearchView layout_search;
    public GoogleCircleProgressView googleProgress;
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    public LinearLayout ll_layout_state;

    public ShopGoodsListVH(ViewGroup group) {
        super(group);
        layout_search = group.findViewById(R.id.layout_search);
        googleProgress = group.findViewById(R.id.googleProgress);
        swipe_target = group.findViewById(R.id.swipe_target);
        swipe_to_load_layout = group.findViewById(R.id.swipe_to_load_layout);
        ll_layout_state = group.findViewById(R.id.ll_layout_state);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_shop_goods_list;
    }
}
