/*
 * Collects device identifier strings: each getter takes one source from the shared
 * DeviceInfoHolder instance, wraps it in a new IdentifierReader and returns that reader's result
 * for the given flag. A separate helper reads a Settings value for the calling process's user
 * through reflection on hidden platform methods.
 */
package com.velbeno.kuaishou.addfp.android.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;

import com.kwad.sdk.device.DeviceInfoHolder;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class IdentifierProvider {
    // Reads a value from the given Settings table (e.g. "Secure", "System") for the current user via hidden APIs.
    public static String readSettingForUser(Context context, String settingsTable, String key) {
        try {
            // UserHandle.getUserId is hidden, so it is reached by reflection; it maps a uid to its
            // user, e.g. uid 1010123 gives user 10.
            Method getUserIdMethod = Class.forName("android.os.UserHandle").getDeclaredMethod("getUserId", Integer.TYPE);
            getUserIdMethod.setAccessible(true);
            int userId = (Integer) getUserIdMethod.invoke(null, android.os.Process.myUid());
            // The table name picks the nested class, so "Secure" becomes
            // android.provider.Settings$Secure; an unknown name throws and lands in the catch.
            Method getStringForUserMethod = Class.forName("android.provider.Settings$" + settingsTable).getDeclaredMethod("getStringForUser", ContentResolver.class, String.class, Integer.TYPE);
            getStringForUserMethod.setAccessible(true);
            return (String) getStringForUserMethod.invoke(null, context.getContentResolver(), key, userId);
        } catch (Throwable th) {
            th.printStackTrace();
            // Any failure returns "", so callers cannot tell a failure from an empty setting.
            return "";
        }
    }

    public static String getDeviceIdentifier(boolean orEmpty) {
        // A new reader is built and the source fetched on every call, so nothing is cached here.
        return new IdentifierReader(DeviceInfoHolder.getInstance().getDeviceIdentifierSource()).read(orEmpty);
    }

    public static String getDeviceIdentifierOrWait(boolean flag, Context context) {
        // On API 29 and above the call waits first; both paths return getPrimaryIdentifier(false),
        // ignoring the flag and context.
        if (Build.VERSION.SDK_INT >= 29) {
            // The latch is never counted down, so this simply waits up to one second.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            try {
                // An interrupt ends the wait early and is only logged.
                countDownLatch.await(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return getPrimaryIdentifier(false);
        }
        return getPrimaryIdentifier(false);
    }

    public static String getSecondaryIdentifier(boolean orEmpty) {
        return new IdentifierReader(DeviceInfoHolder.getInstance().getSecondarySource()).read(orEmpty);
    }

    public static String getTertiaryIdentifier(boolean orEmpty) {
        return new IdentifierReader(DeviceInfoHolder.getInstance().getTertiarySource()).read(orEmpty);
    }

    public static String getPrimaryIdentifier(boolean orEmpty) {
        return new IdentifierReader(DeviceInfoHolder.getInstance().getPrimarySource()).read(orEmpty);
    }

    public static String getQuaternaryIdentifier(boolean orEmpty) {
        return new IdentifierReader(DeviceInfoHolder.getInstance().getQuaternarySource()).read(orEmpty);
    }
}
