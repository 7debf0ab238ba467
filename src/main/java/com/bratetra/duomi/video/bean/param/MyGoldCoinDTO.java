package com.bratetra.duomi.video.bean.param;

import com.bratetra.duomi.base.bean.param.BaseListDTO;

/**
 * Paged gold-coin history; status "0" expenditure, "1" income.
 */
public class MyGoldCoinDTO extends BaseListDTO {

    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
