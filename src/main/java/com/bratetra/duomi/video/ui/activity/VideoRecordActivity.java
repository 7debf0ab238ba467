/*
 * Records a short video in sections over a camera preview, then joins the sections into one file
 * and returns that file's path as the activity result. initDatas builds the camera, microphone,
 * encoding and record settings, prepares the recorder on the preview view, and wires up the record
 * button, tap-to-focus and an orientation listener. The recorder reports back through three
 * listener interfaces. State callbacks set mSectionBegan and drive the section progress bar and
 * buttons, save callbacks drive the progress dialog and the result, and focus callbacks move the
 * focus indicator. The record button stays disabled from onResume until onReady enables it.
 */
package com.bratetra.duomi.video.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bratetra.duomi.R;
import com.bratetra.duomi.video.ui.vh.VideoRecordingVH;
import com.bratetra.duomi.video.utils.RecordSettings;
import com.bratetra.duomi.video.view.CustomProgressDialog;
import com.bratetra.duomi.video.view.SectionProgressBar;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLDraftBox;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.FileUtils;
import com.sytelio.basic.util.ToastUtils;

public class VideoRecordActivity extends BaseActivity<VideoRecordingVH> implements PLRecordStateListener, PLVideoSaveListener, PLFocusListener {

    private static final String TAG = "VideoRecordActivity";

    public static final String RESULT_VIDEO_PATH = "video_path";

    /**
     * Writes the rotation into the video metadata, but only while nothing has been recorded yet.
     */
    private OrientationEventListener mOrientationListener;

    private SectionProgressBar view_record_progressbar;
    private CustomProgressDialog mProcessingDialog;
    private GestureDetector mGestureDetector;

    /**
     * Mirrors the flash state sent to the recorder; onReady resets it to false each time the
     * recorder becomes ready.
     */
    private boolean mFlashEnabled;

    /**
     * True between onRecordStarted and onRecordStopped; it decides whether a record click ends or
     * begins a section, and it freezes the metadata rotation.
     */
    private boolean mSectionBegan;

    private PLShortVideoRecorder mShortVideoRecorder;

    private PLCameraSetting mCameraSetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLRecordSetting mRecordSetting;

    /**
     * Top-left margins for the focus indicator, computed on each tap but applied only when
     * onManualFocusStart reports success.
     */
    private int view_focus_indicatorX;
    private int view_focus_indicatorY;

    @Override
    protected int initLayoutId() {
        // requestWindowFeature only takes effect if it is called before the content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.video_activity_video_recording;
    }

    @Override
    protected void initDatas() {
        this.view_record_progressbar = this.findViewById(R.id.view_record_progressbar);
        mProcessingDialog = new CustomProgressDialog(this);
        // Cancelling the processing dialog aborts a concatenation that is still running.
        mProcessingDialog.setOnCancelListener(di -> mShortVideoRecorder.cancelConcat());
        mShortVideoRecorder = new PLShortVideoRecorder();
        // Only state callbacks are registered here; the save listener is passed to concatSections
        // and the focus listener is set in onReady.
        mShortVideoRecorder.setRecordStateListener(this);

        mCameraSetting = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = RecordSettings.chooseCameraFacingId();
        mCameraSetting.setCameraId(cameraFacingId);
        mCameraSetting.setCameraPreviewSizeRatio(RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[1]);
        mCameraSetting.setCameraPreviewSizeLevel(RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[3]);

        mMicrophoneSetting = new PLMicrophoneSetting();

        mMicrophoneSetting.setChannelConfig(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[0] == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[14]);
        mVideoEncodeSetting.setEncodingBitrate(RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[5]);
        mVideoEncodeSetting.setHWCodecEnabled(true);
        mVideoEncodeSetting.setConstFrameRateEnabled(true);

        mAudioEncodeSetting = new PLAudioEncodeSetting();
        mAudioEncodeSetting.setHWCodecEnabled(true);
        // 音频声道数，1 代表单声道，2 代表双声道
        mAudioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[0]);

