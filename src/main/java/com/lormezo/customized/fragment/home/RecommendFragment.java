/*
 * Shows a vertically paged feed of recommended short videos, fetched from the server ten at a time
 * and bound into rows by an inline adapter. The layout manager's page callbacks pick the selected
 * row, move a fresh player view into that row's play frame, and publish the row's author through
 * EventBus and MMKV. Selecting the fourth-from-last row fetches the next page. Player callbacks
 * drive the loading text, the progress bar and the play-record report, while a network watchdog
 * and a persisted flag decide whether playback may start on a cellular connection. Every request's
 * Disposable is kept so onDestroy can cancel it.
 */
package com.lormezo.customized.fragment.home;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.GuideActivity;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.LoreActivity;
import com.lormezo.customized.activity.home.NotLoreActivity;
import com.lormezo.customized.alivideoplay.AliyunVodPlayerView;
import com.lormezo.customized.alivideoplay.BackgroundRunner;
import com.lormezo.customized.alivideoplay.AliyunAssets;
import com.lormezo.customized.alivideoplay.ShortVideoCallback;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.result.RecommendResult;
import com.lormezo.customized.utils.AnimationUtil;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.NetWatchdog;
import com.lormezo.customized.view.FourGDialog;
import com.lormezo.customized.view.layoutmanager.HomeLayoutManager;
import com.lormezo.customized.view.layoutmanager.PageScrollListener;
import com.luck.picture.lib.permissions.RxPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the player's callback for play start, progress, loading state and praise, and as the
 * watchdog's listener for network changes; initData registers it with the watchdog and playVideo
 * registers it with each new player.
 */
