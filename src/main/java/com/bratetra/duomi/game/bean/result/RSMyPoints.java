package com.bratetra.duomi.game.bean.result;

/**
 * One row of the points history: what it was for, when, and the points changed.
 */
public class RSMyPoints {

    private String typeDesc;
    private String createTime;
    private String score;

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getScore() {
        return score;
    }
}
