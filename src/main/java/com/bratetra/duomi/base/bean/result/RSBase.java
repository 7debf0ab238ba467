package com.bratetra.duomi.base.bean.result;

/**
 * Result whose data is a single T; the remaining fields come from BaseVO.
 */
public class RSBase<T> extends BaseVO {
    private T data;

    public T getData() {
        return data;
    }
}
