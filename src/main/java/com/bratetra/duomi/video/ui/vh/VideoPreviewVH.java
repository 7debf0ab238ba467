/*
 * Binds the single EmptyControlVideo player of the preview screen and leaves playback to the
 * caller.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.ViewGroup;

import com.bratetra.duomi.R;
import com.bratetra.duomi.video.view.EmptyControlVideo;
import com.sytelio.basic.base.BasicViewHolder;

public class VideoPreviewVH extends BasicViewHolder {
    public EmptyControlVideo view_video;
    public VideoPreviewVH(ViewGroup parent) {
        super(parent);
        // Found in parent; if the id is missing, view_video stays null.
        view_video = parent.findViewById(R.id.view_video);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_video_preview;
    }
}
