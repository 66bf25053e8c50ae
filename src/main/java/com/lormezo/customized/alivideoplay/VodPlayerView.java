/*
 * Shows one media source in an AliyunVodPlayer drawn on a SurfaceView, under a cover image, a
 * play/pause button and a bar with the position, a seek bar and the length. prepare or prepareVid
 * resets the controls and starts an asynchronous prepare. When preparing ends, the prepared
 * listener sizes the seek bar, calls onReady and, if asked, starts playback. showPlaying is the
 * one place that switches the button icon, starts or stops the half-second progress ticker on the
 * main looper, and raises onPlayingChanged. Subclasses react through the empty on* hooks.
 */
package com.lormezo.customized.alivideoplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.lormezo.customized.R;

/**
 * What the app's inline players (FindVideoPlayer, SearchVideoPlayer, LoreVideoPlayer) share: an
 * AliyunVodPlayer on a SurfaceView, a cover, a play/pause button and a bar with the position, a seek
 * bar and the length. Subclasses hear the player through the on* hooks.
 */
public abstract class VodPlayerView extends FrameLayout {

    /** VIDEO shows the picture; TAPE (audio) keeps the cover over it. */
    public enum PlayerType {
        VIDEO,
        TAPE
    }

    /**
     * Delay in ms between two runs of the progress ticker.
     */
    private static final int PROGRESS_MS = 500;

    protected final AliyunVodPlayer player;
    protected final TextView titleText, amountText, durationText, screenText;
    protected final ImageView playButton;
    protected final View bar;
    private final ImageView cover;
    private final SeekBar seekBar;
    private final TextView positionText;
    /**
     * Posts to the main looper, so the ticker updates views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerType playerType = PlayerType.VIDEO;
    /**
     * startWhenPrepared is read by the prepared listener to decide on auto start. playing holds
     * the last state passed to onPlayingChanged, so the hook fires only when the state flips.
     */
    private boolean startWhenPrepared, playing;

    /**
     * Reads the position in ms and shows it on the seek bar and as text. For example, 75300 ms
     * becomes 75 s and shows as "01:15". It then hands the position to onProgress and queues
     * itself again only while the player is playing.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            int position = (int) player.getCurrentPosition();
            seekBar.setProgress(position);
            positionText.setText(VideoTimeFormatter.formatTime(position / 1000));
            onProgress(position);
            // Direct calls from seekTo, completion and showPlaying also run this ticker. Removing
            // any pending copy first keeps a single chain of posts; without it, each direct call
            // would add another half-second loop.
            handler.removeCallbacks(this);
            if (player.isPlaying()) handler.postDelayed(this, PROGRESS_MS);
        }
    };

    public VodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_vod_player, this);
        cover = findViewById(R.id.vod_cover);
        titleText = findViewById(R.id.vod_title);
        amountText = findViewById(R.id.vod_amount);
        playButton = findViewById(R.id.vod_play);
        bar = findViewById(R.id.vod_bar);
        seekBar = findViewById(R.id.vod_seek);
        positionText = findViewById(R.id.vod_position);
        durationText = findViewById(R.id.vod_duration);
        screenText = findViewById(R.id.vod_screen);

        // The player gets its display only once the surface exists, through the holder callback
        // below.
        player = new AliyunVodPlayer(context);
        ((SurfaceView) findViewById(R.id.vod_surface)).getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        player.setOnPreparedListener(() -> {
            // The seek bar's range is the duration in ms, so its progress can go straight to
            // seekTo.
            seekBar.setMax((int) player.getDuration());
            onReady();
            // Runs after onReady, so a subclass has the length set before playback starts.
            if (startWhenPrepared) startPlayback();
        });
        player.setOnFirstFrameStartListener(() -> {
            // A TAPE source keeps its cover showing for the whole playback.
            if (playerType == PlayerType.VIDEO) cover.setVisibility(GONE);
            onFirstFrame();
        });
        player.setOnCompletionListener(() -> {
            // One last tick shows the final position before showPlaying(false) stops the ticker
            // and reports the stop.
            progress.run();
            showPlaying(false);
        });
        player.setOnErrorListener((code, extra, msg) -> {
            showPlaying(false);
            onFailed(code, extra, msg);
        });
        // The button plays or pauses according to the player's own isPlaying, not the cached flag.
        playButton.setOnClickListener(v -> {
            if (player.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks once when the thumb is let go, not on every move while dragging. It goes
            // through the overridable seekTo, so subclasses see user seeks too.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekTo(seekBar.getProgress());
            }
        });
    }

    public void setPlayerType(PlayerType playerType) {
        // This takes effect at the next first frame, when the cover is hidden or kept.
        this.playerType = playerType;
    }

    /** Shows the title and the cover (the first of ';'-separated URLs) and prepares the URL. */
    protected void prepare(String title, String coverUrl, String url, boolean autoStart) {
        titleText.setText(title);
        // A null or empty coverUrl hides the cover. Otherwise only the first entry is loaded,
        // trimmed: "a.jpg; b.jpg" loads "a.jpg".
        boolean hasCover = !TextUtils.isEmpty(coverUrl);
        cover.setVisibility(hasCover ? VISIBLE : GONE);
        if (hasCover) Glide.with(getContext()).load(coverUrl.split(";")[0].trim()).into(cover);
        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setSource(url);
        // The auto-start flag is set before prepareAsync, so it is already in place when the
        // prepared callback reads it.
        reset(autoStart);
        player.prepareAsync(builder.build());
    }

