/*
 * Holds the shared state for a POI search: context, location, city code, query, result and a
 * lazily created progress dialog. Subclasses override startSearchPoi and call showDialog and
 * dismissDialog around the asynchronous search.
 */
package com.bratetra.duomi.base.controller;

import android.app.ProgressDialog;
import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bratetra.duomi.base.util.SearchPoiTools;

import java.io.Serializable;

/**
 * 搜索Poi抽象类
 */
public abstract class SearchPoiAbstract implements Serializable {
    protected Context mContext;
    protected ProgressDialog mProgressDialog;//显示dialog
    protected LatLonPoint mCurrentLocation;//当前位置的经纬度
    protected String mCityCode;//城市编码
    protected PoiResult mPoiResult;//poi返回的结果
    protected PoiSearch mPoiSearch;
    protected PoiSearch.Query mQuery;
    protected SearchPoiTools mPoiTools;

    public void initialization(Context ctx, SearchPoiTools tools){
        mContext = ctx;
        // Reset to empty on each initialization, so a city code set earlier is cleared.
        mCityCode = "";
        mPoiTools = tools;
    }

    public void setPoiLocation(double latitude, double longitude) {
        mCurrentLocation = new LatLonPoint(latitude, longitude);
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    /**
     * 开始进行poi搜索
     */
    public void startSearchPoi() {
    }


    /**
     * 显示进度条对话框
     */
    protected void showDialog() {
        // Created once on first use and then reused; it is cancelable, so the user can dismiss it
        // before results arrive.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setMessage("正在搜索...");
        }
        mProgressDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    protected void dismissDialog() {
        // The guard makes this harmless when no dialog was ever shown, or when it was already
        // dismissed or cancelled.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
