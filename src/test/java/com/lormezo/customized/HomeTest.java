/*
 * Drives the Home tab under Robolectric on a 480 by 800 dp screen, sending whole touch streams
 * through the window so that the feed's gesture handling sees downs, moves and ups rather than a
 * bare performClick. launch() starts the app on WiFi and stores the host activity in the main
 * field, which page(), frames() and the tests read, so it must run first in every test. Tests
 * check views, the progress bar and the request bodies and records held by AppRunner's server;
 * several log in and pull to refresh first so the feed carries the user's likes and follows. Pager
 * moves are checked only after frames() has drawn the window.
 */
package com.lormezo.customized;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.RAActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.fragment.home.OtherHomepageFragment;
import com.lormezo.customized.fragment.mine.MineFragment;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Home tab from the app's start: the recommended feed and its player, likes, follows, the
 * following feed, recommended accounts, a list's videos in the video screen, and the home pager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class HomeTest {

    /**
     * Set by launch() and read by the helpers and tests; it stays null until launch runs.
     */
    private Activity main;

    /** Starts the app (a later run, on WiFi) and returns the tab host showing the feed. */
    private Activity launch(boolean guidesSeen) {
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        // Without guidesSeen the home guide opens over the feed, which
        // homeGuideShowsOnTheFirstRunOnly relies on.
        if (guidesSeen) AppRunner.guidesSeen();
        // WiFi is set before launch so the feed plays straight away, without the mobile-data
        // prompt checked in onMobileDataTheFeedPausesAndTheNextVideoWaitsForATap.
        network(ConnectivityManager.TYPE_WIFI);
        AppRunner.launch(false);
        // Looks the host up with AppRunner.find, so main is the MainActivity even when a guide
        // screen has started on top of it.
        main = AppRunner.find(MainActivity.class);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("手机拍夕阳的三个技巧"));
        return main;
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow lets the test replace the active network: the arguments are
        // detailed state, type, subtype 0, available and connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Drags a finger from the view's middle by dx, dy pixels in 100 ms, then lets it settle. */
    private static void swipe(View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Starts at the view's centre in window coordinates, since events are dispatched from the
        // root view.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        // Moves in five equal steps 20 ms apart: for dx -300 the finger passes x-60, x-120 and so
        // on to x-300, 100 ms in all; every event shares one down time, so together they form one
        // gesture.
        for (int i = 1; i <= 5; i++) {
            AppRunner.idle(20);
            touch(view, down, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5);
        }
        touch(view, down, MotionEvent.ACTION_UP, x + dx, y + dy);
        // The one-second idle lets flings, snapping and paging finish before the caller reads
        // positions.
        AppRunner.idle(1000);
    }

    /** Taps the view's middle count times, 100 ms apart. */
    private static void tap(View view, int count) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // With count 2 the taps fall 100 ms apart, close enough to count as a double tap, which
        // likes the video in likeWithTheButtonAndUndoItThenLikeWithADoubleTap; a single tap pauses
        // or resumes.
        for (int i = 0; i < count; i++) {
            long down = SystemClock.uptimeMillis();
            touch(view, down, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
            AppRunner.idle(50);
            touch(view, down, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
            AppRunner.idle(50);
        }
        // The trailing second gives a lone tap time to be handled as a single tap, which can only
        // be told from a double tap after a wait.
        AppRunner.idle(1000);
    }

    /** A touch event given to the window, which hands it down to the view under it. */
    private static void touch(View view, long down, int action, float x, float y) {
        // obtain takes the event from a pool, so it is recycled after dispatch; the final 0 is the
        // meta state.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        // Dispatching at the root sends the event through every parent's interception, as a real
        // finger would, so the pager and the refresh layout can claim the drag.
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Lets half a second pass drawing the window's frames, as a screen does: a pager scrolls to
     * its page only as frames are drawn.
     */
    private void frames() {
        // The 480 by 800 bitmap matches the configured screen; 30 draws 16 ms apart cover about
        // half a second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            AppRunner.idle(16);
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    private static void click(View view) {
        view.performClick();
        // Leaves 1100 ms after each click, so two click() calls on the same control are more than
        // a second apart.
        AppRunner.idle(1100);
    }

    /** Waits until the stand-in has received a request to path whose data holds part. */
    private static void sent(String path, String part) {
        // Uses AppRunner.last rather than received, so it looks at the most recent request to that
        // path.
        AppRunner.waitFor(() -> AppRunner.last(path).contains(part));
    }

    /** The recommended feed's page at that position. */
    private View page(int position) {
        RecyclerView recycler = main.findViewById(R.id.recycler);
        // findViewByPosition returns null for a position that is not laid out, so tests swipe to a
        // page before reading it.
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    /** The player view playing in that page. */
    private static View player(View page) {
        // The player is the first child of the page's fl_play container, and the pause icon and
        // taps go through it.
        return ((ViewGroup) page.findViewById(R.id.fl_play)).getChildAt(0);
    }

    /** Logs in and pulls the feed down, so it shows what the logged-in user liked and follows. */
    private void logInAndRefresh() {
        AppRunner.login("13800000001", "abc123");
        View recycler = main.findViewById(R.id.recycler);
        // A 400 px downward drag on the feed at its top pulls to refresh; translationY back at 0
        // means the header has sprung back.
        swipe(recycler, 0, 400);
        AppRunner.waitFor(() -> recycler.getTranslationY() == 0);
        // The refreshed request carries user 10001, so the feed reloads with that user's likes and
        // follows.
        sent("recommendca/queryRecommendByPage", "\"userid\":\"10001\"");
    }

    @Test
    public void recommendedFeedPlaysTheFirstVideoAndSwipesToTheNext() {
        launch(true);
        assertTrue(AppRunner.texts(main).contains("手机拍夕阳的三个技巧"));
        sent("recommendca/videoPlayRecord", "\"vid\":\"20001\"");
        View player = player(page(0));
        // The play-pause icon is hidden while the video plays and shown while it is paused.
        assertEquals(View.GONE, player.findViewById(R.id.iv_play_pause).getVisibility());
        ProgressBar progress = main.findViewById(R.id.sb_progress);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // a tap pauses: the play icon shows and the progress stands still; another tap plays on
        tap(player, 1);
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_play_pause).getVisibility());
        int paused = progress.getProgress();
        AppRunner.idle(2000);
        // The same progress after two idle seconds shows that the pause really stopped playback.
        assertEquals(paused, progress.getProgress());
        tap(player, 1);
        AppRunner.idle(1000);
        assertEquals(View.GONE, player.findViewById(R.id.iv_play_pause).getVisibility());
        assertTrue(progress.getProgress() != paused);

        swipe(main.findViewById(R.id.recycler), 0, -500);
        assertTrue(AppRunner.texts(main).contains("一句地道英语：break the ice"));
        sent("recommendca/videoPlayRecord", "\"vid\":\"20002\"");
        // Exactly two play records, one for each video shown: pausing and resuming the first video
        // records nothing new.
        assertEquals(2, AppRunner.requests("recommendca/videoPlayRecord").size());
        AppRunner.idle(2000);
        int early = progress.getProgress();
        // Two seconds into the second video the bar is above 0 and below 50, so it restarted for
        // the new video instead of keeping the first one's value.
        assertTrue("progress " + early, early > 0 && early < 50);
        AppRunner.idle(3000);
        assertTrue(progress.getProgress() > early);

        // near the end of the first page the next one loads, though it holds only the last 2 of 12
        for (int i = 0; i < 5; i++) swipe(main.findViewById(R.id.recycler), 0, -500);
        // After six swipes the feed is at position 6; 12 items split as 10 on page 1 and 2 on page
        // 2.
        sent("recommendca/queryRecommendByPage", "\"pageNumber\":2");
        RecyclerView feed = main.findViewById(R.id.recycler);
        AppRunner.waitFor(() -> feed.getAdapter().getItemCount() == 12);
        // on to the last video: each page is asked for once
        for (int i = 0; i < 5; i++) swipe(main.findViewById(R.id.recycler), 0, -500);
        // Five more swipes reach the last item at position 11; page 2 is requested once and page 4
        // never.
        assertEquals(1, AppRunner.requests("recommendca/queryRecommendByPage").stream().filter(r -> r.contains("\"pageNumber\":2")).count());
        assertFalse(AppRunner.received("recommendca/queryRecommendByPage", "\"pageNumber\":4"));
    }

    @Test
    public void likesAndSharesOfTenThousandAndMoreToggleAndGrow() {
        launch(true);
        // Sets the first video's share count to 12345 and grows the praise records through
        // AppRunner.copies so that its like count passes ten thousand.
        AppRunner.server.list("videos").get(0).getAsJsonObject().addProperty("shareNum", "12345");
        AppRunner.copies("praises", 1, "uid", 50000, 9998);
        logInAndRefresh();
        View first = page(0);
        // Counts of ten thousand or more show in units of ten thousand with one decimal, so 12345
        // reads 1.2w; a like and an unlike change the count by one, which this format does not
        // show.
        assertEquals("1.0w", AppRunner.text(first, R.id.tv_like_num));
        click(first.findViewById(R.id.ll_like));
        click(first.findViewById(R.id.ll_like));
        assertEquals("1.0w", AppRunner.text(first, R.id.tv_like_num));
        AppRunner.waitFor(() -> AppRunner.requests("recommenda/videoPraise").size() == 2);
        // Two praise requests, first off and then on, leave the record for user 10001 in place
        // again.
        assertTrue(AppRunner.holds("praises", "10001", "vid", "20001"));

        assertEquals("1.2w", AppRunner.text(first, R.id.tv_shareNum));
        click(first.findViewById(R.id.rb_share));
        click(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("share").getView().findViewById(R.id.tv_wechat));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The share text still reads 1.2w after a successful share, as a count one higher formats
        // the same.
        assertEquals("1.2w", AppRunner.text(first, R.id.tv_shareNum));
    }

    @Test
    public void likeWithTheButtonAndUndoItThenLikeWithADoubleTap() {
        launch(true);
        logInAndRefresh();
        View first = page(0);
        // User 10001 already likes video 20001, so the 3 includes that like and the first click
        // unlikes, showing 2.
        assertEquals("3", AppRunner.text(first, R.id.tv_like_num));
        click(first.findViewById(R.id.ll_like));
        assertEquals("2", AppRunner.text(first, R.id.tv_like_num));
        sent("recommenda/videoPraise", "\"vid\":\"20001\"");
        AppRunner.waitFor(() -> !AppRunner.holds("praises", "10001", "vid", "20001"));
        click(first.findViewById(R.id.ll_like));
        assertEquals("3", AppRunner.text(first, R.id.tv_like_num));
        AppRunner.waitFor(() -> AppRunner.holds("praises", "10001", "vid", "20001"));

        swipe(main.findViewById(R.id.recycler), 0, -500);
        View second = page(1);
        assertEquals("0", AppRunner.text(second, R.id.tv_like_num));
        View player = player(second);
        // A double tap on the second video's player likes it, raising 0 to 1.
        tap(player, 2);
        assertEquals("1", AppRunner.text(second, R.id.tv_like_num));
        AppRunner.waitFor(() -> AppRunner.holds("praises", "10001", "vid", "20002"));
        // a double tap only likes: once liked, another changes nothing
        int likes = AppRunner.requests("recommenda/videoPraise").size();
        tap(player, 2);
        assertEquals("1", AppRunner.text(second, R.id.tv_like_num));
        assertEquals(likes, AppRunner.requests("recommenda/videoPraise").size());
    }

    @Test
    public void followTheAuthorFromTheFeed() {
        launch(true);
        logInAndRefresh();
        // 王老师 is followed already: the face shows no follow button
        click(page(0).findViewById(R.id.rl_face));
        // Tapping the face opens cl_info, and ll_attention is hidden there when the author is
        // already followed.
        assertEquals(View.VISIBLE, page(0).findViewById(R.id.cl_info).getVisibility());
        assertEquals(View.GONE, page(0).findViewById(R.id.ll_attention).getVisibility());
        // Three swipes land on position 3, whose author the user does not follow yet.
        for (int i = 0; i < 3; i++) swipe(main.findViewById(R.id.recycler), 0, -500);
        View fourth = page(3);
        assertEquals("张小厨", AppRunner.text(fourth, R.id.tv_nickname));
        click(fourth.findViewById(R.id.rl_face));
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.ll_attention).getVisibility());
        assertEquals("关注", AppRunner.text(fourth, R.id.tv_attention));
        click(fourth.findViewById(R.id.ll_attention));
        // The follow control hides at once on click, before the server has stored the follow.
        assertEquals(View.GONE, fourth.findViewById(R.id.ll_attention).getVisibility());
        sent("usera/attention", "\"attentId\":\"10005\"");
        AppRunner.waitFor(() -> AppRunner.holds("follows", "10001", "tuid", "10005"));
    }

    @Test
    public void followingFeedAsksToLogInThenShowsTheFollowedVideos() {
        launch(true);
        RadioButton attention = main.findViewById(R.id.rb_tab_attention);
        click(attention);
        // Logged out, the following tab opens login, leaves the recommended tab checked and sends
        // no attentDynamic request.
        Activity login = AppRunner.next(0);
        assertEquals(LoginDialogActivity.class, login.getClass());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_recommend)).isChecked());
        assertTrue(AppRunner.requests("recommenda/attentDynamic").isEmpty());
        AppRunner.type(login, R.id.edit_mobile, "13800000001");
        AppRunner.type(login, R.id.edit_password, "abc123");
        AppRunner.click(login, R.id.tv_login);
        // Logs in through the dialog's fields; the dialog finishes once login succeeds.
        AppRunner.waitFor(login::isFinishing);

        click(attention);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("人像摄影的光线运用"));
        assertTrue(attention.isChecked());
        sent("recommenda/attentDynamic", "\"userid\":\"10001\"");
        List<String> texts = AppRunner.texts(main);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("李老师", "英语口语：点餐常用句", "王老师", "人像摄影的光线运用")));
        // A video from an account the user does not follow is not in the following feed.
        assertFalse(texts.contains("十分钟做一道番茄炒蛋"));
        // the author page is left out while the following feed shows
        ViewPager pager = main.findViewById(R.id.vp_pager);
        // The pager has 2 pages while the following feed shows; going to Discover and back keeps
        // that tab and that count, and returning to recommended restores 3.
        assertEquals(2, pager.getAdapter().getCount());
        click(main.findViewById(R.id.tv_find));
        click(main.findViewById(R.id.tv_home));
        assertTrue(attention.isChecked());
        assertEquals(2, pager.getAdapter().getCount());
        click(main.findViewById(R.id.rb_tab_recommend));
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void recommendedAccountsFromTheFollowingFeedWithFollow() {
        launch(true);
        AppRunner.login("13800000001", "abc123");
        click(main.findViewById(R.id.rb_tab_attention));
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("人像摄影的光线运用"));
        // the third row holds the strip of people one may like
        RecyclerView feed = main.findViewById(R.id.rcv_attention);
        swipe(feed, 0, -400);
        // Position 2 of the following feed is the recommended-accounts strip; the 400 px upward
        // swipe brings it into view so findViewByPosition returns it.
        click(feed.getLayoutManager().findViewByPosition(2).findViewById(R.id.tv_more));
        Activity ra = AppRunner.next(0);
        assertEquals(RAActivity.class, ra.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(ra).contains("陈同学"));
        List<String> texts = AppRunner.texts(ra);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("推荐关注", "陈同学", "张小厨", "赵跑跑")));
        // The account the user already follows is left out of the recommended accounts.
        assertFalse(texts.contains("王老师"));
        RecyclerView list = ra.findViewById(R.id.rcv_data);
        View row = list.getChildAt(0);
        click(row.findViewById(R.id.ll_attention));
        // The label changes at once, before the server has stored the follow.
        assertEquals("已关注", AppRunner.text(row, R.id.tv_attention));
        sent("usera/attention", "\"attentId\":\"10003\"");
        AppRunner.waitFor(() -> AppRunner.holds("follows", "10001", "tuid", "10003"));
    }

    @Test
    public void openAWorkFromTheMineGridAndSwipeToTheNext() {
        launch(true);
        AppRunner.login("13800000001", "abc123");
        click(main.findViewById(R.id.tv_mine));
        // the feed behind the Mine tab stands paused
        View feedPlayer = player(page(0));
        assertEquals(View.VISIBLE, feedPlayer.findViewById(R.id.iv_play_pause).getVisibility());
        // AppRunner.fragment finds the MineFragment hosted by main, whose works grid is
        // rcv_other_works.
        RecyclerView works = AppRunner.fragment(main, MineFragment.class).getView().findViewById(R.id.rcv_other_works);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("周末露营vlog"));
        // The first tile opens vid 20013 in the video screen, and swiping there moves on to the
        // next work, vid 20008.
        works.getChildAt(0).performClick();
        Activity video = AppRunner.next(0);
        assertEquals(SvideoPlayActivity.class, video.getClass());
        AppRunner.idle(1000);
        assertTrue(AppRunner.texts(video).contains("还没公开的练习片段"));
        sent("recommendca/videoPlayRecord", "\"vid\":\"20013\"");

        swipe(video.findViewById(R.id.recycler), 0, -500);
        assertTrue(AppRunner.texts(video).contains("周末露营vlog"));
        sent("recommendca/videoPlayRecord", "\"vid\":\"20008\"");
        ProgressBar progress = video.findViewById(R.id.sb_progress);
        AppRunner.idle(2000);
        assertTrue(progress.getProgress() > 0);
        video.onBackPressed();
        AppRunner.idle(500);
        // Coming back from the video screen leaves the feed's player paused.
        assertEquals(View.VISIBLE, feedPlayer.findViewById(R.id.iv_play_pause).getVisibility());
    }

    @Test
    public void homePagerStartsOnTheFeedWithSearchLeftAndTheAuthorRight() {
        launch(true);
        ViewPager pager = main.findViewById(R.id.vp_pager);
        View footer = main.findViewById(R.id.ll_footer);
        // The feed is page 1 of three, with search at 0 and the author at 2, and the footer hides
        // on both side pages.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, footer.getVisibility());
        click(main.findViewById(R.id.iv_search));
        frames();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, footer.getVisibility());
        assertTrue(AppRunner.texts(main).contains("历史记录"));
        // Back from a side page returns to the feed, and later the activity is checked not to be
        // finishing.
        main.onBackPressed();
        frames();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, footer.getVisibility());

        // A 300 px leftward drag on the feed moves the pager to the author page of the video
        // shown.
        swipe(main.findViewById(R.id.recycler), -300, 0);
        frames();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, footer.getVisibility());
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("十年摄影教学经验，带你玩转手机摄影"));
        // The author page asks for the current video's author: 10002 for the first video, 10004
        // after one swipe down the feed.
        sent("recommendca/hisPersonInfo", "\"otherUid\":\"10002\"");
        main.onBackPressed();
        frames();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(main.isFinishing());

        // the author page follows the video shown
        swipe(main.findViewById(R.id.recycler), 0, -500);
        swipe(main.findViewById(R.id.recycler), -300, 0);
        frames();
        assertEquals(2, pager.getCurrentItem());
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("英语口语老师，每天一句地道英语"));
        sent("recommendca/hisPersonInfo", "\"otherUid\":\"10004\"");
    }

    @Test
    public void anAuthorPageLeftOnLikesListsTheNextAuthorsWorksAndLore() {
        launch(true);
        logInAndRefresh();
        RecyclerView feed = main.findViewById(R.id.recycler);
        swipe(feed, -300, 0);
        frames();
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("十年摄影教学经验，带你玩转手机摄影"));
        View author = AppRunner.fragment(main, OtherHomepageFragment.class).getView();
        ViewPager tabs = author.findViewById(R.id.vp_pager);
        // rb_like selects page 3 of the author pager.
        click(author.findViewById(R.id.rb_like));
        frames();
        assertEquals(3, tabs.getCurrentItem());
        // iv_left leaves the author page for the feed; the author fragment is then reused for the
        // next video's author.
        click(author.findViewById(R.id.iv_left));
        frames();
        swipe(feed, 0, -500);
        swipe(feed, -300, 0);
        frames();
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("英语口语老师，每天一句地道英语"));
        // The author page reloads its knowledge for 10004, and the idle lets the works and
        // knowledge lists fill.
        sent("recommendca/hisKnowledge", "\"otherUid\":\"10004\"");
        AppRunner.idle(1000);

        // 作品 and 知识 show 李老师's items, not 王老师's, and a tile opens its own video
        click(author.findViewById(R.id.rb_work));
        frames();
        RecyclerView works = author.findViewById(R.id.rcv_other_works);
        assertEquals("英语口语：点餐常用句", AppRunner.text(works.getChildAt(0), R.id.tv_title));
        assertEquals("一句地道英语：break the ice", AppRunner.text(works.getChildAt(1), R.id.tv_title));
        click(author.findViewById(R.id.rb_lore));
        frames();
        assertTrue(AppRunner.texts(main).contains("每日英语口语30天"));
        assertFalse(AppRunner.texts(main).contains("手机摄影构图十讲"));
        click(author.findViewById(R.id.rb_work));
        frames();
        // The second works tile opens the video screen with vid 20002.
        click(works.getChildAt(1));
        Activity video = AppRunner.next(0);
        assertEquals(SvideoPlayActivity.class, video.getClass());
        assertEquals("20002", video.getIntent().getStringExtra("vid"));
    }

    @Test
    public void onMobileDataTheFeedPausesAndTheNextVideoWaitsForATap() {
        launch(true);
        // WiFi gives way to mobile data: the video pauses and the screen asks
        network(ConnectivityManager.TYPE_MOBILE);
        // Changing the shadow network sends nothing by itself, so the connectivity broadcast is
        // sent by hand.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRunner.idle(500);
        assertTrue(AppRunner.dialogTexts().contains("当前为非WiFi环境，继续播放将消耗手机流量"));
        View player = player(page(0));
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_play_pause).getVisibility());
        ProgressBar progress = main.findViewById(R.id.sb_progress);
        int paused = progress.getProgress();
        AppRunner.idle(2000);
        assertEquals(paused, progress.getProgress());
        // "pause playing": the next video waits with its play icon until tapped
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        swipe(main.findViewById(R.id.recycler), 0, -500);
        View next = player(page(1));
        assertEquals(View.VISIBLE, next.findViewById(R.id.iv_play_pause).getVisibility());
        // No play record for 20002 goes out while the next video waits for its tap.
        assertFalse(AppRunner.last("recommendca/videoPlayRecord").contains("\"vid\":\"20002\""));
        tap(next, 1);
        AppRunner.idle(500);
        assertEquals(View.GONE, next.findViewById(R.id.iv_play_pause).getVisibility());
        sent("recommendca/videoPlayRecord", "\"vid\":\"20002\"");
        // Pausing leaves is4GPLAY unset, so decodeBool returns its false default.
        assertFalse(MMKV.defaultMMKV().decodeBool("is4GPLAY", false));
    }

    @Test
    public void loggedOutLikeAndFollowOpenTheLoginScreen() {
        launch(true);
        View first = page(0);
        click(first.findViewById(R.id.ll_like));
        assertEquals(LoginDialogActivity.class, AppRunner.next(0).getClass());
        View player = player(first);
        tap(player, 2);
        assertEquals(LoginDialogActivity.class, AppRunner.next(0).getClass());
        click(first.findViewById(R.id.rl_face));
        assertEquals("关注", AppRunner.text(first, R.id.tv_attention));
        click(first.findViewById(R.id.ll_attention));
        assertEquals(LoginDialogActivity.class, AppRunner.next(0).getClass());
        // The like count is still 3, and neither a like nor a follow request went out.
        assertEquals("3", AppRunner.text(first, R.id.tv_like_num));
        assertTrue(AppRunner.requests("recommenda/videoPraise").isEmpty());
        assertTrue(AppRunner.requests("usera/attention").isEmpty());
    }

    @Test
    public void homeGuideShowsOnTheFirstRunOnly() {
        // launch(false) skips guidesSeen, so the home guide opens; it takes two steps,
        // iv_guide_two and then iv_guide, which closes it.
        launch(false);
        Activity guide = AppRunner.find(GuideActivity.class);
        assertEquals("home", guide.getIntent().getStringExtra("act"));
        AppRunner.click(guide, R.id.iv_guide_two);
        AppRunner.click(guide, R.id.iv_guide);
        assertTrue(guide.isFinishing());
        launch(false);
        // On the second launch, still without guidesSeen, no screen in AppRunner.shown is a guide,
        // because the first run stored that the guide was seen.
        for (Activity shown : AppRunner.shown) assertFalse(shown instanceof GuideActivity);
    }
}
