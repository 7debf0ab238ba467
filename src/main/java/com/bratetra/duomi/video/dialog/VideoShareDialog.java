/*
 * A bottom-anchored dialog offering WeChat, QQ and report rows, plus a close icon. The share rows
 * send 0 or 1 to the callback and dismiss. Report opens ReportListActivity for the stored video.
 * setData stores that video. setTypeVideo and setTypeInvitation hide rows to suit the caller. All
 * three return this, so they can be chained.
 */
package com.bratetra.duomi.video.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.bratetra.duomi.R;
import com.bratetra.duomi.video.bean.result.RSVideoList;
import com.bratetra.duomi.video.dialog.vh.VideoShareVH;
import com.bratetra.duomi.video.ui.activity.ReportListActivity;
import com.sytelio.basic.base.BaseDialog;

/**
 * 举报 微信分享 QQ分享
 * </p>
 */
public class VideoShareDialog extends BaseDialog<VideoShareVH, Integer> {
    /**
     * Set only through setData and read only by the report row.
     */
    private RSVideoList mRSVideoList;

    public VideoShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_video_share;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mVH.iv_close.setOnClickListener(view -> {
            dismiss();
        });
        mVH.ll_weChat.setOnClickListener(view -> {
            if (callback != null) {
                // The callback receives 0 for the WeChat row and 1 for the QQ row.
                callback.ok(0);
            }
            dismiss();
        });
        mVH.ll_qq.setOnClickListener(view -> {
            if (callback != null) {
                callback.ok(1);
            }
            dismiss();
        });
        mVH.ll_report.setOnClickListener(view -> {
            Intent intent = new Intent(mActivity, ReportListActivity.class);
            // mRSVideoList must be set through setData before this row is tapped. The id is passed
            // under the extra key video_id.
            intent.putExtra("video_id", mRSVideoList.getId());
            mActivity.startActivity(intent);
            dismiss();
        });
    }

    @Override
    protected int getAnimations() {
        return R.style.BaseBottomDialog;
    }

    public VideoShareDialog setData(RSVideoList rsVideoList) {
        this.mRSVideoList = rsVideoList;
        return this;
    }

    public VideoShareDialog setTypeVideo() {
        // Writes to mVH directly, so it needs the view holder to exist already. The report row
        // keeps its current visibility.
        mVH.ll_weChat.setVisibility(View.VISIBLE);
        mVH.ll_qq.setVisibility(View.GONE);
        return this;
    }

    public VideoShareDialog setTypeInvitation() {
        // Only hides report; the WeChat and QQ rows keep their current visibility.
        mVH.ll_report.setVisibility(View.GONE);
        return this;
    }

}
