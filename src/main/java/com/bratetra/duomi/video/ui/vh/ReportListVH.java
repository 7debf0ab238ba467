/*
 * Binds the report list screen's header bar, a plain RecyclerView and a state layout, and makes
 * the header divider visible.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

public class ReportListVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public View view_header_line;
    public RelativeLayout ll_header_root;
    /**
     * Uses the id swipe_target like the pull-to-load screens, but this holder binds no
     * SwipeToLoadLayout around it.
     */
    public RecyclerView swipe_target;
    public LinearLayout ll_layout_state;
    public ReportListVH(ViewGroup parent) {
        super(parent);

        ll_back = parent.findViewById(R.id.ll_back);
        tv_title = parent.findViewById(R.id.tv_title);
        tv_right = parent.findViewById(R.id.tv_right);
        view_header_line = parent.findViewById(R.id.view_header_line);
        ll_header_root = parent.findViewById(R.id.ll_header_root);
        swipe_target = parent.findViewById(R.id.swipe_target);
        ll_layout_state = parent.findViewById(R.id.ll_layout_state);

        // The only view this constructor changes. parent must contain view_header_line, or this
        // call throws.
        view_header_line.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_report_list;
    }
}
