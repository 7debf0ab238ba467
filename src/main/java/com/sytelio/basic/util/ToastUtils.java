/*
 * Shows a short toast for a non-empty message, directly when already on the main thread, otherwise
 * by posting the same call to a Handler on the main looper; a null context does nothing.
 */
package com.sytelio.basic.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts, from any thread.
 */
public class ToastUtils {

    public static void shortToast(final Context context, final String msg) {
        if (context == null || Utils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
