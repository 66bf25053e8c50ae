/*
 * Sums file sizes recursively under the internal and external cache folders for display, and
 * deletes everything inside both folders while keeping the folders themselves.
 */
package com.lormezo.customized.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's caches (internal and external cache folders).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        double value = size;
        int unit = -1;
        // Divides by 1024 at most three times, capping the unit at GB: 1536 bytes gives 1.5 and
        // "1.50KB", and 3,221,225,472 bytes gives "3.00GB".
        while (value >= 1024 && unit < 2) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, new String[]{"KB", "MB", "GB"}[unit]);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // listFiles is null for a plain file, so that case returns the file's length; a null or
        // missing folder, such as an absent external cache, counts 0.
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += size(f);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteContents(f);
                f.delete();
            }
        }
    }
}