        mRecordSetting = new PLRecordSetting();
        // Caps the total recording at 60 000 ms; the progress bar's total time is read back from
        // this same setting.
        mRecordSetting.setMaxRecordDuration(60 * 1000);
        mRecordSetting.setRecordSpeedVariable(true);
        // The cache directory and the output file are built from the same relative path, so the
        // output record.mp4 is written inside the cache directory.
        mRecordSetting.setVideoCacheDir(FileUtils.getCachePath(this, "/com.bratetra.duomi.base/files/video/"));
        mRecordSetting.setVideoFilepath(FileUtils.getCachePath(this, "/com.bratetra.duomi.base/files/video/") + "/record.mp4");

        mShortVideoRecorder.prepare(this.mVH.preview, mCameraSetting, mMicrophoneSetting, mVideoEncodeSetting, mAudioEncodeSetting,
                null, mRecordSetting);

        // The 10 000 ms marker matches the threshold in onSectionCountChanged at which the concat
        // button becomes enabled.
        this.view_record_progressbar.setFirstPointTime(10 * 1000);

        // Starts with zero sections and zero time, so delete and concat are disabled until a
        // section is added.
        this.onSectionCountChanged(0, 0);
        this.view_record_progressbar.setProceedingSpeed(1);
        this.view_record_progressbar.setTotalTime(this, mRecordSetting.getMaxRecordDuration());

