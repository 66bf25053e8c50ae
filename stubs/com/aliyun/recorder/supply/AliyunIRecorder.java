/** Stand-in for the svideo SDK's recorder interface AliyunIRecorder (the members the app's recording view uses). */
package com.aliyun.recorder.supply;

public interface AliyunIRecorder {

    void setOutputPath(String outputPath);

    void setRecordCallback(RecordCallback callback);

    AliyunIClipManager getClipManager();

    void startPreview();

    /** Also ends a clip being recorded. */
    void stopPreview();

    /** Starts a clip; needs the preview on. */
    void startRecording();

    /** Ends the current clip and keeps it; RecordCallback.onComplete follows. */
    void stopRecording();

    /** Joins the kept clips into the output file; onFinish follows, or onError below the minimum. */
    void finishRecording();

    void destroy();
}
