/*
 * Adds only the video id to the paging fields inherited from BaseListDTO; nothing here reads it.
 */
package com.bratetra.duomi.video.bean.param;

import com.bratetra.duomi.base.bean.param.BaseListDTO;

/**
 * Paged comments of one video.
 */
public class VideoCommentListDTO extends BaseListDTO {

    private String videoId;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
