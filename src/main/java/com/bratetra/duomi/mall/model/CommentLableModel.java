package com.bratetra.duomi.mall.model;

/**
 * A review filter label (全部/好评/差评) and whether it is the selected one.
 */
public class CommentLableModel {

    private String label;
    private boolean select;

    public CommentLableModel(String label) {
        this.label = label;
    }

    public CommentLableModel(String label, boolean select) {
        this.label = label;
        this.select = select;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
