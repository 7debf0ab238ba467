/*
 * Holds references to the order-remarks dialog's views (close icon, text input, count label,
 * confirm button), each looked up by id from the given window.
 */
package com.bratetra.duomi.mall.dialog.vh;

import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IButton;

public class OrderRemarksVH extends BasicViewHolder {

    public TextView tv_content_count;

    public EditText ed_content;

    public ImageView iv_close;

    public IButton btn_ok;

    public OrderRemarksVH(Window window) {
        super(window);
        // Each lookup returns null if the window's content lacks that id, so the layout must
        // contain all four.
        iv_close = window.findViewById(R.id.iv_close);
        ed_content = window.findViewById(R.id.ed_content);
        tv_content_count = window.findViewById(R.id.tv_content_count);
        btn_ok = window.findViewById(R.id.btn_ok);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_dialog_order_remarks;
    }
}
