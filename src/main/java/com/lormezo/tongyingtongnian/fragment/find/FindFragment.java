/*
 * Builds the discover screen: a banner carousel, a paged knowledge list with inline playback, a
 * horizontal row of recommended teachers and a paged list of offline events. Each section is
 * filled by a JSON POST whose result is copied into the list that section's RecyclerView adapter
 * was built on. initView creates the lists and adapters and wires the listeners; initData starts
 * the four loads and builds the spinner animation. One lazily created FindVideoPlayer is shared
 * across rows through playingImage and playerContainer: playVideo moves it to the tapped row after
 * a play-auth request, and refresh, hide, pause and scroll handlers pause it or tear it down.
 */
package com.lormezo.tongyingtongnian.fragment.find;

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

import com.bumptech.glide.load.engine.h;
import com.github.library.b_2;
import com.github.library.c_2;
import com.google.gson.Gson;
import com.lormezo.tongyingtongnian.GuideActivity;
import com.lormezo.tongyingtongnian.LoreApplyActivity;
import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.activity.GlobalWebActivity;
import com.lormezo.tongyingtongnian.activity.LoginDialogActivity;
import com.lormezo.tongyingtongnian.activity.find.MoreLoreActivity;
import com.lormezo.tongyingtongnian.activity.find.MoreRecActivity;
import com.lormezo.tongyingtongnian.activity.find.OfflineActivity;
import com.lormezo.tongyingtongnian.activity.find.OfflineDetailActivity;
import com.lormezo.tongyingtongnian.activity.home.LoreDetailActivity;
import com.lormezo.tongyingtongnian.activity.home.OtherInfoActivity;
import com.lormezo.tongyingtongnian.activity.home.SvideoPlayActivity;
import com.lormezo.tongyingtongnian.alivideoplay.FindVideoPlayer;
import com.lormezo.tongyingtongnian.alivideoplay.TimeUtils;
import com.lormezo.tongyingtongnian.alivideoplay.interf.VideoPlayerCallback;
import com.lormezo.tongyingtongnian.base.BaseFragment;
import com.lormezo.tongyingtongnian.result.FindBannnerListResult;
import com.lormezo.tongyingtongnian.result.FindLoreListResult;
import com.lormezo.tongyingtongnian.result.FindRecommendResult;
import com.lormezo.tongyingtongnian.result.LinkResult;
import com.lormezo.tongyingtongnian.result.OfflineResult;
import com.lormezo.tongyingtongnian.result.PlayAuthResult;
import com.lormezo.tongyingtongnian.utils.ButtonUtils;
import com.lormezo.tongyingtongnian.utils.JfUtility;
import com.lormezo.tongyingtongnian.utils.ScreenUtils;
import com.lormezo.tongyingtongnian.view.SpaceItemDecoration;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;
import com.zhouyou.http.a_2;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the callback of the shared FindVideoPlayer; of the three callbacks only
 * onVideoStopped does anything, restoring the row's play icon and making the player visible.
 */
