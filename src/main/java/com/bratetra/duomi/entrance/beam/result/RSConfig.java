/*
 * Plain data holder for a configuration result, with one getter and setter per field and no logic
 * of its own; it carries two integer countdown values, a referer string and four URL strings.
 */
package com.bratetra.duomi.entrance.beam.result;

public class RSConfig {
    /**
     * Both countdowns are primitive ints, so a value that is never set reads as 0 rather than
     * null; nothing here checks their range or sign.
     */
    private int ksCountDown;
    private int countDown;
    /**
     * Each String field stays null until its setter is called, and the setters store whatever they
     * receive, including null or empty strings.
     */
    private String referer;
    private String videoUploadUrl;
    private String videoDomainUrl;
    private String inviteUrl;
    private String customerServiceUrl;

    public int getKsCountDown() {
        return ksCountDown;
    }

    public void setKsCountDown(int ksCountDown) {
        this.ksCountDown = ksCountDown;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getVideoUploadUrl() {
        return videoUploadUrl;
    }

    public void setVideoUploadUrl(String videoUploadUrl) {
        this.videoUploadUrl = videoUploadUrl;
    }

    public String getVideoDomainUrl() {
        return videoDomainUrl;
    }

    public void setVideoDomainUrl(String videoDomainUrl) {
        this.videoDomainUrl = videoDomainUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }
}
