package com.bratetra.duomi.mine.bean.vo;

import java.io.Serializable;

/**
 * One day of the sign-in calendar. type 1 signed, 2 pending.
 */
public class SignInListVO implements Serializable {

    private String amount;//奖励
    private String date;
    private int type;

    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }
}
