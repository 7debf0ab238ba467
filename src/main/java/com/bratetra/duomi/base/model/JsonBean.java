/*
 * Plain holder with only setters: a province name and its CityBean cities.
 */
package com.bratetra.duomi.base.model;

import java.util.List;

/**
 * A province with its cities.
 */
public class JsonBean {
    private String name;
    private List<CityBean> city;

    public void setName(String name) {
        this.name = name;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }
}
