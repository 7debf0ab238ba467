/*
 * Holds the tab layout and the frame that hosts each tab's content for an order page.
 * changeTabTitleStyle restyles the tab titles so only the chosen index looks bold.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

import java.util.ArrayList;

//我的订单 page
public class MyOrderPageVH extends BasicViewHolder {

    public CommonTabLayout tab_layout;
    public FrameLayout fl_controller;

    public MyOrderPageVH(ViewGroup group) {
        super(group);
        tab_layout = group.findViewById(R.id.tab_layout);
        fl_controller = group.findViewById(R.id.fl_controller);
    }


    /**
     * 改变当前选项卡样式 为加粗显示
     */
    public void changeTabTitleStyle(ArrayList<String> titles, int position) {
        // Looks up one title view per entry in titles, so titles must not outnumber the tabs. A
        // position outside 0..size-1 leaves every tab unbolded.
        for (int i = 0; i < titles.size(); i++) {
            TextView titleView = tab_layout.getTitleView(i);
            if (position == i) {
                // A 1.8 stroke with FILL_AND_STROKE thickens the glyphs to look bold without
                // changing the typeface.
                titleView.getPaint().setStrokeWidth(1.8F);
                titleView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                titleView.getPaint().setAntiAlias(true);
            } else {
                // Width 0 undoes a bold set on an earlier call, so a previously selected tab goes
                // back to normal weight.
                titleView.getPaint().setStrokeWidth(0F);
                titleView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_my_order_page;
    }
}
