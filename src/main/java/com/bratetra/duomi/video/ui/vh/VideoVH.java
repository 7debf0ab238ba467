/*
 * Holds the views of the video feed fragment: a ViewPager2 inside a pull-to-load layout, progress
 * indicators, reward envelope panels and an add-video button. The constructor resolves each field
 * from the item view once, and callers use the public fields directly.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.view.GoogleCircleProgressView;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IRelativeLayout;
import com.sytelio.basic.widget.ITextView;

/**
 * Field names match the view ids in the layout one to one, so renaming an id means renaming its
 * field and its lookup together.
 */
public class VideoVH extends BasicViewHolder {
    public GoogleCircleProgressView googleProgress;
    public ViewPager2 swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    public CircleProgressBar custom_progress4;
    public TextView tv_envelopes_time;
    public RelativeLayout rl_envelopes_not;
    public TextView tv_envelopes_price;
    public RelativeLayout rl_envelopes_yes;
    public ImageView iv_add_video;
    public IRelativeLayout rl_reward;
    public ITextView tv_receive;

    /**
     * Views are found inside itemView by id; an id missing from that view leaves its field null,
     * and later use of that field fails with a NullPointerException.
     */
    public VideoVH(View itemView) {
        super(itemView);
        googleProgress = itemView.findViewById(R.id.googleProgress);
        swipe_target = itemView.findViewById(R.id.swipe_target);
        swipe_to_load_layout = itemView.findViewById(R.id.swipe_to_load_layout);
        custom_progress4 = itemView.findViewById(R.id.custom_progress4);
        tv_envelopes_time = itemView.findViewById(R.id.tv_envelopes_time);
        rl_envelopes_not = itemView.findViewById(R.id.rl_envelopes_not);
        tv_envelopes_price = itemView.findViewById(R.id.tv_envelopes_price);
        rl_envelopes_yes = itemView.findViewById(R.id.rl_envelopes_yes);
        iv_add_video = itemView.findViewById(R.id.iv_add_video);
        rl_reward = itemView.findViewById(R.id.rl_reward);
        tv_receive = itemView.findViewById(R.id.tv_receive);
    }

    /**
     * Names the fragment layout whose ids the constructor looks up.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.video_fragment_video;
    }
}
