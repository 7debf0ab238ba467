package com.bratetra.duomi.video.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.util.ImageUtils;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.sytelio.basic.util.FileUtils;
import com.sytelio.basic.util.ToastUtils;
import com.sytelio.network.INetDialog;

/**
 * Transcodes a video to at most 720x1280 and 2000 kbps, then saves frame 1 as a cover image.
 */
public class VideoManager {
    private final static int VIDEO_WIDTH = 720;
    private final static int VIDEO_HEIGHT = 1280;
    private static final int VIDEO_KBPS = 2000;
    private static final int VIDEO_FRAME_RATE = 20;

    /**
     * Shows a dialog that cannot be cancelled until the transcode succeeds, fails or is cancelled.
     * Every call writes to the same output path. The callback runs on the UI thread and only on
     * success.
     */
    public void transformationVideo(Activity context,String path, final Callback callback) {
        INetDialog mINetDialog = new BusinessDialogImpl();
        mINetDialog.init(context);
        mINetDialog.setCancelable(false);
        mINetDialog.show();
        PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(context, path,
                FileUtils.getCachePath(context, "/com.bratetra.duomi.base/files/video/") + "/transcoded.mp4");
        PLMediaFile mMediaFile = new PLMediaFile(path);
        // Integer division keeps whole kbps, so 3,500,700 becomes 3500. The cap below cuts that to
        // 2000, which reaches transcode as 2,000,000.
        int mOutputVideoKbps = mMediaFile.getVideoBitrate() / 1000;
        int mOriginWidth = mMediaFile.getVideoWidth();
        int mOriginHeight = mMediaFile.getVideoHeight();
        int rotation = mMediaFile.getVideoRotation();
        int mConvertWidth = (rotation == 0 || rotation == 180) ? mMediaFile.getVideoWidth() : mMediaFile.getVideoHeight();
        int mConvertHeight = (rotation == 0 || rotation == 180) ? mMediaFile.getVideoHeight() : mMediaFile.getVideoWidth();
        int mOriginFps = (int) mMediaFile.getVideoFrameRate();

        // Both sides are scaled by one factor, so the shown (rotated) size fits 720x1280 and keeps
        // its aspect ratio, rounded to even sizes. 1080x1920 becomes 720x1280, and 1920x1080
        // becomes 720x406.
        if (mConvertWidth > VIDEO_WIDTH || mConvertHeight > VIDEO_HEIGHT) {
            float scale = Math.min((float) VIDEO_WIDTH / mConvertWidth, (float) VIDEO_HEIGHT / mConvertHeight);
            mOriginWidth = Math.round(mOriginWidth * scale / 2) * 2;
            mOriginHeight = Math.round(mOriginHeight * scale / 2) * 2;
        }

        if (mOutputVideoKbps > VIDEO_KBPS) {
            mOutputVideoKbps = VIDEO_KBPS;
        }

        mShortVideoTranscoder.transcode(mOriginWidth, mOriginHeight, mOutputVideoKbps * 1000, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String s) {
                Log.i("@@@@@@", "save success: " + s);
                //截取视频帧作为封面图片

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs off the UI thread because decoding the frame and writing the
                        // image would block it. mMediaFile is released only after the frame has
                        // been read from it.
                        Bitmap frame = mMediaFile.getVideoFrameByIndex(1, true).toBitmap();
                        String imgPath = ImageUtils.saveImageToGallery(context, frame, "/com.bratetra.duomi.base/files/video/");
                        frame.recycle();
                        if (mMediaFile != null) {
                            mMediaFile.release();
                        }
                        // The dialog and the callback are touched on the UI thread. The callback
                        // receives the transcoded path and the cover path.
                        context.runOnUiThread(() -> {
                            mINetDialog.setMessage("处理中" + 100 + "%");
                            mINetDialog.dismiss();
                            callback.onResult(s, imgPath);
                        });
                    }
                }).start();

            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                context.runOnUiThread(() -> {
                    mINetDialog.dismiss();
                    ToastUtils.shortToast(context, "save failed: " + errorCode);
                    if (mMediaFile != null) {
                        mMediaFile.release();
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {
                context.runOnUiThread(() -> mINetDialog.dismiss());
            }

            @Override
            public void onProgressUpdate(float v) {
                int progress = (int) (100 * v);
                context.runOnUiThread(() -> {
                    // The value is held at 99 so that 100% appears only after the cover image has
                    // been saved.
                    mINetDialog.setMessage("处理中" + (progress == 100 ? 99 : progress) + "%");
                });
            }
        });
    }

    /**
     * Receives the transcoded video path and the saved cover image path.
     */
    public interface Callback {
        void onResult(String video, String pic);
    }
}
