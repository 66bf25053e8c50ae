/** Stand-in for PictureSelector 2.x's LocalMedia: one chosen file (path, length in ms for videos, mime type). */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final long duration;
    private final int mimeType;
    private final String pictureType;

    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /** The stand-in picker does not compress, so there is no compressed copy. */
    public String getCompressPath() {
        return null;
    }

    public long getDuration() {
        return duration;
    }

    public int getMimeType() {
        return mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }
}
