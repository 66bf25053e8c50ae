/*
 * Shows the combined search results: a list of video and lore items under an optional header for
 * the first matching user, with pull-to-refresh and load-more paging, plus one shared inline video
 * player that moves between video rows. A sticky startSearch event stores the keyword and starts a
 * refresh. The refresh listener resets pageNumber to 0, releases the player and calls
 * requestSearchResults, whose handleSearchResult fills the header and replaces or appends list
 * data. Scroll idle, becoming visible, resume and a new page-0 load each schedule a delayed
 * message; its handler runs playVisibleVideo, which picks a row and passes that row's play frame
 * to playVideoAt. videoPlayer, playerContainer and playingPosition are shared by these paths, and
 * releasePlayer resets all three, while each request's Disposable is kept in requestList and
 * cancelled in onDestroy.
 */
package com.lormezo.customized.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.LoreDetailActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.home.SearchActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.adapter.SearchSumAdapter;
import com.lormezo.customized.alivideoplay.SearchVideoPlayer;
import com.lormezo.customized.alivideoplay.interf.SearchPlayerListener;
import com.lormezo.customized.base.BaseFragment;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.result.SearchLoreResult;
import com.lormezo.customized.result.SearchSumUpResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.ScreenUtils;
import com.lormezo.customized.utils.StringUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 综合
 */

public class SearchSumUpFragment extends BaseFragment implements SearchPlayerListener {
    /**
     * Assigned by SearchSumUpFragment_ViewBinding from the inflated layout and set back to null by
     * its unbind.
     */
    @BindView(R.id.xr_data)
    RecyclerView xrData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private View headerView;
    private LinearLayoutManager layoutManager;
    /**
     * Grows by one entry per request made over the fragment's life, so onDestroy can cancel each
     * of them.
     */
    private List<Disposable> requestList = new ArrayList<>();
    /**
     * Zero-based page sent to the server. 0 means a fresh search that rebuilds the header and
     * replaces the list; any higher value appends.
     */
    private int pageNumber = 0;
    /**
     * Also marks the end of paging: a response with fewer than 10 video items turns load-more off.
     */
    private int pageSize = 10;
    private SearchSumAdapter adapter;
    /**
     * Handed to the adapter at construction. Later pages go through setNewData or addData, so code
     * reads rows through adapter.getData().
     */
    private List<SearchSumUpResult.VideoPageBean.ContentBeanX> videoList;
    private String keyword = "";
    private ConstraintLayout headLayout;
    private LinearLayout allUserLayout;
    private ImageView faceImage;
    private TextView nicknameText;
    private TextView fansText;
    private LinearLayout attentionLayout;
    private TextView attentionText;
    private TextView addText;
    private RequestOptions requestOptions;
    private int scrollDirection = 0;
    /**
     * The single player reused for every video row. It is created lazily in playVideoAt and set to
     * null by releasePlayer.
     */
    private SearchVideoPlayer videoPlayer;
    /**
     * Set only by the fragment's own onPlayerReady, which stops the previously stored player
     * before replacing it.
     */
    private SearchVideoPlayer callbackPlayer;
    /**
     * The row frame currently holding videoPlayer, or null when the player is detached. Scroll
     * checks measure this view to see whether the player has left the visible band.
     */
    private FrameLayout playerContainer;
    private int lastPlayPosition = -1;
    private int screenHeight;
    private int screenWidth;
    /**
     * Set true by the player's ready callback and cleared whenever the player is detached or
     * released.
     */
    private boolean isPlayerReady = false;
    /**
     * Vid of the item being loaded. It is reported to the play-record endpoint once the player
     * signals ready.
     */
    private String playingVid;
    /**
     * Data index (header row excluded) of the item the player was last given, or -1 for none.
     * playVideoAt resumes instead of reloading when asked for this same index.
     */
    private int playingPosition = -1;
    /**
     * Message code for the delayed "pick and play a visible video" step. Each scheduler removes
     * pending copies first, so only the latest delay fires.
     */
    private final int refreshMessageWhat = 1100;
    /**
     * A Handler built without a Looper uses the constructing thread's Looper. Here that is the
     * main thread, so playVisibleVideo runs on the UI thread.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == refreshMessageWhat) {
                // The message can fire after the user has switched pages, so autoplay is skipped
                // while the fragment is not the visible page.
                if (SearchSumUpFragment.this.getUserVisibleHint())
                    playVisibleVideo(layoutManager);
            }

        }
    };
    /**
     * Screen Y of the top of refreshLayout, used as the upper edge of the visible band. It holds
     * 360 px until the first search response overwrites it.
     */
    private int headerHeight = 360;

