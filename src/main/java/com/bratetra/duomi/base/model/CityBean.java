package com.bratetra.duomi.base.model;

import java.util.List;

/**
 * A city with the names of its districts.
 */
public class CityBean {
    private String name;
    private List<String> area;

    public void setName(String name) {
        this.name = name;
    }

    public void setArea(List<String> area) {
        this.area = area;
    }
}
