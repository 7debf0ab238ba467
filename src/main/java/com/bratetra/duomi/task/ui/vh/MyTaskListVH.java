/*
 * Holds direct references to a task list screen's views: a header bar with back button, title,
 * right text and divider, a circular progress view, a swipe-to-load wrapper around a RecyclerView,
 * and a state layout. The constructor resolves each reference once from parent and then shows the
 * divider. initLayoutId names the screen's layout resource.
 */
package com.bratetra.duomi.task.ui.vh;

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

public class MyTaskListVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public  View view_header_line;
    public  RelativeLayout ll_header_root;

    public GoogleCircleProgressView googleProgress;

    /** 滑动 列表 */
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    /** 状态布局 */
    public LinearLayout ll_layout_state;

    /**
     * Lookups run on parent after super(parent) returns, and findViewById gives null for any id it
     * cannot reach, so the views must be present under parent by then.
     */
    public MyTaskListVH(ViewGroup parent) {
        super(parent);
        ll_back = parent.findViewById(R.id.ll_back);
        tv_title = parent.findViewById(R.id.tv_title);
        tv_right = parent.findViewById(R.id.tv_right);
        view_header_line = parent.findViewById(R.id.view_header_line);
        ll_header_root = parent.findViewById(R.id.ll_header_root);

        googleProgress  = parent.findViewById(R.id.googleProgress);

        swipe_target = parent.findViewById(R.id.swipe_target);
        swipe_to_load_layout = parent.findViewById(R.id.swipe_to_load_layout);
        ll_layout_state = parent.findViewById(R.id.ll_layout_state);

        // The divider is dereferenced here, so construction fails with a NullPointerException if
        // view_header_line cannot be found.
        view_header_line.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_activity_my_task_list;
    }
}
