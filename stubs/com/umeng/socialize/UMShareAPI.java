/** Stand-in for Umeng share's UMShareAPI: holds the share settings; no platform app returns results here. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareConfig shareConfig = new UMShareConfig();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config;
    }

    /** Shares finish in ShareAction itself, so no platform result is waiting for this. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
