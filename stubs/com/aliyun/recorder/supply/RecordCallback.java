/** Stand-in for the svideo SDK's RecordCallback; every call arrives on the main thread. */
package com.aliyun.recorder.supply;

public interface RecordCallback {

    void onComplete(boolean validClip, long clipDuration);

    void onFinish(String outputPath);

    /** Total recorded length so far, in ms. */
    void onProgress(long duration);

    void onMaxDuration();

    void onError(int errorCode);
}
