package com.bratetra.duomi.mine.ui;

/**
 * A menu row of the Mine page: the activity it opens, its title and icon.
 */
public class MineMenuModel {

    private Class<?> className;
    private String name;
    private int resId;

    public MineMenuModel(Class<?> className, String name, int resId) {
        this.className = className;
        this.name = name;
        this.resId = resId;
    }

    public Class<?> getClassName() {
        return className;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
