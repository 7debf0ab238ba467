package com.bratetra.duomi.game.bean.result;

/**
 * One exchange option between points and gold coins: the amounts sent to the exchange call and
 * their display texts.
 */
public class RSScoreExchange {

    private String score;
    private String scoreDesc;
    private String goldCoin;
    private String goldCoinDesc;

    public String getScore() {
        return score;
    }

    public String getScoreDesc() {
        return scoreDesc;
    }

    public String getGoldCoin() {
        return goldCoin;
    }

    public String getGoldCoinDesc() {
        return goldCoinDesc;
    }
}
