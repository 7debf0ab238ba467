package com.bratetra.duomi.base.bean.param;

import com.sytelio.basic.constant.BasicConstants;

/**
 * Paging parameters: the 1-based page number and the page size (the list default unless set).
 */
public class BaseListDTO {
    private int pageNo = 1;
    private int pageSize = BasicConstants.PAGESIZE;

    public BaseListDTO() {
    }

    public BaseListDTO(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
