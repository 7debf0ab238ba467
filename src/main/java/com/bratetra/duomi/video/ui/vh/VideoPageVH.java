/*
 * Holds the tab layout and the rl_controller fragment container of the video page, and restyles
 * tab titles so the selected one looks bold.
 */
package com.bratetra.duomi.video.ui.vh;

import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

import java.util.ArrayList;

public class VideoPageVH extends BasicViewHolder {
    public RelativeLayout rl_controller;
    public CommonTabLayout tab_layout;
    public VideoPageVH(View itemView) {
        super(itemView);

        rl_controller = itemView.findViewById(R.id.rl_controller);
        tab_layout = itemView.findViewById(R.id.tab_layout);

    }
    /**
     * Goes through every title index and fakes bold text by stroking. The tab at position gets a
     * 1.8 stroke width with fill-and-stroke; the rest get 0 and draw as plain fill. titles must
     * not have more entries than the layout has tabs, and a position outside that range leaves
     * every tab plain.
     */
    public void changeTabTitleStyle(ArrayList<String> titles, int position) {
        for (int i = 0; i < titles.size(); i++) {
            TextView titleView = tab_layout.getTitleView(i);
            if (position == i) {
                titleView.getPaint().setStrokeWidth(1.8f);
                titleView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                titleView.getPaint().setAntiAlias(true);
            } else {
                titleView.getPaint().setStrokeWidth(0f);
                titleView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            }

        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_fragment_video_page;
    }
}
