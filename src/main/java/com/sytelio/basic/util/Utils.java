package com.sytelio.basic.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import java.util.Collection;

/**
 * Small helpers.
 */
public class Utils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * text, or "" for null.
     */
    public static String noNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * The integer in text, or 0 when text is not one ("12.5" gives 12).
     */
    public static int strToInt(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return (int) strToDouble(text);
        }
    }

    /**
     * The number in text, or 0 when text is not one.
     */
    public static double strToDouble(String text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Puts text on the clipboard and says so in a toast.
     */
    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", noNull(text)));
            ToastUtils.shortToast(context, "已复制");
        }
    }

    /**
     * Whether the app declares an activity of that class name.
     */
    public static boolean isExistActivity(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
