/*
 * Reads and writes the app's private preferences file, looking it up afresh on every call from the
 * context held by BasicOptions, so any method used before that context exists throws
 * IllegalStateException. Writes go through apply, which updates memory at once and disk later, and
 * getObject adds JSON decoding on top of getString.
 */
package com.sytelio.basic.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytelio.basic.config.BasicOptions;

/**
 * Key-value store of the app (SharedPreferences of the Application given to BasicOptions.init).
 * Missing keys read as false, 0, "" or null.
 */
public class SPUtils {
    /**
     * Name of the preferences file; changing it leaves every value stored under the old name
     * unreadable here.
     */
    private static final String NAME = "basic_sp";

    private static SharedPreferences sp() {
        Context context = BasicOptions.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("BasicOptions.getInstance().init(Application) has not been called");
        }
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * The object stored as JSON under key (by putString), or null when missing or unreadable.
     */
    public static <T> T getObject(String key, Class<T> clazz) {
        String json = getString(key);
        // A missing key reads as empty through getString, so it returns null here before the JSON
        // parser runs.
        if (Utils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.object(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void removeValuesForKeys(String... keys) {
        // One editor collects every removal so they land together in a single apply; with no keys
        // it applies an empty edit.
        SharedPreferences.Editor editor = sp().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
