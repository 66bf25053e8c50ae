/*
 * Builds a discovery screen that fills a banner, a paged list of lessons with inline playback, a
 * row of recommended teachers and a paged list of offline courses, each from its own POST request
 * whose JSON body always carries the common map under "comm". Each loader's callback clears a list
 * that an adapter shares, refills it and notifies that adapter, so the lists created in initViews
 * must stay the same objects. Tapping a lesson's play area asks for play authorisation and then
 * moves one shared FindVideoPlayer into that row's FrameLayout. Scrolling, hiding, pausing and the
 * lesson refresh button stop, pause or release that player.
 */
package com.lormezo.customized.fragment.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lormezo.customized.GuideActivity;
import com.lormezo.customized.LoreApplyActivity;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.GlobalWebActivity;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.find.MoreLoreActivity;
import com.lormezo.customized.activity.find.MoreRecActivity;
import com.lormezo.customized.activity.find.OfflineActivity;
import com.lormezo.customized.activity.find.OfflineDetailActivity;
import com.lormezo.customized.activity.home.LoreDetailActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.alivideoplay.FindVideoPlayer;
import com.lormezo.customized.alivideoplay.VideoTimeFormatter;
import com.lormezo.customized.alivideoplay.interf.PlayerStateListener;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.result.FindBannnerListResult;
import com.lormezo.customized.result.FindLoreListResult;
import com.lormezo.customized.result.FindRecommendResult;
import com.lormezo.customized.result.LinkResult;
import com.lormezo.customized.result.OfflineResult;
import com.lormezo.customized.result.PlayAuthResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.ScreenUtils;
import com.lormezo.customized.view.SpaceItemDecoration;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PlayerStateListener so the shared player can report back, and handleBanners,
 * handlePlayAuth and the list handlers run inside EasyHttp callbacks that write to this fragment's
 * fields.
 */