        // mSectionBegan changes only in the recorder callbacks, so a second tap before
        // onRecordStarted arrives calls beginSection again rather than endSection.
        this.mVH.iv_record.setOnClickListener(view -> {
            if (mSectionBegan) {
                mShortVideoRecorder.endSection();
            } else {
                if (mShortVideoRecorder.beginSection()) {
                    // 本段视频开始录制成功
                } else {
                    ToastUtils.shortToast(this, "无法开始视频段录制");
                }
            }
        });

        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Centres the indicator on the tap; for example, a tap at (500, 300) with a
                // 100×100 indicator gives margins of (450, 250).
                view_focus_indicatorX = (int) event.getX() - mVH.view_focus_indicator.getWidth() / 2;
                view_focus_indicatorY = (int) event.getY() - mVH.view_focus_indicator.getHeight() / 2;
                mShortVideoRecorder.manualFocus(mVH.view_focus_indicator.getWidth(), mVH.view_focus_indicator.getHeight(), (int) event.getX(), (int) event.getY());
                return false;
            }
        });
        // Returning true consumes every event, including ACTION_DOWN, so the gesture detector
        // receives whole touch sequences and can recognise single taps.
        mVH.preview.setOnTouchListener((view, event) -> {
            mGestureDetector.onTouchEvent(event);
            return true;
        });

        this.mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                final int currentOrientation = getScreenRotation(orientation);

                // Once any time is recorded or a section is running, the rotation stops changing,
                // so every section carries the same metadata rotation.
                if (view_record_progressbar.isRecorded() || mSectionBegan) {
                    return;
                }

                mVideoEncodeSetting.setRotationInMetadata(currentOrientation);
            }
        };
        // On devices without an orientation sensor the listener stays off and the rotation
        // metadata keeps its default.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    @Override
    protected void initEvents() {
        this.mVH.ll_back.setOnClickListener(view -> this.finish());
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return null;
    }

    private void showChooseDialog() {
    }

    // Maps the sensor angle to the rotation written into the video metadata
    private int getScreenRotation(int orientation) {
        // Splits the angle into four 90° sectors centred on 0, 90, 180 and 270; in landscape each
        // result is shifted by 90. For example, 100 gives 90 in portrait and 180 in landscape.
        // OrientationEventListener's unknown value, -1, is below 45 and so falls into the first
        // sector.
        Configuration config = getResources().getConfiguration();
        boolean isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;

        if (orientation >= 315 || orientation < 45) {
            if (isPortrait) {
                return 0;
            } else {
                return 90;
            }
        }
        if (orientation < 135) {
            if (isPortrait) {
                return 90;
            } else {
                return 180;
            }
        }
        if (orientation < 225) {
            if (isPortrait) {
                return 180;
            } else {
                return 270;
            }
        }
        // Only angles from 225 to 314 reach here.
        if (isPortrait) {
            return 270;
        } else {
            return 0;
        }
    }

    /**
     * Disables switching cameras while a section is recording; the activated state gives the
     * record button its recording look.
     */
    private void updateRecordingBtns(boolean isRecording) {
        this.mVH.iv_switch_camera.setEnabled(!isRecording);
        this.mVH.iv_record.setActivated(isRecording);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps recording blocked until the recorder calls onReady after it resumes.
        this.mVH.iv_record.setEnabled(false);
        mShortVideoRecorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the buttons straight away instead of waiting for onRecordStopped, then ends any
        // open section before pausing the recorder.
        updateRecordingBtns(false);
        mShortVideoRecorder.endSection();
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShortVideoRecorder.destroy(true);
        mOrientationListener.disable();
        // Deletes every stored draft once the recorder has been destroyed.
        PLDraftBox.getInstance(this).removeAllDrafts(true);
    }

    public void onClickDelete(View v) {
        // A successful delete is reflected through onSectionDecreased, which removes the bar's
        // last break point.
        if (mShortVideoRecorder.deleteLastSection()) {
        } else {
            ToastUtils.shortToast(this, "回删视频段失败");
        }
    }

    /**
     * Reachable in practice only once the concat button is enabled, which needs at least 10 000 ms
     * of recorded time.
     */
    public void onClickConcat(View v) {//拼接
        videoEnd();
    }

    public void onClickSwitchCamera(View v) {
        mShortVideoRecorder.switchCamera();
        // Clears any focus indicator left over from the previous camera.
        this.mVH.view_focus_indicator.focusCancel();
    }

    public void onClickSwitchFlash(View v) {
        mFlashEnabled = !mFlashEnabled;
        mShortVideoRecorder.setFlashEnabled(mFlashEnabled);
        this.mVH.iv_switch_flash.setActivated(mFlashEnabled);
    }

    @Override
    public void onReady() {
        mShortVideoRecorder.setFocusListener(this);
        // The UI changes are posted to the UI thread because they touch views.
        runOnUiThread(() -> {
            if (mShortVideoRecorder.isFlashSupport()) { //查询是否支持闪光灯
                mVH.iv_switch_flash.setVisibility(View.VISIBLE);
            } else {
                mVH.iv_switch_flash.setVisibility(View.GONE);
            }
            mFlashEnabled = false;
            mVH.iv_switch_flash.setActivated(mFlashEnabled);

            // 等待 ready 后才可以开始录制
            mVH.iv_record.setEnabled(true);
            ToastUtils.shortToast(this, "可以开始拍摄咯");
        });
    }


    @Override
    public void onError(int code) {
        // Error codes are turned into messages by the view holder.
        mVH.toastErrorCode(code);
    }

    @Override
    public void onDurationTooShort() {
        // The dropped section added no break point; the bar only stops drawing it.
        view_record_progressbar.setCurrentState(SectionProgressBar.State.PAUSE);
        ToastUtils.shortToast(this, "该视频段太短了");
    }

    @Override
    public void onRecordStarted() {
        Log.i(TAG, "record start time: " + System.currentTimeMillis());
        // The flag is set on the calling thread, while the button update is posted to the UI
        // thread.
        mSectionBegan = true;
        view_record_progressbar.setCurrentState(SectionProgressBar.State.START);
        runOnUiThread(() -> updateRecordingBtns(true));
    }

    @Override
    public void onRecordStopped() {
        Log.i(TAG, "record stop time: " + System.currentTimeMillis());
        mSectionBegan = false;
        runOnUiThread(() -> updateRecordingBtns(false));
    }

    @Override
    public void onSectionRecording(long sectionDurationMs, long videoDurationMs, int sectionCount) {
        Log.d(TAG, "sectionDurationMs: " + sectionDurationMs + "; videoDurationMs: " + videoDurationMs + "; sectionCount: " + sectionCount);
    }

    @Override
    public void onSectionIncreased(long incDuration, long videoSectionDuration, int sectionCount) {
        Log.d(TAG, "videoSectionDuration: " + videoSectionDuration + "; incDuration: " + incDuration);
        // The break point is the total duration after this section; for example, sections of 4000
        // ms and 7000 ms give marks at 4000 and 11000, and concat becomes enabled at 11000.
        view_record_progressbar.addBreakPointTime(videoSectionDuration);
        view_record_progressbar.setCurrentState(SectionProgressBar.State.PAUSE);
        onSectionCountChanged(sectionCount, videoSectionDuration);
    }

    @Override
    public void onSectionDecreased(long decDuration, long videoSectionDuration, int sectionCount) {
        // The new totals are passed on, so falling below 10 000 ms disables concat again, and
        // reaching zero sections disables delete.
        view_record_progressbar.removeLastBreakPoint();
        onSectionCountChanged(sectionCount, videoSectionDuration);
    }

    @Override
    public void onRecordCompleted() {
        videoEnd();
    }

    @Override
    public void onProgressUpdate(float percentage) {
        // Turns the 0–1 fraction into a whole percent; for example, 0.374 becomes 37.
        runOnUiThread(() -> mProcessingDialog.setProgress((int) (100 * percentage)));
    }


    @Override
    public void onSaveVideoFailed(int error) {
        runOnUiThread(() -> {
            mProcessingDialog.dismiss();
            ToastUtils.shortToast(this, "拼接视频段失败: " + error);
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        mProcessingDialog.dismiss();
    }

    @Override
    public void onSaveVideoSuccess(String path) {
        runOnUiThread(() -> {
            Bundle bundle = new Bundle();
            bundle.putString(RESULT_VIDEO_PATH, path);
            // Returns RESULT_OK with the output path stored under RESULT_VIDEO_PATH, then closes
            // the activity.
            this.ISetResult(Activity.RESULT_OK, bundle);
            finish();
        });
    }


    private void videoEnd() {
        // This activity is the save listener, so progress, failure, cancel and success arrive in
        // onProgressUpdate and the onSaveVideo callbacks.
        mShortVideoRecorder.concatSections(this);
    }

    private void onSectionCountChanged(final int count, final long totalTime) {
        runOnUiThread(() -> {
            mVH.iv_delete.setEnabled(count > 0);
            // Concatenation needs a total of at least 10 000 ms; exactly 10 000 is enough.
            mVH.iv_concat.setEnabled(totalTime >= 10 * 1000);
        });
    }

    @Override
    public void onManualFocusStart(boolean result) {
        if (result) {
            Log.i(TAG, "manual focus begin success");

            // The cast requires the indicator to sit inside a FrameLayout; the margins computed in
            // onSingleTapUp then place it at the tap point.
            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) mVH.view_focus_indicator.getLayoutParams();
            layout.leftMargin = view_focus_indicatorX;
            layout.topMargin = view_focus_indicatorY;
            mVH.view_focus_indicator.setLayoutParams(layout);
            mVH.view_focus_indicator.focus();
        } else {
            mVH.view_focus_indicator.focusCancel();
            Log.i(TAG, "manual focus not supported");
        }
    }

    @Override
    public void onManualFocusStop(boolean result) {
        Log.i(TAG, "manual focus end result: " + result);

        if (result) {
            // Shows the focus result on the indicator that was placed when focusing started.
            mVH.view_focus_indicator.focusSuccess();
        } else {
            mVH.view_focus_indicator.focusFail();
        }
    }

    @Override
    public void onManualFocusCancel() {
        Log.i(TAG, "manual focus canceled");
        mVH.view_focus_indicator.focusCancel();
    }

    @Override
    public void onAutoFocusStart() {
        // Auto focus events are only logged; the indicator is not moved or changed.
        Log.i(TAG, "auto focus start");
    }

    @Override
    public void onAutoFocusStop() {
        Log.i(TAG, "auto focus stop");
    }
}
