/*
 * Wraps an AMap location client: the Builder collects settings, and the constructor copies them
 * and builds the configured client at once. Callers then drive it with startLocation, stopLocation
 * and destroyLocation. startLocation first requires the GPS provider to be on, sending the user to
 * system location settings otherwise. It then requires the location permission group, requesting
 * it when missing, and only then starts the client. Fixes arrive in onLocationChanged, which
 * forwards them to the LocationCallback as onSuccess or onError, while refusal of the GPS dialog
 * or the permission request reports onCancel. destroyLocation releases the client and sets it to
 * null, so it should be the last call.
 */
package com.bratetra.duomi.base.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bratetra.duomi.base.call.LocationCallback;
import com.bratetra.duomi.base.call.PermissionCallback;
import com.bratetra.duomi.base.util.LocationPermissionUtils;
import com.yanzhenjie.permission.checker.StrictChecker;
import com.yanzhenjie.permission.runtime.Permission;
import com.sytelio.basic.AvoidOnResult.AvoidOnResult;

public class LocationService implements AMapLocationListener {
    /**
     * Request code for the location settings screen; the result callback in onOpenGPS acts only
     * when this code comes back.
     */
    public static final int REQUEST_LOCATION = 7777;
    private Context mContext;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * These defaults are replaced in the constructor by the Builder's values, so the Builder's
     * defaults are the ones that apply.
     */
    private boolean isOnceLocation = true;
    private boolean isMockEnable = true;
    private boolean isOnceLocationLatest;
    private int mInterval = 2000;
    private LocationCallback mCallback;
    private boolean isSensorEnable;

    /**
     * Options are fixed here: initLocation runs once and no method changes them later, so
     * different settings need a new instance from the Builder.
     */
    private LocationService(Builder builder) {
        this.mContext = builder.context;
        this.mCallback = builder.callback;
        this.isMockEnable = builder.mockEnable;
        this.isOnceLocation = builder.onceLocation;
        this.mInterval = builder.interval;
        this.isOnceLocationLatest = builder.onceLocationLatest;
        this.isSensorEnable = builder.sensorEnable;
        initLocation();
    }

    /**
     * Registers this object as the listener, so results reach onLocationChanged. High accuracy,
     * address lookup and an HTTP timeout of 20000 are always set; the other options come from the
     * Builder.
     */
    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(mContext);
        mLocationClient.setLocationListener(this);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(isOnceLocation);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        mLocationOption.setMockEnable(isMockEnable);
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setInterval(mInterval);
        mLocationOption.setOnceLocationLatest(isOnceLocationLatest);
        mLocationOption.setSensorEnable(isSensorEnable);
        mLocationClient.setLocationOption(mLocationOption);
    }


    /**
     * Three outcomes are possible. If GPS is off, onOpenGPS runs and calls back here once GPS is
     * on. If the permission is missing, a request starts the client only when granted. Otherwise
     * the client starts immediately.
     */
    public void startLocation() {
        if (isGPS()) {
            StrictChecker strictChecker = new StrictChecker();
            if (!strictChecker.hasPermission(mContext, Permission.Group.LOCATION)) {
                LocationPermissionUtils locationPermissionUtils = new LocationPermissionUtils();
                locationPermissionUtils.requestPermission(mContext, "请开启定位权限，否则无法正常使用该功能！", new PermissionCallback() {

                    @Override
                    public void onSuccess() {
                        mLocationClient.startLocation();
                    }

                    @Override
                    public void onComeback() {
                        // The permission is checked again rather than assumed, and the client
                        // starts only if it is now held.
                        StrictChecker strictChecker = new StrictChecker();
                        if (strictChecker.hasPermission(mContext, Permission.Group.LOCATION)) {
                            mLocationClient.startLocation();
                        } else {
                            Toast.makeText(mContext, "您未开启定位权限，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                            if (mCallback != null) {
                                mCallback.onCancel();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (mCallback != null) {
                            mCallback.onCancel();
                        }
                        Toast.makeText(mContext, "您拒绝了开启定位权限，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                    }

                }, Permission.Group.LOCATION);
            } else {
                // Reapplies the stored option before starting; the permission-callback paths start
                // with the option set in initLocation, which is the same object.
                mLocationClient.setLocationOption(mLocationOption);
                mLocationClient.startLocation();
            }
        } else {
            onOpenGPS();
        }
    }

    /**
     * Only the GPS provider counts: with just network location on, this returns false and
     * startLocation asks for GPS.
     */
    private boolean isGPS() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void onOpenGPS() {
        // A dialog needs an Activity window; with any other Context the settings open directly.
        if (!(mContext instanceof Activity)) {
            mContext.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        // The dialog cannot be dismissed with back or an outside touch, so the user must pick
        // settings or cancel; only cancel notifies the callback.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setCancelable(false).setTitle("温馨提示").setMessage("该功能需要打开GPS才能正常使用，请点击打开GPS").setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                if (mContext instanceof Activity) {
                    // When the settings screen returns, resultCode is ignored and GPS is checked
                    // directly. If it is still off, this dialog shows again; if it is on,
                    // startLocation reruns and goes on to the permission check.
                    new AvoidOnResult((Activity) mContext).startForResult(intent, REQUEST_LOCATION, new AvoidOnResult.Callback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            super.onActivityResult(requestCode, resultCode, data);
                            if (requestCode == REQUEST_LOCATION) {
                                if (!isGPS()) {
                                    onOpenGPS();
                                } else {
                                    startLocation();
                                }
                            }
                        }
                    });
                } else {
                    mContext.startActivity(intent);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(mContext, "您拒绝了GPS功能开启，无法正常使用该功能！", Toast.LENGTH_SHORT).show();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }
        }).show();
        // Dialog buttons are only available after show(), so the colouring happens here.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF4081"));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Keeps the client so startLocation can run again; this must not follow destroyLocation, which
     * nulls the client.
     */
    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    /**
     * Can be called repeatedly, since the client is only touched when non-null; afterwards
     * isStarted returns false.
     */
    public void destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    public boolean isStarted() {
        if (mLocationClient != null) {
            return mLocationClient.isStarted();
        }
        return false;
    }

    /**
     * Error code 0 means success and goes to onSuccess; any other code goes to onError with the
     * same object, and a null location is dropped without any callback.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                if (mCallback != null) {
                    mCallback.onSuccess(amapLocation);
                }
            } else {
                if (mCallback != null) {
                    mCallback.onError(amapLocation);
                }
            }
        }
    }

    /**
     * Context and callback are required through the constructor. Unset options default to a single
     * fix, mock allowed and an interval of 2000, with latest-fix and sensor off. Each build
     * creates a new AMap client.
     */
    public final static class Builder {
        private Context context;
        private LocationCallback callback;
        private boolean onceLocationLatest;
        private boolean sensorEnable;
        private boolean onceLocation = true;
        private boolean mockEnable = true;
        private int interval = 2000;

        public Builder(Context context, LocationCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        public Builder onceLocationLatest(boolean onceLocationLatest) {
            this.onceLocationLatest = onceLocationLatest;
            return this;
        }

        public Builder onceLocation(boolean onceLocation) {
            this.onceLocation = onceLocation;
            return this;
        }

        public Builder mockEnable(boolean mockEnable) {
            this.mockEnable = mockEnable;
            return this;
        }

        public Builder interval(int interval) {
            this.interval = interval;
            return this;
        }

        public Builder sensorEnable(boolean sensorEnable) {
            this.sensorEnable = sensorEnable;
            return this;
        }

        public LocationService build() {
            return new LocationService(this);
        }
    }
}
