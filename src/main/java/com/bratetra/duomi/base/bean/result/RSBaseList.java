/*
 * Response holder adding a BaseListVO list payload to the fields inherited from BaseVO.
 */
package com.bratetra.duomi.base.bean.result;

public class RSBaseList<T> extends BaseVO {
    private BaseListVO<T> data;

    public BaseListVO<T> getData() {
        return data;
    }

    public void setData(BaseListVO<T> data) {
        this.data = data;
    }
}
