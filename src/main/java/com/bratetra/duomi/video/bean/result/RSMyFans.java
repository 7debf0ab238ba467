/*
 * Describes one row of a fan list; only fansType has a setter, so the follow-back flag can change
 * in place after loading while the other fields stay as received.
 */
package com.bratetra.duomi.video.bean.result;

/**
 * One fan or followed user: fansType 1 means I follow them back.
 */
public class RSMyFans {

    private String userId;
    private String fansId;
    private String nickName;
    private String iconUrl;
    private int fansType;

    public String getUserId() {
        return userId;
    }

    public String getFansId() {
        return fansId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getFansType() {
        return fansType;
    }

    public void setFansType(int fansType) {
        this.fansType = fansType;
    }
}