    /** Prepares the video of a VOD id. */
    protected void prepareVid(String vid, boolean autoStart) {
        AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        reset(autoStart);
        player.prepareAsync(vidSts);
    }

    private void reset(boolean autoStart) {
        startWhenPrepared = autoStart;
        showPlaying(false);
        seekBar.setProgress(0);
        positionText.setText(R.string.vod_zero_time);
    }

    /** Plays from where it stands (again from the start once completed). */
    public void startPlayback() {
        // If start does not leave the player playing (for example, before preparation ends), the
        // controls stay in the paused state.
        player.start();
        if (player.isPlaying()) showPlaying(true);
    }

    public void pausePlayback() {
        // Cleared even when nothing plays, so a pause during preparation cancels a pending auto
        // start.
        startWhenPrepared = false;
        if (!player.isPlaying()) {
            return;
        }
        player.pause();
        showPlaying(false);
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        player.stop();
        showPlaying(false);
    }

    /** Moves to the given position in ms. */
    public void seekTo(int ms) {
        // Refreshes the bar and text at once instead of waiting for the next tick. progress.run
        // requeues itself only if the player is playing.
        player.seekTo(ms);
        progress.run();
    }

    public void releasePlayer() {
        // Drops the queued ticker first, so it cannot query the player after release.
        handler.removeCallbacksAndMessages(null);
        player.release();
    }

    /**
     * The icon and the ticker are set on every call, but the hook runs only on a change of state.
     * A repeated pause therefore reports nothing.
     */
    private void showPlaying(boolean playing) {
        playButton.setImageResource(playing ? R.drawable.btn_drawable_pause : R.drawable.btn_home_play);
        if (playing) {
            progress.run();
        } else {
            handler.removeCallbacks(progress);
        }
        if (playing != this.playing) {
            this.playing = playing;
            onPlayingChanged(playing);
        }
    }

    /** Prepared: the length is known. */
    protected void onReady() {
    }

    /** The first picture of this source is up. */
    protected void onFirstFrame() {
    }

    /** Playback started, or stopped playing (paused, stopped, completed or failed). */
    protected void onPlayingChanged(boolean playing) {
    }

    /** Every half second while playing, and after a seek, with the position in ms. */
    protected void onProgress(int position) {
    }

    /**
     * Called after the controls have been set to paused.
     */
    protected void onFailed(int code, int extra, String msg) {
    }
}
