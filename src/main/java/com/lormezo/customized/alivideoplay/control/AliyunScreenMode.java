package com.lormezo.customized.alivideoplay.control;

/**
 * Screen mode of a player view: inline (Small) or full screen (Full).
 */
public enum AliyunScreenMode {
    /**
     * LoreVideoPlayer starts in Small and its screen button toggles between the two.
     */
    Small,
    Full
}
