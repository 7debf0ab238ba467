/*
 * Binds the goods detail tab, built from a View, to a TextView named tv_html and a
 * NestedScrollView. A fragment can use them to set the text and control scrolling.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class GoodsDetailTabVH extends BasicViewHolder {

    public TextView tv_html;
    public NestedScrollView sv_scroll;

    public GoodsDetailTabVH(View view) {
        super(view);
        this.tv_html = view.findViewById(R.id.tv_html);
        this.sv_scroll = view.findViewById(R.id.sv_scroll);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_fragment_goods_detail_tab;
    }
}
