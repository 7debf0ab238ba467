package com.bratetra.duomi.video.dialog.vh;

import android.view.Window;
import android.widget.ImageView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

/**
 * <p>
 * 视频打赏
 * </p>
 */
public class VideoRewardsVH extends BasicViewHolder {
    /**
     * The title text and delete icon are bound here. VideoRewardsDialog registers no listeners on
     * them.
     */
    public ITextView tv_rewards_title;
    public ImageView iv_delete;

    public VideoRewardsVH(Window window) {
        super(window);
        tv_rewards_title = window.findViewById(R.id.tv_rewards_title);
        iv_delete = window.findViewById(R.id.iv_delete);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_video_rewards;
    }
}
