/*
 * Describes one comment row whose like fields, reply total and currentTime can change after
 * loading; the reply list is created empty and returned by reference, so callers add loaded
 * replies straight into it.
 */
package com.bratetra.duomi.video.bean.result;

import java.util.ArrayList;
import java.util.List;

/**
 * One comment on a video with the replies loaded so far (reply) and the total (replyCount).
 * selfLike 1 means I liked it.
 */
public class RSVideoComment {

    private String id;
    private String userId;
    private String nickName;
    private String iconUrl;
    private String content;
    private String appraiseTime;
    private int likeCount;
    private int selfLike;
    /**
     * Total number of replies, which can be larger than the size of the reply list; setReplyCount
     * does not touch the list.
     */
    private int replyCount;
    /**
     * Starts as an empty list, so a freshly constructed comment returns a non-null list from
     * getReply; the class has no setter for it.
     */
    private List<RSReplyComment> reply = new ArrayList<>();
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

    public String getAppraiseTime() {
        return appraiseTime;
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

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<RSReplyComment> getReply() {
        return reply;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
