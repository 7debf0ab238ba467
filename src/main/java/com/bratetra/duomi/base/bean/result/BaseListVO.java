package com.bratetra.duomi.base.bean.result;

import java.util.List;

/**
 * One page of a list: its items and the total count over all pages.
 */
public class BaseListVO<T> {
    private List<T> list;
    private int totalCounts;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotalCounts() {
        return totalCounts;
    }
}
