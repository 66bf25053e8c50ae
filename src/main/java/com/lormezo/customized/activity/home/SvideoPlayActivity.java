/*
 * Builds a vertically paged list of short videos from the intent and plays only the page in view.
 * initData fills videos from the extras, either a list or a single vid with paging off, and
 * records likes the list already had. The layout manager's page callbacks then drive play, which
 * moves the single player into the selected page, and loadNextPage, which appends the next page
 * from postUrl. Likes are kept locally in liked and likedBefore, so counts change before the
 * server answers, and comment counts arrive as commentChange events. Every request goes through
 * post, which adds comm and keeps the Disposable for onDestroy.
 */
package com.lormezo.customized.activity.home;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormezo.customized.MainActivity;
import com.lormezo.customized.R;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.alivideoplay.AliyunVodPlayerView;
import com.lormezo.customized.alivideoplay.ShortVideoCallback;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.result.OtherWorkResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.utils.NetWatchdog;
import com.lormezo.customized.view.CommentDialogBottomFragment;
import com.lormezo.customized.view.ShareApplyBottomFragment;
import com.lormezo.customized.view.layoutmanager.HomeLayoutManager;
import com.lormezo.customized.view.layoutmanager.PageScrollListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays one short video (extra "vid") or pages vertically through a user's list ("datas", from
 * "position"), loading the next page of "postUrl" at its end. Like, comment and share work as on
 * the home feed; this screen shows the comment sheet and the share sheet itself.
 */
public class SvideoPlayActivity extends BaseActivity implements ShortVideoCallback {

    /**
     * Base URL for every request made through post.
     */
    private static final String BASE_URL = "https://api.example/timeKnowledge/";

    RecyclerView recycler;
    ImageView ivBack;
    SmartRefreshLayout refreshLayout;
    ConstraintLayout clPartent;
    View viewTop;
    ConstraintLayout clBottom;
    /**
     * Percentage of the current video played, 0 to 100; it is reset to 0 when the player moves to
     * another page.
     */
    ProgressBar sbProgress;
    TextView loading;

