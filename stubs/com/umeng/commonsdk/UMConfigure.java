/** Stand-in for Umeng's UMConfigure: there is no analytics service here, so init only checks its arguments. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }
}