    /**
     * Builds the list, adapter and header, then wires item clicks, refresh and load-more, and
     * scroll-driven playback. EventBus registration here is paired with unregister in onDestroy.
     */
    @Override
    protected void initViews(View view) {
        // Screen size in pixels. The height is the lower edge of the visible band used by the
        // scroll checks and by playVisibleVideo.
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        // onEvent is sticky, so a keyword posted before this point is delivered on registration.
        EventBus.getDefault().register(this);
        videoList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(activity);
        xrData.setLayoutManager(layoutManager);
        // Avatars are cropped to a circle, and the default avatar shows while loading and on
        // failure.
        requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.drawable.img_avatar)
                .error(R.drawable.img_avatar);
        adapter = new SearchSumAdapter(videoList);
        xrData.setNestedScrollingEnabled(false);
        xrData.setAdapter(adapter);
        initHeader();
        View emptyView = getLayoutInflater().inflate(R.layout.layout_searchsumup_empty, null);
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        // Type "1" opens the video screen and adds "oneself" when the uploader's uid equals the
        // userid stored in default MMKV. Type "5" opens the lore detail with its kid and bid.
        // Other types open nothing.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            // Drops repeated taps on the same view that arrive within the debounce window.
            if (ButtonUtils.isFastDoubleClick(view1)) return;
            SearchSumUpResult.VideoPageBean.ContentBeanX item = (SearchSumUpResult.VideoPageBean.ContentBeanX) adapter1.getData().get(position);
            if (item == null) return;
            if (item.getData() == null) return;
            if (item.getType().equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putString("vid", item.getData().getVid());
                if (item.getData().getUid().equals(MMKV.defaultMMKV().decodeString("userid"))) {
                    bundle.putString("oneself", "1");
                }
                openActivity(SvideoPlayActivity.class, bundle);
            } else if (item.getType().equals("5")) {
                Bundle bundle = new Bundle();
                bundle.putString("loreId", item.getData().getKid());
                bundle.putString("bid", item.getData().getBid());
                openActivity(LoreDetailActivity.class, bundle);
            }
            // Sent for every clicked item that has data, whatever its type, using the item's own
            // id.
            requestTemperateIncrease(item.getId());

        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Page 0 makes the response replace the list. The player is released because its frame
            // belongs to a row the new data will rebind.
            pageNumber = 0;
            releasePlayer();
            requestSearchResults(keyword);
        });
        //上拉加载
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Incremented before the request, so the request sends the next page.
            pageNumber++;
            requestSearchResults(keyword);
        });
        xrData.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);//初始化
        xrData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Previous scroll state, which lets onScrolled tell a user drag or fling apart from
            // other motion.
            private int lastState;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with no player attached, autoplay is scheduled after 500
                // ms. With a player attached, it is rescheduled only if the frame has left the
                // band. Example with screenHeight 1920 and headerHeight 360: a frame top of 1950
                // is below the screen; top 200 with height 150 gives a bottom of 350, which is
                // above 360; a top of exactly 0 also counts.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (playerContainer != null) {
                        int[] viewBounds = getViewBounds(playerContainer);
                        int playerLayoutHeight = playerContainer.getHeight();
                        if ((viewBounds[1] > screenHeight)
                                || ((playerLayoutHeight + viewBounds[1]) < headerHeight)
                                || (viewBounds[1] == 0)
                                ) {
                            messageHandler.removeMessages(refreshMessageWhat);
                            messageHandler.sendEmptyMessageDelayed(refreshMessageWhat, 500);
                        }
                    } else {
                        messageHandler.removeMessages(refreshMessageWhat);
                        messageHandler.sendEmptyMessageDelayed(refreshMessageWhat, 500);
                    }
                }
                lastState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During a drag or fling, a player whose frame leaves the band is stopped and
                // detached but kept for reuse. Setting playerContainer to null makes the next idle
                // state schedule autoplay again.
                if (lastState == RecyclerView.SCROLL_STATE_SETTLING || lastState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (playerContainer != null) {
                        int[] pos = getViewBounds(playerContainer);
                        int bottom = playerContainer.getHeight();
                        if (pos[1] > screenHeight
                                || (pos[1] + bottom) < headerHeight) {
                            if (videoPlayer != null) {
                                videoPlayer.stop();
                                videoPlayer.setVisibility(View.GONE);
                                playerContainer.removeView(videoPlayer);
                                playerContainer = null;
                                isPlayerReady = false;
                                // The item is forgotten too, so scrolling back to it adds the player again.
                                playingPosition = -1;
                                Log.d("AttentionFragment", "  播放器stop：" + pos[1]);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns [screenX, screenY, measuredWidth, measuredHeight]. The view is re-measured with
     * UNSPECIFIED specs, so entries 2 and 3 are its unconstrained wrap size and can differ from
     * the laid-out size. Callers here read only entry 1 and take heights from getHeight().
     */
    public int[] getViewBounds(View view) {
        int[] pos = new int[4];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        pos[0] = location[0];
        pos[1] = location[1];
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        pos[2] = w;
        pos[3] = h;
        return pos;
    }

    /**
     * Plays the last visible row if two-thirds of its iv_image lies above the screen bottom;
     * otherwise it plays the row before. Integer math with screenHeight 1920: top 1500 and height
     * 600 give 400 + 1500 = 1900 < 1920, so the last row plays; top 1600 gives 2000, so the
     * previous row plays. Rows without iv_image or fl_play are skipped, and positions passed on
     * are adapter positions.
     */
    public void playVisibleVideo(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        View visibleView = layoutManager.findViewByPosition(last);
        if (visibleView == null) return;
        ImageView view = visibleView.findViewById(R.id.iv_image);
        if (view == null) return;
        int[] pos = getViewBounds(view);
        int height = view.getHeight();
        int top = pos[1];
        if (height / 3 * 2 + top < screenHeight) {
            FrameLayout flPlay = visibleView.findViewById(R.id.fl_play);
            if (flPlay != null) {
                playVideoAt(flPlay, last);
            }
        } else {
            visibleView = layoutManager.findViewByPosition(last - 1);
            if (visibleView == null) return;
            FrameLayout flPlay = visibleView.findViewById(R.id.fl_play);
            if (flPlay != null) {
                playVideoAt(flPlay, last - 1);
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_search_sumup, null);
    }

    /**
     * pos arrives as an adapter position and is reduced by one when a header row exists, so it
     * becomes an index into adapter.getData().
     */
    public void playVideoAt(FrameLayout layout, int pos) {
        if (adapter.getHeaderLayoutCount() != 0) {
            pos--;
        }
        // Same item as before, so playback continues without reloading the media.
        if (playingPosition == pos) {
            if (videoPlayer != null) {
                videoPlayer.resume();
            }
        } else {
            playingPosition = pos;
            // Stops and hides the previous video before switching to a new row.
            if (videoPlayer != null) {
                videoPlayer.stop();
                videoPlayer.setVisibility(View.INVISIBLE);
            }
            SearchSumUpResult.VideoPageBean.ContentBeanX contentBean = (SearchSumUpResult.VideoPageBean.ContentBeanX) adapter.getData().get(pos);
            // Only type "1" items with data and a non-empty media id get the player. For any other
            // row the player is detached, stopped and hidden, and playingPosition still records
            // this index.
            if (contentBean != null && contentBean.getType().equals("1")
                    && contentBean.getData() != null
                    && !TextUtils.isEmpty(contentBean.getData().getMediaId())) {

                // Created once and reused. The player stays invisible until its ready callback,
                // which shows it and reports the play record for playingVid.
                if (videoPlayer == null) {
                    videoPlayer = new SearchVideoPlayer(getContext());
                    videoPlayer.setOnSearchVideoPlayerCallback(
                            new SearchPlayerListener() {
                                @Override
                                public void onPlayerReady(SearchVideoPlayer player) {
                                    isPlayerReady = true;
                                    videoPlayer.setVisibility(View.VISIBLE);
                                    requestVideoPlayRecord(playingVid);
                                }

                                @Override
                                public void onPlayerError(int errorType, int errorCode, String errorInfo) {

                                }
                            }
                    );
                }
                // Detached from the old frame before being added to the new one, because a View
                // can have only one parent.
                videoPlayer.setVisibility(View.INVISIBLE);
                if (playerContainer != null) {
                    playerContainer.removeView(videoPlayer);
                }
                // Set before loading starts so the ready callback reports this item's vid. The
                // player itself is loaded with the media id, not the vid.
                playingVid = contentBean.getData().getVid();
                String mediaId = contentBean.getData().getMediaId();
                videoPlayer.setVidAutoPlay(mediaId);
                layout.addView(videoPlayer);
                playerContainer = layout;
                Log.d("AttentionFragment", pos + "  添加播放器" + contentBean.getData().getTitle()
                        + "vid:" + mediaId);
            } else {
                if (playerContainer != null) {
                    playerContainer.removeView(videoPlayer);
                    playerContainer = null;
                }
            }
        }
    }


    /**
     * Posts the common parameters and the vid as JSON in the "data" form field, with no cache.
     * Success is ignored and an error is shown as a toast.
     */
    private void requestVideoPlayRecord(String mVid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("vid", mVid);
        Disposable request = EasyHttp
                .post("recommendca/videoPlayRecord")
                .baseUrl("https://www.api-host.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }


                });
        requestList.add(request);
    }

    /**
     * Inflates the user header once and adds it to the adapter, hidden until a page-0 response
     * contains a user. The "all users" row casts the host to SearchActivity and selects its tab 3.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.search_header, null);
        headLayout = headerView.findViewById(R.id.cl_head);
        allUserLayout = headerView.findViewById(R.id.ll_all_user);
        faceImage = headerView.findViewById(R.id.iv_face);
        nicknameText = headerView.findViewById(R.id.tv_nickname);
        fansText = headerView.findViewById(R.id.tv_fence);
        attentionLayout = headerView.findViewById(R.id.ll_attention);
        attentionText = headerView.findViewById(R.id.tv_attention);
        addText = headerView.findViewById(R.id.tv_add);
        allUserLayout.setOnClickListener(v -> ((SearchActivity) activity).selectTab(3));
        adapter.addHeaderView(headerView);
        headerView.setVisibility(View.GONE);
    }

    /**
     * Resumes the attached player, or schedules autoplay if none is attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    /**
     * Also cancels pending autoplay, so a delayed message cannot start playback while paused.
     */
    public void pausePlayer() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        messageHandler.removeMessages(refreshMessageWhat);
    }

    /**
     * Resumes only if a player is attached and the fragment is visible; otherwise it schedules a
     * fresh pick after 1 s.
     */
    public void resumePlayer() {
        if (videoPlayer != null && playerContainer != null && getUserVisibleHint()) {
            videoPlayer.resume();
        } else {
            messageHandler.removeMessages(refreshMessageWhat);
            messageHandler.sendEmptyMessageDelayed(refreshMessageWhat, 1000);
        }
    }

    @Override
    public void initData() {

    }


    /**
     * Frees the player, stops event delivery, then cancels every request recorded in requestList,
     * including ones that have already finished.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        EventBus.getDefault().unregister(this);

        for (Disposable request : requestList) {
            EasyHttp.cancelSubscription(request);
        }
    }

    /**
     * Becoming visible schedules autoplay after 1 s. Becoming hidden runs onPause, which pauses
     * the player and drops pending autoplay.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            messageHandler.removeMessages(refreshMessageWhat);
            messageHandler.sendEmptyMessageDelayed(refreshMessageWhat, 1000);
        } else {
            onPause();
        }
    }

    /**
     * Sticky, so a keyword posted before this fragment registered is still delivered. Scrolling to
     * the top and calling refreshLayout.autoRefresh() triggers the refresh listener, which loads page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(CEvent.startSearch startSearch) {
        // Stored so later load-more pages and the highlight in the list and header use the same
        // term.
        keyword = startSearch.content;
        xrData.scrollToPosition(0);
        refreshLayout.autoRefresh();
    }


    /**
     * Posts the id as syninfoId. The response body and errors are both ignored. It is called for
     * clicked list items and for a tap on the header user.
     */
    private void requestTemperateIncrease(String syninfoId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("syninfoId", syninfoId);
        Disposable request = EasyHttp
                .post("recommendca/temperateIncrease")
                .baseUrl("https://www.api-host.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<SearchLoreResult>() {
                    @Override
                    public void onSuccess(SearchLoreResult loreResult) {
                        handleTemperateResult(loreResult);
                    }

                    @Override
                    public void onError(ApiException e) {

                    }

                    private void handleTemperateResult(SearchLoreResult loreResult) {

                    }
                });
        requestList.add(request);
    }

    /**
     * Body is {comm, keyword, page: {pageNumber, pageSize}}. handleSearchResult reads pageNumber
     * again when the response arrives, so it sees the value current at that moment.
     */
    private void requestSearchResults(String keyword) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(getActivity()));
        map.put("keyword", keyword);
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageNumber", pageNumber);
        page.put("pageSize", pageSize);
        map.put("page", page);
        Disposable request = EasyHttp
                .post("recommendca/searchComprehensive")
                .baseUrl("https://www.api-host.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<SearchSumUpResult>() {
                    @Override
                    public void onSuccess(SearchSumUpResult searchResult) {
                        handleSearchResult(searchResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Both indicators end as failed. The third argument of finishLoadMore also
                        // marks no more data.
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(500, false, true);
                    }

                    private void handleSearchResult(SearchSumUpResult searchResult) {
                        // The header is rebuilt only for page 0, from the first user whose data is
                        // not null. The loop stops after that user.
                        if (pageNumber == 0) {
                            if (searchResult.getUserPage() != null && searchResult.getUserPage().getContent() != null && !searchResult.getUserPage().getContent().isEmpty()) {
                                List<SearchSumUpResult.UserPageBean.ContentBean> userList = searchResult.getUserPage().getContent();
                                for (int i = 0; i < userList.size(); i++) {
                                    if (userList.get(i).getData() != null) {
                                        SearchSumUpResult.UserPageBean.ContentBean.DataBean userInfo = userList.get(i).getData();
                                        if (userList.size() > 0) {
                                            headerView.setVisibility(View.VISIBLE);
                                            // Follow toggle: userInfo.attention and the button
                                            // flip at once between "0" and "1", then the uid is
                                            // sent. The server reply does not change the UI. A
                                            // user who is not logged in gets the login dialog
                                            // instead.
                                            attentionLayout.setOnClickListener(v -> {
                                                        if (JfUtility.isLogin()) {
                                                            if (ButtonUtils.isFastDoubleClick(attentionLayout)) return;
                                                            if (userInfo.getAttention().equals("0")) {
                                                                userInfo.setAttention("1");
                                                                attentionLayout.setBackgroundResource(R.drawable.shape_home_already_bg);
                                                                attentionText.setText("已关注");
                                                                addText.setVisibility(View.GONE);
                                                            } else {
                                                                userInfo.setAttention("0");
                                                                attentionLayout.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                                                attentionText.setText("关注");
                                                                addText.setVisibility(View.VISIBLE);
                                                            }

                                                            requestAttention(userInfo.getUid());

                                                        } else {
                                                            openActivity(LoginDialogActivity.class);
                                                        }
                                                    }
                                            );

                                            headLayout.setOnClickListener(v -> {
                                                // 跳转用户信息
                                                if (userInfo != null) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("uid", userInfo.getUid());
                                                    openActivity(OtherInfoActivity.class, bundle);
                                                    requestTemperateIncrease(userInfo.getId());
                                                }
                                            });

                                            Glide.with(activity)
                                                    .load(userInfo.getHeadImage())
                                                    .apply(requestOptions)
                                                    .into(faceImage);
                                            nicknameText.setText(userInfo.getNickName());
                                            // fansNum is parsed as a long, so a non-numeric value
                                            // throws NumberFormatException.
                                            fansText.setText("粉丝："
                                                    + JfUtility.formatNum(Long.parseLong(userInfo
                                                    .getFansNum())));


                                            if (userInfo.getAttention().equals("0")) {
                                                attentionLayout.setBackgroundResource(R.drawable.shape_home_attention_bg);
                                                attentionText.setText("关注");
                                                addText.setVisibility(View.VISIBLE);
                                            } else {
                                                attentionLayout.setBackgroundResource(R.drawable.shape_home_already_bg);
                                                attentionText.setText("已关注");
                                                addText.setVisibility(View.GONE);
                                            }

                                            // Replaces the plain nickname set above with one where
                                            // the keyword is coloured.
                                            nicknameText.setText(
                                                    StringUtil.getHighLightKeyWord(
                                                            getResources().getColor(R.color.red_ff1),
                                                            userInfo.getNickName(),
                                                            keyword)
                                            );

                                        } else {
                                            headerView.setVisibility(View.GONE);
                                        }

                                        break;
                                    }
                                }
                            } else {
                                headerView.setVisibility(View.GONE);
                            }
                        }
                        // Keeps only items with data and a non-empty id, so displayList can be
                        // shorter than searchList.
                        List<SearchSumUpResult.VideoPageBean.ContentBeanX> displayList = new ArrayList<>();
                        if (searchResult.getVideoPage() != null && searchResult.getVideoPage().getContent() != null) {
                            List<SearchSumUpResult.VideoPageBean.ContentBeanX> searchList = searchResult.getVideoPage().getContent();
                            for (int i = 0; i < searchList.size(); i++) {
                                if (searchList.get(i).getData() != null &&
                                        !TextUtils.isEmpty(searchList.get(i).getData().getId())) {
                                    displayList.add(searchList.get(i));
                                }
                            }

                            if (pageNumber == 0) {
                                adapter.setKeyword(keyword);
                                adapter.setNewData(displayList);
                            } else {
                                adapter.addData(displayList);
                            }
                            refreshLayout.finishRefresh(true);
                            // More pages remain only when the server returned a full page (counted
                            // before filtering) and the shown row count differs from
                            // totalElements. Example with pageSize 10 and total 25: page 0 gives
                            // 10 rows, and 10 ≠ 25, so load-more stays on; page 2 returns 5 items,
                            // so paging ends.
                            if (searchList.size() == pageSize &&
                                    (adapter.getData().size() != searchResult.getVideoPage().getTotalElements())) {
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.finishLoadMore(0, true, false);
                            } else {
                                refreshLayout.finishLoadMore(0, true, true);
                            }
                        } else {
                            // If the response has no video page, page 0 clears the list so the
                            // empty view appears, and load-more ends with no more data.
                            if (pageNumber == 0) {
                                adapter.getData().clear();
                                adapter.notifyDataSetChanged();
                            }
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore(0, true, true);
                        }
                        // After fresh results, autoplay is scheduled 1 s later.
                        if (pageNumber == 0) {
                            messageHandler.removeMessages(refreshMessageWhat);
                            messageHandler.sendEmptyMessageDelayed(refreshMessageWhat, 1000);
                        }
                        // Updated from refreshLayout's screen Y after every successful response.
                        headerHeight = getViewBounds(refreshLayout)[1];
                    }

                });
        requestList.add(request);
    }


    /**
     * The same endpoint serves both follow and unfollow, sending only the target uid. Success is
     * ignored and an error is shown as a toast.
     */
    private void requestAttention(String attentId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(activity));
        map.put("attentId", attentId);
        Disposable request = EasyHttp.post("usera/attention")
                .baseUrl("https://www.api-host.example/service/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                });
        requestList.add(request);
    }

    /**
     * Keeps at most one player reported through this callback active, by stopping the one stored
     * earlier.
     */
    @Override
    public void onPlayerReady(SearchVideoPlayer player) {
        if (callbackPlayer != null) {
            callbackPlayer.stop();
        }
        callbackPlayer = player;
    }

    @Override
    public void onPlayerError(int errorType, int errorCode, String errorInfo) {

    }

    /**
     * Frees the player entirely, so the next playVideoAt creates a new one. playingPosition is
     * reset even when no player exists.
     */
    public void releasePlayer() {
        playingPosition = -1;
        if (videoPlayer != null) {
            videoPlayer.release();
            if (playerContainer != null) {
                playerContainer.removeView(videoPlayer);
            }
            videoPlayer = null;
            playerContainer = null;
            isPlayerReady = false;
        }
    }
}
