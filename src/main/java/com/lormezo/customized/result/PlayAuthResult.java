/*
 * Holds what one playback needs: the media kind, title, cover, media resource reference, view
 * count and length.
 */
package com.lormezo.customized.result;

/**
 * Answer of recommendca/playAuth: what the Discover player plays (type "1" video, else audio).
 */
public class PlayAuthResult {

    private String type;
    private String title;
    private String lateralCover;
    private String mediaResource;
    private String watchNum;
    /**
     * duration is the only int field, so it reads 0 when missing, while the string fields read
     * null.
     */
    private int duration;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getLateralCover() {
        return lateralCover;
    }

    public String getMediaResource() {
        return mediaResource;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public int getDuration() {
        return duration;
    }
}
