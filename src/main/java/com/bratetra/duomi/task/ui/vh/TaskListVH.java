/*
 * Holds the RecyclerView and its swipe-to-load wrapper for a task list fragment, both found in the
 * View passed to the constructor, while initLayoutId names the fragment layout.
 */
package com.bratetra.duomi.task.ui.vh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class TaskListVH extends BasicViewHolder {

    /** 滑动 列表 */
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    public TaskListVH(View view) {
        super(view);

        swipe_target = view.findViewById(R.id.swipe_target);
        swipe_to_load_layout = view.findViewById(R.id.swipe_to_load_layout);
    }



    @Override
    protected int initLayoutId() {
        return R.layout.task_fragment_task_list;
    }
}
