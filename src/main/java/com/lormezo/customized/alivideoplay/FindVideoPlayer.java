package com.lormezo.customized.alivideoplay;

import android.content.Context;
import android.graphics.Color;

import com.lormezo.customized.alivideoplay.interf.PlayerStateListener;

/**
 * Inline player of a Discover lore row: plays the row's video or audio (TAPE) at once, with the
 * length and play count the list gives. It tells the host onPaused when it is ready or stops playing
 * (the host shows it then; stopPlay reports nothing), onPlay when playback starts and onFailed on an error.
 */
public class FindVideoPlayer extends VodPlayerView {

    private PlayerStateListener callback;

    public FindVideoPlayer(Context context) {
        super(context, null);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPlayerCallback(PlayerStateListener callback) {
        this.callback = callback;
    }

    public void setTotalDuration(String duration) {
        durationText.setText(duration);
    }

    public void setPlayAmount(String amount) {
        amountText.setText(amount);
    }

    public void preparePlay(String title, String coverUrl, String url) {
        // autoStart true: playback starts as soon as the source is prepared.
        prepare(title, coverUrl, url, true);
    }

    public void pausePlay() {
        pausePlayback();
    }

    /** Stops the old row's preview for a new one; the host has let go of that row, so this stop is not reported. */
    public void stopPlay() {
        // The callback is cleared around the stop so the onPlayingChanged(false) that stopPlayback
        // may raise reaches no one. It is then restored for the next row.
        PlayerStateListener listener = callback;
        callback = null;
        stopPlayback();
        callback = listener;
    }

    public void releasePlay() {
        releasePlayer();
    }

    @Override
    protected void onReady() {
        // Prepared is reported as onPaused, so the host shows the player in its paused look before
        // playback starts.
        if (callback != null) callback.onPaused();
    }

    @Override
    protected void onPlayingChanged(boolean playing) {
        if (callback == null) return;
        if (playing) {
            callback.onPlay();
        } else {
            callback.onPaused();
        }
    }

    @Override
    protected void onFailed(int code, int extra, String msg) {
        if (callback != null) callback.onFailed(code, msg);
    }
}
