/*
 * Describes one video row used across lists; the like, comment-count, follow and select fields
 * have setters so a screen can change them in place, while the URLs, the view and share counts and
 * the author fields stay as received.
 */
package com.bratetra.duomi.video.bean.result;

import java.io.Serializable;

/**
 * One video with its author and counts. likeType 1: I liked it; fansType 1: I follow the author;
 * status 0 under review, 1 published, 2 rejected, 3 taken down; select marks it in the works list's
 * edit mode.
 */
public class RSVideoList implements Serializable {

    private String id;
    private String userId;
    private String nickName;
    private String iconUrl;
    private String url;
    private String imgUrl;
    private String remark;
    private String productId;
    private int status;
    private int viewCount;
    private int likeCount;
    private int likeType;
    /**
     * Comment count with a setter, so it can change in place without reloading the row.
     */
    private int appraiseCount;
    private int shareCount;
    private int fansType;
    /**
     * Starts false; it tracks selection in the works list rather than data about the video.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getProductId() {
        return productId;
    }

    public int getStatus() {
        return status;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public int getAppraiseCount() {
        return appraiseCount;
    }

    public void setAppraiseCount(int appraiseCount) {
        this.appraiseCount = appraiseCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getFansType() {
        return fansType;
    }

    public void setFansType(int fansType) {
        this.fansType = fansType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
