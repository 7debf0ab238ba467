package com.bratetra.duomi.base.call;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;

import java.util.List;

/**
 * Poi搜索回调
 */
public interface SearchPoiCallback {

    /**
     * 搜索成功
     * @param poiResult
     * @param code
     * @param poiItems
     */
    void onPoiSearchedSuccess(PoiResult poiResult, int code, List<PoiItem> poiItems);

    /**
     * 搜索失败
     * @param poiResult
     * @param code
     */
    void onError(PoiResult poiResult, int code, String message);

}
