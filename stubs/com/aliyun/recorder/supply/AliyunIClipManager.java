/** Stand-in for the svideo SDK's AliyunIClipManager: the recorded clips' total length and its limits, in ms. */
package com.aliyun.recorder.supply;

public interface AliyunIClipManager {

    void setMaxDuration(int maxDuration);

    void setMinDuration(int minDuration);

    int getMinDuration();

    /** Total length of the kept clips. */
    int getDuration();

    void deleteAllPart();
}
