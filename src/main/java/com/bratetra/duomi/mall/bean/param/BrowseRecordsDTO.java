package com.bratetra.duomi.mall.bean.param;

import java.util.List;

/**
 * 批量删除浏览记录: the product ids of the records to delete.
 */
public class BrowseRecordsDTO {

    private List<String> ids;

    public BrowseRecordsDTO(List<String> ids) {
        this.ids = ids;
    }
}
