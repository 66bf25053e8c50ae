/**
 * Stand-in for the Aliyun svideo demo's recorder helper Common (shrunk to com.aliyun.demo.recorder.util.b):
 * copyAll copies the recorder's bundled resources (filters, MV, music) from assets to storage. The stand-in
 * recorder uses none and the app ships none, so there is nothing to copy.
 */
package com.aliyun.demo.recorder.util;

import android.content.Context;

public class Common {

    public static void copyAll(Context context) {
    }
}
