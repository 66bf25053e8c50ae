/*
 * Plays one knowledge item, with its details shown below the player. initData reads loreId and
 * bid, initViews puts the three tab fragments in a pager, and initListeners makes the activity the
 * player's control listener. initEvents then asks recommendca/playAuth for the title, counts, type
 * and media source, and onSuccess hands them to the player. screenMode is written by
 * onScreenModeChanged and read by onBackPressed, so Back first leaves full screen and closes the
 * screen only on a second press. The player is paused in onPause and released, together with the
 * request, in onDestroy.
 */
package com.lormezo.customized.activity.home;

import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.adapter.TabFragmentPagerAdapter;
import com.lormezo.customized.alivideoplay.LoreVideoPlayer;
import com.lormezo.customized.alivideoplay.VideoTimeFormatter;
import com.lormezo.customized.alivideoplay.control.AliyunScreenMode;
import com.lormezo.customized.alivideoplay.interf.PlayerControlListener;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.fragment.home.LoreCommentFragment;
import com.lormezo.customized.fragment.home.LoreSignFragment;
import com.lormezo.customized.fragment.home.LoreTableFragment;
import com.lormezo.customized.result.PlayAuthResult;
import com.lormezo.customized.utils.JfUtility;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识详情: plays the item (extras loreId, bid) got from recommendca/playAuth in a LoreVideoPlayer,
 * shows its title, watch count and length, and below them the 目录 / 评论 / 报名 tabs.
 */
public class LoreDetailActivity extends BaseActivity implements PlayerControlListener {

    /**
     * These four views are hidden in full screen and shown again in small mode.
     */
    private View titleBar;
    private View llInfo;
    private TabLayout tabLayout;
    private ViewPager vpPager;
    private LoreVideoPlayer videoPlayer;
    private TextView tvLoreTitle;
    private TextView tvWatchNum;
    private TextView tvPlayTime;
    /**
     * Extras sent to playAuth as kid and bid.
     */
    private String loreId;
    private String bid;
    /**
     * The playAuth request, cancelled in onDestroy.
     */
    private Disposable request;
    /**
     * Starts as Small; onBackPressed reads it to decide whether Back leaves full screen or closes
     * the activity.
     */
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;

    @Override
    public void initData() {
        setContentView(R.layout.activity_lore_detail);
        loreId = getIntent().getStringExtra("loreId");
        bid = getIntent().getStringExtra("bid");
    }

    @Override
    public void initViews() {
        titleBar = findViewById(R.id.titleBar);
        llInfo = findViewById(R.id.ll_info);
        tabLayout = findViewById(R.id.ctl_tab);
        vpPager = findViewById(R.id.vp_pager);
        videoPlayer = findViewById(R.id.lore_player);
        tvLoreTitle = findViewById(R.id.tv_lore_title);
        tvWatchNum = findViewById(R.id.tv_watchNum);
        tvPlayTime = findViewById(R.id.tv_play_time);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LoreTableFragment());
        fragments.add(new LoreCommentFragment());
        fragments.add(new LoreSignFragment());
        // Titles match the fragments by index: 目录 is LoreTableFragment, 评论 is LoreCommentFragment
        // and 报名 is LoreSignFragment.
        vpPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), this, fragments, new String[]{"目录", "评论", "报名"}));
        // A limit equal to the page count (3) keeps every tab's fragment alive while the user
        // switches tabs.
        vpPager.setOffscreenPageLimit(fragments.size());
        // The TabLayout takes its tabs and titles from the pager's adapter.
        tabLayout.setupWithViewPager(vpPager);
    }

    @Override
    public void initListeners() {
        // Screen mode changes and player errors come back to this activity.
        videoPlayer.setPlayerControlListener(this);
    }

    @Override
    public void initEvents() {
        loadLore();
    }

    /** Asks for what to play, and its title, watch count and length. */
    private void loadLore() {
        // The request body is comm, kid and bid, sent as one JSON string in the data field.
        Map<String, Object> map = new HashMap<>();
        map.put("comm", JfUtility.getCommMap(this));
        map.put("kid", loreId);
        map.put("bid", bid);
        request = EasyHttp.post("recommendca/playAuth")
                .baseUrl("https://service.example/api/").cacheMode(CacheMode.NO_CACHE).params("data", new Gson().toJson(map))
                .execute(new SimpleCallBack<PlayAuthResult>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(PlayAuthResult result) {
                        // A null answer leaves the title, counts and player empty, with no toast.
                        if (result == null) {
                            return;
                        }
                        tvLoreTitle.setText(result.getTitle());
                        // The watch count is shown as given, so 120 becomes "120次播放".
                        tvWatchNum.setText(result.getWatchNum() + "次播放");
                        // The duration goes through VideoTimeFormatter for display.
                        tvPlayTime.setText(VideoTimeFormatter.formatTime(result.getDuration()));
                        // Type "1" plays as video, every other type as audio over the cover.
                        videoPlayer.setPlayerType("1".equals(result.getType()) ? LoreVideoPlayer.PlayerType.VIDEO : LoreVideoPlayer.PlayerType.TAPE);
                        // The title, the cover and the media source are passed to the player
                        // together.
                        videoPlayer.setSource(result.getTitle(), result.getLateralCover(), result.getMediaResource());
                    }
                });
    }

    /**
     * Player type changes need no action here.
     */
    @Override
    public void onPlayerTypeChanged(LoreVideoPlayer.PlayerType playerType) {
    }

    /** Full screen turns the screen and leaves only the player; small brings the rest back. */
    @Override
    public void onScreenModeChanged(AliyunScreenMode aliyunScreenMode) {
        // Stored for onBackPressed.
        screenMode = aliyunScreenMode;
        boolean full = aliyunScreenMode == AliyunScreenMode.Full;
        // Full screen turns the screen to landscape and small mode turns it back to portrait.
        setRequestedOrientation(full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int others = full ? View.GONE : View.VISIBLE;
        titleBar.setVisibility(others);
        llInfo.setVisibility(others);
        tabLayout.setVisibility(others);
        vpPager.setVisibility(others);
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        // Small mode returns the player to a fixed height of 211dp, converted to pixels for the
        // screen's density.
        params.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : JfUtility.dip2px(this, 211);
        videoPlayer.setLayoutParams(params);
    }

    @Override
    public void onError(int categoryCode, int code, String msg) {
        // Only the message is shown; the category and code are not used.
        showToast(msg);
    }

    /**
     * Progress, seek and prepared callbacks need no action on this screen.
     */
    @Override
    public void onProgress(int position) {
    }

    @Override
    public void onSeek(int currentposition, int duration) {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onBackPressed() {
        // In full screen, Back asks the player for small mode instead of closing the activity.
        if (screenMode == AliyunScreenMode.Full) {
            videoPlayer.setScreenMode(AliyunScreenMode.Small);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the screen is not in front.
        videoPlayer.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        // The request is cancelled and the player is released before the base class finishes
        // destroying the activity.
        EasyHttp.cancelSubscription(request);
        videoPlayer.releasePlayer();
        super.onDestroy();
    }
}
