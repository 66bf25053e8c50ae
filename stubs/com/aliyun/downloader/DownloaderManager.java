/** Stand-in for the Aliyun demo downloader's DownloaderManager (shrunk com.aliyun.downloader.c): only its start-up. */
package com.aliyun.downloader;

import android.content.Context;

public class DownloaderManager {

    private static final DownloaderManager INSTANCE = new DownloaderManager();

    private Context context;

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
