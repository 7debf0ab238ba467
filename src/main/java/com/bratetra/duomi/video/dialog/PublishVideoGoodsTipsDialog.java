/*
 * A centered confirm/cancel prompt sized to 60% of the cached screen width. OK reports an empty
 * string to the callback and then dismisses. Cancel only dismisses, without notifying the
 * callback.
 */
package com.bratetra.duomi.video.dialog;

import android.content.Context;
import android.view.Gravity;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.video.dialog.vh.PublishVideoGoodsTipsVH;
import com.sytelio.basic.base.BaseDialog;
import com.sytelio.basic.util.SPUtils;

/**
 * <p>
 * 发布视频商品提示
 * </p>
 */
public class PublishVideoGoodsTipsDialog extends BaseDialog<PublishVideoGoodsTipsVH, String> {
    public PublishVideoGoodsTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_publish_video_goods_tips;
    }

    @Override
    protected int getWidth() {
        // Integer division first: 1080 becomes 108 * 6 = 648.
        return SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name) / 10 * 6;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mVH.tv_ok.setOnClickListener(view -> {
            if (callback != null) {
                // The empty string carries no data; the call itself signals that the user
                // confirmed.
                callback.ok("");
            }
            dismiss();
        });
        mVH.tv_cancel.setOnClickListener(view -> {
            dismiss();
        });
    }
}
