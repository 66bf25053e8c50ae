package com.lormezo.customized.alivideoplay;

/**
 * Events of the short-video player view (AliyunVodPlayerView) for the feed that holds it.
 */
public interface ShortVideoCallback {

    /** The first frame of the video is shown. */
    void onPlayStart();

    void onPlayEnd();

    /** Called about once a second while playing, with the duration and the position in ms. */
    void updateProgress(int totalProgress, int currentProgress);

    /** false when loading starts, true when it has ended (the progress bar takes the loading text's place). */
    void onLoadingChanged(boolean loaded);

    /** The video was double-tapped: like it. */
    void praiseCurrent();
}
