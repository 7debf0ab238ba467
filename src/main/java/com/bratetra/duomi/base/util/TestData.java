package com.bratetra.duomi.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Sample rows for screens that show a fixed list.
 */
public class TestData {
    public static List<String> getList() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            list.add("商品" + i);
        }
        return list;
    }
}
