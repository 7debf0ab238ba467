/*
 * A view holder that looks up the product row's image, name, rule, rule count and price views from
 * the given container. The container must already hold mall_view_product_item's views; otherwise
 * the lookups return null.
 */
package com.bratetra.duomi.mall.view.vh;

import android.view.ViewGroup;

import com.bratetra.duomi.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

public class ProductItemVH extends BasicViewHolder {

    public RoundedImageView iv_goods_img;
    public ITextView tv_goods_name;
    /**
     * Two rule labels: tv_rule and tv_tv_rule_count, each bound to its own id.
     */
    public ITextView tv_rule, tv_tv_rule_count;
    public ITextView tv_goods_price;

    public ProductItemVH(ViewGroup viewGroup) {
        super(viewGroup);
        // Each lookup searches viewGroup, so the ids must exist in the inflated layout.
        iv_goods_img = viewGroup.findViewById(R.id.iv_goods_img);
        tv_goods_name = viewGroup.findViewById(R.id.tv_goods_name);
        tv_rule = viewGroup.findViewById(R.id.tv_rule);
        tv_tv_rule_count = viewGroup.findViewById(R.id.tv_tv_rule_count);
        tv_goods_price = viewGroup.findViewById(R.id.tv_goods_price);
    }


    @Override
    protected int initLayoutId() {
        return R.layout.mall_view_product_item;
    }

}
