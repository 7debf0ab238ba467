/*
 * Holds a points-total text plus a refreshable list and its swipe container, all looked up from
 * the view passed in, for a screen using the layout named by initLayoutId.
 */
package com.bratetra.duomi.game.ui.vh;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class MyPointsListVH extends BasicViewHolder {
    public TextView tv_points_total;
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;


    public MyPointsListVH(ViewGroup baseView) {
        super(baseView);
        // Each field is null if the view lacks its id.
        tv_points_total   = baseView.findViewById(R.id.tv_points_total);
        swipe_target       = baseView.findViewById(R.id.swipe_target);
        swipe_to_load_layout  = baseView.findViewById(R.id.swipe_to_load_layout);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.game_activity_my_points_list;
    }
}
