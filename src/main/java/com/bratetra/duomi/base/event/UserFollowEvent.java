package com.bratetra.duomi.base.event;

/**
 * Follow state of a user changed: type 1 = now followed, 0 = no longer followed.
 */
public class UserFollowEvent {
    private String userId;
    private int type;

    public UserFollowEvent(String userId, int type) {
        this.userId = userId;
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }
}
