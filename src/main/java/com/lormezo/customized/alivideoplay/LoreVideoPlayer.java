package com.lormezo.customized.alivideoplay;

import android.content.Context;
import android.util.AttributeSet;

import com.lormezo.customized.R;
import com.lormezo.customized.alivideoplay.control.AliyunScreenMode;
import com.lormezo.customized.alivideoplay.interf.PlayerControlListener;

/**
 * Player of a knowledge detail screen: the user plays, pauses and seeks a prepared source and
 * switches full screen. It reports to PlayerControlListener (prepared, position every half second
 * as onProgress, seeks, type and screen mode changes, errors). Turning the screen is the host's
 * job on onScreenModeChanged.
 */
public class LoreVideoPlayer extends VodPlayerView {

    private PlayerControlListener controlListener;
    /**
     * Starts inline; the screen button toggles between Small and Full.
     */
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;

    public LoreVideoPlayer(Context context) {
        this(context, null);
    }

    public LoreVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this player shows the screen button; the other players leave it as the layout has
        // it.
        screenText.setVisibility(VISIBLE);
        screenText.setOnClickListener(v -> setScreenMode(screenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small));
    }

    public void setPlayerControlListener(PlayerControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /** Prepares the media URL; it plays when the user (or the host, by startPlayback) starts it. */
    public void setSource(String title, String coverUrl, String url) {
        // autoStart false: preparing never starts playback by itself.
        prepare(title, coverUrl, url, false);
    }

    @Override
    public void setPlayerType(PlayerType playerType) {
        super.setPlayerType(playerType);
        // Reported after the base class has stored the type.
        if (controlListener != null) controlListener.onPlayerTypeChanged(playerType);
    }

    public void setScreenMode(AliyunScreenMode screenMode) {
        // The mode is stored and the label updated before the listener hears of it, so the host
        // can rotate the screen knowing the new mode.
        this.screenMode = screenMode;
        screenText.setText(screenMode == AliyunScreenMode.Full ? R.string.vod_exit_full_screen : R.string.vod_full_screen);
        if (controlListener != null) controlListener.onScreenModeChanged(screenMode);
    }

    @Override
    public void seekTo(int ms) {
        super.seekTo(ms);
        // Position and duration are read right after the seek is requested and are both in ms.
        if (controlListener != null) controlListener.onSeek((int) player.getCurrentPosition(), (int) player.getDuration());
    }

    @Override
    protected void onReady() {
        // getDuration is in ms and formatTime takes seconds: 125000 ms gives "02:05".
        durationText.setText(VideoTimeFormatter.formatTime((int) (player.getDuration() / 1000)));
        if (controlListener != null) controlListener.onPrepared();
    }

    @Override
    protected void onProgress(int position) {
        if (controlListener != null) controlListener.onProgress(position);
    }

    @Override
    protected void onFailed(int code, int extra, String msg) {
        if (controlListener != null) controlListener.onError(code, extra, msg);
    }
}
