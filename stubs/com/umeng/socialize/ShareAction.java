/**
 * Stand-in for Umeng share's ShareAction: there is no platform app here, so share() reports on the
 * main thread that the share started and was accepted.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMWeb web;
    private String text;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With no callback this does nothing, and with one the share never reaches another app. Umeng
     * opens the chosen platform's app.
     */
    public void share() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (platform == null || (web == null && text == null)) {
                listener.onError(platform, new IllegalStateException("no platform or nothing to share"));
                return;
            }
            listener.onStart(platform);
            listener.onResult(platform);
        });
    }
}