public class RecommendFragment extends BaseFragment implements ShortVideoCallback, NetWatchdog.NetChangeListener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.loading)
    TextView mLoading;
    @BindView(R.id.sb_progress)
    ProgressBar sbProgress;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cl_partent)
    ConstraintLayout clPartent;


    /**
     * Created on the first call to show4GDialog and reused by every later call.
     */
    FourGDialog fourGDialog;

    private BaseQuickAdapter<RecommendResult.ListBean, BaseViewHolder> adapter;
    /**
     * The adapter is built over this list, and the code reads items both from it and through
     * adapter.getData() with the same positions. It is created in initViews.
     */
    private List<RecommendResult.ListBean> recommendList;

    private NetWatchdog netWatchdog;
    private MMKV kvStore;
    private RxPermissions permissions;

    private HomeLayoutManager layoutManager;
    /**
     * Frame of the row that currently holds the player, kept so the next playVideo can remove the
     * player from it.
     */
    private FrameLayout playerContainer;
    private AliyunVodPlayerView player;
    /**
     * Set on every page selection; currentVid is the id that onPlayStart reports, and
     * currentMediaId is the id handed to the player.
     */
    private String currentVid;
    private String currentMediaId;
    /**
     * Index of the selected row. The comment, share and praise handlers, the play report and
     * onHiddenChanged all read it, so it must stay within recommendList.
     */
    private int currentPosition = 0;
    private ObjectAnimator loadingAnimator;
    /**
     * Mirrors the "is4GPLAY" MMKV key: loaded in initData and written by both buttons of the
     * cellular dialog.
     */
    private boolean allow4GPlay = false;
    /**
     * Grows with every request made and is only walked once, in onDestroy, to cancel each request.
     */
    private List<Disposable> requests = new ArrayList<>();
    /**
     * 1-based page to request next: reset to 1 by pull-to-refresh, raised by the prefetch in
     * onPageSelected, and lowered again when a later page fails.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Registers for EventBus (matched by the unregister in onDestroy), starts the watchdog with
     * this fragment as listener, loads the cellular flag, asks for permissions, opens the guide
     * while it has not been marked as shown, and starts the loading animation.
     */
    @Override
    public void initData() {
        kvStore = MMKV.defaultMMKV();
        EventBus.getDefault().register(this);
        permissions = new RxPermissions(activity);
        netWatchdog = new NetWatchdog(getContext());
        netWatchdog.setNetChangeListener(this);
        netWatchdog.startWatch();
        allow4GPlay = kvStore.decodeBool("is4GPLAY", false);

        // With several permissions, RxPermissions emits one true only when all of them are
        // granted. On true, assets are copied along two separate background paths that nothing
        // waits for; on false only a toast appears and nothing is copied.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE
        ).subscribe(granted -> {
            if (granted) {
                new Thread(() -> com.aliyun.demo.recorder.util.Common.copyAll(activity)).start();
                copyAliyunAssets();
            } else {
                showToast("权限获取失败，部分功能无法正常使用");
            }
        });

        // The guide opens as long as "HOME_FIRST" in the "FIRST_SHOW" store is empty or absent;
        // nothing in this class writes that value.
        if (TextUtils.isEmpty(MMKV.mmkvWithID("FIRST_SHOW").decodeString("HOME_FIRST"))) {
            Bundle bundle = new Bundle();
            bundle.putString("act", "home");
            openActivity(GuideActivity.class, bundle);
        }
        // The loading text repeatedly stretches horizontally from 0 to 0.8 every 600 ms until
        // onLoadingChanged cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(mLoading, "scaleX", 0f, 0.8f)
                .setDuration(600);
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.start();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.fragment_home_recommend, null);
    }

    /**
     * Builds the list, the paging layout manager, the adapter and both listeners, then sends the
     * first page request. The first video starts only when the layout manager later reports
     * onInitComplete.
     */
    @Override
    protected void initViews(View view) {
        recommendList = new ArrayList<>();
        layoutManager = new HomeLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        // The preload and the displayed cover load share these options and the same URL, so the
        // preload can fill the disk cache that the view load then reads.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        adapter = new BaseQuickAdapter<RecommendResult.ListBean, BaseViewHolder>(R.layout.item_home_recommend, recommendList) {
            @Override
            protected void convert(BaseViewHolder helper, RecommendResult.ListBean item) {
                ImageView ivFace = helper.getView(R.id.iv_face);
                Glide.with(activity).load(item.getHeadImage())
                        .apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar))
                        .into(ivFace);
                ImageView ivFaceBg = helper.getView(R.id.iv_face_bg);
                ImageView ivWhiteBg = helper.getView(R.id.iv_white_bg);
                LinearLayout llAttention = helper.getView(R.id.ll_attention);
                ConstraintLayout clInfo = helper.getView(R.id.cl_info);
                RelativeLayout rlFace = helper.getView(R.id.rl_face);
                // A new set for each bind scales the avatar frame on both axes together. Both axes
                // use the same AnimationUtil.scaleOrRestore arguments. The avatar click below
                // pauses the set while the info panel is open and restarts it when the panel
                // closes.
                AnimatorSet set = new AnimatorSet();
                set.play(AnimationUtil.scaleOrRestore(rlFace, "scaleX", 0.95f, 1f, 500, 0))
                        .with(AnimationUtil.scaleOrRestore(rlFace, "scaleY", 0.95f, 1f, 500, 0));
                set.start();
                TextView tvAdd = helper.getView(R.id.tv_add);
                TextView tvAttention = helper.getView(R.id.tv_attention);

                // The open or closed state lives only in the views: a visible ivFaceBg means
                // closed, so a click opens the info panel; otherwise the click closes it.
                rlFace.setOnClickListener(v -> {
                    if (ivFaceBg.getVisibility() == View.VISIBLE) {
                        ivFaceBg.setVisibility(View.GONE);
                        ivWhiteBg.setVisibility(View.VISIBLE);
                        // Attent "0" shows the follow button with its add icon; any other value
                        // hides the button and sets the followed text.
                        if (item.getAttent().equals("0")) {
                            llAttention.setVisibility(View.VISIBLE);
                            llAttention.setBackground(getResources().getDrawable(R.drawable.shape_home_attention_bg));
                            tvAdd.setVisibility(View.VISIBLE);
                            tvAttention.setText("关注");
                        } else {
                            llAttention.setVisibility(View.GONE);
                            llAttention.setBackground(getResources().getDrawable(R.drawable.shape_home_already_bg));
                            tvAdd.setVisibility(View.GONE);
                            tvAttention.setText("已关注");
                        }
                        clInfo.setVisibility(View.VISIBLE);
                        // AnimatorSet.pause exists only from API 19; older releases end the set
                        // instead, which jumps to the final values rather than holding the current
                        // ones.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            set.pause();
                        } else {
                            set.end();
                        }
                    } else {
                        ivFaceBg.setVisibility(View.VISIBLE);
                        ivWhiteBg.setVisibility(View.GONE);
                        llAttention.setVisibility(View.GONE);
                        clInfo.setVisibility(View.GONE);
                        set.start();
                    }
                });
                // The item is marked as followed before the request is sent, so a later rebind of
                // this row already treats the author as followed. Without a login, only the login
                // dialog opens.
                llAttention.setOnClickListener(v -> {
                    if (JfUtility.isLogin()) {
                        if (!ButtonUtils.isFastDoubleClick(llAttention)) {
                            llAttention.setVisibility(View.GONE);
                            item.setAttent("1");
                            followUser(item.getUid());
                        }

                    } else {
                        openActivity(LoginDialogActivity.class);
                    }
                });
                ((TextView) helper.getView(R.id.tv_nickname)).setText(item.getUserName());
                RadioButton rbLore = helper.getView(R.id.rb_lore);
                // The count is shown formatted by JfUtility.formatNum; the button is visible only
                // for counts above zero, and INVISIBLE keeps its place in the layout.
                rbLore.setText(JfUtility.formatNum(Long.parseLong(item.getKnoledgeNum())));
                if (Long.parseLong(item.getKnoledgeNum()) > 0) {
                    rbLore.setVisibility(View.VISIBLE);
                } else {
                    rbLore.setVisibility(View.INVISIBLE);
                }
                TextView tvLikeNum = helper.getView(R.id.tv_like_num);
                tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum())));
                RadioButton rbComment = helper.getView(R.id.rb_comment);
                rbComment.setText(JfUtility.formatNum(Long.parseLong(item.getCommentNum())));
                ((TextView) helper.getView(R.id.tv_shareNum))
                        .setText(JfUtility.formatNum(Long.parseLong(item.getShareNum())));

                LinearLayout llLv = helper.getView(R.id.ll_lv);
                LinearLayout llLv2 = helper.getView(R.id.ll_lv_two);
                TextView tvLv = helper.getView(R.id.tv_lv);
                // Only userType "2" gets a grade badge; grades "1", "2" and "3" each choose a pair
                // of backgrounds and a title, and any other grade matches no case.
                if (item.getUserType().equals("2")) {
                    llLv.setVisibility(View.VISIBLE);
                    switch (item.getTeacherGrade()) {
                        case "1":
                            llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_right_bg));
                            llLv2.setBackground(getResources().getDrawable(R.drawable.shape_home_lv3_left_bg));
                            tvLv.setText("铜牌知识代言人");
                            break;
                        case "2":
                            llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_right_bg));
                            llLv2.setBackground(getResources().getDrawable(R.drawable.shape_home_lv2_left_bg));
                            tvLv.setText("银牌知识代言人");
                            break;
                        case "3":
                            llLv.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_right_bg));
                            llLv2.setBackground(getResources().getDrawable(R.drawable.shape_home_lv1_left_bg));
                            tvLv.setText("金牌知识代言人");
                            break;
                    }
                } else {
                    llLv.setVisibility(View.GONE);
                }
                LinearLayout llAddress = helper.getView(R.id.ll_address);
                TextView tvAddress = helper.getView(R.id.tv_address);
                // TextUtils.isEmpty treats null and "" alike, so a missing location hides the
                // whole address row.
                if (TextUtils.isEmpty(item.getLocation())) {
                    llAddress.setVisibility(View.GONE);
                } else {
                    tvAddress.setText(item.getLocation());
                    llAddress.setVisibility(View.VISIBLE);
                }

                ((TextView) helper.getView(R.id.tv_content)).setText(item.getTitle());

                // Fetches the cover into Glide's cache with the shared options; the load just
                // below then draws it into the view.
                Glide.with(activity).load(item.getStaticCover()).apply(requestOptions).preload();
                ImageView ivCover = helper.getView(R.id.iv_cover);
                // The cover is hidden until the image is ready, so a recycled row does not show
                // the previous item's cover. The target is tied to the view, so a new load into it
                // cancels the previous item's load.
                ivCover.setVisibility(View.INVISIBLE);
                Glide.with(activity).load(item.getStaticCover()).apply(requestOptions).into(new DrawableImageViewTarget(ivCover) {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        showCover(resource, transition);
                    }

                    // Landscape covers are fitted, portrait covers fill the view
                    public void showCover(Drawable drawable, Transition<? super Drawable> transition) {
                        if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                            ivCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                        ivCover.setImageDrawable(drawable);
                        ivCover.setVisibility(View.VISIBLE);
                    }
                });

                ImageView ivLike = helper.getView(R.id.iv_like);
                // Praise "1" shows the liked icon; any other value shows the plain one.
                if (item.getPraise().equals("1")) {
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_select));
                } else {
                    ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like));
                }
                // checkLogin opens the login dialog and returns false when no token is stored. The
                // event carries the count, vid and author uid for the subscriber that shows the
                // comment sheet.
                rbComment.setOnClickListener(v -> {
                    if (!ButtonUtils.isFastDoubleClick(rbComment)) {
                        if (checkLogin())
                            EventBus.getDefault().post(new CEvent.showComment(item.getCommentNum(), item.getVid(), item.getUid()));
                    }
                });
                ImageView rbShare = helper.getView(R.id.rb_share);
                // Unlike comments, sharing needs no login; the event carries the title, a fixed
                // description, the cover, a fixed link and the vid.
                rbShare.setOnClickListener(v -> {
                    if (!ButtonUtils.isFastDoubleClick(rbShare))
                        EventBus.getDefault().post(new CEvent.showShare(item.getTitle(), "高度精简干货短视频，点击浏览", item.getStaticCover(), "https://www.baidu.com/?tn=93153557_hao_pg", item.getVid()));
                });
                // Each bind starts the infinite pulse on the share button; starting it cancels the
                // pulse a recycled button already ran.
                startPulse(rbShare, 0.9f, 1.1f, 15, 1500);

                // Authors with userType "2" open LoreActivity with their uid as "teacherId"; any
                // other author opens NotLoreActivity with no extras.
                rbLore.setOnClickListener(v -> {
                    if (!ButtonUtils.isFastDoubleClick(rbLore)) {
                        if (item.getUserType().equals("2")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("teacherId", item.getUid());
                            openActivity(LoreActivity.class, bundle);
                        } else {
                            openActivity(NotLoreActivity.class);
                        }
                    }
                });

                LinearLayout llLike = helper.getView(R.id.ll_like);
                // Example: praise "1" with praiseNum "12" becomes praise "0", the view shows
                // formatNum(11), and the item stores "11"; a second tap returns to "1" and "12".
                // The icon and the count change before praiseVideo is sent.
                llLike.setOnClickListener(v -> {
                    if (!ButtonUtils.isFastDoubleClick(llLike)) {
                        if (checkLogin()) {
                            if (item.getPraise().equals("1")) {
                                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like));
                                item.setPraise("0");
                                tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum()) - 1));
                                // The raw count is written back into the item and only the view is
                                // formatted, so the next toggle can parse it again.
                                item.setPraiseNum(Long.parseLong(item.getPraiseNum()) - 1 + "");
                            } else {
                                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_select));
                                item.setPraise("1");
                                tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(item.getPraiseNum()) + 1));
                                item.setPraiseNum(Long.parseLong(item.getPraiseNum()) + 1 + "");
                            }
                            praiseVideo(item.getVid(), item.getUid());
                        }
                    }
                });
            }
        };
        recycler.setAdapter(adapter);
        // Page 1 makes onSuccess clear the list before adding, so a refresh replaces the feed
        // instead of appending to it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageNumber = 1;
            loadRecommendList();
        });
        layoutManager.setPageScrollListener(new PageScrollListener() {
            @Override
            public void onInitComplete() {
                if (recommendList.size() != 0) {
                    currentVid = recommendList.get(0).getVid();
                    currentMediaId = recommendList.get(0).getMediaId();
                    // findViewByPosition returns null when the row is not laid out yet; then no
                    // player is attached until another page is selected.
                    View itemView = layoutManager.findViewByPosition(0);
                    if (itemView != null) {
                        FrameLayout flPlay = itemView.findViewById(R.id.fl_play);
                        playVideo(flPlay, recommendList.get(0).getStaticCover(), currentMediaId);
                    }
                    kvStore.encode("OTHER_USERID", recommendList.get(currentPosition).getUid());
                    kvStore.encode("COURSE_LAST_USERID", recommendList.get(currentPosition).getUid());
                    EventBus.getDefault().post(refreshPages(-1, currentPosition));
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Log.d("-------->", "onPageRelease: 释放(" + position + ")");
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                Log.d("-------->", "onPageSelected: 选中(" + position + ")");
                if (recommendList.size() != 0) {
                    currentVid = recommendList.get(position).getVid();
                    currentMediaId = recommendList.get(position).getMediaId();
                    kvStore.encode("OTHER_USERID", recommendList.get(position).getUid());
                    if (currentPosition != position) {
                        View itemView = layoutManager.findViewByPosition(position);
                        if (itemView != null) {
                            FrameLayout flPlay = itemView.findViewById(R.id.fl_play);
                            playVideo(flPlay, recommendList.get(position).getStaticCover(), currentMediaId);
                        }
                        // "OTHER_USERID" was just set to the new row's author, so this compares it
                        // with the stored author. Example: with "A" stored, scrolling to another
                        // video by "A" posts flag 0, and a video by "B" posts flag -1.
                        if (kvStore.decodeString("COURSE_LAST_USERID", "").equals(kvStore.decodeString("OTHER_USERID"))) {
                            EventBus.getDefault().post(refreshPages(0, position));
                        } else {
                            EventBus.getDefault().post(refreshPages(-1, position));
                        }

                    }
                    currentPosition = position;
                    // Prefetch starts when the selected page is the fourth from the end. With 10
                    // items per page, selecting position 6 of 10 requests page 2 once; the later
                    // selections of that range request nothing more.
                    if (position == recommendList.size() - 4) {
                        // With fewer than four items, size - 4 is below zero, no position can
                        // match, and no prefetch happens.
                        pageNumber++;
                        loadRecommendList();
                    }
                }
            }
        });
        loadRecommendList();

    }


    /** The author page's event, with the author of the video at that position. */
    private CEvent.RefreshPages refreshPages(int flag, int position) {
        CEvent.RefreshPages event = new CEvent.RefreshPages(flag);
        event.setBean(recommendList.get(position));
        return event;
    }

    /**
     * Scale goes 1, then fromScale at a quarter, toScale at half, holds until three quarters, and
     * returns to 1, while rotation swings between -angle and +angle nine times and ends at 0. With
     * (0.9, 1.1, 15, 1500): 0.9 at 375 ms, 1.1 from 750 to 1125 ms, back to 1 at 1500 ms, and a
     * 15° swing every 150 ms. A null target starts nothing.
     */
    private void startPulse(View target, float fromScale, float toScale, float angle, long duration) {
        if (target != null) {
            //设置动画播放属性
            PropertyValuesHolder p0;
            PropertyValuesHolder p1;
            PropertyValuesHolder p2;
            Keyframe kf0 = Keyframe.ofFloat(0.0f, 1f);//动画初识状态
            Keyframe kf1 = Keyframe.ofFloat(.25f, fromScale);
            Keyframe kf2 = Keyframe.ofFloat(.5f, toScale);
            Keyframe kf3 = Keyframe.ofFloat(.75f, toScale);
            Keyframe kf4 = Keyframe.ofFloat(1f, 1f);
            p0 = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3, kf4);
            p1 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3, kf4);
            p2 = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                    Keyframe.ofFloat(0.0f, 0f),
                    Keyframe.ofFloat(0.1f, -angle),
                    Keyframe.ofFloat(0.2f, angle),
                    Keyframe.ofFloat(0.3f, -angle),
                    Keyframe.ofFloat(0.4f, angle),
                    Keyframe.ofFloat(0.5f, -angle),
                    Keyframe.ofFloat(0.6f, angle),
                    Keyframe.ofFloat(0.7f, -angle),
                    Keyframe.ofFloat(0.8f, angle),
                    Keyframe.ofFloat(0.9f, -angle),
                    Keyframe.ofFloat(1.0f, 0f));
            ObjectAnimator pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(target, p0, p1, p2);
            //设置属性
            pulseAnimator.setDuration(duration);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setAutoCancel(true);
            //开始
            pulseAnimator.start();
        }
    }

    /**
     * Applies only to the selected row. The new count goes into both the row's button and the
     * item, written as received, without formatNum.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.commentChange myEvent) {
        // A comment sheet of a video screen in front tells of another video.
        if (!myEvent.vid.equals(getCurrentVid())) return;
        RadioButton rb = recycler.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.rb_comment);
        rb.setText(myEvent.commentNum);
        adapter.getData().get(currentPosition).setCommentNum(myEvent.commentNum);
    }

    /**
     * Releases the previous player, removes it from its frame and resets the progress bar before
     * attaching to the new frame. Player and playerContainer are only set together here, so every
     * call ends with a fresh player view.
     */
    private void playVideo(FrameLayout playerContainer, String staticCover, String videoId) {
        if (this.playerContainer != null && player != null) {
            player.releasePlayer();
            this.playerContainer.removeView(player);
            player = null;
            if (sbProgress != null) {
                sbProgress.setProgress(0);
            }
        }
        this.playerContainer = playerContainer;
        if (player == null) {
            player = new AliyunVodPlayerView(getContext());
        }
        player.setOnShortVideoCallback(this);
        // On cellular without permission, the video is only loaded and the play icon updated, so
        // the user must start it. Any connection that is not cellular, including none, uses auto
        // play.
        if (NetWatchdog.is4GConnected(getContext())) {
            if (allow4GPlay) {
                player.setVidAutoPlay(videoId);
            } else {
                player.setVid(videoId);
                player.updatePlayIcon();
            }
        } else {
            player.setVidAutoPlay(videoId);
        }
        this.playerContainer.addView(player);
    }

    /**
     * @discription:获取推荐视频列表（无缓存启动）
     **/
    private void loadRecommendList() {
        // The "data" parameter is this map as JSON: the common block under "comm" and
        // {"pageNumber", "pageSize"} under "page".
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> pageMap = new HashMap<>();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        map.put("page", pageMap);
        // The callbacks read the page this request asked for, not the shared pageNumber.
        int page = pageNumber;
        Disposable loadRecommendDisposable = EasyHttp.post("recommendca/queryRecommendByPage")
                .baseUrl("https://app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<RecommendResult>() {
                    @Override
                    public void onSuccess(RecommendResult response) {
                        List<RecommendResult.ListBean> list = response.getList();
                        if (page == 1) {
                            recommendList.clear();
                        }
                        // A later page is appended until the list has reached the server total.
                        if (page == 1 || recommendList.size() != response.getTotal()) {
                            recommendList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        refreshLayout.finishRefresh(500, true);
                        // A full page with items still missing re-enables loading more, anything
                        // else marks the list as having no more data.
                        if (list.size() == pageSize && recommendList.size() != response.getTotal()) {
                            refreshLayout.setNoMoreData(false);
                            refreshLayout.finishLoadMore(500, true, false);
                        } else {
                            refreshLayout.finishLoadMore(500, true, true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The retry button calls autoRefresh, which runs the refresh listener and
                        // so requests page 1 again.
                        View view = getLayoutInflater().inflate(R.layout.layout_empty_recommend, null);
                        adapter.setEmptyView(view);
                        TextView tvRetry = view.findViewById(R.id.tv_retry);
                        tvRetry.setOnClickListener(v -> refreshLayout.autoRefresh());
                        showToast(e.getMessage());
                        // A failed later page is asked for again by the next prefetch.
                        if (page > 1 && pageNumber == page) {
                            pageNumber--;
                        }
                        refreshLayout.finishRefresh(500, false);
                        refreshLayout.finishLoadMore(500, false,true);
                    }
                });
        requests.add(loadRecommendDisposable);
    }

    /**
     * @discription：关注博主
     **/
    private void followUser(String attentId) {
        // Sends the followed author's id; success is ignored and a failure only shows the server's
        // message. The caller has already marked the item.
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("attentId", attentId);
        Disposable followDisposable = EasyHttp.post("usera/attention")
                .baseUrl("https://app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        requests.add(followDisposable);
    }

    /**
     * @discription：上报视频播放记录
     **/
    private void reportPlayRecord(String vid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("vid", vid);
        String recordGrade = recommendList.get(currentPosition).getRecordGrade();
        if (!TextUtils.isEmpty(recordGrade))
            map.put("recordGrade", recommendList.get(currentPosition).getRecordGrade());
        Disposable reportRecordDisposable = EasyHttp.post("recommendca/videoPlayRecord")
                .baseUrl("https://app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        requests.add(reportRecordDisposable);
    }

    /**
     * @discription：点赞
     **/
    private void praiseVideo(String vid, String refUid) {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        Map<String, Object> praiseMap = new HashMap<>();
        // The nested map is put in before it is filled; Gson reads it only at toJson below, after
        // all four entries exist. The liker's uid comes from "userid" in MMKV, and praiseType is
        // always "1".
        map.put("praise", praiseMap);
        praiseMap.put("uid", kvStore.decodeString("userid"));
        praiseMap.put("praiseType", "1");
        praiseMap.put("vid", vid);
        praiseMap.put("refUid", refUid);
        Disposable praiseDisposable = EasyHttp.post("recommenda/videoPraise")
                .baseUrl("https://app-server.example/api/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
        requests.add(praiseDisposable);
    }

    /**
     * Copies the bundled assets only when the target directory does not exist yet, so later starts
     * skip the copy; the work runs through BackgroundRunner.
     */
    private void copyAliyunAssets() {
        BackgroundRunner.run(() -> {
            if (!AliyunAssets.getTargetDir().exists()) {
                AliyunAssets.copyFrom(activity.getAssets());
            }
        });
    }

    /**
     * Returns "" for an empty list; otherwise it reads the vid from the list at currentPosition
     * instead of the currentVid field.
     */
    public String getCurrentVid() {
        return recommendList.size() == 0 ? "" : (recommendList.get(currentPosition) != null ? recommendList.get(currentPosition).getVid() : "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only while the fragment is marked visible, with the same cellular rule as
        // playVideo: on cellular, playback starts only when allowed.
        if (this.getUserVisibleHint() && player != null) {
            if (NetWatchdog.is4GConnected(getContext())) {
                if (allow4GPlay)
                    player.startPlayback();
            } else {
                player.startPlayback();
            }
        }
    }

    @Override
    public void onPause() {
        // Pauses whenever the fragment pauses, visible or not.
        super.onPause();
        if (player != null) {
            player.pausePlayback(true);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes initData and the requests: unregisters from EventBus, cancels every kept request,
        // stops the watchdog and releases the player.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        for (Disposable disposable : requests) {
            EasyHttp.cancelSubscription(disposable);
        }
        netWatchdog.stopWatch();

        if (player != null) {
            player.releasePlayer();
            player = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On showing: resumes playback under the cellular rule, posts the footer event, marks the
        // fragment visible so onResume may play, and republishes the current author when the index
        // is still inside the list.
        if (!hidden) {
            if (player != null) {
                if (NetWatchdog.is4GConnected(getContext())) {
                    if (allow4GPlay)
                        player.startPlayback();
                } else {
                    player.startPlayback();
                }
            }
            EventBus.getDefault().post(new CEvent.changeFooterBg(true));
            super.onHiddenChanged(hidden);
            setUserVisibleHint(true);
            if (recommendList.size() > currentPosition)
                kvStore.encode("OTHER_USERID", recommendList.get(currentPosition).getUid());
        } else {
            // On hiding: pauses and clears the visible mark only when a player exists.
            super.onHiddenChanged(hidden);
            if (player != null) {
                player.pausePlayback(true);
                setUserVisibleHint(false);
            }
        }
    }

    private boolean checkLogin() {
        // A missing or empty "apptoken" counts as logged out.
        if (TextUtils.isEmpty(kvStore.decodeString("apptoken", ""))) {
            openActivity(LoginDialogActivity.class);
            return false;
        }
        return true;
    }

    @Override
    public void onPlayStart() {
        reportPlayRecord(currentVid);
    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void updateProgress(int totalProgress, int currentProgress) {
        // The cast to double keeps integer division from giving 0 whenever current is below total.
        // Example: 30000 of 120000 gives 0.25, then 25.
        int progress = (int) ((currentProgress / (double) totalProgress) * 100);
        if (sbProgress != null) {
            sbProgress.setProgress(progress);
        }
    }

    @Override
    public void onLoadingChanged(boolean loaded) {
        // When loading ends, the progress bar replaces the pulsing loading text; while the player
        // loads, the text and its animation come back.
        if (loaded) {
            // Relies on initData having created loadingAnimator before any player exists.
            mLoading.setVisibility(View.INVISIBLE);
            sbProgress.setVisibility(View.VISIBLE);
            loadingAnimator.cancel();
        } else {
            sbProgress.setVisibility(View.INVISIBLE);
            loadingAnimator.start();
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.shareSus shareSus) {
        // The new share count is the item's raw count plus one; only the displayed text is
        // formatted.
        TextView tv = recycler.getLayoutManager().findViewByPosition(currentPosition).findViewById(R.id.tv_shareNum);
        // The item's count "41" becomes "42", and the row shows formatNum(42).
        adapter.getData().get(currentPosition).setShareNum(Long.parseLong(adapter.getData().get(currentPosition).getShareNum()) + 1 + "");
        tv.setText(JfUtility.formatNum(Long.parseLong(adapter.getData().get(currentPosition).getShareNum())));
    }

    @Override
    public void praiseCurrent() {
        if (checkLogin()) {
            if (recommendList.get(currentPosition).getPraise().equals("0")) {
                if (JfUtility.isLogin()) {
                    praiseVideo(recommendList.get(currentPosition).getVid(), recommendList.get(currentPosition).getUid());
                }
                adapter.getData().get(currentPosition).setPraise("1");
                View lastView = recycler.getLayoutManager().findViewByPosition(currentPosition);
                ImageView ivLike = lastView.findViewById(R.id.iv_like);
                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.icon_home_like_select));
                adapter.getData().get(currentPosition).setPraiseNum(Long.parseLong(adapter.getData().get(currentPosition).getPraiseNum()) + 1 + "");
                TextView tvLikeNum = lastView.findViewById(R.id.tv_like_num);
                tvLikeNum.setText(JfUtility.formatNum(Long.parseLong(adapter.getData().get(currentPosition).getPraiseNum())));
            }
        }
    }

    @Override
    public void onWifiTo4G() {
        // With cellular play already allowed, playback continues; otherwise it pauses and the
        // dialog asks.
        if (!allow4GPlay) {
            show4GDialog();
            if (player != null) player.pausePlayback(true);
        }
    }

    @Override
    public void on4GToWifi() {

    }

    @Override
    public void onNetDisconnected() {

    }

    public void show4GDialog() {
        // Created once; its buttons set allow4GPlay, persist it under "is4GPLAY" for the next
        // initData, and start or pause the current player.
        if (fourGDialog == null) {
            fourGDialog = new FourGDialog(getContext(), R.style.transparentFrameWindowStyle);
            fourGDialog.setSwitchListener(new FourGDialog.FourGSwitchListener() {
                @Override
                public void onRefuse() {
                    allow4GPlay = false;
                    kvStore.encode("is4GPLAY", false);
                    if (player != null)
                        player.pausePlayback(true);
                }

                @Override
                public void onAccept() {
                    allow4GPlay = true;
                    kvStore.encode("is4GPLAY", true);
                    if (player != null)
                        player.startPlayback();
                }
            });
        }
        // Shown only when not already showing and the fragment is marked visible; any exception
        // from show() is printed and swallowed.
        if (!fourGDialog.isShowing() && getUserVisibleHint()) {
            try {
                fourGDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
