/*
 * Extends BaseListDTO with the id of the appraise whose replies are requested. The id is kept as a
 * plain string behind a getter and setter, with no checks.
 */
package com.bratetra.duomi.video.bean.result;

import com.bratetra.duomi.base.bean.param.BaseListDTO;

/**
 * 视频评论回复列表
 */
public class VideoAppraiseReplyDTO extends BaseListDTO {
    private String appraiseId;

    public String getAppraiseId() {
        return appraiseId;
    }

    public void setAppraiseId(String appraiseId) {
        this.appraiseId = appraiseId;
    }
}
