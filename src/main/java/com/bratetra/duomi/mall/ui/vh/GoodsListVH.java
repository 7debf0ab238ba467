/*
 * Binds the goods list screen: a SearchView from the app's base widgets and a RecyclerView wrapped
 * in SwipeToLoadLayout. A controller can use them to read the search input, set an adapter and
 * handle refresh and load-more.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.view.SearchView;
import com.sytelio.basic.base.BasicViewHolder;

public class GoodsListVH extends BasicViewHolder {

    public SearchView layout_search;
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;

    public GoodsListVH(ViewGroup viewGroup) {
        super(viewGroup);
        this.layout_search = viewGroup.findViewById(R.id.layout_search);
        this.swipe_target = viewGroup.findViewById(R.id.swipe_target);
        this.swipe_to_load_layout = viewGroup.findViewById(R.id.swipe_to_load_layout);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_goods_list;
    }
}
