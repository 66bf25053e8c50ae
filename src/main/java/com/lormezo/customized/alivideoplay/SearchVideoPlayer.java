package com.lormezo.customized.alivideoplay;

import android.content.Context;

import com.lormezo.customized.alivideoplay.interf.SearchPlayerListener;

/**
 * Player of a search result row: plays a VOD id in a loop with no controls (taps go to the row).
 * It hands itself to the listener once its first picture is up (onPlayerReady), and reports errors
 * through onPlayerError.
 */
public class SearchVideoPlayer extends VodPlayerView {

    private SearchPlayerListener listener;
    private String vid;

    public SearchVideoPlayer(Context context) {
        super(context, null);
        // Hiding the bar and the play button leaves no controls, so taps fall through to the row.
        bar.setVisibility(GONE);
        playButton.setVisibility(GONE);
        // Loops the video.
        player.setCirclePlay(true);
    }

    public void setOnSearchVideoPlayerCallback(SearchPlayerListener listener) {
        this.listener = listener;
    }

    public void setVidAutoPlay(String vid) {
        // The id is kept so resume can prepare the video again after a stop or an error.
        this.vid = vid;
        prepareVid(vid, true);
    }

    /** Plays on from a pause; after a stop the video is prepared again. */
    public void resume() {
        switch (player.getPlayerState()) {
            // A stopped or failed player cannot simply start, so the kept id is prepared again;
            // with no id set nothing happens.
            case Stopped:
            case Error:
                if (vid != null) prepareVid(vid, true);
                break;
            default:
                // Paused, prepared or any other state just plays on.
                startPlayback();
                break;
        }
    }

    public void pause() {
        pausePlayback();
    }

    public void stop() {
        stopPlayback();
    }

    public void release() {
        releasePlayer();
    }

    @Override
    protected void onFirstFrame() {
        if (listener != null) listener.onPlayerReady(this);
    }

    @Override
    protected void onFailed(int code, int extra, String msg) {
        if (listener != null) listener.onPlayerError(code, extra, msg);
    }
}
