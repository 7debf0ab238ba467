/*
 * Holds the confirm text and the fl_controller FrameLayout of a city picker dialog, found by id
 * from the Window after the base constructor runs; initLayoutId supplies the layout.
 */
package com.bratetra.duomi.base.dialog.vh;

import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratetra.duomi.base.R;
import com.sytelio.basic.base.BasicViewHolder;

public class CustomCityPickerVH extends BasicViewHolder {

    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_custom_city_picker;
    }

    public TextView tv_ok;

    public FrameLayout fl_controller;

    public CustomCityPickerVH(Window window) {
        super(window);
        tv_ok = window.findViewById(R.id.tv_ok);
        fl_controller = window.findViewById(R.id.fl_controller);
    }
}
