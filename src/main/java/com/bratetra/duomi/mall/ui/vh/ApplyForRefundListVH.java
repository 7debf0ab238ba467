/*
 * Looks up the views of the refund application screen. These are a header bar with back, title and
 * right-side text, a RecyclerView inside rl_list, rows for return state and reason with their
 * value texts, a price text, a hint and a submit button. The class only binds views; whoever holds
 * the instance fills them and handles clicks.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IButton;
import com.sytelio.basic.widget.ITextView;

public class ApplyForRefundListVH extends BasicViewHolder {

    public LinearLayout ll_back;
    public ITextView tv_title,tv_right,tv_return_hint;
    public View view_header_line;
    public RelativeLayout ll_header_root,rl_list;
    public RecyclerView swipe_target;
    public TextView tv_return_state,tv_return_reason,tv_return_price;
    public LinearLayout ll_return_state,ll_return_reason;
    public IButton btn_submit;

    /**
     * The header fields come from the shared header views in the layout. Unlike the browse-records
     * and add-address holders, this constructor leaves view_header_line's visibility as the layout
     * declares it.
     */
    public ApplyForRefundListVH(ViewGroup viewGroup) {
        super(viewGroup);
        this.ll_back = viewGroup.findViewById(R.id.ll_back);
        this.tv_title = viewGroup.findViewById(R.id.tv_title);
        this.tv_right = viewGroup.findViewById(R.id.tv_right);
        this.view_header_line = viewGroup.findViewById(R.id.view_header_line);
        this.ll_header_root = viewGroup.findViewById(R.id.ll_header_root);

        this.swipe_target = viewGroup.findViewById(R.id.swipe_target);
        this.tv_return_state = viewGroup.findViewById(R.id.tv_return_state);
        this.ll_return_state = viewGroup.findViewById(R.id.ll_return_state);

        this.tv_return_reason = viewGroup.findViewById(R.id.tv_return_reason);
        this.ll_return_reason = viewGroup.findViewById(R.id.ll_return_reason);
        this.tv_return_price = viewGroup.findViewById(R.id.tv_return_price);

        this.tv_return_hint = viewGroup.findViewById(R.id.tv_return_hint);
        this.btn_submit = viewGroup.findViewById(R.id.btn_submit);
        this.rl_list = viewGroup.findViewById(R.id.rl_list);

    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_apply_for_refund;
    }
}
