/*
 * Plays one short video through the Aliyun VOD player inside a ConstraintLayout. It keeps STS
 * credentials in an MMKV cache and turns touches into single-tap play/pause or a double-tap like
 * animation. initViews builds the surface, the icon animation and the player. setVid or
 * setVidAutoPlay then prepares the video with the cached credentials. Certain player errors, or
 * URL expiry, call getPlayToken, which stores fresh credentials and may reload. The playerState
 * field records the intended play state for reload, while a Handler sends the delayed single-tap
 * decision and one-second progress ticks to the ShortVideoCallback.
 */
package com.lormezo.customized.alivideoplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.alivideoplay.control.AliyunPlayerState;
import com.lormezo.customized.result.PlayTokenResult;
import com.lormezo.customized.utils.AnimationUtil;
import com.lormezo.customized.utils.JfUtility;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState.Error;
import static com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState.Idle;
import static com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState.Paused;
import static com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState.Prepared;
import static com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState.Released;
import static com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState.Started;
import static com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState.Stopped;

/**
 * 阿里云点播播放器
 */
public class AliyunVodPlayerView extends ConstraintLayout implements View.OnTouchListener {
    private Context context;
    /**
     * The player listeners and the touch code call this without a null check, so set it through
     * setOnShortVideoCallback before preparing a video or touching the view.
     */
    private ShortVideoCallback shortVideoCallback;
    private ImageView playPauseIcon;
    private SurfaceView surfaceView;

    private RequestOptions glideOptions;
    /**
     * Used once per view, when the hidden surface is first shown after buffering ends.
     */
    private AlphaAnimation fadeIn;

    /**
     * Default MMKV store: getPlayToken writes the credentials here, and setVid, setVidAutoPlay and
     * reload read them back.
     */
    private MMKV tokenCache;
    private boolean is4GPlay;

    //点赞动画的旋转角度
    float[] swayAngles = {-40, -30, -20, 0, 20, 30, 40};

    /**
     * Message codes for the handler: msgProgress drives the one-second progress loop, and
     * msgSingleTap carries the delayed single-tap decision.
     */
    private final int msgProgress = 0;
    private final int msgSingleTap = 1;

    /// 用于处理暂停动画显示
    private Animation iconAnimation;
    //播放暂停按钮图片
    private int pauseIconRes = R.drawable.btn_drawable_pause;
    private int playIconRes = R.drawable.btn_home_play;

    /// player播放器
    private AliyunVodPlayer player;

    /**
     * The last video id set; reload and startPlayback use it to prepare the same video again.
     */
    private String vid;
    /// 视频资源
    private AliyunVidSts vidSts;
    /**
     * The in-flight token request, cancelled by releasePlayer.
     */
    private Disposable tokenRequest;

    /// 记录极速双击时间点
    long[] tapTimes = new long[2];
    /// 用于记录单击状态;
    private boolean tapped;
    /// 用于标记是否已经移动过了
    private boolean moved;
    private boolean firstLoad = true;
    /// 用于记录点击时间;
    private long downTime;
    /**
     * Compared with downTime on ACTION_UP: a press shorter than 290 ms with no drag counts as a
     * tap.
     */
    private long upTime;
    /// 错误码重试，默认是-1
    private int errorCode = -1;
    /// 记录触摸点
    private float touchDownX, touchDownY;
    private float touchMoveX, touchMoveY;

    /**
     * Guards against repeat token fetches for error codes 4502 and 4017; it is cleared on request
     * failure or when a new vid is set.
     */
    private boolean tokenRequested = false;
    private AliyunPlayerState playerState = AliyunPlayerState.PAUSED;//记录播放器状态，当token过期重载播放器用

