package com.bratetra.duomi.base.bean.result;

import java.util.List;

/**
 * Result whose data is a plain list of T; the remaining fields come from BaseVO.
 */
public class RSList<T> extends BaseVO {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
