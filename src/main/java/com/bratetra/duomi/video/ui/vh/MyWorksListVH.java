/*
 * Binds the works list screen and then makes the header divider visible. The views are a header
 * bar, a loading indicator, a pull-to-load list, a state layout, and a bottom area with a checkbox
 * icon and label, a select area and a delete label.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.view.GoogleCircleProgressView;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

public class MyWorksListVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public View view_header_line;
    public RelativeLayout ll_header_root;
    public GoogleCircleProgressView googleProgress;
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    public ImageView iv_checkbox;
    public ITextView tv_checkbox;
    public LinearLayout ll_select;
    public ITextView tv_delete;
    public LinearLayout ll_bottom_view;
    public LinearLayout ll_layout_state;
    /**
     * Looks up all fourteen fields in parent, so parent must hold the viode_activity_my_works_list
     * views. An id absent from it leaves that field null; only view_header_line turns this into an
     * immediate crash.
     */
    public MyWorksListVH(ViewGroup parent) {
        super(parent);

        ll_back = parent.findViewById(R.id.ll_back);
        tv_title = parent.findViewById(R.id.tv_title);
        tv_right = parent.findViewById(R.id.tv_right);
        view_header_line = parent.findViewById(R.id.view_header_line);
        ll_header_root = parent.findViewById(R.id.ll_header_root);
        googleProgress = parent.findViewById(R.id.googleProgress);
        swipe_target = parent.findViewById(R.id.swipe_target);
        swipe_to_load_layout = parent.findViewById(R.id.swipe_to_load_layout);
        // The selection and delete controls are only bound here. This holder attaches no listeners
        // and sets no initial checked state.
        iv_checkbox = parent.findViewById(R.id.iv_checkbox);
        tv_checkbox = parent.findViewById(R.id.tv_checkbox);
        ll_select = parent.findViewById(R.id.ll_select);
        tv_delete = parent.findViewById(R.id.tv_delete);
        ll_bottom_view = parent.findViewById(R.id.ll_bottom_view);
        ll_layout_state = parent.findViewById(R.id.ll_layout_state);

        view_header_line.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.viode_activity_my_works_list;
    }
}