    /**
     * All three constructors lead into initViews, so each inflation path gets the same setup.
     */
    public AliyunVodPlayerView(Context context) {
        super(context);
        initViews(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Order matters here: the layout must be inflated before findViewById, and setCirclePlay needs
     * the player that initPlayer creates. The surface callback may be registered before the player
     * exists because it only fires later, once the surface is created.
     */
    private void initViews(Context context) {
        this.context = context;
        vidSts = new AliyunVidSts();
        glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(300);//设置动画时长
        tokenCache = MMKV.defaultMMKV();
        is4GPlay = tokenCache.decodeBool("is4GPLAY", false);

        inflate(context, R.layout.home_aliyun_vod_player_view, this);

        /// 1. 设置SurfaceView
        surfaceView = findViewById(R.id.surfaceview);
        // Kept hidden until the first onLoadEnd, so no black or stale frame shows while loading.
        surfaceView.setVisibility(GONE);

        // 暂停播放按钮图片
        playPauseIcon = findViewById(R.id.iv_play_pause);

        //暂停播放按钮动画
        iconAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_in);
        iconAnimation.setDuration(200);
        // REVERSE with one repeat makes the icon scale in over 200 ms and back out over another
        // 200 ms.
        iconAnimation.setRepeatMode(Animation.REVERSE);
        iconAnimation.setRepeatCount(1);

        /// 2. 设置SurfaceHolder
        initSurface();
        /// 初始化播放器
        initPlayer();
        player.setCirclePlay(true);//设置循环播放
    }


    /**
     * 初始化SurfaceView
     */
    private void initSurface() {
        // Forwards surface lifecycle events to the player; the player can only render after
        // setDisplay receives the holder.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                player.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                VcPlayerLog.d("AliyunVodPlayerView", " surfaceDestroyed = surfaceHolder = " + surfaceHolder);
            }
        });

        //设置触摸事件
        setOnTouchListener(this);
    }

    //初始化播放器
    private void initPlayer() {
        player = new AliyunVodPlayer(getContext());
        // Crop-to-fill is the default until the prepared listener checks the video's aspect.
        player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        //注册视频准备完成通知,这里决定了视频是全屏还是全宽
        player.setOnPreparedListener(() -> {
            Log.d("AliyunVodPlayerView", "视频准备完成");
            // A landscape video such as 1280x720 is fit without cropping; a portrait or square one
            // such as 720x1280 fills the view and is cropped.
            if (player.getVideoWidth() > player.getVideoHeight()) {
                player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            } else {
                player.setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            }
        });

        // The first frame starts the progress loop and sets the icon from the live player state.
        player.setOnFirstFrameStartListener(() -> {
            Log.d("AliyunVodPlayerView", "注册首帧播放通知");
            scheduleProgressUpdate();
            updatePlayIcon();
            shortVideoCallback.onPlayStart();//即将播放回调
        });

        //注册访问鉴权过期通知
        player.setOnUrlTimeExpiredListener((vidAuth, urlAuth) -> {
            Log.d("AliyunVodPlayerView", "鉴权即将过期" + vidAuth + "--" + urlAuth);
            // Because onSuccess skips reload while the state is EXPIRED, the new credentials are
            // only cached and take effect at the next prepare.
            playerState = AliyunPlayerState.EXPIRED;
            getPlayToken();
        });

        //注册播放停止通知
        player.setOnStoppedListner(() -> {
            Log.d("AliyunVodPlayerView", "播放停止通知");
        });

        //注册播放完成通知
        player.setOnCompletionListener(() -> {
            Log.d("AliyunVodPlayerView", "播放完成通知");
            shortVideoCallback.onPlayEnd();//播放完成回调
        });

        //注册播放重播通知
        player.setOnRePlayListener(() -> {
            Log.d("AliyunVodPlayerView", "视频重播");
        });

        //循环播放通知
        player.setOnCircleStartListener(() -> {
            Log.d("AliyunVodPlayerView", "视频循环播放开始");
        });

        //播放器出现异常
        player.setOnErrorListener((code, extra, msg) -> {
            Log.d("AliyunVodPlayerView", "播放异常:" + code + msg);
            // Codes 4502 and 4017 fetch a token only if none is already pending; 4002 and 4501
            // fetch every time; other codes are only recorded.
            errorCode = code;
            switch (code) {
                case 4502://刷新token
                case 4017:
                    if (!tokenRequested) getPlayToken();
                    break;
                case 4002:
                case 4501:
                    getPlayToken();
                    break;
                default:
                    break;
            }
        });

        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                Log.e("AliyunVodPlayerView", "缓冲状态onLoadStart");
                // false is sent when buffering starts and true when it ends.
                shortVideoCallback.onLoadingChanged(false);
            }

            @Override
            public void onLoadEnd() {
                Log.e("AliyunVodPlayerView", "缓冲状态onLoadEnd");
                shortVideoCallback.onLoadingChanged(true);//用于隐藏加载进度条
                // A completed load clears any recorded error code back to -1.
                errorCode = -1;
                //加载完成，显示surfaceView
                if (surfaceView.getVisibility() == GONE) {
                    surfaceView.setVisibility(VISIBLE);
                    surfaceView.startAnimation(fadeIn);
                }
            }

            @Override
            public void onLoadProgress(int percent) {
                Log.d("AliyunVodPlayerView", "加载进程" + percent);
            }
        });

        player.enableNativeLog();
    }


    //获取STS
    private void getPlayToken() {
        // Set before the request so error codes 4502 and 4017 do not start another token request
        // until it fails or setVid or setVidAutoPlay clears the flag for the next video.
        tokenRequested = true;
        // The request body is the common parameter map plus forceUpdate=1, sent as JSON in the
        // "data" field with caching off.
        Map<String, Object> comMap = new HashMap<>();
        comMap.put("comm", JfUtility.getCommMap(context));
        comMap.put("forceUpdate", 1);

        tokenRequest = EasyHttp.post("common/getPlayToken").baseUrl("https://www.server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(comMap))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException apiException) {
                        // Clearing the flag lets the next 4502 or 4017 error try again.
                        tokenRequested = false;
                        Log.d("AliyunVodPlayerView", "获取播放凭证失败:" + apiException.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The response object is turned back into text and parsed into
                        // PlayTokenResult; all four fields are cached, including the expiration.
                        PlayTokenResult data = new Gson().fromJson(o.toString(), PlayTokenResult.class);
                        tokenCache.encode("sAccessKeyId", data.getAccessKeyId());
                        tokenCache.encode("sAccessKeySecret", data.getAccessKeySecret());
                        tokenCache.encode("sSecurityToken", data.getSecurityToken());
                        tokenCache.encode("sExpiration", data.getExpiration());
                        //更新token请求成功后，重新加载
                        if (playerState != AliyunPlayerState.EXPIRED) {
                            reload();
                        }
                    }
                });
    }

    /**
     * A tap starts playback only when the player is not Started and the icon is showing. Every
     * other case pauses, including a tap while the icon is hidden and the video is still loading.
     */
    public void onClick() {
        if (player.getPlayerState() != Started && playPauseIcon.getVisibility() != GONE) {
            startPlayback();
        } else {
            pauseWithAnimation();
        }
    }

    private void scheduleProgressUpdate() {
        // Removing the pending tick first keeps at most one progress message queued, even when the
        // first-frame listener, a tap and updateProgress all schedule ticks.
        handler.removeMessages(msgProgress);
        handler.sendEmptyMessageDelayed(msgProgress, 1000);
    }

    /**
     * Duration and position are cast to int milliseconds. The loop stops itself as soon as the
     * player is no longer playing and restarts at the next first frame or tap.
     */
    private void updateProgress() {
        final int duration = (int) player.getDuration();
        final int currentPosition = (int) player.getCurrentPosition();
        if (player.isPlaying()) {
            shortVideoCallback.updateProgress(duration, currentPosition);//回调视频进度
            scheduleProgressUpdate();
        }
    }


    public void setOnShortVideoCallback(ShortVideoCallback shortVideoCallback) {
        this.shortVideoCallback = shortVideoCallback;
    }

    public void setCover(String url) {
    }

    /**
     * Builds a fresh AliyunVidSts for the new id, prepares it without auto-play and records
     * PAUSED, so a later reload also stays paused.
     */
    public void setVid(String vid) {
        this.vid = vid;
        tokenRequested = false;
        vidSts = new AliyunVidSts();
        vidSts.setVid(vid);
        vidSts.setAcId(tokenCache.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(tokenCache.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(tokenCache.decodeString("sSecurityToken"));
        player.prepareAsync(vidSts);
        player.setAutoPlay(false);
        playerState = AliyunPlayerState.PAUSED;
    }

    //加载就播放
    public void setVidAutoPlay(String vid) {
        this.vid = vid;
        tokenRequested = false;
        vidSts.setVid(vid);
        vidSts.setAcId(tokenCache.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(tokenCache.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(tokenCache.decodeString("sSecurityToken"));
        player.prepareAsync(vidSts);
        player.setAutoPlay(true);
        playerState = AliyunPlayerState.STARTED;
        shortVideoCallback.onLoadingChanged(false);
    }

    //用于重载
    public void reload() {
        vidSts.setVid(vid);
        vidSts.setAcId(tokenCache.decodeString("sAccessKeyId"));
        vidSts.setAkSceret(tokenCache.decodeString("sAccessKeySecret"));
        vidSts.setSecurityToken(tokenCache.decodeString("sSecurityToken"));
        player.prepareAsync(vidSts);
        if (playerState == AliyunPlayerState.STARTED) {
            player.setAutoPlay(true);
            shortVideoCallback.onLoadingChanged(false);
        }
    }

    //开始播放
    public void startPlayback() {
        // Idle, Released, Stopped and Error states need a new prepare, done through setVidAutoPlay
        // if a vid is known; Prepared or Paused can simply start. The icon is hidden and STARTED
        // recorded in every case.
        PlayerState playerState = player.getPlayerState();
        if (playerState == Idle || playerState == Released || playerState == Stopped || playerState == Error) {
            if (vid != null) {
                setVidAutoPlay(vid);
            }
        } else if (playerState == Prepared || playerState == Paused) {
            player.start();
        }
        if (playPauseIcon.getVisibility() == VISIBLE) {
            playPauseIcon.setVisibility(GONE);
        }

        this.playerState = AliyunPlayerState.STARTED;
    }

    //暂停播放的--->暂停图标是否显示
    public void pausePlayback(boolean showPauseIcon) {
        PlayerState playerState = player.getPlayerState();
        // An Idle player is still preparing, so the pending auto-play is cancelled instead of
        // calling pause.
        if (playerState == Idle) {
            player.setAutoPlay(false);
        } else if (playerState != Paused || playerState != Stopped || playerState != Prepared || playerState != Error) {
            player.pause();
        }
        // The icon is shown or hidden here without animation, unlike pauseWithAnimation.
        if (showPauseIcon) {
            if (playPauseIcon.getVisibility() != VISIBLE) {
                playPauseIcon.setVisibility(VISIBLE);
            }
        } else {
            playPauseIcon.setVisibility(GONE);
        }
        this.playerState = AliyunPlayerState.PAUSED;
    }

    /**
     * 暂停播放
     */
    public void pauseWithAnimation() {
        PlayerState playerState = player.getPlayerState();
        // Auto-play is turned off first so a player that is still preparing does not start on its
        // own after the tap.
        player.setAutoPlay(false);
        if (playerState == Idle) {
            player.setAutoPlay(false);
        } else if (playerState != Paused || playerState != Stopped || playerState != Error) {
            player.pause();
        }
        // The pop animation plays only when the icon changes from hidden to visible.
        if (playPauseIcon.getVisibility() != VISIBLE) {
            playPauseIcon.setVisibility(VISIBLE);
            playPauseIcon.startAnimation(iconAnimation);
        }
        this.playerState = AliyunPlayerState.PAUSED;
    }

    //停止播放 --->暂停图标是否显示
    public void stopPlayback(boolean showPauseIcon) {
        player.setAutoPlay(false);
        player.stop();

        if (showPauseIcon) {
            if (playPauseIcon.getVisibility() != VISIBLE) {
                playPauseIcon.setVisibility(VISIBLE);
                playPauseIcon.startAnimation(iconAnimation);
            }
        } else {
            playPauseIcon.setVisibility(GONE);
        }

    }

    /**
     * 销毁播放器
     */
    public void releasePlayer() {
        // The player is stopped before release, and the token request is cancelled so its callback
        // cannot reload a released player.
        stopPlayback(false);
        player.release();
        EasyHttp.cancelSubscription(tokenRequest);
    }

    /**
     * 更新播放按钮图标
     */
    public void updatePlayIcon() {
        // The icon is hidden only when the player is both playing and in the Started state; in
        // every other case it is shown, with the pop animation if it was hidden.
        PlayerState playerState = player.getPlayerState();

        if (player.isPlaying()) {
            if (playerState == Started) {
                playPauseIcon.setVisibility(GONE);
            } else {
                if (playPauseIcon.getVisibility() != VISIBLE) {
                    playPauseIcon.setVisibility(VISIBLE);
                    playPauseIcon.startAnimation(iconAnimation);
                }
            }
        } else {
            if (playPauseIcon.getVisibility() != VISIBLE) {
                playPauseIcon.setVisibility(VISIBLE);
                playPauseIcon.startAnimation(iconAnimation);
            }
        }
    }

    /**
     * 触摸事件监听器
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning true consumes every event, so the view keeps receiving MOVE and UP after DOWN.
        switch (ev.getAction()) {//根据事件类型进行操作
            case MotionEvent.ACTION_DOWN://单指第一次触摸
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                tapped = false;
                moved = false;
                downTime = System.currentTimeMillis();

                //确保最新的两次点击的时间落在300毫秒内
                System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
                tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
                if (tapTimes[0] >= SystemClock.uptimeMillis() - 300) {
                    showLikeAnimation(ev);
                } else if (tapTimes[0] < SystemClock.uptimeMillis() - 300) {
                    handler.removeMessages(msgSingleTap);
                    // The 310 ms delay is longer than the 300 ms double-tap window, so a second
                    // touch inside the window reaches showLikeAnimation and cancels this message
                    // first.
                    handler.sendEmptyMessageDelayed(msgSingleTap, 310);
                }
                break;
            case MotionEvent.ACTION_UP://单指离开屏幕
                upTime = System.currentTimeMillis();
                // Example: down at 0 and up at 200 with no drag sets tapped, and the message
                // arriving at 310 ms then acts on it. If the finger is still down at 310 ms,
                // tapped is still false and nothing happens.
                if (upTime - downTime < 290 && !moved) {
                    tapped = true;
                } else {
                    tapped = false;
                }
                break;
            case MotionEvent.ACTION_MOVE://单指拖动
                touchMoveX = ev.getX();
                touchMoveY = ev.getY();
                float absMx = Math.abs(touchMoveX - touchDownX);
                float absMy = Math.abs(touchMoveY - touchDownY);
                // Both axes must move at least 5 px: a 50 px horizontal swipe with 2 px vertical
                // drift still counts as a tap.
                if (absMx >= 5 && absMy >= 5) {
                    moved = true;//视为拖拽事件
                    Log.e("---->", "处理移动:absMx=" + absMx + "; absMy=" + absMy);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Created as a field initializer, so it exists before the constructors call initViews. The
     * no-argument Handler binds to the looper of the thread that builds the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgSingleTap:
                    // Only a confirmed tap toggles playback; the progress loop is restarted
                    // afterwards.
                    if (tapped) {
                        onClick();
                        scheduleProgressUpdate();
                    }
                    break;
                case msgProgress:
                    updateProgress();
                    break;
            }
        }
    };

    //双击触发显示爱心动画
    public void showLikeAnimation(MotionEvent ev) {
        // Cancelling the pending single tap stops a double tap from also toggling playback.
        handler.removeMessages(msgSingleTap);
        shortVideoCallback.praiseCurrent();//双击回调
        //获取到点击坐标系实现点赞
        ImageView iv = new ImageView(context);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = JfUtility.dip2px(context, 100);
        layoutParams.width = JfUtility.dip2px(context, 100);
        // The square's bottom-centre sits at the touch point. Example: a touch at (500, 800) with
        // a 300 px width places it at x=350, y=500.
        iv.setX(ev.getX() - layoutParams.width / 2);
        iv.setY(ev.getY() - layoutParams.height);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.image_home_video_like));
        iv.setLayoutParams(layoutParams);
        addView(iv);

        AnimatorSet set = new AnimatorSet();

        Random rand = new Random();
        // Picks a random index from 0 to 5 into swayAngles as the heart's tilt.
        int sway = rand.nextInt(6);
        // All the animators run together as one set; the heart pops in, settles, then drifts up
        // while fading and growing.
        set.play(AnimationUtil.scale(iv, "scaleX", 2f, 0.9f, 100, 0))//放大
                .with(AnimationUtil.scale(iv, "scaleY", 2f, 0.9f, 100, 0))//放大
                .with(AnimationUtil.rotation(iv, 0, 0, swayAngles[sway]))//随机旋转
                .with(AnimationUtil.alpha(iv, 0.0f, 1f, 100, 0))//先显示
                .with(AnimationUtil.scale(iv, "scaleX", .9f, 1.0f, 50, 150))//再缩小
                .with(AnimationUtil.scale(iv, "scaleY", .9f, 1.0f, 50, 150))//再缩小
                .with(AnimationUtil.translationY(iv, iv.getY(), -100, 800, 400))//向上移动
                .with(AnimationUtil.alpha(iv, 1f, 0.0f, 300, 400))//逐渐不显示
                .with(AnimationUtil.scale(iv, "scaleX", 1f, 2.0f, 700, 400))//逐渐放大
                .with(AnimationUtil.scale(iv, "scaleY", 1f, 2.0f, 700, 400));//逐渐放大

        set.start();

        // Each double tap adds a new ImageView, so each one is removed when its animation ends.
        // Adding the listener after start still works because the set runs later on the main
        // looper.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                removeView(iv);
            }
        });
    }
}
