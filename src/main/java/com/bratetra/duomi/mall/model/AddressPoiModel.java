package com.bratetra.duomi.mall.model;

/**
 * A nearby place suggested while typing an address: its name and address text.
 */
public class AddressPoiModel {

    private String title;
    private String snippet;

    public AddressPoiModel(String title, String snippet) {
        this.title = title;
        this.snippet = snippet;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
