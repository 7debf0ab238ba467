/*
 * Holds the refreshable list and its swipe container from the layout named by initLayoutId, and
 * makes the header line visible as soon as it is built.
 */
package com.bratetra.duomi.game.ui.vh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class ExchangePointsVH extends BasicViewHolder {
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;


    public ExchangePointsVH(ViewGroup baseView) {
        super(baseView);
        swipe_target = baseView.findViewById(R.id.swipe_target);
        swipe_to_load_layout  = baseView.findViewById(R.id.swipe_to_load_layout);
        View viewHeaderLine = baseView.findViewById(R.id.view_header_line);
        // The layout must contain view_header_line; if findViewById returns null, this call
        // throws.
        viewHeaderLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.game_activity_exchange_points_list;
    }
}
