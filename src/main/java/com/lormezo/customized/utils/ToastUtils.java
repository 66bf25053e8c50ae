/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.lormezo.customized.utils;

import android.widget.Toast;

import com.lormezo.customized.AppAplication;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(AppAplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
