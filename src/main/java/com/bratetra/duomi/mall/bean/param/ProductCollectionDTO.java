/*
 * Wraps one product id, set once by the constructor, with no getter.
 */
package com.bratetra.duomi.mall.bean.param;

public class ProductCollectionDTO {

    private String productId;

    public ProductCollectionDTO(String productId) {
        this.productId = productId;
    }
}
