/*
 * Plays the video at the path passed in the extras, looping, under an immersive status bar, and
 * releases the player when the activity is destroyed.
 */
package com.bratetra.duomi.video.ui.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.R;
import com.bratetra.duomi.video.ui.vh.VideoPreviewVH;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;

public class VideoPreviewActivity extends BaseActivity<VideoPreviewVH> {

    public static final String RESULT_VIDEO_PATH = "video_path";

    /**
     * The initial value is always replaced in initIntentExtras. Bundle.getString returns null if
     * the extra is missing.
     */
    private String query_video_path = RESULT_VIDEO_PATH;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return null;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_video_preview;
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        query_video_path = bundle.getString(RESULT_VIDEO_PATH);
    }

    @Override
    protected void initDatas() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .navigationBarColor(R.color.base_black)
            .fullScreen(false)
            .init();
        GSYVideoType.setShowType(4);
        // The path is set up with caching enabled and an empty title, then looped and started at
        // once.
        mVH.view_video.setUp(query_video_path, true, "");
        mVH.view_video.setLooping(true);
        mVH.view_video.startPlayLogic();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from release is swallowed, so destruction still completes.
        try {
            mVH.view_video.release();
        } catch (Exception e){
        }
    }


}
