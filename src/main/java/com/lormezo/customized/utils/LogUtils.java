/*
 * Writes debug lines to logcat under one fixed tag for filtering.
 */
package com.lormezo.customized.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "tenark";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