    /**
     * The adapter is built on this same list, so appending here and notifying the insertion adds
     * pages.
     */
    private final List<OtherWorkResult.ListBean> videos = new ArrayList<>();
    /** Videos liked now, and those the list came with liked (their praiseNum counts the like). */
    private final Set<String> liked = new HashSet<>(), likedBefore = new HashSet<>();
    /** Comment counts by vid, as the comment sheet reports them. */
    private final Map<String, String> commentNums = new HashMap<>();
    /**
     * Every request started through post, all cancelled in onDestroy.
     */
    private final List<Disposable> requests = new ArrayList<>();
    private BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder> adapter;
    private HomeLayoutManager layoutManager;
    /**
     * The only player; play releases it and builds a new one inside the fl_play of each selected
     * page.
     */
    private AliyunVodPlayerView player;
    private FrameLayout playerContainer;
    private ObjectAnimator loadingAnimator;
    private MMKV kv;
    /**
     * List endpoint for later pages; when it is empty, loadNextPage makes no request.
     */
    private String postUrl;
    /**
     * pageNumber is the last page loaded (from the extras, default 1) and pageSize defaults to 12.
     */
    private int currentPosition, pageNumber, pageSize;
    /**
     * noMore ends paging, loadingMore blocks a second request while one is pending, and resumed
     * decides whether this screen answers comment and share events.
     */
    private boolean noMore, loadingMore, resumed;

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        setContentView(R.layout.activity_svideo_play);
        kv = MMKV.defaultMMKV();
        Bundle extras = getIntent().getExtras();
        List<OtherWorkResult.ListBean> datas = (List<OtherWorkResult.ListBean>) extras.getSerializable("datas");
        postUrl = extras.getString("postUrl");
        pageNumber = extras.getInt("pageNumber", 1);
        pageSize = extras.getInt("pageSize", 12);
        if (datas != null && !datas.isEmpty()) {
            videos.addAll(datas);
            // The start position is clamped into the list: position 9 with 5 videos starts at 4,
            // and a negative position starts at 0.
            currentPosition = Math.max(0, Math.min(extras.getInt("position"), datas.size() - 1));
        } else {
            // Only the video id is known; the author is known when it is my own video.
            JsonObject item = new JsonObject();
            item.addProperty("vid", extras.getString("vid"));
            item.addProperty("uid", "1".equals(extras.getString("oneself")) ? kv.decodeString("userid") : "");
            // Gson builds the bean from just vid and uid, so every other field keeps its default
            // value.
            videos.add(new Gson().fromJson(item, OtherWorkResult.ListBean.class));
            // A single video never pages.
            noMore = true;
        }
        // Likes from the first list are recorded here; loadNextPage does the same for each later
        // page.
        markLiked(videos);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        // The top spacer is sized to the status bar's height.
        viewTop.getLayoutParams().height = JfUtility.getStateBarHeight(this);
        refreshLayout.setEnableRefresh(false);
        // Pull-up loading is enabled only when the list can still grow.
        refreshLayout.setEnableLoadMore(!noMore);
        layoutManager = new HomeLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<OtherWorkResult.ListBean, BaseViewHolder>(R.layout.item_svideo_play, videos) {
            @Override
            protected void convert(BaseViewHolder helper, OtherWorkResult.ListBean item) {
                bindItem(helper, item);
            }
        };
        recycler.setAdapter(adapter);
        // Opens on the chosen video; playing starts once the layout manager reports that it is
        // ready.
        recycler.scrollToPosition(currentPosition);
        // The loading text stretches every 600 ms until the player reports the video loaded.
        loadingAnimator = ObjectAnimator.ofFloat(loading, "scaleX", 0f, 0.8f).setDuration(600);
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.start();
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(v -> finish());
        // The bottom bar opens the comments of the page that is playing.
        clBottom.setOnClickListener(v -> showComment(videos.get(currentPosition)));
        refreshLayout.setOnLoadMoreListener(layout -> loadNextPage());
        layoutManager.setPageScrollListener(new PageScrollListener() {
            @Override
            public void onInitComplete() {
                // The first play is posted after the initial layout so that findViewByPosition can
                // find the page; once a player exists, this does nothing.
                if (player == null) recycler.post(() -> play(currentPosition));
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the page that is already playing does not restart it.
                if (position != currentPosition || player == null) play(position);
                // The next page is asked for one video before the end.
                if (position >= videos.size() - 2) loadNextPage();
            }
        });
    }

    @Override
    public void initEvents() {
    }

    /**
     * Runs each time the adapter binds a page, so the click listeners capture the item bound at
     * that moment.
     */
    private void bindItem(BaseViewHolder helper, OtherWorkResult.ListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        TextView tvLike = helper.getView(R.id.tv_like);
        showLike(tvLike, item);
        tvLike.setOnClickListener(v -> {
            // Fast repeat taps are ignored, and a user who is not logged in is sent to the login
            // dialog instead.
            if (!ButtonUtils.isFastDoubleClick(v) && checkLogin()) {
                praise(item);
                showLike(tvLike, item);
            }
        });
        String comments = commentNums.get(item.getVid());
        // A count reported by the comment sheet takes precedence over the list's own.
        helper.setText(R.id.tv_comment, "评论 " + (comments == null ? item.getCommentNum() : comments));
        helper.setOnClickListener(R.id.tv_comment, v -> showComment(item));
        helper.setOnClickListener(R.id.tv_share, v -> {
            // Fast repeat taps are ignored; the posted event is answered by onEvent(showShare) on
            // whichever screen is resumed.
            if (!ButtonUtils.isFastDoubleClick(v))
                EventBus.getDefault().post(new CEvent.showShare(item.getTitle(), "高度精简干货短视频，点击浏览", item.getStaticCover(), "https://www.baidu.com/?tn=93153557_hao_pg", item.getVid()));
        });
    }

    private void showLike(TextView tvLike, OtherWorkResult.ListBean item) {
        String vid = item.getVid();
        // The server's praiseNum is adjusted by the local state, and an empty value counts as 0.
        // With praiseNum 10, a like made only now shows 11, a like made before and later taken
        // back shows 9, and an unchanged like shows 10.
        long num = TextUtils.isEmpty(item.getPraiseNum()) ? 0 : Long.parseLong(item.getPraiseNum());
        num += (liked.contains(vid) ? 1 : 0) - (likedBefore.contains(vid) ? 1 : 0);
        // The selected state shows the liked look.
        tvLike.setSelected(liked.contains(vid));
        tvLike.setText("赞 " + JfUtility.formatNum(num));
    }

    private void showComment(OtherWorkResult.ListBean item) {
        if (checkLogin()) {
            String count = commentNums.get(item.getVid());
            // Passes the newest known comment count, the vid and the author's uid.
            EventBus.getDefault().post(new CEvent.showComment(count == null ? item.getCommentNum() : count, item.getVid(), item.getUid()));
        }
    }

    /** A video I liked before opening is one the list marks liked (praise "1", as on the feed). */
    private void markLiked(List<OtherWorkResult.ListBean> list) {
        for (OtherWorkResult.ListBean item : list) {
            if ("1".equals(item.getPraise())) {
                // Added to both sets, so showLike adds nothing until the like is taken back.
                liked.add(item.getVid());
                likedBefore.add(item.getVid());
            }
        }
    }

    /**
     * One player at a time: the old one is released and the new one plays in the page's fl_play.
     * On 4G the video waits paused unless 4G playing was allowed.
     */
    private void play(int position) {
        // If the page is not laid out yet, nothing changes and any old player stays where it was.
        View page = layoutManager.findViewByPosition(position);
        if (page == null) return;
        if (player != null) {
            // The old player is released and removed from its container before a new one is made,
            // so only one plays at a time.
            player.releasePlayer();
            playerContainer.removeView(player);
            sbProgress.setProgress(0);
        }
        currentPosition = position;
        playerContainer = page.findViewById(R.id.fl_play);
        player = new AliyunVodPlayerView(this);
        player.setOnShortVideoCallback(this);
        String vid = videos.get(position).getVid();
        // On 4G without the is4GPLAY setting, the vid is loaded without starting and the play icon
        // is shown; otherwise playback starts at once.
        if (NetWatchdog.is4GConnected(this) && !kv.decodeBool("is4GPLAY", false)) {
            player.setVid(vid);
            player.updatePlayIcon();
        } else {
            player.setVidAutoPlay(vid);
        }
        playerContainer.addView(player);
    }

    /** Asks postUrl for the page after the last one loaded; others' lists name their owner. */
    private void loadNextPage() {
        // When paging is over, a request is already pending or there is no endpoint, no request is
        // made, but the load-more footer is still closed.
        if (noMore || loadingMore || TextUtils.isEmpty(postUrl)) {
            refreshLayout.finishLoadMore(0, true, noMore);
            return;
        }
        loadingMore = true;
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> page = new HashMap<>();
        // Asks for pageNumber + 1; pageNumber itself rises only on success, so after a failure the
        // same page is asked for again.
        page.put("pageNumber", pageNumber + 1);
        page.put("pageSize", pageSize);
        params.put("page", page);
        // For recommendca/ paths, the owner of the list is read from the MMKV key OTHER_USERID.
        if (postUrl.startsWith("recommendca/")) params.put("otherUid", kv.decodeString("OTHER_USERID"));
        post(postUrl, params, new SimpleCallBack<OtherWorkResult>() {
            @Override
            public void onSuccess(OtherWorkResult result) {
                loadingMore = false;
                pageNumber++;
                // A null list is treated as empty.
                List<OtherWorkResult.ListBean> list = result.getList() == null ? new ArrayList<>() : result.getList();
                markLiked(list);
                int start = videos.size();
                videos.addAll(list);
                // Inserted, not reset, so the playing page keeps its player.
                adapter.notifyItemRangeInserted(start, list.size());
                // Paging ends on an empty page or when pageNumber reaches pages; for example, with
                // pages 3, loading page 3 sets noMore.
                noMore = list.isEmpty() || pageNumber >= result.getPages();
                refreshLayout.finishLoadMore(0, true, noMore);
            }

            @Override
            public void onError(ApiException e) {
                loadingMore = false;
                // The footer is closed as failed, with more still to load.
                refreshLayout.finishLoadMore(0, false, false);
                showToast(e.getMessage());
            }
        });
    }

    /** Likes or takes back the like; the count on screen follows at once. */
    private void praise(OtherWorkResult.ListBean item) {
        // Toggles the like: removing an existing like takes it back, and otherwise the like is
        // added, before the request is sent.
        if (!liked.remove(item.getVid())) liked.add(item.getVid());
        Map<String, Object> praise = new HashMap<>();
        praise.put("uid", kv.decodeString("userid"));
        praise.put("praiseType", "1");
        praise.put("vid", item.getVid());
        // refUid is the author of the video.
        praise.put("refUid", item.getUid());
        Map<String, Object> params = new HashMap<>();
        params.put("praise", praise);
        post("recommenda/videoPraise", params, new Ignored());
    }

    private <T> void post(String path, Map<String, Object> params, SimpleCallBack<T> callBack) {
        // comm is added to every body, which is sent as one JSON string in the data field.
        params.put("comm", JfUtility.getCommMap(this));
        requests.add(EasyHttp.post(path).baseUrl(BASE_URL).cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(params)).execute(callBack));
    }

    private boolean checkLogin() {
        // When the user is not logged in, the login dialog opens and false tells the caller to
        // stop.
        if (JfUtility.isLogin()) return true;
        openActivity(LoginDialogActivity.class);
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.showComment event) {
        // Only the screen in front answers, not a feed further back that hears the same event.
        if (resumed) openComments(this, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.showShare event) {
        // Answered only while resumed, like the comment event.
        if (resumed) openShare(this, event);
    }

    /** Shows the comment sheet of the event's video over the activity (here and on the feed). */
    public static void openComments(FragmentActivity activity, CEvent.showComment event) {
        Bundle args = new Bundle();
        // The sheet's arguments carry the event's count, videoId and refUid.
        args.putString("count", event.count);
        args.putString("videoId", event.videoId);
        args.putString("refUid", event.refUid);
        CommentDialogBottomFragment fragment = new CommentDialogBottomFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "comment");
    }

    /** Shows the share sheet of the event's video over the activity (here and on the feed). */
    public static void openShare(FragmentActivity activity, CEvent.showShare event) {
        Bundle args = new Bundle();
        args.putString("title", event.title);
        args.putString("content", event.content);
        // The image becomes the link's thumbnail in VideoShareFragment.shareAction.
        args.putString("image", event.imagePath);
        args.putString("url", event.url);
        VideoShareFragment fragment = new VideoShareFragment();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), "share");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CEvent.commentChange event) {
        // Stored so that pages bound later show the new count too.
        commentNums.put(event.vid, event.commentNum);
        // Pages on screen are updated in place; pages off screen read commentNums when they are
        // bound again.
        for (int i = 0; i < videos.size(); i++) {
            View page = layoutManager.findViewByPosition(i);
            if (page != null && event.vid.equals(videos.get(i).getVid()))
                ((TextView) page.findViewById(R.id.tv_comment)).setText("评论 " + event.commentNum);
        }
    }

    @Override
    public void onPlayStart() {
        Map<String, Object> params = new HashMap<>();
        // Records a play of the current video each time playback starts.
        params.put("vid", videos.get(currentPosition).getVid());
        post("recommendca/videoPlayRecord", params, new Ignored());
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void updateProgress(int totalProgress, int currentProgress) {
        // Percentage of the video played: 30000 of 120000 gives 25.
        sbProgress.setProgress((int) ((currentProgress / (double) totalProgress) * 100));
    }

    @Override
    public void onLoadingChanged(boolean loaded) {
        // Once loaded the progress bar takes the loading text's place.
        if (loaded) {
            loading.setVisibility(View.INVISIBLE);
            sbProgress.setVisibility(View.VISIBLE);
            // The animation stops while the loading text is hidden and restarts when it is shown
            // again.
            loadingAnimator.cancel();
        } else {
            sbProgress.setVisibility(View.INVISIBLE);
            loading.setVisibility(View.VISIBLE);
            loadingAnimator.start();
        }
    }

    @Override
    public void praiseCurrent() {
        OtherWorkResult.ListBean item = videos.get(currentPosition);
        // A double tap only adds a like.
        if (checkLogin() && !liked.contains(item.getVid())) {
            praise(item);
            View page = layoutManager.findViewByPosition(currentPosition);
            // The like text updates only if the page is laid out.
            if (page != null) showLike(page.findViewById(R.id.tv_like), item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From now on, this screen answers comment and share events.
        resumed = true;
        // Playback resumes only where it is allowed: off 4G, or with is4GPLAY set.
        if (player != null && (!NetWatchdog.is4GConnected(this) || kv.decodeBool("is4GPLAY", false)))
            player.startPlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Paused while the screen is not in front.
        if (player != null) player.pausePlayback(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops events from reaching this activity.
        EventBus.getDefault().unregister(this);
        loadingAnimator.cancel();
        // Cancels every request made through post, including likes and play records.
        for (Disposable request : requests) {
            EasyHttp.cancelSubscription(request);
        }
        if (player != null) {
            player.releasePlayer();
            player = null;
        }
    }

    /** A request whose answer the screen does not need; failures are shown. */
    private class Ignored extends SimpleCallBack<Object> {
        /**
         * The answer is not needed.
         */
        @Override
        public void onSuccess(Object response) {
        }

        @Override
        public void onError(ApiException e) {
            showToast(e.getMessage());
        }
    }

    /** The share sheet for a video, its cover as the link's picture; a share from the feed is told to it as shareSus. */
    public static class VideoShareFragment extends ShareApplyBottomFragment {
        /** Only the feed shows a share count, for the video it plays; the sheet is gone when the answer comes. */
        private boolean fromFeed;

        @Override
        protected ShareAction shareAction(SHARE_MEDIA platform) {
            // Checked while the sheet is still attached to its activity; only a MainActivity host
            // counts as the feed.
            fromFeed = getActivity() instanceof MainActivity;
            Bundle args = getArguments();
            // A web link built from url, carrying the title, the content text as description and
            // the image as thumbnail.
            UMWeb web = new UMWeb(args.getString("url"));
            web.setTitle(args.getString("title"));
            web.setDescription(args.getString("content"));
            web.setThumb(new UMImage(getActivity(), args.getString("image")));
            // The link goes to the platform picked on the sheet.
            return new ShareAction(getActivity()).setPlatform(platform).withMedia(web);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The base handling runs first, and shareSus is posted only for a share made from the
            // feed.
            super.onResult(platform);
            if (fromFeed) EventBus.getDefault().post(new CEvent.shareSus());
        }
    }
}
