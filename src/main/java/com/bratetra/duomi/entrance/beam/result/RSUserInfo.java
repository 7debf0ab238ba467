/*
 * Holds thirteen private fields, each with a getter and none with a setter, so an instance is
 * filled only by reflective construction, such as parsing the cached JSON.
 */
package com.bratetra.duomi.entrance.beam.result;

/**
 * The logged-in user's profile, counts and balances; cached as JSON under USER_INFO.
 * shopId is set only for merchants.
 */
public class RSUserInfo {

    private String id;
    private String nickName;
    private String iconUrl;
    private String inviteCode;
    /**
     * Left null for users who are not merchants, so callers must check it before using it.
     */
    private String shopId;
    /**
     * Money, points and coin amounts are kept as text, so any arithmetic needs parsing first.
     */
    private String cash;
    private String score;
    private String goldCoin;
    private String lockGoldCoin;
    /**
     * The only numeric field; when unset it reads as 0.0, not null.
     */
    private double totalGoldCoin;
    /**
     * The like, fan and follow counts are also strings.
     */
    private String likeCount;
    private String fansCount;
    private String followCount;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getShopId() {
        return shopId;
    }

    public String getCash() {
        return cash;
    }

    public String getScore() {
        return score;
    }

    public String getGoldCoin() {
        return goldCoin;
    }

    public String getLockGoldCoin() {
        return lockGoldCoin;
    }

    public double getTotalGoldCoin() {
        return totalGoldCoin;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getFollowCount() {
        return followCount;
    }
}
