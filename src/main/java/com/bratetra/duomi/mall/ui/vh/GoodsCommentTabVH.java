/*
 * Binds the goods comment tab: a RecyclerView for comment labels and a second RecyclerView wrapped
 * in SwipeToLoadLayout. It is built from a View rather than a ViewGroup, so a fragment can pass in
 * its root view.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class GoodsCommentTabVH extends BasicViewHolder {

    public RecyclerView rv_comment_lable;
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;

    public GoodsCommentTabVH(View view) {
        super(view);
        this.rv_comment_lable = view.findViewById(R.id.rv_comment_lable);
        this.swipe_target = view.findViewById(R.id.swipe_target);
        this.swipe_to_load_layout = view.findViewById(R.id.swipe_to_load_layout);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_fragment_goods_comment_tab;
    }
}
