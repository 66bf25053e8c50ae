/*
 * Robolectric tests of another user's homepage. The page is reached in two ways: as the third page
 * of the home pager, beside the recommend feed, or as OtherInfoActivity from an avatar in the
 * followed feed. The launch method opens MainActivity and waits for the first feed page; the
 * feed's current video decides whose page the swipe shows. Helpers find the homepage fragment's
 * view, the popup menu, and simulate taps and a pull-to-refresh. Assertions check drawn texts and
 * requests the test server recorded. Some tests point the easyhttp.host property at an unreachable
 * port to force failures, then restore the server URL.
 */
package com.lormezo.customized;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.OtherAttentionActivity;
import com.lormezo.customized.activity.home.OtherFenceActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.home.ReportActivity;
import com.lormezo.customized.activity.home.ShareCarteActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.activity.mine.MineAttentionActivity;
import com.lormezo.customized.activity.mine.MineFansActivity;
import com.lormezo.customized.fragment.home.AttentionFragment;
import com.lormezo.customized.fragment.home.OtherHomepageFragment;
import com.lormezo.customized.fragment.home.RecommendFragment;
import com.lormezo.customized.view.CardShareDialog;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's homepage (issue 7): reached by swiping left from a video or from an avatar,
 * with follow, followings and fans, the business card, report and blacklist.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    private Activity main;

    /** A later run of the app (guides seen, no first-run device-id request), from its launcher. */
    @Before
    public void launch() {
        AppRunner.guidesSeen();
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        main = AppRunner.launch(false);
        assertEquals(MainActivity.class, main.getClass());
        // Waits for the first feed request, then idles so the first videos are bound before a test
        // pages the pager.
        AppRunner.waitFor(() -> AppRunner.server.received.toString().contains("recommendca/queryRecommendByPage"));
        AppRunner.idle(1000);
    }

    @Test
    public void swipeLeftFromAVideoShowsItsAuthorsHomepage() {
        ViewPager home = main.findViewById(R.id.vp_pager);
        home.setCurrentItem(2);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("云帆账号：YF10002"));
        assertTrue(AppRunner.texts(main).containsAll(Arrays.asList("王老师", "金牌知识代言人", "作品 2", "知识 4")));
        // The profile request body starts with the author's uid, 10002.
        assertTrue(AppRunner.server.received.toString().contains("recommendca/hisPersonInfo {\"otherUid\":\"10002\""));

        // back to the feed, on to the next video (李老师's), and left again
        tap(homepage(main), R.id.iv_left);
        // The left arrow on the author page returns the pager to the feed.
        assertEquals(1, home.getCurrentItem());
        RecyclerView feed = AppRunner.fragment(main, RecommendFragment.class).getView().findViewById(R.id.recycler);
        // Moving the feed to its second video changes which author the next swipe loads. The 2000
        // ms idle lets the smooth scroll finish.
        feed.smoothScrollToPosition(1);
        AppRunner.idle(2000);
        home.setCurrentItem(2);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("云帆账号：YF10004"));
        assertTrue(AppRunner.texts(main).containsAll(Arrays.asList("李老师", "银牌知识代言人", "作品 2", "知识 3")));
        // The page is refilled with the new author, not added to, so the first author's name is
        // gone.
        assertFalse(AppRunner.texts(main).contains("王老师"));
    }

    @Test
    public void avatarOpensTheHomepageWithInfoAndFourTabs() {
        Activity other = openFollowedAuthor();
        assertEquals(OtherInfoActivity.class, other.getClass());
        assertEquals("10004", other.getIntent().getStringExtra("uid"));
        AppRunner.waitFor(() -> AppRunner.texts(other).contains("云帆账号：YF10004"));
        assertTrue(AppRunner.texts(other).containsAll(Arrays.asList("李老师", "银牌知识代言人", "英语口语老师，每天一句地道英语",
                "41岁", "广州", "已关注", "作品 2", "知识 3", "学习 0", "喜欢 1")));

        ViewPager tabs = other.findViewById(R.id.vp_pager);
        String[] requests = {"recommendca/hisSvideo", "recommendca/hisKnowledge", "recommendca/hisPersonInfo", "recommendca/hisEnjoy"};
        int[] buttons = {R.id.rb_work, R.id.rb_lore, R.id.rb_study, R.id.rb_like};
        // Goes from the last tab back to the first, so every tap moves the pager, the last one to
        // item 0. As paired in the arrays, the study tab waits for the hisPersonInfo request.
        for (int i = buttons.length - 1; i >= 0; i--) {
            AppRunner.click(other, buttons[i]);
            assertEquals(i, tabs.getCurrentItem());
            String request = requests[i] + " {\"otherUid\":\"10004\"";
            AppRunner.waitFor(() -> AppRunner.server.received.toString().contains(request));
        }
        assertTrue(AppRunner.texts(other).containsAll(Arrays.asList("一句地道英语：break the ice", "每日英语口语30天", "TA还没有学习过知识")));
    }

    @Test
    public void aVideoILikeFromTheirLikesShowsLikedAndTapsToggleIt() {
        Activity other = openFollowedAuthor();
        AppRunner.click(other, R.id.rb_like);
        RecyclerView likes = other.findViewById(R.id.rcv_other_like);
        AppRunner.waitFor(() -> AppRunner.texts(other).contains("手机拍夕阳的三个技巧"));
        likes.getChildAt(0).performClick();
        Activity video = AppRunner.next(1000);
        assertEquals(SvideoPlayActivity.class, video.getClass());
        AppRunner.idle(500);
        TextView like = video.findViewById(R.id.tv_like);
        assertTrue(like.isSelected());
        assertEquals("赞 3", like.getText().toString());
        for (boolean on : new boolean[]{false, true}) {
            like.performClick();
            AppRunner.waitFor(() -> AppRunner.holds("praises", "10001", "vid", "20001") == on);
            assertEquals(on, like.isSelected());
            assertEquals(on ? "赞 3" : "赞 2", like.getText().toString());
            // The pause between taps lets the previous toggle settle before the next one.
            AppRunner.idle(1000);
        }
    }

    @Test
    public void followAndUnfollowThemThenPullToSeeTheirFans() {
        AppRunner.login("13800000001", "abc123");
        View page = swipeToAuthor();
        assertEquals("已关注", AppRunner.text(page, R.id.tv_attention));
        assertEquals("3", AppRunner.text(page, R.id.tv_fence_num));
        // Clearing the recorded requests means the wait below can only match the request sent by
        // this tap.
        AppRunner.server.received.clear();
        tap(page, R.id.ll_attention);
        // The label flips as soon as the button is tapped, before the request is answered.
        assertEquals("关注", AppRunner.text(page, R.id.tv_attention));
        AppRunner.waitFor(() -> AppRunner.received("usera/attention", "\"attentId\":\"10002\""));
        // The pull reloads the profile, so the fan count moves from 3 to 2 after the unfollow and
        // back to 3 after the refollow. The label keeps its state across each reload.
        pull(page);
        AppRunner.waitFor(() -> "2".equals(AppRunner.text(page, R.id.tv_fence_num)));
        assertEquals("关注", AppRunner.text(page, R.id.tv_attention));

        tap(page, R.id.ll_attention);
        assertEquals("已关注", AppRunner.text(page, R.id.tv_attention));
        pull(page);
        AppRunner.waitFor(() -> "3".equals(AppRunner.text(page, R.id.tv_fence_num)));
        assertEquals("已关注", AppRunner.text(page, R.id.tv_attention));
    }

    @Test
    public void theirFollowingsAndFansAndFollowingOneOfThem() {
        AppRunner.login("13800000001", "abc123");
        View page = swipeToAuthor();
        tap(page, R.id.ll_attention_num);
        Activity followings = AppRunner.next(1000);
        assertEquals(OtherAttentionActivity.class, followings.getClass());
        assertEquals("10002", followings.getIntent().getStringExtra("otherUid"));
        AppRunner.waitFor(() -> AppRunner.texts(followings).containsAll(Arrays.asList("TA的关注", "林小帆")));
        followings.finish();

        AppRunner.idle(1000);
        tap(page, R.id.ll_fence_num);
        Activity fans = AppRunner.next(1000);
        assertEquals(OtherFenceActivity.class, fans.getClass());
        assertEquals("10002", fans.getIntent().getStringExtra("otherUid"));
        AppRunner.waitFor(() -> AppRunner.texts(fans).containsAll(Arrays.asList("TA的粉丝", "赵跑跑", "李老师", "林小帆")));
        RecyclerView rows = fans.findViewById(R.id.rcv_fence);
        View first = rows.getChildAt(0);
        assertEquals("赵跑跑", AppRunner.text(first, R.id.tv_nickname));
        assertEquals("关注", AppRunner.text(first, R.id.tv_attention));
        AppRunner.server.received.clear();
        tap(first, R.id.ll_attention);
        assertEquals("已关注", AppRunner.text(first, R.id.tv_attention));
        AppRunner.waitFor(() -> AppRunner.received("usera/attention", "\"attentId\":\"10006\""));

        first.performClick();
        Activity other = AppRunner.next(1000);
        assertEquals(OtherInfoActivity.class, other.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(other).contains("云帆账号：YF10006"));
        assertTrue(AppRunner.texts(other).contains("已关注"));
    }

    @Test
    public void shareTheirCard() {
        // Storage permission is granted first. The card share dialog is a fragment found by the
        // tag sharecard. Its WeChat entry shows the success toast, and its card entry opens
        // ShareCarteActivity with the author's name, account id and bio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View page = swipeToAuthor();
        tap(page, R.id.iv_right);
        tap(menu(), R.id.menu1);
        CardShareDialog dialog = (CardShareDialog) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("sharecard");
        assertNotNull(dialog);
        assertEquals("云帆名片分享", AppRunner.text(dialog.getView(), R.id.tv_title));
        tap(dialog.getView(), R.id.tv_wechat);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        AppRunner.idle(1000);
        tap(page, R.id.iv_right);
        tap(menu(), R.id.menu1);
        tap(dialog.getView(), R.id.tv_card);
        Activity card = AppRunner.next(1000);
        assertEquals(ShareCarteActivity.class, card.getClass());
        assertTrue(AppRunner.texts(card).containsAll(Arrays.asList("王老师", "ID：YF10002", "十年摄影教学经验，带你玩转手机摄影")));
    }

    @Test
    public void reportThem() {
        Activity report = openReport();
        assertEquals(ReportActivity.class, report.getClass());
        assertEquals("用户", report.getIntent().getStringExtra("type"));
        assertEquals("10002", report.getIntent().getStringExtra("userId"));
        AppRunner.waitFor(() -> AppRunner.texts(report).containsAll(Arrays.asList("举报", "账号违规", "提交")));
    }

    @Test
    public void aReasonTappedAgainIsNoLongerChosen() {
        Activity report = openReport();
        AppRunner.waitFor(() -> AppRunner.texts(report).contains("内容不实"));
        // Tapping the second reason twice leaves nothing chosen. Submitting then shows the
        // choose-a-type toast and sends no report request.
        View reason = ((ViewGroup) report.findViewById(R.id.label_account)).getChildAt(1);
        reason.performClick();
        reason.performClick();
        AppRunner.click(report, R.id.tv_submit);
        assertEquals("请选择违规类型", AppRunner.toast());
        assertFalse(AppRunner.received("commonca/report"));
    }

    @Test
    public void blacklistOnlyToastsAndFollowLoggedOutAsksToLogIn() {
        View page = swipeToAuthor();
        tap(page, R.id.iv_right);
        tap(menu(), R.id.menu3);
        assertTrue(AppRunner.dialogTexts().contains("拉黑此人后，TA的视频不会再推荐给你，确定要拉黑吗？"));
        // After the confirm, the test checks that the success toast appears and that the server
        // recorded no request at all.
        AppRunner.server.received.clear();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(1000);
        assertEquals("拉黑成功", AppRunner.toast());
        assertTrue(AppRunner.server.received.isEmpty());

        // While logged out, follow opens the login dialog screen and leaves the label unchanged.
        tap(page, R.id.ll_attention);
        assertEquals(LoginDialogActivity.class, AppRunner.next(1000).getClass());
        assertEquals("关注", AppRunner.text(page, R.id.tv_attention));
    }

    @Test
    public void myOwnVideosAuthorPageHasNoFollowButtonAndOpensMyLists() {
        AppRunner.login("13800000001", "abc123");
        RecyclerView feed = AppRunner.fragment(main, RecommendFragment.class).getView().findViewById(R.id.recycler);
        // Feed position 2 holds a video of the logged-in user (10001). Their own page hides the
        // follow button, and its counts open the Mine following and fans lists instead of another
        // user's lists.
        feed.smoothScrollToPosition(2);
        AppRunner.idle(2000);
        ((ViewPager) main.findViewById(R.id.vp_pager)).setCurrentItem(2);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("云帆账号：YF10001"));
        View page = homepage(main);
        assertFalse(page.findViewById(R.id.ll_attention).isShown());
        tap(page, R.id.ll_attention_num);
        assertEquals(MineAttentionActivity.class, AppRunner.next(1000).getClass());
        AppRunner.idle(1000);
        tap(page, R.id.ll_fence_num);
        assertEquals(MineFansActivity.class, AppRunner.next(1000).getClass());
    }

    @Test
    public void theNextAuthorsPageActsOnNoOneUntilTheirProfileLoads() {
        View page = swipeToAuthor();
        tap(page, R.id.iv_left);
        RecyclerView feed = AppRunner.fragment(main, RecommendFragment.class).getView().findViewById(R.id.recycler);
        feed.smoothScrollToPosition(1);
        AppRunner.idle(2000);
        // 李老师's profile fails to load: the page shows the card from the feed
        System.setProperty("easyhttp.host", "http://127.0.0.1:1/");
        ((ViewPager) main.findViewById(R.id.vp_pager)).setCurrentItem(2);
        AppRunner.idle(2000);
        assertTrue(AppRunner.texts(main).contains("云帆账号：YF10004"));
        tap(page, R.id.ll_fence_num);
        System.setProperty("easyhttp.host", AppRunner.server.url());
        assertNull(AppRunner.next(1000));
        pull(page);
        AppRunner.waitFor(() -> AppRunner.received("recommendca/hisPersonInfo", "\"otherUid\":\"10004\""));
        AppRunner.idle(1000);
        tap(page, R.id.ll_fence_num);
        assertEquals("10004", AppRunner.next(1000).getIntent().getStringExtra("otherUid"));
    }

    @Test
    public void aFailedNextPageOfTheirWorksLoadsOnRetry() {
        // The expected counts below are 12 + 1 and 14 + 1: the extra row is the list footer.
        // Position 12 is that footer, which shows the retry text when page 2 fails. Tapping it
        // after the host is restored loads page 2, which brings the list to 14 works.
        AppRunner.copies("videos", 0, "vid", 29000, 12);
        View page = swipeToAuthor();
        pull(page);
        RecyclerView works = page.findViewById(R.id.rcv_other_works);
        AppRunner.waitFor(() -> works.getAdapter().getItemCount() == 12 + 1);
        System.setProperty("easyhttp.host", "http://127.0.0.1:1/");
        works.scrollToPosition(12);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("加载失败，点击重试"));
        System.setProperty("easyhttp.host", AppRunner.server.url());
        works.findViewHolderForAdapterPosition(12).itemView.performClick();
        AppRunner.waitFor(() -> works.getAdapter().getItemCount() == 14 + 1);
        assertTrue(AppRunner.last("recommendca/hisSvideo").contains("\"pageNumber\":2"));
    }

    /** Logs in and taps the first followed account's avatar (李老师); returns the screen it opens. */
    private Activity openFollowedAuthor() {
        // Logs in first so the followed tab has rows. The first row's avatar is the one tapped.
        AppRunner.login("13800000001", "abc123");
        AppRunner.click(main, R.id.rb_tab_attention);
        RecyclerView followed = AppRunner.fragment(main, AttentionFragment.class).getView().findViewById(R.id.rcv_attention);
        AppRunner.waitFor(() -> followed.getChildCount() > 0);
        tap(followed.getChildAt(0), R.id.iv_face);
        return AppRunner.next(1000);
    }

    /** Swipes left from the first video to its author's homepage (王老师); returns the page. */
    /** Opens the report screen from the menu of the author page swiped to. */
    private Activity openReport() {
        View page = swipeToAuthor();
        tap(page, R.id.iv_right);
        tap(menu(), R.id.menu2);
        return AppRunner.next(1000);
    }

    /**
     * Pages the home pager to the author page, waits for the first author's account id (YF10002)
     * to be drawn, and returns the homepage fragment's view.
     */
    private View swipeToAuthor() {
        ((ViewPager) main.findViewById(R.id.vp_pager)).setCurrentItem(2);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("云帆账号：YF10002"));
        return homepage(main);
    }

    /** Drags the page down as a finger does, far enough to refresh, and lets it load. */
    private static void pull(View page) {
        // Presses at (100, 20) and moves down in 20 px steps from 40 to 460. That is 22 moves,
        // each timed y ms after the press, and the release comes at 500 ms. The 440 px drag is
        // meant to be enough to trigger the refresh, and the idle lets it load.
        View layout = page.findViewById(R.id.refreshLayout);
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 460; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 500, MotionEvent.ACTION_UP, 100, 460, 0));
        AppRunner.idle(1000);
    }

    private static View homepage(Activity activity) {
        // Returns the root view of the OtherHomepageFragment inside the given activity. Every call
        // here passes the main activity.
        return AppRunner.fragment(activity, OtherHomepageFragment.class).getView();
    }

    private static View menu() {
        // Takes the most recent popup from the shadow application, requires it to be showing, and
        // returns its content, so that menu1 to menu3 can be tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static void tap(View root, int id) {
        // Taps from the given root rather than the activity, so ids shared with other pages
        // resolve inside that root. The 10 ms idle lets posted work run.
        root.findViewById(id).performClick();
        AppRunner.idle(10);
    }
}
