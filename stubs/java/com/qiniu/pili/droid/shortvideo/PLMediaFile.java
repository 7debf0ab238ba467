// Stands in for the Qiniu short video SDK (com.qiniu.pili.droid.shortvideo), which is not served: facts about a video
// file, read through Android's MediaMetadataRetriever (0 when the platform cannot tell), and its frames.
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

public class PLMediaFile {
    private final String path;
    private MediaMetadataRetriever retriever;

    public PLMediaFile(String path) {
        this.path = path;
    }

    private String metadata(int key) {
        try {
            if (retriever == null) {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
            }
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private float number(int key) {
        try {
            String value = metadata(key);
            return value == null ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getVideoBitrate() {
        return (int) number(MediaMetadataRetriever.METADATA_KEY_BITRATE);
    }

    public int getVideoWidth() {
        return (int) number(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public int getVideoHeight() {
        return (int) number(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public int getVideoRotation() {
        return (int) number(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
    }

    public float getVideoFrameRate() {
        return number(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
    }

    /** The frame as a plain bitmap of the video's size; no decoder is used. */
    public PLVideoFrame getVideoFrameByIndex(int index, boolean isKeyFrame) {
        return new PLVideoFrame(getVideoWidth(), getVideoHeight());
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }
}
