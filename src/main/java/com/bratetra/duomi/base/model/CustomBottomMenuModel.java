package com.bratetra.duomi.base.model;

/**
 * One choice of the bottom menu dialog: its id and the title shown.
 */
public class CustomBottomMenuModel {
    private String id;
    private String title;

    public CustomBottomMenuModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
