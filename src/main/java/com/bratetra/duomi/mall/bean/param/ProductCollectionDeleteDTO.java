package com.bratetra.duomi.mall.bean.param;

import java.util.List;

/**
 * 批量删除收藏: the product ids to remove from the collection.
 */
public class ProductCollectionDeleteDTO {

    private List<String> ids;

    public ProductCollectionDeleteDTO(List<String> ids) {
        this.ids = ids;
    }
}
