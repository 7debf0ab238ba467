/*
 * Binds the pull-to-load list of the follow screen and turns on its header divider.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class MyFollowListVH extends BasicViewHolder {
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    public MyFollowListVH(ViewGroup parent) {
        super(parent);

        swipe_target = parent.findViewById(R.id.swipe_target);
        swipe_to_load_layout = parent.findViewById(R.id.swipe_to_load_layout);
        // Kept as a local because only the visibility change below uses it. The layout must
        // contain view_header_line, or the next line throws.
        View view_header_line = parent.findViewById(R.id.view_header_line);
        view_header_line.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_my_follow_list;
    }
}
