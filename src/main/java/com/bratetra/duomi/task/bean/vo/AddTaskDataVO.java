package com.bratetra.duomi.task.bean.vo;

/**
 * The main data of a new task; password is empty when the task is not locked.
 */
public class AddTaskDataVO {

    private String title;
    private String price;
    private int quantity;
    private String deadline;
    private String settlementTime;
    private String password;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setSettlementTime(String settlementTime) {
        this.settlementTime = settlementTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
