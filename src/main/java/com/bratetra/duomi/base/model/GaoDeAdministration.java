package com.bratetra.duomi.base.model;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.List;

/**
 * One node of the AMap district tree (country, province, city or district) with its children.
 * Natural order is by the pinyin of the name, so lists sort as A-Z.
 */
public class GaoDeAdministration implements Comparable<GaoDeAdministration> {
    private String name;
    private List<GaoDeAdministration> districts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GaoDeAdministration> getDistricts() {
        return districts;
    }

    public void setDistricts(List<GaoDeAdministration> districts) {
        this.districts = districts;
    }

    @Override
    public int compareTo(GaoDeAdministration o) {
        return pinyin(name).compareTo(pinyin(o.name));
    }

    private static String pinyin(String s) {
        return s == null ? "" : Pinyin.toPinyin(s, "");
    }
}
