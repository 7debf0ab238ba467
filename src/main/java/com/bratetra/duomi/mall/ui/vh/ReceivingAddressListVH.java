/*
 * Holds the RecyclerView and the right-hand header text of an address list screen, found by id in
 * the constructor's group; missing ids leave fields null.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class ReceivingAddressListVH extends BasicViewHolder {

    public RecyclerView swipe_target;
    public TextView tv_right;

    public ReceivingAddressListVH(ViewGroup group) {
        super(group);
        swipe_target = group.findViewById(R.id.swipe_target);
        tv_right = group.findViewById(R.id.tv_right);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_receiving_address_list;
    }
}
