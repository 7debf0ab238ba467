package com.bratetra.duomi.mall.bean.vo;

import java.io.Serializable;

/**
 * A specification name of a product (RSGoodsDetail.keys). The app reads none of its fields.
 */
public class ClassifyVO implements Serializable {
}
