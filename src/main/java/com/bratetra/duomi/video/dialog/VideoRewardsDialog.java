/*
 * Shows the rewards layout with no data binding or click handling of its own. Its only
 * customisation is a width of 55% of getWidthPixels.
 */
package com.bratetra.duomi.video.dialog;

import android.content.Context;

import com.bratetra.duomi.R;
import com.bratetra.duomi.video.dialog.vh.VideoRewardsVH;
import com.sytelio.basic.base.BaseDialog;

public class VideoRewardsDialog extends BaseDialog<VideoRewardsVH, String> {
    public VideoRewardsDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_video_rewards;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getWidth() {
        // Multiplies as a double, then truncates. For example, 1080 gives 594.0, which becomes
        // 594.
        return (int) (getWidthPixels() * 0.55);
    }
}
