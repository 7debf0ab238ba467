/*
 * Looks up the cancel and OK text views of the goods-tips prompt. PublishVideoGoodsTipsDialog
 * attaches its two click handlers to them.
 */
package com.bratetra.duomi.video.dialog.vh;

import android.view.Window;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

/**
 * <p>
 * 发布视频商品提示
 * <p>
 */
public class PublishVideoGoodsTipsVH extends BasicViewHolder {
    public ITextView tv_cancel;
    public ITextView tv_ok;

    public PublishVideoGoodsTipsVH(Window window) {
        super(window);
        tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_ok = window.findViewById(R.id.tv_ok);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_publish_video_goods_tips;
    }
}
