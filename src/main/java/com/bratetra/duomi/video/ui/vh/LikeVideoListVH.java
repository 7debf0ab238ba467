/*
 * Binds the header bar, loading indicator, state layout and pull-to-load list of the liked-videos
 * screen, and makes the header divider visible.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.view.GoogleCircleProgressView;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

public class LikeVideoListVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public View view_header_line;
    public RelativeLayout ll_header_root;
    public GoogleCircleProgressView googleProgress;
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    public LinearLayout ll_layout_state;
    /**
     * Looks up every view inside parent, which must already contain the
     * viode_activity_like_video_list views. view_header_line in particular must exist, or the
     * setVisibility call below throws a NullPointerException.
     */
    public LikeVideoListVH(ViewGroup parent) {
        super(parent);

        tv_title = parent.findViewById(R.id.tv_title);
        tv_right = parent.findViewById(R.id.tv_right);
        view_header_line = parent.findViewById(R.id.view_header_line);
        ll_header_root = parent.findViewById(R.id.ll_header_root);
        googleProgress = parent.findViewById(R.id.googleProgress);
        swipe_target = parent.findViewById(R.id.swipe_target);
        swipe_to_load_layout = parent.findViewById(R.id.swipe_to_load_layout);
        ll_layout_state = parent.findViewById(R.id.ll_layout_state);

        // The divider is made visible in code, whatever visibility the layout gives it.
        view_header_line.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.viode_activity_like_video_list;
    }
}
