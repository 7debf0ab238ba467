/*
 * Write-only request body: setters fill the video id and the comment text, and the class itself
 * never reads them back.
 */
package com.bratetra.duomi.video.bean.param;

/**
 * A new comment on a video.
 */
public class VideoCommentDTO {

    private String videoId;
    private String content;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
