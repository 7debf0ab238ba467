/*
 * Holds a task fragment's views, namely an add-button container and a RecyclerView with its
 * swipe-to-load wrapper. Each is found once in the View given to the constructor, and initLayoutId
 * names the fragment layout.
 */
package com.bratetra.duomi.task.ui.vh;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class TaskVH extends BasicViewHolder {

    public LinearLayout ll_add;

    /** 滑动 列表 */
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    public TaskVH(View view) {
        super(view);

        swipe_target = view.findViewById(R.id.swipe_target);
        ll_add = view.findViewById(R.id.ll_add);
        swipe_to_load_layout = view.findViewById(R.id.swipe_to_load_layout);
    }



    @Override
    protected int initLayoutId() {
        return R.layout.task_fragment_task;
    }
}
