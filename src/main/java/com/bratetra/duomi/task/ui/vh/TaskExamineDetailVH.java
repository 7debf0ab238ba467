/*
 * Binds the views of a task review screen. It repeats the detail screen's header, task fields,
 * countdown, status and failure views and task list, and adds a bottom bar holding the tv_fail,
 * tv_adopt and tv_view_results text views. The constructor looks up each view in parent once and
 * changes only the header divider's visibility. The bottom bar and its actions keep whatever
 * visibility the layout defines.
 */
package com.bratetra.duomi.task.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

public class TaskExamineDetailVH extends BasicViewHolder {
    public ITextView tv_title;
    public ITextView tv_right;
    public View view_header_line;

    public RelativeLayout ll_header_root;

    public ITextView tv_task_name;

    public TextView tv_price;
    public TextView tv_task_end_time;

    /**
     * As in the detail holder, the start-time id must refer to a RelativeLayout, since the lookup
     * result is cast to that type and a different view class throws ClassCastException.
     */
    public RelativeLayout tv_start_time;
    public TextView tv_task_settlement_time;
    public CountdownView layout_countdown;

    /** 状态布局 */
    public TextView tv_approve_content;
    public ImageView iv_task_state;
    public LinearLayout ll_layout_state;

    public RelativeLayout rl_fail;

    /** 滑动 列表 */
    public RecyclerView swipe_target;

    /** 底部布局 */
    public LinearLayout ll_bottom_view;
    public ITextView tv_fail;
    public ITextView tv_adopt;
    public ITextView tv_view_results;
    /**
     * Any id absent from what parent reaches stays null here. view_header_line must exist, because
     * it is dereferenced once every lookup has finished.
     */
    public TaskExamineDetailVH(ViewGroup parent) {
        super(parent);
        tv_title = parent.findViewById(R.id.tv_title);
        tv_right = parent.findViewById(R.id.tv_right);
        view_header_line = parent.findViewById(R.id.view_header_line);
        ll_header_root = parent.findViewById(R.id.ll_header_root);

        tv_task_name = parent.findViewById(R.id.tv_task_name);
        tv_price = parent.findViewById(R.id.tv_price);
        tv_task_end_time = parent.findViewById(R.id.tv_task_end_time);

        tv_start_time = parent.findViewById(R.id.tv_start_time);

        tv_task_settlement_time = parent.findViewById(R.id.tv_task_settlement_time);
        layout_countdown = parent.findViewById(R.id.layout_countdown);

        tv_approve_content = parent.findViewById(R.id.tv_approve_content);
        iv_task_state = parent.findViewById(R.id.iv_task_state);

        swipe_target = parent.findViewById(R.id.swipe_target);

        ll_bottom_view = parent.findViewById(R.id.ll_bottom_view);
        tv_fail = parent.findViewById(R.id.tv_fail);
        tv_adopt = parent.findViewById(R.id.tv_adopt);
        tv_view_results = parent.findViewById(R.id.tv_view_results);

        ll_layout_state = parent.findViewById(R.id.ll_layout_state);
        rl_fail = parent.findViewById(R.id.rl_fail);
        view_header_line.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_activity_task_examine_detail;
    }
}
