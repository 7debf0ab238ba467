/*
 * A product row view whose layout is mall_view_product_item, bound through ProductItemVH; its
 * event and data setup hooks are empty.
 */
package com.bratetra.duomi.mall.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetra.duomi.R;
import com.bratetra.duomi.mall.view.vh.ProductItemVH;
import com.sytelio.basic.base.BaseLinearLayout;

public class ProductItemView extends BaseLinearLayout<ProductItemVH> {

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);



    }

    @Override
    protected int initLayoutId() {
        // ProductItemVH inflates the same layout id, so its view lookups match this view.
        return R.layout.mall_view_product_item;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initDatas() {
    }
}
