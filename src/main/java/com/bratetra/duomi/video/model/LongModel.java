package com.bratetra.duomi.video.model;

/**
 * One choice of a long-press menu: its title and its BaseEnumManager.LongType value.
 */
public class LongModel {

    private String title;
    private int type;

    public LongModel(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