public class FindFragment extends BaseFragment implements PlayerStateListener {
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rl_viewpager)
    RelativeLayout rlViewpager;
    @BindView(R.id.rcv_offline)
    RecyclerView rcvOffline;
    @BindView(R.id.rcv_recommend)
    RecyclerView rcvRecommend;
    @BindView(R.id.tv_more_lore)
    TextView tvMoreLore;
    @BindView(R.id.tv_offline_more)
    TextView tvOfflineMore;
    @BindView(R.id.tv_recommend_more)
    TextView tvRecommendMore;
    @BindView(R.id.rcv_lore)
    RecyclerView rcvLore;
    @BindView(R.id.nestedscrollview)
    NestedScrollView mNestedscrollview;
    @BindView(R.id.ll_crefresh_lore)
    LinearLayout llCrefreshLore;
    @BindView(R.id.iv_crefresh_lore)
    ImageView ivCrefreshLore;
    @BindView(R.id.ll_crefresh_offline)
    LinearLayout llCrefreshOffline;
    @BindView(R.id.iv_crefresh_offline)
    ImageView ivCrefreshOffline;
    @BindView(R.id.ll_lore)
    LinearLayout llLore;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.ll_Offline)
    LinearLayout llOffline;
    @BindView(R.id.ll_refresh_lore)
    LinearLayout llRefreshLore;
    @BindView(R.id.ll_refresh_offline)
    LinearLayout llRefreshOffline;


    /**
     * Created on the first successful play authorisation and reused by later taps. The lesson
     * refresh and onHiddenChanged set it back to null, so the next tap creates a fresh instance.
     */
    private FindVideoPlayer videoPlayer;
    private BaseQuickAdapter<FindLoreListResult.ResultDataBean, BaseViewHolder> loreAdapter;
    private BaseQuickAdapter<OfflineResult.ListBean, BaseViewHolder> offlineAdapter;
    private BaseQuickAdapter<FindRecommendResult.ResultDataBean, BaseViewHolder> recommendAdapter;
    private RotateAnimation loadingAnimation;
    /**
     * Last result of getViewLocation, holding x, y, width and height. Only index 1, the on-screen
     * top, is read by the scroll listener.
     */
    private int[] location;
    /**
     * Screen height minus 50dp, in pixels. A player whose top lies below this value counts as
     * scrolled off the bottom.
     */
    private int screenHeight;
    /**
     * 195dp in pixels. A player whose top has moved at least this far above the screen's top edge
     * counts as scrolled off the top.
     */
    private int scrollThreshold;
    private List<String> bannerImages;
    private List<FindLoreListResult.ResultDataBean> loreList;
    private List<FindRecommendResult.ResultDataBean> recommendList;
    /**
     * Row FrameLayout that holds, or is about to hold, the player. It stays non-null from a play
     * tap until a refresh or hide clears it, and playVideo uses it to detach the player from the
     * previous row.
     */
    private FrameLayout playerContainer;
    /**
     * Icons swapped on the tapped row's play button: the loading icon spins while authorisation is
     * pending, and the play icon is put back afterwards.
     */
    private int loadingIcon = R.drawable.icon_loading;
    private int pauseIcon = R.drawable.btn_find_pause;
    private int playIcon = R.drawable.btn_find_play;
    private Gson gson;
    private MMKV mmkv;
    private Disposable refreshRequest;
    private Disposable playAuthRequest;
    /**
     * Play button of the row that owns the player. Error and pause callbacks use it to stop the
     * spinner and restore the play icon.
     */
    private ImageView currentPlayIcon;


    /**
     * True from a play tap until the authorisation request succeeds or fails. A second tap in that
     * window cancels the earlier request first.
     */
    private boolean playAuthLoading;
    /**
     * Holds the banner response from the last successful load. The click handler reads the result
     * captured in its own closure instead.
     */
    private FindBannnerListResult bannerResult;
    private List<OfflineResult.ListBean> offlineList = new ArrayList<OfflineResult.ListBean>();
    /**
     * Disposables of banner, list and follow requests, cancelled together in onDestroy. Each load
     * adds one entry.
     */
    private List<Disposable> requests = new ArrayList<Disposable>();
    /**
     * Page that the next lesson load will ask for. Every call site passes pageNumber++ so the
     * counter moves forward after the current page is sent: the first load sends 1 and leaves 2,
     * and the first refresh sends 2 and leaves 3.
     */
    int pageNumber = 1;
    int pageSize = 5;
    /**
     * Same post-increment scheme for offline courses, three per page. handleOfflineList sets it
     * back to 1 once the last page has been shown.
     */
    private int offlinePageNumber = 1;
    private int offlinePageSize = 3;

    @Override
    public void initData() {

        // Both measures are converted from dp so the visibility test in the scroll listener works
        // in raw screen pixels, the same unit getLocationOnScreen reports.
        screenHeight = ScreenUtils.getScreenHeight(getContext()) - JfUtility.dip2px(getContext(), 50);
        scrollThreshold = JfUtility.dip2px(getContext(), 195);
        mmkv = MMKV.defaultMMKV();
        // The guide opens whenever the "FIND_FIRST" key in the "FIRST_SHOW" store is empty or
        // missing. Nothing shown here writes that key.
        String first = MMKV.mmkvWithID("FIRST_SHOW").decodeString("FIND_FIRST");
        if (TextUtils.isEmpty(first)) {
            Bundle bundle = new Bundle();
            bundle.putString("act", "find");
            openActivity(GuideActivity.class, bundle);
        }
        gson = new Gson();
        // The four requests run asynchronously. Their results arrive through callbacks that write
        // into the lists and adapters built in initViews.
        loadBanners();
        loadLoreList(pageNumber++, pageSize);
        loadRecommendTeachers();
        loadOfflineList(offlinePageNumber++, offlinePageSize);
        // Spins the play icon about its own centre from 0.2 to 360 degrees once per second at
        // constant speed, repeating until clearAnimation is called on the icon.
        loadingAnimation = new RotateAnimation(0.2f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(1000);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingAnimation.setRepeatCount(Animation.INFINITE);
    }


    @Override
    public View createView(LayoutInflater inflater) {
        // No parent is passed, so the root view's layout params from the XML are not applied at
        // inflation.
        return inflater.inflate(R.layout.fragment_find, null);
    }

    @Override
    protected void initViews(View view) {
        mmkv = MMKV.defaultMMKV();
        // These list objects are handed to the adapters below and later cleared and refilled in
        // place by the load handlers. Assigning new lists afterwards would leave the adapters
        // showing stale data.
        loreList = new ArrayList<>();
        recommendList = new ArrayList<>();
        bannerImages = new ArrayList<>();
        rcvLore.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Glide's RESOURCE strategy caches the decoded, center-cropped image, so rebinding a
        // recycled row does not decode and crop the cover again.
        RequestOptions options = new RequestOptions().
                centerCrop().
                diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        loreAdapter = new BaseQuickAdapter<FindLoreListResult.ResultDataBean, BaseViewHolder>(R.layout.item_find_lore, loreList) {
            @Override
            protected void convert(BaseViewHolder holder, FindLoreListResult.ResultDataBean item) {
                RecyclerView mChildRcv = holder.getView(R.id.rcv_related);
                ImageView ivFace = holder.getView(R.id.iv_face);
                ImageView iv_cover = holder.getView(R.id.iv_cover);
                FrameLayout fl_play = holder.getView(R.id.fl_play);
                LinearLayout ll_attention = holder.getView(R.id.ll_attention);
                ImageView iv_play = holder.getView(R.id.iv_play);
                holder.setText(R.id.tv_title, item.getTitle());
                // watchNum and duration arrive as strings. Long.parseLong and Integer.parseInt
                // need plain decimal digits here, or binding the row throws NumberFormatException.
                holder.setText(R.id.tv_watchNum, JfUtility.formatNum(Long.parseLong(item.getWatchNum())) + "次播放");
                holder.setText(R.id.tv_play_time, VideoTimeFormatter.formatTime(Integer.parseInt(item.getDuration())));
                String beforePhoto = item.getLateralCover();
                // lateralCover may list several images separated by semicolons, and only the first
                // one, trimmed, is used as the cover. For example, "a.jpg; b.jpg" gives "a.jpg",
                // and a value with no semicolon is used whole.
                String[] photoList = beforePhoto.split(";");
                String tureCover = photoList[0].trim();
                Glide.with(activity).load(tureCover).apply(options).into(iv_cover);
                Glide.with(activity).load(item.getTeacherHeadImage()).apply(new RequestOptions().circleCrop().error(R.drawable.img_avatar).placeholder(R.drawable.img_avatar)).into(ivFace);
                holder.setText(R.id.tv_nickname, item.getTeacherName());
                // Only "1" and "0" change the follow button. Any other value leaves whatever the
                // recycled view showed for an earlier row.
                if (item.getAttent().equals("1")) {
                    holder.setText(R.id.tv_attent, "已关注");
                    holder.setText(R.id.tv_attent_icon, "");
                    ll_attention.setBackgroundResource(R.drawable.shape_home_already_bg);
                } else if (item.getAttent().equals("0")) {
                    holder.setText(R.id.tv_attent, "关注");
                    holder.setText(R.id.tv_attent_icon, "+");
                    ll_attention.setBackgroundResource(R.drawable.shape_home_attention_bg);
                }
                // The same attention endpoint is called to follow and to unfollow. The client
                // decides the new state itself by flipping the flag it already holds once the call
                // succeeds.
                ll_attention.setOnClickListener(v1 -> {
                    if (JfUtility.isLogin()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("comm", JfUtility.getCommMap(getActivity()));
                        map.put("attentId", item.getUid());
                        Disposable request = EasyHttp.post("usera/attention")
                                .baseUrl("https://service.example/api/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                                .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                                    @Override
                                    public void onError(ApiException e) {
                                        showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(Object response) {
                                        // The row is looked up by the holder's current layout
                                        // position at response time, so a row that moved while the
                                        // request was in flight is still updated at the position
                                        // it now occupies.
                                        FindLoreListResult.ResultDataBean resultDataBean = getData().get(holder.getLayoutPosition());
                                        if (item.getAttent().equals("1")) {
                                            resultDataBean.setAttent("0");
                                        } else if (item.getAttent().equals("0")) {
                                            resultDataBean.setAttent("1");
                                        }
                                        // Passing the bean as a payload asks the adapter for a
                                        // partial rebind of that one row instead of refreshing the
                                        // whole list.
                                        notifyItemChanged(holder.getLayoutPosition(), resultDataBean);
                                    }
                                });
                        // Tracked so onDestroy can cancel a follow call that is still pending when
                        // the fragment goes away.
                        requests.add(request);
                    } else {
                        openActivity(LoginDialogActivity.class);
                    }
                });
                ivFace.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUid());
                    openActivity(OtherInfoActivity.class, bundle);
                });
                holder.getView(R.id.iv_more).setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("loreId", item.getKid());
                    bundle.putString("bid", item.getBid());
                    openActivity(LoreDetailActivity.class, bundle);
                });
                // Passes this row's button and container so playVideo knows which icon to spin and
                // where to put the player once authorisation returns.
                fl_play.setOnClickListener(v -> playVideo(iv_play, fl_play, item.getKid(), item.getBid()));
                mChildRcv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                // Each string in this nested horizontal list is loaded by Glide as an image URL.
                BaseQuickAdapter<String, BaseViewHolder> mChildAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_find_lore_related, null) {
                    @Override
                    protected void convert(BaseViewHolder holder, String item) {
                        ImageView iv_image = holder.getView(R.id.iv_image);
                        Glide.with(getActivity()).load(item).into(iv_image);
                    }
                };
                // Gaps for the nested list, converted from dp: 4dp and 11dp. The three-argument
                // meaning is defined by SpaceItemDecoration.
                int side = JfUtility.dip2px(activity, 4);
                int size = JfUtility.dip2px(activity, 11);
                SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(side, size, size);
                mChildRcv.addItemDecoration(spaceItemDecoration);
                mChildRcv.setAdapter(mChildAdapter);

            }
        };
        rcvLore.setAdapter(loreAdapter);
        // Nested scrolling is turned off so the outer NestedScrollView does all the scrolling and
        // fires the listener that pauses the player.
        rcvLore.setNestedScrollingEnabled(false);
        loreAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Bundle bundle = new Bundle();
            // Reads the shared loreList by adapter position, the same list the adapter is bound
            // to.
            bundle.putString("loreId", loreList.get(position).getKid());
            bundle.putString("bid", loreList.get(position).getBid());
            openActivity(LoreDetailActivity.class, bundle);
        });

        rcvOffline.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        offlineAdapter = new BaseQuickAdapter<OfflineResult.ListBean, BaseViewHolder>(R.layout.item_find_offline, offlineList) {
            @Override
            protected void convert(BaseViewHolder holder, OfflineResult.ListBean item) {
                String beforePhoto = item.getLateralCover();
                String[] photoList = beforePhoto.split(";");
                String tureCover = photoList[0].trim();
                RoundedImageView roundedImageView = holder.getView(R.id.iv_image);
                Glide.with(activity).load(tureCover).into(roundedImageView);
                TextView tv_title = holder.getView(R.id.tv_title);
                tv_title.setText(item.getTitle());
                TextView tv_rmk = holder.getView(R.id.tv_rmk);
                // Status "6" and "7" each get a fixed label in front of the address. Every other
                // status shows the start time followed by the address.
                if (item.getStatus().equals("6")) {
                    tv_rmk.setText("进行中·" + item.getAdress());
                } else if (item.getStatus().equals("7")) {
                    tv_rmk.setText("已结束·" + item.getAdress());
                } else {
                    holder.setText(R.id.tv_rmk, item.getStartTime() + "开始·" + item.getAdress());
                }
                TextView tv_money = holder.getView(R.id.tv_money);
                // actualPrice is divided by 100 before display. For example, "1990" becomes 19.9
                // and shows as "￥19.9", and "2000" becomes 20.0 and shows as "￥20.0".
                String money = "￥" + Double.parseDouble(item.getActualPrice()) / 100;
                tv_money.setText(money);
                holder.setText(R.id.tv_sign_up, JfUtility.formatNum(Long.parseLong(item.getSaleNumber())) + "人已报名");
            }
        };
        rcvOffline.setAdapter(offlineAdapter);
        rcvOffline.setNestedScrollingEnabled(false);
        offlineAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Bundle bundle = new Bundle();
            // The offline detail screen is opened with only the course kid.
            bundle.putString("kid", offlineList.get(position).getKid());
            openActivity(OfflineDetailActivity.class, bundle);
        });
        tvOfflineMore.setOnClickListener(v -> openActivity(OfflineActivity.class));


        rcvRecommend.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new BaseQuickAdapter<FindRecommendResult.ResultDataBean, BaseViewHolder>(R.layout.item_find_recommend_image, recommendList) {
            @Override
            protected void convert(BaseViewHolder holder, FindRecommendResult.ResultDataBean item) {
                ImageView iv_image = holder.getView(R.id.iv_image);
                LinearLayout ll_attention = holder.getView(R.id.ll_attention);
                // The photo value is converted with toString and trimmed before Glide loads it.
                Glide.with(activity).load(item.getTruingPhoto().toString().trim()).into(iv_image);
                if (item.getAttention().equals("1")) {
                    holder.setText(R.id.tv_attention, "已关注");
                    holder.setText(R.id.tv_add, "");
                    ll_attention.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                } else if (item.getAttention().equals("0")) {
                    holder.setText(R.id.tv_attention, "关注");
                    holder.setText(R.id.tv_add, "+");
                    ll_attention.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                }
                ll_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ButtonUtils.isFastDoubleClick filters rapid repeated taps on this view,
                        // so a double tap does not send two toggles that would cancel each other
                        // out.
                        if (!ButtonUtils.isFastDoubleClick(ll_attention)) {
                            if (JfUtility.isLogin()) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("comm", JfUtility.getCommMap(getActivity()));
                                map.put("attentId", item.getUid());
                                Disposable request = EasyHttp.post("usera/attention")
                                        .baseUrl("https://service.example/api/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                                        .execute(new com.zhouyou.http.callback.SimpleCallBack<Object>() {
                                            @Override
                                            public void onError(ApiException e) {
                                                showToast(e.getMessage());
                                            }

                                            @Override
                                            public void onSuccess(Object response) {
                                                // As in the lesson list, the flag is flipped at the
                                                // holder's current position and that row is rebound
                                                // with a payload.
                                                FindRecommendResult.ResultDataBean resultDataBean = getData().get(holder.getLayoutPosition());
                                                if (item.getAttention().equals("1")) {
                                                    resultDataBean.setAttention("0");
                                                } else if (item.getAttention().equals("0")) {
                                                    resultDataBean.setAttention("1");
                                                }
                                                notifyItemChanged(holder.getLayoutPosition(), resultDataBean);
                                            }
                                        });
                                requests.add(request);
                            } else {
                                openActivity(LoginDialogActivity.class);
                            }
                        }
                    }
                });
            }
        };
        // Spacing for the horizontal teacher row: 5dp and 10dp in pixels.
        int side = JfUtility.dip2px(activity, 5);
        int size = JfUtility.dip2px(activity, 10);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(side, size, size);
        rcvRecommend.addItemDecoration(spaceItemDecoration);
        rcvRecommend.setAdapter(recommendAdapter);

        // Runs last, so that recommendAdapter and the bound views already exist when listeners are
        // attached to them.
        bindListeners();
    }

    /**
     * Starts playback for one lesson row. It cancels any pending authorisation, resets the
     * previous row's icon, spins this row's icon, detaches the shared player from the previous
     * row, and then requests play authorisation for kid and bid. The player is attached only when
     * that request succeeds.
     */
    private void playVideo(ImageView iv_play, FrameLayout fl_play, String kid, String bid) {
        // Only one authorisation can be pending. A newer tap replaces the older request, so a slow
        // response cannot attach the player to a row the user has left.
        if (playAuthLoading) {
            EasyHttp.cancelSubscription(playAuthRequest);
        }
        playAuthLoading = true;
        if (currentPlayIcon != null) {
            currentPlayIcon.clearAnimation();
            currentPlayIcon.setImageResource(playIcon);
            currentPlayIcon = null;
        }
        iv_play.setImageResource(loadingIcon);
        iv_play.startAnimation(loadingAnimation);
        if (playerContainer != null) {

            // A View can have only one parent, so the player must be removed from the old row
            // before addView puts it in the new one. Without this step, addView would throw
            // IllegalStateException. stopPlay keeps the instance for reuse.
            if (videoPlayer != null) {
                videoPlayer.stopPlay();
                playerContainer.removeView(videoPlayer);

            }
            EasyHttp.cancelSubscription(refreshRequest);

            playerContainer = null;
        }
        // Set before the request starts, so the success and error callbacks act on the row that
        // was tapped last.
        currentPlayIcon = iv_play;
        playerContainer = fl_play;
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("kid", kid);
        map.put("bid", bid);
        playAuthRequest = EasyHttp.post("recommendca/playAuth")
                .baseUrl("https://service.example/api/").cacheMode(CacheMode.NO_CACHE).params("data", gson.toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<PlayAuthResult>() {
                    @Override
                    public void onSuccess(PlayAuthResult playAuthResult) {
                        handlePlayAuth(playAuthResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        playAuthLoading = false;
                        // Uses the icon saved in currentPlayIcon, which is this tap's icon unless
                        // a later tap or refresh has replaced it.
                        currentPlayIcon.clearAnimation();
                        currentPlayIcon.setImageResource(playIcon);
                    }

                    public void handlePlayAuth(PlayAuthResult playAuthResult) {
                        playAuthLoading = false;
                        if (playAuthResult != null) {
                            // The player is created lazily, once, and registers this fragment so
                            // that onPaused and the other callbacks arrive here.
                            if (videoPlayer == null) {
                                videoPlayer = new FindVideoPlayer(getContext());
                                videoPlayer.setVideoPlayerCallback(FindFragment.this);
                            }
                            // Type "1" selects video playback. Every other value is played as
                            // TAPE.
                            if (playAuthResult.getType().equals("1")) {
                                videoPlayer.setPlayerType(FindVideoPlayer.PlayerType.VIDEO);
                            } else {
                                videoPlayer.setPlayerType(FindVideoPlayer.PlayerType.TAPE);
                            }
                            // The player stays hidden until onPaused makes it visible.
                            videoPlayer.setVisibility(View.GONE);
                            // Duration is formatted with the same formatter used for the list
                            // rows, and the play count gets the same suffix as the rows.
                            videoPlayer.setTotalDuration(VideoTimeFormatter.formatTime(playAuthResult.getDuration()));
                            videoPlayer.setPlayAmount(playAuthResult.getWatchNum() + "次播放");
                            videoPlayer.preparePlay(playAuthResult.getTitle(), playAuthResult.getLateralCover(), playAuthResult.getMediaResource());
                            // Playback is prepared before the player is attached to the container
                            // recorded when the tap was made.
                            playerContainer.addView(videoPlayer);
                        }
                    }
                });
    }

    /**
     * Attaches the click handlers for the headers, refresh buttons and teacher row, plus the
     * scroll listener that pauses the player.
     */
    private void bindListeners() {
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("uid", recommendList.get(position).getUid());
            openActivity(OtherInfoActivity.class, bundle);
        });
        tvRecommendMore.setOnClickListener(v -> openActivity(MoreRecActivity.class));

        tvMoreLore.setOnClickListener(v -> openActivity(MoreLoreActivity.class));

        llCrefreshLore.setOnClickListener(v -> {
            EasyHttp.cancelSubscription(refreshRequest);
            // A pending play auth is dropped with the rows it was for, and the lore list is
            // reloaded on every tap, whether or not a player exists yet.
            EasyHttp.cancelSubscription(playAuthRequest);
            playAuthLoading = false;
            // Unlike playVideo, this releases the player and drops the instance, because the rows
            // that held its container are about to be replaced.
            if (playerContainer != null) {
                if (videoPlayer != null) {
                    videoPlayer.releasePlay();
                    playerContainer.removeView(videoPlayer);
                }
                currentPlayIcon.clearAnimation();
                currentPlayIcon.setImageResource(playIcon);
                videoPlayer = null;
                playerContainer = null;
            }

            // Requests the next page. When the server returns an empty page, handleLoreList starts
            // over from page 1.
            loadLoreList(pageNumber++, pageSize);
        });

        llCrefreshOffline.setOnClickListener(v -> {
            // Paging is driven by the server's page count. For example, with 2 pages: the initial
            // load sends 1 and leaves 2, the first tap sends 2 and resets the counter to 1, and
            // the next tap sends 1 again.
            loadOfflineList(offlinePageNumber++, offlinePageSize);
        });
        mNestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (videoPlayer != null) {
                    // Because the player is only ever attached to a row's container, its on-screen
                    // top follows that row as the page scrolls.
                    location = getViewLocation(videoPlayer);
                    Log.d("FindFragment", location[1] + "-----" + screenHeight);
                    // pause once the player has scrolled out of the visible area
                    if ((location[1] + scrollThreshold) <= 0 || location[1] > screenHeight) {
                        videoPlayer.pausePlay();
                    }
                }
            }

        });
    }

    /**
     * Returns {x, y, width, height}. The position comes from getLocationOnScreen. The size comes
     * from measuring with UNSPECIFIED specs, so it is the view's desired size, which can differ
     * from its laid-out size.
     */
    public int[] getViewLocation(View view) {
        int[] location = new int[4];
        int[] locationOnScreen = new int[2];
        view.getLocationOnScreen(locationOnScreen);
        location[0] = locationOnScreen[0];
        location[1] = locationOnScreen[1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        location[2] = view.getMeasuredWidth();
        location[3] = view.getMeasuredHeight();
        return location;
    }

    /**
     * Loads the banner list, then configures and starts the Banner widget inside the success
     * callback.
     */
    private void loadBanners() {
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        Disposable request = EasyHttp.post("discoverca/queryBannerList")
                .baseUrl("https://service.example/api/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<FindBannnerListResult>() {
                    @Override
                    public void onSuccess(FindBannnerListResult findBannnerListResult) {
                        handleBanners(findBannnerListResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    public void handleBanners(FindBannnerListResult result) {
                        bannerResult = result;
                        // Cleared before filling, so a repeated load does not add images twice.
                        // Indexes in bannerImages match indexes in result.getResultData(), and the
                        // click handler relies on that.
                        bannerImages.clear();
                        for (FindBannnerListResult.ResultDataBean dataBean :
                                result.getResultData()) {
                            bannerImages.add(dataBean.getImage());
                        }
                        banner.setImages(bannerImages)
                                .setImageLoader(new GlideImageLoader())
                                .setDelayTime(5000)
                                .setIndicatorGravity(7)
                                .setOnBannerListener(position -> {
                                    if (bannerImages.size() != 0) {
                                        Bundle bundle = new Bundle();
                                        // The banner type decides the target. Types "2", "3", "5"
                                        // and "7" pass link as a single extra. Type "4" expects
                                        // link to be JSON with kid and bid. Type "6" opens the
                                        // apply screen with no extras. Type "1" and unknown types
                                        // do nothing.
                                        switch (result.getResultData().get(position).getType()) {
                                            case "2":
                                                bundle.putString("vid", result.getResultData().get(position).getLink());
                                                openActivity(SvideoPlayActivity.class, bundle);
                                                break;
                                            case "3":
                                                bundle.putString("uid", result.getResultData().get(position).getLink());
                                                openActivity(OtherInfoActivity.class, bundle);
                                                break;
                                            case "4":
                                                // Uses the fragment's shared Gson instance, created
                                                // in initData.
                                                LinkResult linkResult = gson.fromJson(result.getResultData().get(position).getLink(), LinkResult.class);
                                                bundle.putString("loreId", linkResult.getKid());
                                                bundle.putString("bid", linkResult.getBid());
                                                openActivity(LoreDetailActivity.class, bundle);
                                                break;
                                            case "5":
                                                bundle.putString("url", result.getResultData().get(position).getLink());
                                                openActivity(GlobalWebActivity.class, bundle);
                                                break;
                                            case "6":
                                                openActivity(LoreApplyActivity.class);
                                                break;
                                            case "7":
                                                bundle.putString("kid", result.getResultData().get(position).getLink());
                                                openActivity(OfflineDetailActivity.class, bundle);
                                                break;
                                            case "1":
                                            default:
                                                break;
                                        }
                                    }
                                })
                                .start();
                        // With an empty result, the whole banner area is hidden instead of showing
                        // an empty pager.
                        if (bannerImages.size() == 0) {
                            rlViewpager.setVisibility(View.GONE);
                        }
                    }
                });
        requests.add(request);
    }

    /**
     * Image loader for the Banner widget. Glide is bound to the application context, so these
     * loads are not tied to the lifecycle of any one activity, and the same fallback image is used
     * while loading and on failure.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context.getApplicationContext()).load(path).apply(new RequestOptions().centerCrop()
                    .placeholder(R.drawable.error_bg)
                    .error(R.drawable.error_bg))
                    .into(imageView);
        }
    }

    /**
     * 加载课程列表
     */
    public void loadLoreList(int page, int size) {
        // The page parameters are nested under "page" next to "comm" in the JSON sent as the
        // "data" form field.
        Map<String, Object> pageBean = new HashMap<>();
        pageBean.put("pageNumber", page);
        pageBean.put("pageSize", size);
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("page", pageBean);
        Disposable request = EasyHttp.post("discoverca/knowledgeSelection")
                .baseUrl("https://service.example/api/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<FindLoreListResult>() {
                    @Override
                    public void onSuccess(FindLoreListResult findLoreListResult) {
                        handleLoreList(findLoreListResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    // The page argument is captured by this callback, so the empty-page check
                    // tests the page that was actually requested, even if pageNumber has moved on
                    // since.
                    public void handleLoreList(FindLoreListResult result) {
                        if (result != null && result.getResultData() != null) {
                            // Past the last page the list starts over at page 1.
                            if (result.getResultData().isEmpty() && page > 1) {
                                pageNumber = 1;
                                loadLoreList(pageNumber++, pageSize);
                                return;
                            }
                            // The whole list is replaced rather than appended, because each
                            // refresh shows a new page in the same rows.
                            loreList.clear();
                            loreList.addAll(result.getResultData());
                            loreAdapter.notifyDataSetChanged();
                        }
                    }
                });
        requests.add(request);
    }

    /**
     * 加载线下课列表
     */
    private void loadOfflineList(int page, int size) {
        Map<String, Object> pageBean = new HashMap<>();
        pageBean.put("pageNumber", page);
        pageBean.put("pageSize", size);
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("page", pageBean);
        Disposable request = EasyHttp.post("discoverca/recommendKnowOffline")
                .baseUrl("https://service.example/api/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<OfflineResult>() {
                    @Override
                    public void onSuccess(OfflineResult offlineResult) {
                        handleOfflineList(offlineResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    public void handleOfflineList(OfflineResult result) {
                        if (result != null && result.getList() != null) {
                            // Once the last page (or beyond) has been shown, the next refresh
                            // starts from page 1 again. The rows received are still shown.
                            if(page >= result.getPages()) {
                                offlinePageNumber = 1;
                            }
                            offlineList.clear();
                            offlineList.addAll(result.getList());
                            offlineAdapter.notifyDataSetChanged();
                        }
                    }
                });
        requests.add(request);
    }

    /**
     * 加载推荐老师列表
     */
    public void loadRecommendTeachers() {
        // Always the first 6 teachers. Unlike the other lists, this one has no paging counter.
        Map<String, Object> pageBean = new HashMap<>();
        pageBean.put("pageNumber", 1);
        pageBean.put("pageSize", 6);
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("page", pageBean);
        Disposable request = EasyHttp.post("discoverca/recomandTeacher")
                .baseUrl("https://service.example/api/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                .execute(new com.zhouyou.http.callback.SimpleCallBack<FindRecommendResult>() {
                    @Override
                    public void onSuccess(FindRecommendResult findRecommendResult) {
                        handleRecommend(findRecommendResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    public void handleRecommend(FindRecommendResult result) {
                        if (result != null && result.getResultData() != null) {
                            recommendList.clear();
                            recommendList.addAll(result.getResultData());
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                });
        requests.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request kept in requests, so their callbacks do not touch views after the
        // fragment is destroyed.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onFailed(int errorCode, String service) {

    }

    @Override
    public void onPaused() {
        // Relies on playVideo and handlePlayAuth having set currentPlayIcon and videoPlayer, which
        // they do before the player can report a pause. It stops the spinner and restores the play
        // icon on the playing row.
        currentPlayIcon.clearAnimation();
        currentPlayIcon.setImageResource(playIcon);
        videoPlayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding releases the player and clears both references, just as the lesson refresh does,
        // so the next play tap creates a new player.
        if (hidden) {
            EasyHttp.cancelSubscription(refreshRequest);
            EasyHttp.cancelSubscription(playAuthRequest);
            if (playerContainer != null) {
                if (videoPlayer != null) {
                    currentPlayIcon.clearAnimation();
                    currentPlayIcon.setImageResource(playIcon);
                    videoPlayer.releasePlay();
                    playerContainer.removeView(videoPlayer);
                    videoPlayer = null;
                    playerContainer = null;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the recommended teachers, follow flags included, each time the fragment
        // resumes.
        loadRecommendTeachers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses but keeps the player, unlike onHiddenChanged. A pending authorisation is
        // cancelled, so a response cannot arrive after the pause.
        if (videoPlayer != null) {
            videoPlayer.pausePlay();
        }
        EasyHttp.cancelSubscription(playAuthRequest);
    }
}
