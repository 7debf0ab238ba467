/*
 * Mutable holder for a game entry's title, url and two int ids, resId and bannerResId. The
 * constructor sets all four, and each has its own getter and setter.
 */
package com.bratetra.duomi.game.ui;

public class GameModel {
    private   String title;
    private   String url;
    private int resId;
    private   int bannerResId;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }


    /**
     * Values are stored exactly as given, with no checks, so null strings and any int are
     * accepted.
     */
    public GameModel(String title, String url,int resId,int bannerResId) {
        this.title = title;
        this.url = url;
        this.resId=resId;
        this.bannerResId=bannerResId;

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBannerResId() {
        return bannerResId;
    }

    public void setBannerResId(int bannerResId) {
        this.bannerResId = bannerResId;
    }
}
