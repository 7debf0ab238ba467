/*
 * Runs an AMap keyword POI search around the current location and reports the outcome.
 * initialization and setPoiLocation from the base class must run first. Without a context or
 * tools, startSearchPoi returns without searching, and without a location it only shows a toast.
 * The query is built from the SearchPoiTools settings, and the search runs asynchronously with
 * this object as listener. onPoiSearched then hides the progress dialog and passes the results or
 * an error message to the SearchPoiCallback, if one is set.
 */
package com.bratetra.duomi.base.controller;

import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bratetra.duomi.base.call.SearchPoiCallback;
import com.bratetra.duomi.base.util.SearchPoiTools;

import java.util.List;

/**
 * Poi内置搜索回调
 */
public class DefaultSearchPoiController extends SearchPoiAbstract implements PoiSearch.OnPoiSearchListener {

    /**
     * May stay null; every use below is null-checked, so a search can run without a callback.
     */
    public SearchPoiCallback mSearchPoiCallback;

    public DefaultSearchPoiController() {
    }

    public DefaultSearchPoiController(SearchPoiCallback callback) {
        mSearchPoiCallback = callback;
    }

    public void setSearchPoiTools(SearchPoiTools tools) {
        mPoiTools = tools;
    }

    public void setSearchPoiTools(SearchPoiTools tools, SearchPoiCallback callback) {
        mPoiTools = tools;
        mSearchPoiCallback = callback;
    }

    @Override
    public void startSearchPoi() {
        super.startSearchPoi();
        if (mPoiTools == null || mContext == null) {
            return;
        }
        // mCityCode is empty after initialization unless setCityCode was called afterwards.
        mQuery = new PoiSearch.Query(mPoiTools.getKeyword(), mPoiTools.getPoiType(), mCityCode);
        mQuery.setPageSize(mPoiTools.getPageSize());
        mQuery.setPageNum(mPoiTools.getPageNum());
        if (mCurrentLocation != null) {
            showDialog();
            mPoiSearch = new PoiSearch(mContext, mQuery);
            mPoiSearch.setOnPoiSearchListener(this);
            // Limits results to a circle of radius getRange() around the location; the true flag
            // asks AMap to sort results by distance.
            mPoiSearch.setBound(new PoiSearch.SearchBound(mCurrentLocation, mPoiTools.getRange(), true));
            mPoiSearch.searchPOIAsyn();
        } else {
            Toast.makeText(mContext, "当前位置经纬度为空，无法获取数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        dismissDialog();
        if (code == AMapException.CODE_AMAP_SUCCESS) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // Drops a result whose query differs from the latest mQuery, such as a reply to an
                // earlier search; no callback or toast fires in that case.
                if (poiResult.getQuery().equals(mQuery)) {
                    mPoiResult = poiResult;
                    List<PoiItem> poiItems = mPoiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        mPoiTools.isShowPoiMarker();

                        if (mSearchPoiCallback != null) {
                            mSearchPoiCallback.onPoiSearchedSuccess(poiResult, code, poiItems);
                        }
                    } else {
                        if (mSearchPoiCallback != null) {
                            mSearchPoiCallback.onError(poiResult, code,"对不起，没有搜索到相关数据！");
                        }
                        Toast.makeText(mContext, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (mSearchPoiCallback != null) {
                    mSearchPoiCallback.onError(poiResult, code,"对不起，没有搜索到相关数据！");
                }
                Toast.makeText(mContext, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any non-success code is passed through in the message, so code N gives "poi搜索异常码"
            // followed by N.
            if (mSearchPoiCallback != null) {
                mSearchPoiCallback.onError(poiResult, code,"poi搜索异常码" + code);
            }
            Toast.makeText(mContext, "poi搜索异常码" + code, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {

    }
}
