package com.zhouyou.http.body;

/** Stand-in for rxeasyhttp's ProgressResponseCallBack: told how much of an upload has been written. */
public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
