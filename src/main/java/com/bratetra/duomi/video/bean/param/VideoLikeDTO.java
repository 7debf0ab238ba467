/*
 * Serializable holder for a single video id, fixed at construction; the class exposes no accessor
 * to read it back.
 */
package com.bratetra.duomi.video.bean.param;

import java.io.Serializable;

/**
 * 视频点赞
 * </p>
 */
public class VideoLikeDTO implements Serializable {
    private String videoId;

    public VideoLikeDTO(String videoId) {
        this.videoId = videoId;
    }
}
