/*
 * Binds the title, close icon and the WeChat, QQ and report rows. VideoShareDialog wires clicks
 * and visibility changes onto them.
 */
package com.bratetra.duomi.video.dialog.vh;

import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

/**
 * 举报 微信分享 QQ分享
 * </p>
 */
public class VideoShareVH extends BasicViewHolder {
    public ITextView tv_title;
    public ImageView iv_close;
    /**
     * VideoShareDialog toggles these row containers between VISIBLE and GONE, so the whole row
     * shows or hides together.
     */
    public LinearLayout ll_weChat;
    public LinearLayout ll_qq;
    public LinearLayout ll_report;

    public VideoShareVH(Window window) {
        super(window);
        tv_title = window.findViewById(R.id.tv_title);
        iv_close = window.findViewById(R.id.iv_close);
        ll_weChat = window.findViewById(R.id.ll_weChat);
        ll_qq = window.findViewById(R.id.ll_qq);
        ll_report = window.findViewById(R.id.ll_report);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_video_share;
    }
}
