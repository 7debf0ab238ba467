/*
 * Transcodes a picked video so its shown size fits 720x1280 and its bitrate stays at or under 2000
 * kbps, then saves a frame as a cover image and hands both paths to a callback. A non-cancelable
 * progress dialog is shown first, updated from the transcoder's progress reports and dismissed on
 * success, failure or cancel. The source is opened once as a PLMediaFile for its size, rotation
 * and bitrate, and the same object later supplies the cover frame.
 */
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

public class VideoManager {
    /**
     * Bounds for the output size as shown, 720 wide by 1280 high.
     */
    private final static int VIDEO_WIDTH = 720;
    private final static int VIDEO_HEIGHT = 1280;
    /**
     * Upper bound for the output bitrate, in kbps.
     */
    private static final int VIDEO_KBPS = 2000;
    private static final int VIDEO_FRAME_RATE = 20;

    public void transformationVideo(Activity context,String path, final Callback callback) {
        INetDialog netDialog = new BusinessDialogImpl();
        netDialog.init(context);
        netDialog.setCancelable(false);
        netDialog.show();
        // Every run targets the same transcoded.mp4 path in the app's cache video folder.
        PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(context, path,
                FileUtils.getCachePath(context, "/com.bratetra.duomi.base/files/video/") + "/transcoded.mp4");
        PLMediaFile mediaFile = new PLMediaFile(path);
        // The file reports bits per second; dividing by 1000 gives kbps, so 8,000,000 becomes
        // 8000.
        int outputVideoKbps = mediaFile.getVideoBitrate() / 1000;
        int originWidth = mediaFile.getVideoWidth();
        int originHeight = mediaFile.getVideoHeight();
        int rotation = mediaFile.getVideoRotation();
        // For rotation 90 or 270 the stored frame is sideways, so width and height are swapped to
        // get the size as shown; a 1920x1080 file with rotation 90 is checked as 1080x1920.
        int convertWidth = (rotation == 0 || rotation == 180) ? mediaFile.getVideoWidth() : mediaFile.getVideoHeight();
        int convertHeight = (rotation == 0 || rotation == 180) ? mediaFile.getVideoHeight() : mediaFile.getVideoWidth();
        int originFps = (int) mediaFile.getVideoFrameRate();

        // Both sides are scaled by one factor, so the shown (rotated) size fits 720x1280 and keeps
        // its aspect ratio, rounded to even sizes. 1080x1920 becomes 720x1280, and 1920x1080
        // becomes 720x406.
        if (convertWidth > VIDEO_WIDTH || convertHeight > VIDEO_HEIGHT) {
            float scale = Math.min((float) VIDEO_WIDTH / convertWidth, (float) VIDEO_HEIGHT / convertHeight);
            originWidth = Math.round(originWidth * scale / 2) * 2;
            originHeight = Math.round(originHeight * scale / 2) * 2;
        }

        // Continuing the example, 8000 kbps is cut to 2000 and passed as 2,000,000 bits per
        // second, while a 1500 kbps source keeps 1500.
        if (outputVideoKbps > VIDEO_KBPS) {
            outputVideoKbps = VIDEO_KBPS;
        }

        transcoder.transcode(originWidth, originHeight, outputVideoKbps * 1000, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String videoPath) {
                Log.i("@@@@@@", "save success: " + videoPath);
                //截取视频帧作为封面图片

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs off the UI thread because decoding the frame and writing the
                        // image would block it. mediaFile is released only after the frame has
                        // been read from it.
                        Bitmap frame = mediaFile.getVideoFrameByIndex(1, true).toBitmap();
                        // The cover image is written to the app's video folder and its path is
                        // passed on together with the video path.
                        String imgPath = ImageUtils.saveImageToGallery(context, frame, "/com.bratetra.duomi.base/files/video/");
                        frame.recycle();
                        if (mediaFile != null) {
                            mediaFile.release();
                        }
                        // Dialog changes and the callback run on the UI thread, so onResult can
                        // touch views.
                        context.runOnUiThread(() -> {
                            netDialog.setMessage("处理中" + 100 + "%");
                            netDialog.dismiss();
                            callback.onResult(videoPath, imgPath);
                        });
                    }
                }).start();

            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                context.runOnUiThread(() -> {
                    netDialog.dismiss();
                    ToastUtils.shortToast(context, "save failed: " + errorCode);
                    if (mediaFile != null) {
                        mediaFile.release();
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {
                context.runOnUiThread(() -> netDialog.dismiss());
            }

            @Override
            public void onProgressUpdate(float percentage) {
                int progress = (int) (100 * percentage);
                context.runOnUiThread(() -> {
                    // A reported 100 is shown as 99, so 100% appears only once the cover frame has
                    // been saved.
                    netDialog.setMessage("处理中" + (progress == 100 ? 99 : progress) + "%");
                });
            }
        });
    }

    public interface Callback {
        void onResult(String video, String pic);
    }
}
