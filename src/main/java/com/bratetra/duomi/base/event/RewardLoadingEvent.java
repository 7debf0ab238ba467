/*
 * Mutable value object pairing a reward loading state with an optional video URL, readable and
 * replaceable through plain getters and setters.
 */
package com.bratetra.duomi.base.event;

import com.bratetra.duomi.base.manager.BaseEnumManager;

public class RewardLoadingEvent {
    private BaseEnumManager.RewardLoadingState state;
    private String videoUrl;

    public RewardLoadingEvent(BaseEnumManager.RewardLoadingState state, String videoUrl) {
        this.state = state;
        this.videoUrl = videoUrl;
    }

    /**
     * The state-only constructor leaves videoUrl null, so getVideoUrl returns null until
     * setVideoUrl is called.
     */
    public RewardLoadingEvent(BaseEnumManager.RewardLoadingState state) {
        this.state = state;
    }

    public BaseEnumManager.RewardLoadingState getState() {
        return state;
    }

    public void setState(BaseEnumManager.RewardLoadingState state) {
        this.state = state;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