public class FindFragment extends BaseFragment implements VideoPlayerCallback {
    @BindView(R.id.tv_more_lore)
    TextView tvMoreLore;
    @BindView(R.id.iv_crefresh_lore)
    ImageView ivCrefreshLore;
    @BindView(R.id.ll_crefresh_lore)
    LinearLayout llCrefreshLore;
    @BindView(R.id.rcv_lore)
    RecyclerView rcvLore;
    @BindView(R.id.ll_lore)
    LinearLayout llLore;
    @BindView(R.id.tv_offline_more)
    TextView tvOfflineMore;
    @BindView(R.id.ll_refresh_offline)
    LinearLayout llRefreshOffline;
    @BindView(R.id.rcv_offline)
    RecyclerView rcvOffline;
    @BindView(R.id.ll_Offline)
    LinearLayout llOffline;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    @BindView(R.id.tv_recommend_more)
    TextView tvRecommendMore;
    @BindView(R.id.iv_crefresh_offline)
    ImageView ivCrefreshOffline;
    @BindView(R.id.ll_crefresh_offline)
    LinearLayout llCrefreshOffline;
    @BindView(R.id.ll_refresh_lore)
    LinearLayout llRefreshLore;
    @BindView(R.id.rcv_recommend)
    RecyclerView rcvRecommend;
    @BindView(R.id.nestedscrollview)
    NestedScrollView mNestedscrollview;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rl_viewpager)
    RelativeLayout rlViewpager;
    /**
     * Built in initView over loreList, which loadLore clears and refills; it is passed to
     * rcvLore.setAdapter, so it is the lore list's RecyclerView adapter.
     */
    private b_2<FindLoreListResult.ResultDataBean,c_2 > loreAdapter;
    private b_2<OfflineResult.ListBean, c_2> offlineAdapter;
    private b_2<FindRecommendResult.ResultDataBean, c_2> recommendAdapter;
    /**
     * Created once in initView and never reassigned; the load methods clear and refill these same
     * list instances and then notify the adapters.
     */
    private List<FindLoreListResult.ResultDataBean> loreList;
    private List<FindRecommendResult.ResultDataBean> recommendList;
    private Gson gson;
    /**
     * Drawable set on a row's play button while the play-auth request is pending; it is shown
     * together with rotateAnimation as a spinner.
     */
    private int loadingIcon = R.drawable.icon_loading;
    private int pauseIcon = R.drawable.btn_find_pause;
    /**
     * Drawable restored on the previous button whenever playback moves, fails, stops or is torn
     * down.
     */
    private int playIcon = R.drawable.btn_find_play;
    /**
     * One animation instance, built in initData, shared by whichever play button is currently
     * loading; clearAnimation on playingImage stops it.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Play button of the row that owns the player or is waiting for its play auth; null until the
     * first tap and after playVideo clears the previous one.
     */
    private ImageView playingImage;
    /**
     * FrameLayout of the row the player is attached to; playVideo and the teardown paths remove
     * videoPlayer from it before nulling it.
     */
    private FrameLayout playerContainer;
    /**
     * Created on the first successful play-auth response and reused for later rows; set back to
     * null by the lore refresh and onHiddenChanged teardowns, so the next play builds a fresh one.
     */
    private FindVideoPlayer videoPlayer;
    private MMKV mmkv;
    /**
     * Handle of the most recent loadLore request, kept so the refresh, hide and play paths can
     * pass it to a_2.a.
     */
    private io.reactivex.b.b loreRequest;
    /**
     * True from the moment playVideo sends its request until the response or error arrives; a
     * second tap in that window first passes the pending handle to a_2.a.
     */
    private boolean playAuthLoading;
    private io.reactivex.b.b playAuthRequest;
    private List<OfflineResult.ListBean> offlineList = new ArrayList<>();
    /**
     * Every request handle created by this fragment, including the attention toggles; onDestroy
     * hands each one to a_2.a. Entries are never removed, so the list grows with every load and
     * tap.
     */
    private List<io.reactivex.b.b> requestList = new ArrayList<>();
    /**
     * Next lore page to request; callers pass it with a post-increment, so the first call loads
     * page 1 and leaves 2 here.
     */
    int lorePage = 1;
    int lorePageSize = 5;
    /**
     * Next offline page to request, advanced the same way as lorePage; handleOffline resets it to
     * 1 after the last page.
     */
    private int offlinePage = 1;
    private int offlinePageSize = 3;
    /**
     * Last result of getViewLocation for the player; only index 1, the top y on screen, is read.
     */
    private int[] playerLocation;
    /**
     * Lowest top y, in pixels, at which the player still counts as on screen; a top below it makes
     * the scroll listener pause playback.
     */
    private int screenBottomLimit;
    /**
     * Player height in pixels, used to tell when the player's bottom edge has scrolled above the
     * top of the screen.
     */
    private int playerHeight;
    private List<String> bannerImages;
    private FindBannnerListResult bannerResult;

    @Override
    public void initData() {
        // Screen height minus 50dp, e.g. with a 1920 px screen and 150 px for 50dp the limit is
        // 1770.
        screenBottomLimit = ScreenUtils.getScreenHeight(getContext()) - JfUtility.dip2px(getContext(), 50);
        playerHeight = JfUtility.dip2px(getContext(), 195);
        mmkv = MMKV.a();
        // TextUtils.isEmpty treats both null and "" as empty, so GuideActivity opens with act=find
        // whenever the string returned for the FIND_FIRST key is null or empty.
        if(TextUtils.isEmpty(MMKV.a("FIRST_SHOW").c("FIND_FIRST"))){
            Bundle bundle=new Bundle();
            bundle.putString("act","find");
            openActivity(GuideActivity.class,bundle);
        }
        gson = new Gson();
        loadBanners();
        // Post-increment sends page 1 now and leaves lorePage at 2 for the first refresh tap; the
        // offline load below works the same way.
        loadLore(lorePage++,lorePageSize);
        loadRecommend();
        loadOffline(offlinePage++,offlinePageSize);
        // Rotates from 0.2 to 360 degrees about the view's own centre, with pivots given as
        // fractions of its size.
        rotateAnimation = new RotateAnimation(0.2f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());//不停顿
        rotateAnimation.setRepeatCount(Animation.INFINITE);//不断重复
    }


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_find, null);
    }

    @Override
    protected void initView(View view) {
        // Lists are created before the adapters that are constructed over them.
        mmkv = MMKV.a();
        loreList = new ArrayList<>();
        recommendList = new ArrayList<>();
        bannerImages=new ArrayList<>();
        // The lore list sits inside the NestedScrollView; nested scrolling is turned off after
        // setAdapter so the outer view does all the scrolling.
        rcvLore.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        com.bumptech.glide.f.d requestOptions = new com.bumptech.glide.f.d().f().b(h.d);
        loreAdapter = new b_2<FindLoreListResult.ResultDataBean, c_2>(R.layout.item_find_lore, loreList) {
            @Override
            protected void a(c_2 holder,
                                   FindLoreListResult.ResultDataBean item) {

                RecyclerView rcvRelated = (RecyclerView) holder.a(R.id.rcv_related);
                ImageView ivFace = (ImageView) holder.a(R.id.iv_face);
                ImageView ivCover = (ImageView) holder.a(R.id.iv_cover);

                FrameLayout flPlay = (FrameLayout) holder.a(R.id.fl_play);
                LinearLayout llAttent = (LinearLayout) holder.a(R.id.ll_attention);
                ImageView ivPlay = (ImageView) holder.a(R.id.iv_play);
                holder.a(R.id.tv_title, item.getTitle());
                // watchNum and duration arrive as strings and are parsed here; a non-numeric value
                // throws NumberFormatException while the row binds.
                holder.a(R.id.tv_watchNum, JfUtility.formatNum(Long.parseLong(item.getWatchNum())) + "");
                holder.a(R.id.tv_play_time, TimeUtils.formatTime(Integer.parseInt(item.getDuration())));
                // Only the first of the semicolon-separated cover URLs is shown, e.g. "a.jpg;
                // b.jpg" gives "a.jpg".
                String[] temp = item.getLateralCover().split(";");
                String cover = temp[0].trim();
                com.bumptech.glide.c_2.a(FindFragment.this.mContext).a(cover).a(requestOptions).a(ivCover);
                com.bumptech.glide.c_2.a(FindFragment.this.mContext).a(item.getTeacherHeadImage())
                        .a(new com.bumptech.glide.f.d().i().b(R.drawable.img_avatar)
                                .a(R.drawable.img_avatar))
                        .a(ivFace);
                holder.a(R.id.tv_nickname, item.getTeacherName());
                // "1" and "0" pick the two attention backgrounds; any other value leaves the row's
                // background as it was.
                if (item.getAttent().equals("1")) {
                    holder.a(R.id.tv_attent, "");
                    holder.a(R.id.tv_attent_icon,"");
                    llAttent.setBackgroundResource(R.drawable.shape_home_already_bg);
                } else if (item.getAttent().equals("0")) {
                    holder.a(R.id.tv_attent,  "");
                    holder.a(R.id.tv_attent_icon,"");
                    llAttent.setBackgroundResource(R.drawable.shape_home_attention_bg);
                }

                // Logged-out users get LoginDialogActivity instead of the request. The request
                // posts the common map and the teacher's uid to usera/attention, and its handle
                // goes into requestList.
                llAttent.setOnClickListener(v -> {
                    if (JfUtility.isLogin()) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("comm", JfUtility.getCommMap(getActivity()));
                        hashMap.put("attentId", item.getUid());
                        io.reactivex.b.b request = ((com.zhouyou.http.request.b) a_2.a("usera/attention").a("")
                                .a(CacheMode.NO_CACHE)
                                .b("data", new Gson().toJson(hashMap)))
                                .a(new com.zhouyou.http.b.d<Object>() {
                                    @Override
                                    public void onError(ApiException e) {
                                        showToast(e.getMessage());
                                    }

                                    @Override
                                    public void onSuccess(Object s) {
                                        // Looks up the entry at the holder's current layout
                                        // position and flips its flag based on the bound item's
                                        // value ("1" becomes "0" and back). notifyItemChanged with
                                        // that bean as payload then rebinds only this row with the
                                        // new background.
                                        FindLoreListResult.ResultDataBean data =
                                                (FindLoreListResult.ResultDataBean)
                                                        a().get(holder.getLayoutPosition());
                                        if (item.getAttent().equals("1")) {
                                            data.setAttent("0");
                                        } else if (item.getAttent().equals("0")) {
                                            data.setAttent("1");
                                        }
                                        notifyItemChanged(holder.getLayoutPosition(), data);
                                    }
                                });
                        requestList.add(request);
                    } else {
                        openActivity(LoginDialogActivity.class);
                    }
                });
                // Tapping the avatar opens OtherInfoActivity for the teacher's uid.
                ivFace.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", item.getUid());
                    openActivity(OtherInfoActivity.class,bundle);
                });

                holder.a(R.id.iv_more).setOnClickListener(v -> {
                    Bundle bundle=new Bundle();
                    bundle.putString("loreId",item.getKid());
                    bundle.putString("",item.getBid());
                    openActivity(LoreDetailActivity.class,bundle);
                });

                // Hands this row's play button and container to playVideo, which moves the shared
                // player here.
                flPlay.setOnClickListener(v -> {
                    playVideo(ivPlay,flPlay,item.getKid(),item.getBid());
                });
                // The related-image strip is a horizontal RecyclerView inside each lore row, and
                // it is set up anew on every bind.
                rcvRelated.setLayoutManager(new LinearLayoutManager(FindFragment.this.mContext, RecyclerView.HORIZONTAL, false));
                b_2<String, c_2> relatedAdapter =
                        new b_2<String, c_2>(R.layout.item_find_lore_related, null) {
                            @Override
                            protected void a(c_2 holder, String s) {
                                com.bumptech.glide.c_2.a(getActivity())
                                        .a(s)
                                        .a((ImageView) holder.a(R.id.iv_image));
                            }
                        };
                // Spacing passed to SpaceItemDecoration: 4dp and twice 11dp, converted to pixels.
                int span = JfUtility.dip2px(FindFragment.this.mContext, 4);
                int span2 = JfUtility.dip2px(FindFragment.this.mContext, 11);
                rcvRelated.addItemDecoration(new SpaceItemDecoration(span, span2, span2));

                rcvRelated.setAdapter(relatedAdapter);

            }
        };

        rcvLore.setAdapter(loreAdapter);
        rcvLore.setNestedScrollingEnabled(false);
        // Row taps open LoreDetailActivity with the row's kid as loreId, read from loreList by
        // adapter position.
        loreAdapter.a((itemView, position) -> {
            Bundle bundle=new Bundle();
            bundle.putString("loreId",loreList.get(position).getKid());
            bundle.putString("",loreList.get(position).getBid());
            openActivity(LoreDetailActivity.class,bundle);
        });

        rcvOffline.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        offlineAdapter = new b_2<OfflineResult.ListBean, c_2>(R.layout.item_find_offline, offlineList) {
            @Override
            protected void a(c_2 holder,
                                   OfflineResult.ListBean item) {
                // As in the lore rows, the first semicolon-separated cover URL is used.
                String[] temp = item.getLateralCover().split(";");
                String cover = temp[0].trim();
                RoundedImageView ivImage = (RoundedImageView) holder.a(R.id.iv_image);

                com.bumptech.glide.c_2.a(FindFragment.this.mContext).a(cover).a(ivImage);
                TextView tvTitle = (TextView) holder.a(R.id.tv_title);
                tvTitle.setText(item.getTitle());
                TextView tvRmk = (TextView) holder.a(R.id.tv_rmk);
                // Status "6" or "7" shows the address alone; any other status prefixes it with the
                // start time.
                if(item.getStatus().equals("6")){
                    tvRmk.setText("" + item.getAdress());
                }else if(item.getStatus().equals("7")){
                    tvRmk.setText("" + item.getAdress());
                }else {
                    holder.a(R.id.tv_rmk, item.getStartTime() + "" + item.getAdress());

                }
                TextView tvMoney = (TextView) holder.a(R.id.tv_money);
                // The price string is divided by 100 for display, so "1999" shows as 19.99; a
                // non-numeric value throws NumberFormatException.
                tvMoney.setText("" + (Double.parseDouble(item.getActualPrice()) / 100));
                // saleNumber must parse as a long; it is formatted with JfUtility.formatNum like
                // the watch count.
                holder.a(R.id.tv_sign_up, JfUtility.formatNum(Long.parseLong(item.getSaleNumber())) + "");
            }
        };

        rcvOffline.setAdapter(offlineAdapter);
        rcvOffline.setNestedScrollingEnabled(false);
        // Offline row taps open OfflineDetailActivity with that event's kid.
        offlineAdapter.a((itemView, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("", offlineList.get(position).getKid());
            openActivity(OfflineDetailActivity.class,bundle);
        });
        tvOfflineMore.setOnClickListener(v->{
            openActivity(OfflineActivity.class);
        });

        rcvRecommend.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

        recommendAdapter = new b_2<FindRecommendResult.ResultDataBean, c_2>(R.layout.item_find_recommend_image, recommendList) {
            @Override
            protected void a(c_2 holder,
                                   FindRecommendResult.ResultDataBean item) {
                LinearLayout llLayout = (LinearLayout) holder.a(R.id.ll_attention);
                com.bumptech.glide.c_2.a(FindFragment.this.mContext)
                        .a(item.getTruingPhoto().toString().trim())
                        .a((ImageView) holder.a(R.id.iv_image));
                // Same two-value flag as in the lore rows, here using the other-homepage attention
                // backgrounds.
                if (item.getAttention().equals("1")) {
                    holder.a(R.id.tv_attention, "");
                    holder.a(R.id.tv_add, "");
                    llLayout.setBackgroundResource(R.drawable.shape_otherhomepage_notattention_bg);
                } else if (item.getAttention().equals("0")) {
                    holder.a(R.id.tv_attention, "");
                    holder.a(R.id.tv_add, "");
                    llLayout.setBackgroundResource(R.drawable.shape_otherhomepage_attention_bg);
                }

                llLayout.setOnClickListener(v -> {
                    // ButtonUtils.isFastDoubleClick gates the tap, so a second tap right after the
                    // first sends no second attention request.
                    if(!ButtonUtils.isFastDoubleClick(llLayout)){
                        if (JfUtility.isLogin()) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("comm", JfUtility.getCommMap(getActivity()));
                            hashMap.put("attentId", item.getUid());
                            io.reactivex.b.b request = ((com.zhouyou.http.request.b) a_2.a("usera/attention").a("")
                                    .a(CacheMode.NO_CACHE)
                                    .b("data", new Gson().toJson(hashMap)))
                                    .a(new com.zhouyou.http.b.d<Object>() {
                                        @Override
                                        public void onError(ApiException e) {
                                            showToast(e.getMessage());
                                        }

                                        @Override
                                        public void onSuccess(Object s) {
                                            // Same toggle as in the lore rows: the bean at the
                                            // current layout position gets the opposite of the
                                            // bound item's flag and the row is rebound with it as
                                            // payload.
                                            FindRecommendResult.ResultDataBean data =
                                                    (FindRecommendResult.ResultDataBean)
                                                            a().get(holder.getLayoutPosition());
                                            if (item.getAttention().equals("1")) {
                                                data.setAttention("0");
                                            } else if (item.getAttention().equals("0")) {
                                                data.setAttention("1");
                                            }
                                            notifyItemChanged(holder.getLayoutPosition(), data);
                                        }
                                    });
                            requestList.add(request);
                        }else {
                            openActivity(LoginDialogActivity.class);
                        }
                    }

                });


            }

        };
        // Spacing of 5dp and twice 10dp, converted to pixels, between the recommended teachers.
        int span = JfUtility.dip2px(mContext, 5);
        int span2 = JfUtility.dip2px(mContext, 10);
        rcvRecommend.addItemDecoration(new SpaceItemDecoration(span, span2, span2));

        rcvRecommend.setAdapter(recommendAdapter);

        // bindListeners runs last, because it uses recommendAdapter, which is assigned just above.
        bindListeners();
    }

    /**
     * Moves the single player to the tapped row. It resets the previous button, starts the spinner
     * on the new one, detaches the player from its old container, and then requests play auth for
     * kid and bid. On success the player is created if needed, configured and added to
     * flContainer.
     */
    private void playVideo(ImageView ivPause,FrameLayout flContainer,String kid,String bid){

        // A tap during a pending request passes the old handle to a_2.a before the new one is
        // stored, so at most one play-auth handle is tracked at a time.
        if(playAuthLoading){
            a_2.a(playAuthRequest);
        }
        playAuthLoading=true;
        // Restores the previous row's icon and stops its spinner before ivPause takes over.
        if (playingImage != null){
            playingImage.clearAnimation();
            playingImage.setImageResource(playIcon);
            playingImage=null;
        }
        ivPause.setImageResource(loadingIcon);
        ivPause.startAnimation(rotateAnimation);
        // The player is stopped and detached from the previous row here; the same instance is
        // reattached to the new container when the response arrives.
        if(playerContainer!=null){
            if(videoPlayer!=null){
                videoPlayer.stop();
                playerContainer.removeView(videoPlayer);
            }
            a_2.a(loreRequest);
            playerContainer=null;
        }
        // These two fields now point at the new row; the callbacks and teardown paths act on
        // whatever they hold when they run.
        playingImage=ivPause;
        playerContainer=flContainer;
        HashMap hashMap=new HashMap();
        hashMap.put("comm",JfUtility.getCommMap(getActivity()));
        hashMap.put("",kid);
        hashMap.put("",bid);
        playAuthRequest = ((com.zhouyou.http.request.b)a_2.a("recommendca/playAuth").a("")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(hashMap)))
                .a(new com.zhouyou.http.b.d() {
                    @Override
                    public void onError(ApiException e) {
                        // On error the flag is cleared and the button goes back to the play icon,
                        // but the player stays detached and is not added to the new row.
                        showToast(e.getMessage());
                        playAuthLoading=false;
                        playingImage.clearAnimation();
                        playingImage.setImageResource(playIcon);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handlePlayAuth((PlayAuthResult)o);
                    }

                    public void handlePlayAuth(PlayAuthResult data){
                        playAuthLoading=false;
                        if(data!=null){
                            // Only the first successful response creates the player; after that
                            // the same instance is reconfigured, unless a teardown nulled it.
                            if(videoPlayer==null){
                                videoPlayer=new FindVideoPlayer(getContext());
                                videoPlayer.setVideoPlayerCallback(FindFragment.this);
                            }
                            // Type "1" selects VIDEO playback; every other type value selects
                            // TAPE.
                            if(data.getType().equals("1")){
                                videoPlayer.setPlayerType(FindVideoPlayer.PlayerType.VIDEO);
                            }else {
                                videoPlayer.setPlayerType(FindVideoPlayer.PlayerType.TAPE);
                            }
                            // The player is added hidden; onVideoStopped is the shown code path
                            // that makes it visible.
                            videoPlayer.setVisibility(View.GONE);
                            videoPlayer.setTotalDuration(TimeUtils.formatTime(data.getDuration()));
                            videoPlayer.setPlayAmount(data.getWatchNum()+"");
                            videoPlayer.setVideoInfo(data.getTitle(),data.getLateralCover(),data.getMediaResource());
                            // Adds the player to the container stored when the request was sent,
                            // which can differ from the one tapped most recently.
                            playerContainer.addView(videoPlayer);
                        }
                    }
                });
    }





    private void bindListeners(){
        // Teacher taps open OtherInfoActivity with that teacher's uid, read from recommendList by
        // position.
        recommendAdapter.a((view, position) -> {
            Bundle bundle=new Bundle();
            bundle.putString("uid",recommendList.get(position).getUid());
            openActivity(OtherInfoActivity.class,bundle);
        });
        tvRecommendMore.setOnClickListener(v->{
            openActivity(MoreRecActivity.class);
        });
        tvMoreLore.setOnClickListener(v->{
            openActivity(MoreLoreActivity.class);
        });
        // Before the next lore page loads, pending lore and play-auth handles go to a_2.a and any
        // attached player is released and dropped, so no player remains in a row whose content is
        // about to be replaced.
        llCrefreshLore.setOnClickListener(v -> {
            a_2.a(loreRequest);
            a_2.a(playAuthRequest);
            if(playerContainer!=null&&videoPlayer!=null){
                videoPlayer.release();
                playerContainer.removeView(videoPlayer);
                playingImage.clearAnimation();
                playingImage.setImageResource(playIcon);
                videoPlayer=null;
                playerContainer=null;
            }
            loadLore(lorePage++,lorePageSize);
        });

        // Loads the next offline page; handleOffline wraps offlinePage back to 1 after the last
        // page.
        llCrefreshOffline.setOnClickListener(v -> {
            loadOffline(offlinePage++,offlinePageSize);
        });

        mNestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // The player is paused once it leaves the band between the screen top and
                    // screenBottomLimit. For example, with playerHeight 585 and a top y of -600,
                    // -600 + 585 = -15 ≤ 0, so the player has scrolled fully above the screen.
                    if(videoPlayer!=null){
                        playerLocation=getViewLocation(videoPlayer);
                        Log.d("FindFragment",playerLocation[1]+"-----"+screenBottomLimit);
                        if(playerLocation[1]+playerHeight<=0||playerLocation[1]>screenBottomLimit){
                            videoPlayer.pause();
                        }
                    }

            }
        });
    }

    /**
     *
     * 获取view在屏幕上的位置坐标
     *
     * @param observedView
     *            当前使用的视图
     *
     * @return [左上角x坐标，左上角y坐标，view宽度，view高度]
     */

    public int[] getViewLocation(View observedView) {
        // Indices 0 and 1 come from getLocationOnScreen; indices 2 and 3 come from measuring the
        // view again.
        int[] ret = new int[4];
        int[] l = new int[2];
        observedView.getLocationOnScreen(l);
        ret[0] = l[0];
        ret[1] = l[1];
        // Measuring with UNSPECIFIED specs yields the view's desired size, not its laid-out size,
        // and replaces its previous measured dimensions.
        observedView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED));
        ret[2] = observedView.getMeasuredWidth();
        ret[3] = observedView.getMeasuredHeight();
        return ret;
    }

    /**
     * Requests discoverca/queryBannerList with only the common map, fills bannerImages and starts
     * the carousel; the handle goes into requestList.
     */
    private void loadBanners(){

        HashMap hashMap = new HashMap();
        hashMap.put("comm", JfUtility.getCommMap(getActivity()));
        io.reactivex.b.b request = ((com.zhouyou.http.request.b) a_2.a("discoverca/queryBannerList").a("")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(hashMap)))
                .a(new com.zhouyou.http.b.d() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleBanners((FindBannnerListResult) o);
                    }
                    public void handleBanners(FindBannnerListResult data){
                        bannerResult=data;
                        // bannerImages is rebuilt in the same order as getResultData, so a banner
                        // position also indexes the matching bean in the click listener.
                        bannerImages.clear();
                        for (FindBannnerListResult.ResultDataBean bean : data.getResultData()) {
                            bannerImages.add(bean.getImage());
                        }
                        banner.setImages(bannerImages)
                                .setImageLoader(new GlideImageLoader())
                                .setDelayTime(5000)
                                .setIndicatorGravity(7)
                                .setOnBannerListener(position -> {
                                    if(bannerImages.size()!=0){
                                        Bundle bundle=new Bundle();
                                        // The banner type string picks the target. Type "2" opens
                                        // the short-video player with the link; "3" treats the
                                        // link as a uid for OtherInfoActivity; "4" parses it as
                                        // JSON into LinkResult for kid and bid. Type "5" opens it
                                        // as a web url, "6" opens LoreApplyActivity without data,
                                        // "7" opens an offline detail page, and any other type
                                        // does nothing.
                                        switch (data.getResultData().get(position).getType()){
                                            case "2":
                                                bundle.putString("", data.getResultData().get(position).getLink());
                                                openActivity(SvideoPlayActivity.class,bundle);
                                                break;
                                            case "3":
                                                bundle.putString("uid", data.getResultData().get(position).getLink());
                                                openActivity(OtherInfoActivity.class,bundle);
                                                break;
                                            case "4":
                                                LinkResult linkResult = new Gson().fromJson(data.getResultData().get(position).getLink(), LinkResult.class);
                                                bundle.putString("loreId", linkResult.getKid());
                                                bundle.putString("", linkResult.getBid());
                                                openActivity(LoreDetailActivity.class, bundle);
                                                break;
                                            case "5":
                                                bundle.putString("url", data.getResultData().get(position).getLink());
                                                openActivity(GlobalWebActivity.class, bundle);
                                                break;
                                            case "6":
                                                openActivity(LoreApplyActivity.class);
                                                break;
                                            case "7":
                                                bundle.putString("", data.getResultData().get(position).getLink());
                                                openActivity(OfflineDetailActivity.class, bundle);
                                                break;
                                        }
                                    }

                                })
                                .start();
                        // An empty banner list hides the whole carousel container.
                        if(bannerImages.size()==0){
                            rlViewpager.setVisibility(View.GONE);
                        }
                    }
                });

        requestList.add(request);
    }

    /**
     * Draws each carousel image cropped to fill the ImageView, loading whatever path object the
     * banner passes, here the strings from bannerImages.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.bumptech.glide.c_2.b(context.getApplicationContext())
                    .a(path).a(new com.bumptech.glide.f.d()
                    .f()
                    .a(R.drawable.error_bg)
                    .b(R.drawable.error_bg))
                    .a(imageView);
        }
    }


    /**
     * Posts to discoverca/knowledgeSelection a JSON body of the form {"comm":...,
     * "page":{"pageNumber":n, "pageSize":s}}. The returned page replaces loreList completely, so
     * only one page is ever shown.
     */
    public void loadLore(int pageNumber,int pageSize){


        HashMap pageMap = new HashMap();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        HashMap hashMap = new HashMap();
        hashMap.put("comm", JfUtility.getCommMap(getActivity()));
        hashMap.put("page", pageMap);
        io.reactivex.b.b request = ((com.zhouyou.http.request.b) a_2.a("discoverca/knowledgeSelection").a("")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(hashMap)))
                .a(new com.zhouyou.http.b.d() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleLore((FindLoreListResult) o);
                    }

                    public void handleLore(FindLoreListResult data){
                        if(data!=null&&data.getResultData()!=null){
                            // Past the last page the list starts over at page 1.
                            if(data.getResultData().isEmpty()&&pageNumber>1){
                                lorePage=1;
                                loadLore(lorePage++,lorePageSize);
                                return;
                            }
                            loreList.clear();
                            loreList.addAll(data.getResultData());
                            loreAdapter.notifyDataSetChanged();
                        }
                    }
                });

        // loreRequest only remembers the latest call, while requestList keeps every one.
        loreRequest = request;
        requestList.add(request);
    }

    /**
     * Same request shape as loadLore, sent to discoverca/recommendKnowOffline; the page replaces
     * offlineList.
     */
    private void loadOffline(int pageNumber,int pageSize){

        HashMap pageMap = new HashMap();
        pageMap.put("pageNumber", pageNumber);
        pageMap.put("pageSize", pageSize);
        HashMap hashMap = new HashMap();
        hashMap.put("comm", JfUtility.getCommMap(getActivity()));
        hashMap.put("page", pageMap);
        io.reactivex.b.b request = ((com.zhouyou.http.request.b) a_2.a("discoverca/recommendKnowOffline").a("")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(hashMap)))
                .a(new com.zhouyou.http.b.d() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleOffline((OfflineResult) o);
                    }
                    public void handleOffline(OfflineResult data){
                        if(data!=null&&data.getList()!=null){
                            // Reaching or passing the reported page count sets offlinePage to 1,
                            // while the page just loaded is still shown. For example, with pages =
                            // 3, loading page 3 makes the next refresh fetch page 1.
                            if(pageNumber>=data.getPages()){
                                offlinePage=1;
                            }
                            List<OfflineResult.ListBean> listBeans = data.getList();
                            offlineList.clear();
                            offlineList.addAll(listBeans);
                            offlineAdapter.notifyDataSetChanged();
                        }
                    }
                });

        requestList.add(request);
    }

    /**
     * Always requests the first 6 recommended teachers; it runs from initData and again on every
     * onResume.
     */
    public void loadRecommend(){

        HashMap pageMap = new HashMap();
        pageMap.put("pageNumber", 1);
        pageMap.put("pageSize", 6);
        HashMap hashMap = new HashMap();
        hashMap.put("comm", JfUtility.getCommMap(getActivity()));
        hashMap.put("page", pageMap);
        io.reactivex.b.b request = ((com.zhouyou.http.request.b) a_2.a("discoverca/recomandTeacher").a("")
                .a(CacheMode.NO_CACHE)
                .b("data", new Gson().toJson(hashMap)))
                .a(new com.zhouyou.http.b.d() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleRecommend((FindRecommendResult) o);
                    }
                    public void handleRecommend(FindRecommendResult data){
                        if(data!=null&&data.getResultData()!=null){
                            // The teacher list is replaced rather than appended, so repeated loads
                            // from onResume do not duplicate entries.
                            recommendList.clear();
                            recommendList.addAll(data.getResultData());
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                });
        requestList.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every handle collected over the fragment's life is passed to a_2.a once the fragment is
        // destroyed.
        for (io.reactivex.b.b request : requestList) {
            a_2.a(request);
        }
    }


    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoStopped() {
        // Resets the button of the row that owns the player and makes the player visible; it
        // relies on playingImage and videoPlayer being set.
        playingImage.clearAnimation();
        playingImage.setImageResource(playIcon);
        videoPlayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoError(int i, String s) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment performs the same teardown as the lore refresh: pending lore and
        // play-auth handles go to a_2.a, and any attached player is released, detached and nulled.
        if (hidden) {
            a_2.a(loreRequest);
            a_2.a(playAuthRequest);
            if(playerContainer!=null&&videoPlayer!=null){

                    playingImage.clearAnimation();
                    playingImage.setImageResource(playIcon);
                    videoPlayer.release();
                    playerContainer.removeView(videoPlayer);
                    videoPlayer=null;
                    playerContainer=null;

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Teachers are reloaded on each resume, so attention states changed in other screens show
        // up when returning here.
        loadRecommend();
    }



    @Override
    public void onPause() {
        super.onPause();
        // Pausing keeps the player attached to its row; only the pending play-auth handle is
        // passed to a_2.a.
        if(videoPlayer!=null){
            videoPlayer.pause();
        }
        a_2.a(playAuthRequest);
    }
}
