package com.bratetra.duomi.mine.bean.result;

/**
 * One balance record. status 0 is income, any other value an expense.
 */
public class RSBalance {

    private String createTime;
    private String typeDesc;
    private int status;
    private String amount;

    public String getCreateTime() {
        return createTime;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public int getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }
}
