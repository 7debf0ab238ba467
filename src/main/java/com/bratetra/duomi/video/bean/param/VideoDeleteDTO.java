package com.bratetra.duomi.video.bean.param;

import java.util.List;

/**
 * Deletes the user's videos with the given ids.
 */
public class VideoDeleteDTO {

    private List<String> ids;

    public VideoDeleteDTO(List<String> ids) {
        this.ids = ids;
    }
}
