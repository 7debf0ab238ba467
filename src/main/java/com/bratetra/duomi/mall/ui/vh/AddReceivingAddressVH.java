/*
 * Binds the views of the add-receiving-address screen layout to public fields. This lets the
 * screen's controller read the entered name, mobile and address text, and wire up the region,
 * location, check and save controls.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IButton;

public class AddReceivingAddressVH extends BasicViewHolder {

    public TextView tv_region;
    public EditText ed_name,ed_mobile,ed_receive;
    public LinearLayout ll_region,ll_location;
    public ImageView ic_check;
    public IButton btn_save;

    /**
     * Each field is a direct lookup on the inflated layout passed in. The header divider is made
     * visible here but is not kept in a field, so this holder cannot toggle it later.
     */
    public AddReceivingAddressVH(ViewGroup viewGroup) {
        super(viewGroup);
        ed_name = viewGroup.findViewById(R.id.ed_name);
        ed_mobile = viewGroup.findViewById(R.id.ed_mobile);
        tv_region = viewGroup.findViewById(R.id.tv_region);
        ll_region = viewGroup.findViewById(R.id.ll_region);
        ed_receive = viewGroup.findViewById(R.id.ed_receive);
        ic_check = viewGroup.findViewById(R.id.ic_check);
        btn_save = viewGroup.findViewById(R.id.btn_save);
        ll_location = viewGroup.findViewById(R.id.ll_location);
        viewGroup.findViewById(R.id.view_header_line).setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_add_receiving_address;
    }
}
