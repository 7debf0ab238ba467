/*
 * Binds the back button and header of the liked-video viewer, then moves the header down below the
 * status bar.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.util.DisplayUtils;

public class LikeVideoSeeVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public RelativeLayout rl_header_root;
    public LikeVideoSeeVH(ViewGroup parent) {
        super(parent);
        ll_back = parent.findViewById(R.id.ll_back);
        rl_header_root = parent.findViewById(R.id.rl_header_root);

        // Replaces the header's layout params: full width, a height of 44 dp converted to pixels,
        // and pinned to the parent's top. Its top margin equals the status bar height, so the
        // header starts just under the status bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 44.0f));
        layoutParams.setMargins(0, DisplayUtils.getStatusBarHeight(mContext), 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl_header_root.setLayoutParams(layoutParams);

    }

    @Override
    protected int initLayoutId() {
        return R.layout.viode_activity_like_video_see;
    }
}
