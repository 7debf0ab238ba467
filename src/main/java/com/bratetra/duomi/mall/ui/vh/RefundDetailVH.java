/*
 * Looks up and exposes the views of a refund detail screen. These are a top background and header,
 * a status block with time, state icons and cash and gold amounts, a RecyclerView inside its
 * container, the return details with a copy action, a failure-reason row, and a state container.
 * The constructor only performs findViewById calls and changes no visibility or text. How each
 * view is filled or shown is left to the code that reads these public fields.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ILinearLayout;
import com.sytelio.basic.widget.ITextView;

public class RefundDetailVH extends BasicViewHolder {

    /**
     * Header area: top background image, spacer and the title bar with its back control, right
     * text and divider.
     */
    public ImageView iv_top_bg;
    public Space space_top;
    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public View view_header_line;
    public RelativeLayout ll_header_root;

    /**
     * Refund status block: text, time, state and in-progress icons, plus the cash amount and gold
     * amount rows with the line between them.
     */
    public ITextView tv_refund_txt;
    public TextView tv_refund_time;
    public ImageView iv_refund_state;
    public ImageView iv_refund_in_progress;
    public ITextView tv_refund_price;
    public LinearLayout ll_price;
    public View view_price_line;
    public ITextView tv_gold_price;
    public LinearLayout ll_gold;

    /**
     * List of items, held inside rl_list.
     */
    public RecyclerView swipe_target;
    public RelativeLayout rl_list;

    /**
     * Return details: reason, amount, apply time and a number with a copy action next to it.
     */
    public TextView tv_return_reason;
    public TextView tv_return_price;
    public TextView tv_apply_time;
    public TextView tv_return_num;
    public TextView tv_copy;
    /**
     * Failure reason text and the row that contains it.
     */
    public ITextView tv_failure_reason;
    public ILinearLayout ll_failure_reason;

    public LinearLayout ll_layout_state;

    /**
     * Each lookup returns null for an id the group does not contain. Nothing here dereferences the
     * results, so construction does not fail on a missing view.
     */
    public RefundDetailVH(ViewGroup group) {
        super(group);
        iv_top_bg = group.findViewById(R.id.iv_top_bg);
        space_top = group.findViewById(R.id.space_top);
        ll_back = group.findViewById(R.id.ll_back);
        tv_title = group.findViewById(R.id.tv_title);
        tv_right = group.findViewById(R.id.tv_right);
        view_header_line = group.findViewById(R.id.view_header_line);
        ll_header_root = group.findViewById(R.id.ll_header_root);

        tv_refund_txt = group.findViewById(R.id.tv_refund_txt);
        tv_refund_time = group.findViewById(R.id.tv_refund_time);
        iv_refund_state = group.findViewById(R.id.iv_refund_state);
        iv_refund_in_progress = group.findViewById(R.id.iv_refund_in_progress);
        tv_refund_price = group.findViewById(R.id.tv_refund_price);
        ll_price = group.findViewById(R.id.ll_price);
        view_price_line = group.findViewById(R.id.view_price_line);
        tv_gold_price = group.findViewById(R.id.tv_gold_price);
        ll_gold = group.findViewById(R.id.ll_gold);
        rl_list = group.findViewById(R.id.rl_list);

        swipe_target = group.findViewById(R.id.swipe_target);

        tv_return_reason = group.findViewById(R.id.tv_return_reason);
        tv_return_price = group.findViewById(R.id.tv_return_price);
        tv_apply_time = group.findViewById(R.id.tv_apply_time);
        tv_return_num = group.findViewById(R.id.tv_return_num);
        tv_copy = group.findViewById(R.id.tv_copy);
        tv_failure_reason = group.findViewById(R.id.tv_failure_reason);
        ll_failure_reason = group.findViewById(R.id.ll_failure_reason);

        ll_layout_state = group.findViewById(R.id.ll_layout_state);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_refund_detail;
    }
}
