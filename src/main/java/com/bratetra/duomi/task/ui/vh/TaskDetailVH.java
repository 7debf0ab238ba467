/*
 * Binds the views of a task detail screen: header, task name, price, end and settlement times, a
 * start-time row with countdown, approval text and failure panel, a status icon and state layout,
 * a task RecyclerView, an image RecyclerView with a remarks field, and an encrypted-content block.
 * The constructor resolves each view from parent and then sets the initial display state. Unlike
 * the list and publish holders, it keeps no back-button field.
 */
package com.bratetra.duomi.task.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IRelativeLayout;
import com.sytelio.basic.widget.ITextView;

public class TaskDetailVH extends BasicViewHolder {
    public ITextView tv_title;
    public ITextView tv_right;
    public  View view_header_line;
    public  RelativeLayout ll_header_root;

    public  ITextView tv_task_name;
    public  TextView tv_price;
    public  TextView tv_task_end_time;
    /**
     * tv_start_time is typed as a RelativeLayout despite its name. The view found under that id is
     * cast to RelativeLayout, and any other view class there throws ClassCastException.
     */
    public  RelativeLayout tv_start_time;
    public  TextView tv_task_settlement_time;
    public  CountdownView layout_countdown;


    /** 状态布局 */
    public  TextView tv_approve_content;
    public  IRelativeLayout rl_fail;


    /** 滑动 列表 */
    public RecyclerView swipe_target;

    /** 任务上传图提示 */
    public ITextView tv_task_upload;
    /** 任务状态 */
    public  ImageView iv_task_state;
    public LinearLayout ll_layout_state;

    public RelativeLayout rl_layout_encry;

    public TextView tv_encry;
    public  RecyclerView rv_img;

    public EditText ed_remarks;
    public TaskDetailVH(ViewGroup parent) {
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

        rl_fail = parent.findViewById(R.id.rl_fail);

        swipe_target = parent.findViewById(R.id.swipe_target);

        tv_task_upload = parent.findViewById(R.id.tv_task_upload);

        iv_task_state = parent.findViewById(R.id.iv_task_state);

        ll_layout_state = parent.findViewById(R.id.ll_layout_state);
        rl_layout_encry = parent.findViewById(R.id.rl_layout_encry);
        tv_encry = parent.findViewById(R.id.tv_encry);
        rv_img = parent.findViewById(R.id.rv_img);
        ed_remarks = parent.findViewById(R.id.ed_remarks);
        // Nested scrolling is turned off for both lists, so neither dispatches nested scroll
        // events to an enclosing scrolling parent. Both ids must resolve, or these calls throw a
        // NullPointerException.
        swipe_target.setNestedScrollingEnabled(false);
        rv_img.setNestedScrollingEnabled(false);
        // The encrypted block starts GONE, taking no layout space until something makes it visible
        // again.
        rl_layout_encry.setVisibility(View.GONE);
        view_header_line.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_activity_task_detail;
    }
}
