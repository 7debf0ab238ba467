/*
 * Binds the views of a task publishing form: header bar, title and price inputs, cycle and
 * end-time text with their hints, a counted text input, an image RecyclerView with an add button,
 * a password field with its toggle text, and the scroll view and wrapper around the list. Only the
 * constructor does work. It looks each view up in parent once and forces the header divider
 * visible. Content and listeners are left to callers that read the public fields.
 */
package com.bratetra.duomi.task.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.view.CountInputView;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IRelativeLayout;
import com.sytelio.basic.widget.ITextView;

public class PublishTaskVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public  View view_header_line;
    public  RelativeLayout ll_header_root;


    public EditText ed_title;

    public TextView tv_cycle_hint;
    public TextView tv_cycle_time;


    public EditText ed_price;

    public TextView tv_task_end_time_hint;
    public TextView tv_task_end_time;


    public CountInputView layout_input;

    /** 滑动 列表 */
    public RecyclerView swipe_target;
    public ImageView iv_add;

    public TextView is_encry;
    public EditText ed_psd;
    public NestedScrollView sv_scroll;
    public IRelativeLayout rl_rv;

    /**
     * Each lookup runs after super(parent), and any id that parent cannot reach leaves its field
     * null rather than failing here.
     */
    public PublishTaskVH(ViewGroup parent) {
        super(parent);
        ll_back = parent.findViewById(R.id.ll_back);
        tv_title = parent.findViewById(R.id.tv_title);
        tv_right = parent.findViewById(R.id.tv_right);
        view_header_line = parent.findViewById(R.id.view_header_line);
        ll_header_root = parent.findViewById(R.id.ll_header_root);

        ed_title = parent.findViewById(R.id.ed_title);
        tv_cycle_hint = parent.findViewById(R.id.tv_cycle_hint);
        tv_cycle_time = parent.findViewById(R.id.tv_cycle_time);


        ed_price = parent.findViewById(R.id.ed_price);

        tv_task_end_time_hint = parent.findViewById(R.id.tv_task_end_time_hint);
        tv_task_end_time = parent.findViewById(R.id.tv_task_end_time);

        layout_input = parent.findViewById(R.id.layout_input);

        swipe_target = parent.findViewById(R.id.swipe_target);
        iv_add = parent.findViewById(R.id.iv_add);
        is_encry = parent.findViewById(R.id.is_encry);
        ed_psd = parent.findViewById(R.id.ed_psd);
        sv_scroll = parent.findViewById(R.id.sv_scroll);
        rl_rv = parent.findViewById(R.id.rl_rv);

        // This resolves the same id already stored in view_header_line, so it shows that same
        // divider. A missing id fails here with a NullPointerException.
        parent.findViewById(R.id.view_header_line).setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_publish_task;
    }
}
