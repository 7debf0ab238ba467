/*
 * Binds the views of the other-video fragment: a container, a circular progress bar with a time
 * label, two envelope containers, a price label, a receive label and a reward container.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IRelativeLayout;
import com.sytelio.basic.widget.ITextView;

public class OtherVideoVH extends BasicViewHolder {
    public RelativeLayout rl_other_container;
    public CircleProgressBar custom_progress4;
    public TextView tv_envelopes_time;
    public RelativeLayout rl_envelopes_not;
    public TextView tv_envelopes_price;
    public RelativeLayout rl_envelopes_yes;
    public ITextView tv_receive;
    public IRelativeLayout rl_reward;
    /**
     * Searches itemView rather than a parent group, so itemView must be the inflated
     * video_other_fragment root. No view is configured here; all visibility and progress state is
     * left to the caller.
     */
    public OtherVideoVH(View itemView) {
        super(itemView);
        rl_other_container = itemView.findViewById(R.id.rl_other_container);
        custom_progress4 = itemView.findViewById(R.id.custom_progress4);
        tv_envelopes_time = itemView.findViewById(R.id.tv_envelopes_time);
        rl_envelopes_not = itemView.findViewById(R.id.rl_envelopes_not);
        tv_envelopes_price = itemView.findViewById(R.id.tv_envelopes_price);
        rl_envelopes_yes = itemView.findViewById(R.id.rl_envelopes_yes);
        tv_receive = itemView.findViewById(R.id.tv_receive);
        rl_reward = itemView.findViewById(R.id.rl_reward);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_other_fragment;
    }
}
