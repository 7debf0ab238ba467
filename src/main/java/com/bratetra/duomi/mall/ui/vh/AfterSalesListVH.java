/*
 * Holds the after-sales list screen's RecyclerView and the SwipeToLoadLayout that wraps it. A
 * controller can attach an adapter and refresh or load-more listeners to them.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class AfterSalesListVH extends BasicViewHolder {

    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;

    public AfterSalesListVH(ViewGroup viewGroup) {
        super(viewGroup);
        this.swipe_target = viewGroup.findViewById(R.id.swipe_target);
        this.swipe_to_load_layout = viewGroup.findViewById(R.id.swipe_to_load_layout);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_after_sales_list;
    }
}
