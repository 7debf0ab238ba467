/*
 * Describes one reply row; likeCount and selfLike have setters so a like toggle can update the row
 * in place, and currentTime can be set but is never read within the class.
 */
package com.bratetra.duomi.video.bean.result;

/**
 * One reply to a comment; replyUserId/replyNickName name the user replied to, if any. selfLike 1
 * means I liked it.
 */
public class RSReplyComment {

    private String id;
    private String userId;
    private String nickName;
    private String iconUrl;
    private String content;
    private String replyUserId;
    private String replyNickName;
    private String replyTime;
    private int likeCount;
    /**
     * Only 1 means liked; setSelfLike and setLikeCount are separate, so changing one does not
     * adjust the other.
     */
    private int selfLike;
    /**
     * Held as a long, unlike the string replyTime; the class stores it but never reads it back.
     */
    private long currentTime;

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

    public String getContent() {
        return content;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getSelfLike() {
        return selfLike;
    }

    public void setSelfLike(int selfLike) {
        this.selfLike = selfLike;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
