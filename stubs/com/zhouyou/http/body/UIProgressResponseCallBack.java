package com.zhouyou.http.body;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for rxeasyhttp's UIProgressResponseCallBack: upload progress passed on to the main thread. */
public abstract class UIProgressResponseCallBack implements ProgressResponseCallBack {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onResponseProgress(final long bytesWritten, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onUIResponseProgress(bytesWritten, contentLength, done);
            }
        });
    }

    public abstract void onUIResponseProgress(long bytesRead, long contentLength, boolean done);
}
