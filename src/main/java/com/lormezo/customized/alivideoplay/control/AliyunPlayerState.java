package com.lormezo.customized.alivideoplay.control;

/**
 * What the short-video player view means to be doing, kept so a reload after a new play token
 * knows whether to play on.
 */
public enum AliyunPlayerState {
    /**
     * STARTED plays on after the reload; PAUSED stays paused.
     */
    STARTED,
    PAUSED,
    /** The play token expired and a new one is being fetched. */
    EXPIRED
}
