// Stands in for the Qiniu short video SDK (com.qiniu.pili.droid.shortvideo), which is not served: the sectioned
// recorder. There is no camera or encoder here. It is ready (onReady) after prepare() and resume(); a section runs
// from beginSection() to endSection() by the clock, reporting onSectionRecording every 100 ms, and ends by itself at
// the longest recording (then onRecordCompleted). A section under 500 ms is dropped (onDurationTooShort). Focus
// always succeeds; there is no flash. concatSections() writes the recording to the PLRecordSetting video path: a copy
// of the video file that the run names in the system property stub.pili.camera (what the "camera" saw); without one
// it fails with ERROR_IO. Callbacks come on the main thread, except those of concatSections, which come on its worker
// thread.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PLShortVideoRecorder {
    private static final long MIN_SECTION_MS = 500;
    private static final long TICK_MS = 100;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<Long> mSections = new ArrayList<>();
    private final Runnable mTick = this::tick;
    private PLRecordStateListener mStateListener;
    private PLFocusListener mFocusListener;
    private PLRecordSetting mRecordSetting;
    private boolean mPrepared;
    private boolean mReady;
    private long mSectionStart = -1;
    private AtomicBoolean mConcatCancel;

    public void setRecordStateListener(PLRecordStateListener listener) {
        mStateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        mFocusListener = listener;
    }

    /** faceBeautySetting: beauty filtering, which the stand-in does not do (the app passes null). */
    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        Object faceBeautySetting, PLRecordSetting recordSetting) {
        mRecordSetting = recordSetting;
        mPrepared = true;
    }

    public void resume() {
        if (mPrepared && !mReady) {
            mReady = true;
            mMain.post(() -> {
                if (mReady && mStateListener != null) {
                    mStateListener.onReady();
                }
            });
        }
    }

    public void pause() {
        endSection();
        mReady = false;
    }

    public void destroy(boolean clearSections) {
        pause();
        mMain.removeCallbacksAndMessages(null);
        if (clearSections) {
            mSections.clear();
        }
    }

    private long total() {
        long total = 0;
        for (long section : mSections) {
            total += section;
        }
        return total;
    }

    private long max() {
        return mRecordSetting == null ? Long.MAX_VALUE : mRecordSetting.getMaxRecordDuration();
    }

    public boolean beginSection() {
        if (!mReady || mSectionStart >= 0 || total() >= max()) {
            return false;
        }
        mSectionStart = SystemClock.uptimeMillis();
        if (mStateListener != null) {
            mStateListener.onRecordStarted();
        }
        mMain.postDelayed(mTick, TICK_MS);
        return true;
    }

    private void tick() {
        if (mSectionStart < 0) {
            return;
        }
        long section = SystemClock.uptimeMillis() - mSectionStart;
        if (total() + section >= max()) {
            endSection();
            if (mStateListener != null) {
                mStateListener.onRecordCompleted();
            }
            return;
        }
        if (mStateListener != null) {
            mStateListener.onSectionRecording(section, total() + section, mSections.size() + 1);
        }
        mMain.postDelayed(mTick, TICK_MS);
    }

    public boolean endSection() {
        if (mSectionStart < 0) {
            return false;
        }
        long section = Math.min(SystemClock.uptimeMillis() - mSectionStart, max() - total());
        mSectionStart = -1;
        mMain.removeCallbacks(mTick);
        if (mStateListener == null) {
            return true;
        }
        mStateListener.onRecordStopped();
        if (section < MIN_SECTION_MS) {
            mStateListener.onDurationTooShort();
        } else {
            mSections.add(section);
            mStateListener.onSectionIncreased(section, total(), mSections.size());
        }
        return true;
    }

    public boolean deleteLastSection() {
        if (mSectionStart >= 0 || mSections.isEmpty()) {
            return false;
        }
        long removed = mSections.remove(mSections.size() - 1);
        if (mStateListener != null) {
            mStateListener.onSectionDecreased(removed, total(), mSections.size());
        }
        return true;
    }

    public void concatSections(PLVideoSaveListener listener) {
        endSection();
        AtomicBoolean cancel = new AtomicBoolean();
        mConcatCancel = cancel;
        String output = mRecordSetting == null ? null : mRecordSetting.getVideoFilepath();
        String camera = mSections.isEmpty() ? null : System.getProperty("stub.pili.camera");
        new Thread(() -> PLShortVideoTranscoder.copy(camera, output, listener, cancel)).start();
    }

    public void cancelConcat() {
        if (mConcatCancel != null) {
            mConcatCancel.set(true);
        }
    }

    public boolean manualFocus(int focusWidth, int focusHeight, int x, int y) {
        if (mFocusListener == null) {
            return false;
        }
        mMain.post(() -> {
            mFocusListener.onManualFocusStart(true);
            mFocusListener.onManualFocusStop(true);
        });
        return true;
    }

    public void switchCamera() {
    }

    public boolean isFlashSupport() {
        return false;
    }

    public boolean setFlashEnabled(boolean enabled) {
        return false;
    }
}
