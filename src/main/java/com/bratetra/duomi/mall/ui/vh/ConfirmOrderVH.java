/*
 * Binds the confirm-order screen and fills three parts of it: the address area, the product
 * RecyclerView, and a bottom bar with price, freight and gold coin totals. showAddAddressView
 * picks whether ll_add_address or the address details are shown. setAddress writes an
 * RSUserAddress into the details, and showTotalAmount turns an RSCheckOrder into the bottom bar's
 * texts and visibilities. None of these setters keeps state of its own, so each call rewrites the
 * views from its argument alone.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.mall.bean.result.RSCheckOrder;
import com.bratetra.duomi.mall.bean.result.RSUserAddress;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.ITextView;

public class ConfirmOrderVH extends BasicViewHolder {

    public LinearLayout ll_back;
    public ITextView tv_title,tv_right;
    public View view_header_line;
    public RelativeLayout ll_header_root;

    // 地址
    public ITextView tv_name_mobile,tv_address;
    public LinearLayout ll_address_desc,ll_add_address;
    public RecyclerView swipe_target;

    //底部布局
    public ITextView tv_price,tv_total_gold_coin,tv_total_freight_amount,
            tv_pay,tv_freight1,tv_freight2,tv_flag_jia;
    public LinearLayout  ll_bottom;
    public LinearLayout ll_layout_state;

    public ConfirmOrderVH(ViewGroup viewGroup) {
        super(viewGroup);
        this.ll_back = viewGroup.findViewById(R.id.ll_back);
        this.tv_title = viewGroup.findViewById(R.id.tv_title);
        this.tv_right = viewGroup.findViewById(R.id.tv_right);
        this.view_header_line = viewGroup.findViewById(R.id.view_header_line);
        this.ll_header_root = viewGroup.findViewById(R.id.ll_header_root);

        this.tv_name_mobile = viewGroup.findViewById(R.id.tv_name_mobile);
        this.tv_address = viewGroup.findViewById(R.id.tv_address);
        this.ll_address_desc = viewGroup.findViewById(R.id.ll_address_desc);
        this.ll_add_address = viewGroup.findViewById(R.id.ll_add_address);
        this.swipe_target = viewGroup.findViewById(R.id.swipe_target);

        this.tv_price = viewGroup.findViewById(R.id.tv_price);
        this.tv_total_gold_coin = viewGroup.findViewById(R.id.tv_total_gold_coin);
        this.tv_total_freight_amount = viewGroup.findViewById(R.id.tv_total_freight_amount);
        this.tv_pay = viewGroup.findViewById(R.id.tv_pay);
        this.tv_freight1 = viewGroup.findViewById(R.id.tv_freight1);
        this.tv_freight2 = viewGroup.findViewById(R.id.tv_freight2);
        this.tv_flag_jia = viewGroup.findViewById(R.id.tv_flag_jia);

        this.ll_bottom = viewGroup.findViewById(R.id.ll_bottom);
        this.ll_layout_state = viewGroup.findViewById(R.id.ll_layout_state);
    }

    /**
     * 显示添加地址和地址
     */
    public void showAddAddressView(boolean state){
        ll_add_address.setVisibility(state ? View.VISIBLE : View.GONE);
        ll_address_desc.setVisibility(state ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 设置值
     */
    public void setAddress(RSUserAddress addressDTO){
        tv_name_mobile.setText(String.format("%s   %s", Utils.noNull(addressDTO.getContactName()), Utils.noNull(addressDTO.getContactPhone())));
        tv_address.setText(String.format("%s %s %s %s", Utils.noNull(addressDTO.getProvinceName()),Utils.noNull(addressDTO.getCityName()),
                Utils.noNull(addressDTO.getDistrictName()),Utils.noNull(addressDTO.getDetail())));
    }

    /**
     * 显示合计金额
     */
    public void showTotalAmount(RSCheckOrder checkOrder){
        double value = checkOrder.getTotalAmount()+checkOrder.getTotalFreightAmount();
        if (value > 0) {
            tv_price.setVisibility(View.VISIBLE);
            tv_flag_jia.setVisibility(View.VISIBLE);
            tv_price.setText("￥"+ DoubleUtils.getDoubleNumber(value));
            if (checkOrder.getTotalFreightAmount() > 0) {
                tv_freight1.setVisibility(View.VISIBLE);
                tv_total_freight_amount.setVisibility(View.VISIBLE);
                tv_freight2.setVisibility(View.VISIBLE);
                tv_total_freight_amount.setText(DoubleUtils.getDoubleNumber(checkOrder.getTotalFreightAmount()));
            } else {
                tv_freight1.setVisibility(View.GONE);
                tv_total_freight_amount.setVisibility(View.GONE);
                tv_freight2.setVisibility(View.GONE);
            }
        } else {
            // A non-positive total hides the whole price block, including the plus sign. A later
            // call with a positive total shows it again.
            tv_price.setVisibility(View.GONE);
            tv_freight1.setVisibility(View.GONE);
            tv_total_freight_amount.setVisibility(View.GONE);
            tv_freight2.setVisibility(View.GONE);
            tv_flag_jia.setVisibility(View.GONE);
        }
        // The gold coin total is written after either branch, so it updates even when the price
        // block is hidden.
        tv_total_gold_coin.setText(DoubleUtils.getDoubleNumber(checkOrder.getTotalGoldCoin()));
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_confirm_order;
    }
}
