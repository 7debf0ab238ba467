/*
 * Holds the RecyclerView and swipe-to-load layout of an order list and formats the totals of a
 * single order into an adapter row. showTotalAmount does not touch this holder's fields. It reads
 * its views from the BaseViewHolder row it is passed, so it runs per row while the list binds.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.mall.bean.result.RSMyOrderList;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.widget.ITextView;

public class MyOrderListVH extends BasicViewHolder {

    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;

    public MyOrderListVH(View view) {
        super(view);
        swipe_target = view.findViewById(R.id.swipe_target);
        swipe_to_load_layout = view.findViewById(R.id.swipe_to_load_layout);
    }

    /**
     * Works on the row passed in, not on this holder. Every view id it reads must exist in that
     * row's layout, or the setVisibility and setText calls fail on a null view.
     */
    public void showTotalAmount(BaseViewHolder baseViewHolder, RSMyOrderList rsMyOrderList) {
        ITextView price = baseViewHolder.getView(R.id.tv_price);
        ITextView tvGoldCoin = baseViewHolder.getView(R.id.tv_total_gold_coin);
        ITextView tvFreightAmount = baseViewHolder.getView(R.id.tv_total_freight_amount);
        ITextView tvFreight1 = baseViewHolder.getView(R.id.tv_freight1);
        ITextView tvFreight2 = baseViewHolder.getView(R.id.tv_freight2);
        ITextView tvflagjia = baseViewHolder.getView(R.id.tv_flag_jia);
        // Rows are recycled, so the views this method hides are shown again wherever they apply.
        if (rsMyOrderList.getOrderAmount() > 0) {
            price.setVisibility(View.VISIBLE);
            tvflagjia.setVisibility(View.VISIBLE);
            price.setText("￥" + DoubleUtils.getDoubleNumber(rsMyOrderList.getOrderAmount()));
            if (rsMyOrderList.getFreightAmount() > 0) {
                tvFreight1.setVisibility(View.VISIBLE);
                tvFreightAmount.setVisibility(View.VISIBLE);
                tvFreight2.setVisibility(View.VISIBLE);
                tvFreightAmount.setText(DoubleUtils.getDoubleNumber(rsMyOrderList.getFreightAmount()));
            } else {
                tvFreight1.setVisibility(View.GONE);
                tvFreightAmount.setVisibility(View.GONE);
                tvFreight2.setVisibility(View.GONE);
            }
        } else {
            // A zero or negative order amount hides the price, the flag view and all freight
            // views, even if freight is positive.
            price.setVisibility(View.GONE);
            tvFreight1.setVisibility(View.GONE);
            tvFreightAmount.setVisibility(View.GONE);
            tvFreight2.setVisibility(View.GONE);
            tvflagjia.setVisibility(View.GONE);
        }
        // The gold-coin total is written in every case, but its visibility is never changed here.
        tvGoldCoin.setText(DoubleUtils.getDoubleNumber(rsMyOrderList.getPayGoldCoin()));
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_fragment_my_order_list;
    }
}
