/*
 * Binds the pull-to-load list of the fans screen and makes its header divider visible.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class MyFansListVH extends BasicViewHolder {
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    public MyFansListVH(ViewGroup parent) {
        super(parent);

        swipe_target=parent.findViewById(R.id.swipe_target);
        swipe_to_load_layout=parent.findViewById(R.id.swipe_to_load_layout);
        // The divider is needed only for this one call, so it is kept in a local. A layout without
        // view_header_line would make the next line throw.
        View view_header_line = parent.findViewById(R.id.view_header_line);
        view_header_line.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_my_fans_list;
    }
}
