package com.bratetra.duomi.task.bean.vo;

/**
 * One description entry of a new task: type 1 an image URL, type 2 text.
 */
public class AddTaskAttributesVO {

    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
