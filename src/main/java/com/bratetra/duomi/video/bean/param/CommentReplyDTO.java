package com.bratetra.duomi.video.bean.param;

/**
 * Reply to a comment; replyUserId is set only when replying to another reply's author.
 */
public class CommentReplyDTO {

    private String appraiseId;
    private String replyUserId;
    private String content;

    public void setAppraiseId(String appraiseId) {
        this.appraiseId = appraiseId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
