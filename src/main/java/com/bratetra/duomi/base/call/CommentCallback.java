/*
 * Callback through which an updated comment count is passed to a listener.
 */
package com.bratetra.duomi.base.call;

/**
 * 评论数量更新
 */
public interface CommentCallback {
    void commentCount(int count);
}
