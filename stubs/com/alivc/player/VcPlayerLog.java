/** Stand-in for the Aliyun player core's VcPlayerLog: the SDK's log, written to Android's log. */
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
