/*
 * Holds the title, cancel and confirm text views plus the fl_time_select FrameLayout of a time
 * picker dialog; all four are looked up by id from the Window after the base constructor, and
 * initLayoutId names the layout resource.
 */
package com.bratetra.duomi.base.dialog.vh;

import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratetra.duomi.base.R;
import com.sytelio.basic.base.BasicViewHolder;

public class TimeSelectVH extends BasicViewHolder {

    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_time_select;
    }

    public TextView tv_title;
    public TextView tv_cancel;
    public TextView tv_ok;
    public FrameLayout fl_time_select;

    public TimeSelectVH(Window window) {
        super(window);
        tv_title = window.findViewById(R.id.tv_title);
        tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_ok = window.findViewById(R.id.tv_ok);
        fl_time_select = window.findViewById(R.id.fl_time_select);
    }
}
