package com.sytelio.basic.util;

import android.content.Context;

import java.io.File;

/**
 * App folders.
 */
public class FileUtils {

    /**
     * The folder path under the app's cache directory (external when mounted, else internal); the
     * folder is created when missing.
     */
    public static String getCachePath(Context context, String folder) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, folder == null ? "" : folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
