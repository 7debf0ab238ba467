/*
 * Reports whether an active network is connected; a null context, an absent ConnectivityManager or
 * no active network each give false, so callers get a plain answer instead of an exception.
 */
package com.sytelio.basic.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state (needs android.permission.ACCESS_NETWORK_STATE).
 */
public class NetworkUtils {

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
