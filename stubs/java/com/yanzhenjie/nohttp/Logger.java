// Stands in for NoHttp (com.yanzhenjie.nohttp), which is not served: its debug logger.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void e(Object msg) {
        if (debug) Log.e("NoHttp", String.valueOf(msg));
    }
}
