/*
 * Location result callback: subclasses must handle success, while error and cancel default to
 * doing nothing.
 */
package com.bratetra.duomi.base.call;

import com.amap.api.location.AMapLocation;

/**
 * 定位
 */
public abstract class LocationCallback {
    public abstract void onSuccess(AMapLocation aMapLocation);
    public void onError(AMapLocation aMapLocation) { }
    public void onCancel() { }
}
