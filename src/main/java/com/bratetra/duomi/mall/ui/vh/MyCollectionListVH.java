/*
 * Looks up and exposes, as public fields, the views of a screen with a header bar, a swipe-to-load
 * RecyclerView with a circular progress view, a bottom bar holding a select checkbox and a delete
 * action, and a state container. The constructor does all the lookups once against the group it is
 * given. It then makes the header divider visible. Callers read and drive these fields directly;
 * the holder keeps no other state.
 */
package com.bratetra.duomi.mall.ui.vh;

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

public class MyCollectionListVH extends BasicViewHolder {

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
     * Each field is found by id inside the given group. An id the group lacks leaves that field
     * null. view_header_line is used straight away, so the group must contain it or construction
     * throws.
     */
    public MyCollectionListVH(ViewGroup group) {
        super(group);
        ll_back = group.findViewById(R.id.ll_back);
        tv_title = group.findViewById(R.id.tv_title);
        tv_right = group.findViewById(R.id.tv_right);
        view_header_line = group.findViewById(R.id.view_header_line);
        ll_header_root = group.findViewById(R.id.ll_header_root);
        googleProgress = group.findViewById(R.id.googleProgress);
        swipe_target = group.findViewById(R.id.swipe_target);
        swipe_to_load_layout = group.findViewById(R.id.swipe_to_load_layout);

        iv_checkbox = group.findViewById(R.id.iv_checkbox);
        tv_checkbox = group.findViewById(R.id.tv_checkbox);
        ll_select = group.findViewById(R.id.ll_select);
        tv_delete = group.findViewById(R.id.tv_delete);
        ll_bottom_view = group.findViewById(R.id.ll_bottom_view);

        ll_layout_state = group.findViewById(R.id.ll_layout_state);

        // The divider under the header is always shown, whatever the layout declares.
        view_header_line.setVisibility(View.VISIBLE);
    }

    /**
     * Layout resource for this holder; the ids looked up in the constructor are expected to be in
     * it.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_my_collection_list;
    }
}
