/*
 * Read-only history row: both amounts arrive as strings, not numbers, and are never parsed here;
 * goldType tells a reader whether lockGoldCoin, goldCoin or both belong to the row.
 */
package com.bratetra.duomi.video.bean.result;

/**
 * One gold-coin history row: goldType 0 locked coins, 1 coins, otherwise both.
 */
public class RSMyGoldCoin {

    private String typeDesc;
    private String createTime;
    private int goldType;
    private String goldCoin;
    private String lockGoldCoin;

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getGoldType() {
        return goldType;
    }

    public String getGoldCoin() {
        return goldCoin;
    }

    public String getLockGoldCoin() {
        return lockGoldCoin;
    }
}
