/**
 * Stand-in for the Aliyun VOD player SDK 3.x AliyunVodPlayer: a device player with no decoder and no
 * network, which renders nothing (the surface stays as the app sets it). On the main thread it goes
 * Idle -> Prepared (PREPARE_MS after prepareAsync; loading start/end reported around it) -> Started
 * (first start after a prepare reports the first frame) -> Paused / Stopped / Completed, and Released.
 * While started its position advances with the main looper's clock (SystemClock.uptimeMillis), so
 * tests move it by letting time pass on the main looper. A source does not tell its length without
 * the network, so every source lasts DURATION_MS. An empty vid or URL fails with error 4003 (invalid
 * input). STS credentials are not checked and no URL expires.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {

    /** Length of every source: 15 s. */
    public static final long DURATION_MS = 15000;
    /** Time a prepare (loading the source) takes. */
    public static final long PREPARE_MS = 200;
    /** Picture size reported once prepared: a portrait short video. */
    private static final int WIDTH = 720, HEIGHT = 1280;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = this::reachEnd;
    private PlayerState state = PlayerState.Idle;
    private boolean autoPlay, circlePlay, firstFrameShown;
    private long duration, position, startedAt;

    private OnPreparedListener preparedListener;
    private OnFirstFrameStartListener firstFrameListener;
    private OnStoppedListener stoppedListener;
    private OnCompletionListener completionListener;
    private OnCircleStartListener circleStartListener;
    private OnErrorListener errorListener;
    private OnLoadingListener loadingListener;

    public AliyunVodPlayer(Context context) {
    }

    public void prepareAsync(AliyunVidSts vidSts) {
        prepare(vidSts.getVid());
    }

    public void prepareAsync(AliyunLocalSource source) {
        prepare(source.getSource());
    }

    private void prepare(String media) {
        if (state == PlayerState.Released) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Idle;
        duration = position = 0;
        firstFrameShown = false;
        handler.post(() -> {
            if (loadingListener != null) loadingListener.onLoadStart();
        });
        handler.postDelayed(TextUtils.isEmpty(media) ? () -> fail(4003, "invalid input: no vid or url") : this::loaded, PREPARE_MS);
    }

    private void loaded() {
        state = PlayerState.Prepared;
        duration = DURATION_MS;
        if (preparedListener != null) preparedListener.onPrepared();
        if (loadingListener != null) {
            loadingListener.onLoadProgress(100);
            loadingListener.onLoadEnd();
        }
        // autoPlay is read now, so a setAutoPlay made after prepareAsync still counts.
        if (autoPlay && state == PlayerState.Prepared) start();
    }

    private void fail(int code, String msg) {
        state = PlayerState.Error;
        if (errorListener != null) errorListener.onError(code, 0, msg);
    }

    /** Starts from Prepared or Paused; from Completed it plays again from the start. */
    public void start() {
        if (state == PlayerState.Completed) {
            position = 0;
        } else if (state != PlayerState.Prepared && state != PlayerState.Paused) {
            return;
        }
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, duration - position);
        if (!firstFrameShown) {
            firstFrameShown = true;
            handler.post(() -> {
                if (firstFrameListener != null && state == PlayerState.Started) firstFrameListener.onFirstFrameStart();
            });
        }
    }

    public void pause() {
        if (state != PlayerState.Started) {
            return;
        }
        position = getCurrentPosition();
        state = PlayerState.Paused;
        handler.removeCallbacks(end);
    }

    /** Stops playback or a prepare under way; a later start needs a new prepareAsync. */
    public void stop() {
        if (state == PlayerState.Released) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Stopped;
        position = 0;
        if (stoppedListener != null) stoppedListener.onStopped();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Released;
    }

    /** Moves to the given position in ms (within the duration); a completed player is then paused there. */
    public void seekTo(int ms) {
        if (state != PlayerState.Prepared && state != PlayerState.Started && state != PlayerState.Paused
                && state != PlayerState.Completed) {
            return;
        }
        position = Math.max(0, Math.min(ms, duration));
        if (state == PlayerState.Started) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(end);
            handler.postDelayed(end, duration - position);
        } else if (state == PlayerState.Completed) {
            state = PlayerState.Paused;
        }
    }

    private void reachEnd() {
        if (circlePlay) {
            position = 0;
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(end, duration);
            if (circleStartListener != null) circleStartListener.onCircleStart();
        } else {
            position = duration;
            state = PlayerState.Completed;
            if (completionListener != null) completionListener.onCompletion();
        }
    }

    public long getCurrentPosition() {
        if (state == PlayerState.Started) {
            return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public int getVideoWidth() {
        return duration > 0 ? WIDTH : 0;
    }

    public int getVideoHeight() {
        return duration > 0 ? HEIGHT : 0;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    /** Nothing is drawn, so the scaling mode changes nothing. */
    public void setVideoScalingMode(VideoScalingMode mode) {
    }

    /** Nothing is drawn on the surface. */
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * Does nothing here because nothing is drawn; the SDK's player uses this call to refit its
     * picture to a resized surface.
     */
    public void surfaceChanged() {
    }

    /**
     * Does nothing here; the SDK's player turns on its native log output with this call.
     */
    public void enableNativeLog() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        firstFrameListener = listener;
    }

    /** No URL expires here, so this listener is never called. */
    public void setOnUrlTimeExpiredListener(OnUrlTimeExpiredListener listener) {
    }

    public void setOnStoppedListner(OnStoppedListener listener) {
        stoppedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Replay is not asked for here, so this listener is never called. */
    public void setOnRePlayListener(OnRePlayListener listener) {
    }

    public void setOnCircleStartListener(OnCircleStartListener listener) {
        circleStartListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        loadingListener = listener;
    }
}
