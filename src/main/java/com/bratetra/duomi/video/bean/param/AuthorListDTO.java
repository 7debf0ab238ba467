package com.bratetra.duomi.video.bean.param;

import com.bratetra.duomi.base.bean.param.BaseListDTO;

/**
 * Paged video list of one author (also the video feed and my liked videos); userId may be null.
 */
public class AuthorListDTO extends BaseListDTO {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
