/** Stand-in for the Aliyun player core's AliVcMediaPlayer: no native player here; init only keeps the context. */
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
