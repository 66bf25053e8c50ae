/*
 * Drives the app's Discover tab under Robolectric through AppRunner, which launches the app, taps
 * views, runs the main looper, waits on conditions and reports the requests its server received
 * and the records it holds. Most tests start the app with the start-up guides marked seen, then
 * switch to Discover through discover(), which blocks until the tab's lists are filled. From there
 * they tap rows, banner pages or "more" links and check the screen AppRunner.next hands back, its
 * intent extras and the request bodies sent. The helpers read RecyclerView adapters and ViewPager
 * children directly, so they depend on layout ids and on rows being bound before they are asked
 * for.
 */
package com.lormezo.customized;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import com.tencent.mmkv.MMKV;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class keeps no fields: each test builds its own Activity through launch() or
 * AppRunner.launch, and shares state only through AppRunner, its server and MMKV.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /** Starts the app as on a later day; the Discover tab is not yet chosen. */
    private static Activity launch() {
        // Written before launch so the app reads it on start-up; firstUseShowsTheDiscoverGuideOnce
        // writes the same key but marks the guides itself instead of calling AppRunner.guidesSeen.
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        AppRunner.guidesSeen();
        return AppRunner.launch(false);
    }

    /** Taps 发现 and waits until its lists are in. */
    private static Activity discover(Activity main) {
        AppRunner.click(main, R.id.tv_find);
        // Both conditions are checked because the text and the teacher list are filled by separate
        // requests and either can arrive last; without the row count, row() could be called before
        // rcv_recommend has any rows.
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("家常菜烹饪体验课") && rows(main, R.id.rcv_recommend) > 0);
        return main;
    }

    private static int rows(Activity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        // Returns 0 instead of throwing while the list is not yet inflated or has no adapter, so
        // waitFor conditions can poll it before the screen is ready.
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    private static View row(Activity activity, int list, int position) {
        // Precondition: the position must be laid out on screen, since
        // findViewHolderForAdapterPosition returns null for a row that is not bound; callers only
        // ask for rows near the top or scroll first.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        // The short idle after the click gives any work the click posts a chance to run before the
        // caller checks AppRunner.next or the screen.
        AppRunner.idle(10);
    }

    /** Shows the banner's page and taps the picture shown. */
    private static void tapBanner(Activity main, int page) {
        // Takes the Banner's first child to be its ViewPager; the cast fails if the Banner's
        // layout puts something else first.
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        // false jumps without smooth scrolling, and the idle that follows lets the pager lay out
        // the chosen page.
        pager.setCurrentItem(page, false);
        AppRunner.idle(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager also keeps neighbouring pages as children, so the page in view is the one
            // whose left edge equals the scroll offset: with pages W wide, page 2 sits at left 2W,
            // which is scrollX after the jump.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                tap(pager.getChildAt(i));
                return;
            }
        }
        // Reached when no child lines up with the scroll offset, so a tap on a neighbouring page
        // can never pass silently.
        throw new AssertionError("banner page " + page + " not shown");
    }

    private static void assertShows(Activity activity, String... texts) {
        List<String> shown = AppRunner.texts(activity);
        // The whole list of shown texts is the failure message, so a mismatch prints what was
        // actually on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    @Test
    public void discoverShowsBannerKnowledgeTeachersAndOfflineCourses() {
        Activity main = discover(launch());
        assertShows(main, "精选知识", "手机摄影构图十讲", "5210次播放", "10:00", "王老师",
                "人像摄影用光", "线下课程", "西湖摄影外拍活动", "进行中·杭州市西湖区北山街", "￥99.0", "26人已报名",
                "2026-12-27 14:00开始·广州市天河区体育西路", "推荐关注");
        // That ended course is listed by OfflineActivity in offlineCoursesListAndEndedCourseDetail
        // but is absent from this tab's short offline list.
        assertFalse(AppRunner.texts(main).contains("手机摄影沙龙（第一期）"));
        // Five selection rows match the pageSize 5 sent for page 1 below; the pager count of 6 is
        // one page per banner kind that eachBannerTypeOpensItsScreen walks through.
        assertEquals(5, rows(main, R.id.rcv_lore));
        assertEquals(2, rows(main, R.id.rcv_recommend));
        ViewPager pager = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(6, pager.getAdapter().getCount());
        // received matches part against request bodies as text, so the JSON fragments below depend
        // on the app's key order and on there being no spaces around colons.
        assertTrue(AppRunner.received("discoverca/queryBannerList", "comm"));
        assertTrue(AppRunner.received("discoverca/knowledgeSelection", "\"pageNumber\":1,\"pageSize\":5"));
        assertTrue(AppRunner.received("discoverca/recommendKnowOffline", "\"pageNumber\":1,\"pageSize\":3"));
        assertTrue(AppRunner.received("discoverca/recomandTeacher", "\"pageSize\":6"));
    }

    @Test
    public void changeBatchShowsTheNextKnowledge() {
        Activity main = discover(launch());
        // Each tap asks for the next page: page 2 holds only 2 items, so with 5 per page the
        // server starts with 7 selection items.
        AppRunner.click(main, R.id.ll_crefresh_lore);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("短视频剪辑入门"));
        assertEquals(2, rows(main, R.id.rcv_lore));
        assertTrue(AppRunner.texts(main).contains("英语听力进阶"));
        assertFalse(AppRunner.texts(main).contains("手机摄影构图十讲"));
        assertTrue(AppRunner.received("discoverca/knowledgeSelection", "\"pageNumber\":2"));
        // past the last page the list starts over at page 1
        AppRunner.click(main, R.id.ll_crefresh_lore);
        // Waiting for the first page's title and then counting 5 rows shows that the full page
        // replaced the short one rather than being appended to it.
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("手机摄影构图十讲"));
        assertEquals(5, rows(main, R.id.rcv_lore));
    }

    @Test
    public void changeBatchAfterAFailedPlayStillReloads() {
        Activity main = discover(launch());
        // Points the HTTP client at a port where the play request fails, so the app shows a toast;
        // the host is restored before the reload so that only the play fails.
        System.setProperty("easyhttp.host", "http://127.0.0.1:1/");
        tap(row(main, R.id.rcv_lore, 0).findViewById(R.id.fl_play));
        AppRunner.waitFor(() -> AppRunner.toast() != null);
        System.setProperty("easyhttp.host", AppRunner.server.url());
        // The reload after the failed play must still go out and refresh the list, which the wait
        // for a page-2 title confirms.
        AppRunner.click(main, R.id.ll_crefresh_lore);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("短视频剪辑入门"));
    }

    @Test
    public void followTeacherLoggedOutOpensLogin() {
        Activity main = discover(launch());
        // Both the teacher row and a selection row carry an ll_attention control; logged out, each
        // tap opens LoginDialogActivity.
        tap(row(main, R.id.rcv_recommend, 0).findViewById(R.id.ll_attention));
        assertEquals(LoginDialogActivity.class, AppRunner.next(500).getClass());
        tap(row(main, R.id.rcv_lore, 0).findViewById(R.id.ll_attention));
        assertEquals(LoginDialogActivity.class, AppRunner.next(500).getClass());
        // An empty part matches any body, so this asserts that no follow request was sent at all.
        assertFalse(AppRunner.received("usera/attention", ""));
    }

    @Test
    public void followTeacherLoggedInChangesTheButton() {
        Activity main = launch();
        // Logging in before discover() makes the lists load with the user's follow state, which is
        // why the first teacher already reads 已关注.
        AppRunner.login("13800000001", "abc123");
        discover(main);
        View teacher = row(main, R.id.rcv_recommend, 0);
        assertEquals("已关注", AppRunner.text(teacher, R.id.tv_attention));
        // The first tap unfollows: the label falls back to 关注, the + sign returns and the server
        // drops the follow record from user 10001 to 10002.
        tap(teacher.findViewById(R.id.ll_attention));
        AppRunner.waitFor(() -> "关注".equals(AppRunner.text(row(main, R.id.rcv_recommend, 0), R.id.tv_attention)));
        assertEquals("+", AppRunner.text(row(main, R.id.rcv_recommend, 0), R.id.tv_add));
        assertTrue(AppRunner.received("usera/attention", "\"attentId\":\"10002\""));
        assertFalse(AppRunner.holds("follows", "10001", "tuid", "10002"));

        // Puts more than a second between the two taps on the same control before the second one
        // follows again.
        AppRunner.idle(1100);
        tap(row(main, R.id.rcv_recommend, 0).findViewById(R.id.ll_attention));
        AppRunner.waitFor(() -> "已关注".equals(AppRunner.text(row(main, R.id.rcv_recommend, 0), R.id.tv_attention)));
        assertTrue(AppRunner.holds("follows", "10001", "tuid", "10002"));
    }

    @Test
    public void eachBannerTypeOpensItsScreen() {
        Activity main = discover(launch());
        // Row i gives the screen banner page i must open, the intent extra to check and its
        // expected value; the apply screen's row has no extra, so only its class is checked.
        Object[][] expected = {
                {SvideoPlayActivity.class, "vid", "20001"},
                {OtherInfoActivity.class, "uid", "10002"},
                {LoreDetailActivity.class, "loreId", "40001"},
                {GlobalWebActivity.class, "url", "https://www.share-portal.example/news.html"},
                {LoreApplyActivity.class, null, null},
                {OfflineDetailActivity.class, "kid", "50001"}};
        // Each pass taps page i and takes the next started screen, leaving the earlier screens
        // open for the checks made after the loop.
        for (int page = 0; page < expected.length; page++) {
            tapBanner(main, page);
            Activity opened = AppRunner.next(500);
            assertEquals(expected[page][0], opened.getClass());
            if (expected[page][1] != null) {
                assertEquals(expected[page][2], opened.getIntent().getStringExtra((String) expected[page][1]));
            }
        }
        // The knowledge banner also passes a bid extra, which for these items is "b" followed by
        // the loreId, as 40002 and b40002 are below.
        assertEquals("b40001", AppRunner.find(LoreDetailActivity.class).getIntent().getStringExtra("bid"));
        WebView web = AppRunner.find(GlobalWebActivity.class).findViewById(R.id.webview);
        // Robolectric's shadow WebView records the last URL given to loadUrl, which shows the URL
        // extra was actually loaded.
        assertEquals("https://www.share-portal.example/news.html", shadowOf(web).getLastLoadedUrl());
        // The offline detail fills in from its own request, so its title is waited for rather than
        // asserted at once.
        AppRunner.waitFor(() -> AppRunner.texts(AppRunner.find(OfflineDetailActivity.class)).contains("西湖摄影外拍活动"));
    }

    @Test
    public void moreKnowledgeListsEveryItemAndOpensItsDetail() {
        Activity main = discover(launch());
        // 12 items: a full first page and a short last one
        JsonArray lore = AppRunner.server.list("knowledge");
        for (int i = 0; i < 5; i++) {
            JsonObject copy = lore.get(i).getAsJsonObject().deepCopy();
            copy.addProperty("kid", "4009" + i);
            lore.add(copy);
        }
        AppRunner.click(main, R.id.tv_more_lore);
        Activity more = AppRunner.next(500);
        assertEquals(MoreLoreActivity.class, more.getClass());
        // The more screen shows 10 rows for page 1; pulling up asks for page 2, which brings the
        // last 2 and the end-of-data footer.
        AppRunner.waitFor(() -> rows(more, R.id.rcv_data) == 10);
        AppRunner.pullUp(more.findViewById(R.id.rcv_data));
        AppRunner.waitFor(() -> rows(more, R.id.rcv_data) == 12 && AppRunner.texts(more).contains("没有更多数据了"));
        assertTrue(AppRunner.received("discoverca/knowledgeSelectionPage", "\"pageNumber\":2"));
        ((RecyclerView) more.findViewById(R.id.rcv_data)).scrollToPosition(0);
        AppRunner.idle(100);
        assertShows(more, "手机摄影构图十讲", "从三分法到引导线，系统学习手机摄影构图",
                "每日英语口语30天", "音频");
        // Row 1 is the second original item, so its detail receives loreId 40002 and bid b40002.
        tap(row(more, R.id.rcv_data, 1));
        Activity detail = AppRunner.next(500);
        assertEquals(LoreDetailActivity.class, detail.getClass());
        assertEquals("40002", detail.getIntent().getStringExtra("loreId"));
        assertEquals("b40002", detail.getIntent().getStringExtra("bid"));
    }

    @Test
    public void moreTeachersListAndFollow() {
        Activity main = launch();
        AppRunner.login("13800000001", "abc123");
        discover(main);
        AppRunner.click(main, R.id.tv_recommend_more);
        Activity more = AppRunner.next(500);
        assertEquals(MoreRecActivity.class, more.getClass());
        // The more screen lists the same 2 recommended teachers, and the first text on it is its
        // title.
        AppRunner.waitFor(() -> rows(more, R.id.rcv_data) == 2);
        assertEquals("更多推荐", AppRunner.texts(more).get(0));
        // Follows the teacher in row 1; only the request body is checked here, not the button.
        tap(row(more, R.id.rcv_data, 1).findViewById(R.id.ll_attention));
        AppRunner.waitFor(() -> AppRunner.received("usera/attention", "\"attentId\":\"10004\""));
        tap(row(more, R.id.rcv_data, 0));
        Activity other = AppRunner.next(500);
        assertEquals(OtherInfoActivity.class, other.getClass());
        assertEquals("10002", other.getIntent().getStringExtra("uid"));
    }

    @Test
    public void offlineCoursesListAndEndedCourseDetail() {
        Activity main = discover(launch());
        AppRunner.click(main, R.id.tv_offline_more);
        Activity list = AppRunner.next(500);
        assertEquals(OfflineActivity.class, list.getClass());
        // The full offline list holds 4 courses; row 2 opens the course the list shows as ended,
        // and its detail repeats the ended state and the closed registration.
        AppRunner.waitFor(() -> rows(list, R.id.rcv_data) == 4);
        assertShows(list, "西湖摄影外拍活动", "进行中·杭州市西湖区北山街", "26人已参加", "手机摄影沙龙（第一期）",
                "已结束·北京市朝阳区三里屯", "¥199.0", "报名已截止");
        tap(row(list, R.id.rcv_data, 2));
        Activity detail = AppRunner.next(500);
        assertEquals(OfflineDetailActivity.class, detail.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("手机摄影沙龙（第一期）"));
        assertShows(detail, "已结束", "北京市朝阳区三里屯", "¥199.0", "报名已截止");
    }

    @Test
    public void offlineCourseDetail() {
        Activity main = discover(launch());
        // Row 1 of the tab's offline list is kid 50002, as the knowledgeOffline request below
        // confirms.
        tap(row(main, R.id.rcv_offline, 1));
        Activity detail = AppRunner.next(500);
        assertEquals(OfflineDetailActivity.class, detail.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("英语角线下交流会"));
        // subList(1, 7) skips the first text and compares the next six in order, so the layout
        // order of title, time, address, price and count is fixed.
        assertEquals(Arrays.asList("线下课详情", "英语角线下交流会", "2026-12-27 14:00开始", "广州市天河区体育西路", "¥0.0", "48人已参加"),
                AppRunner.texts(detail).subList(1, 7));
        assertTrue(AppRunner.received("discoverca/knowledgeOffline", "\"kid\":\"50002\""));
    }

    @Test
    public void knowledgeDetailWithItsTabs() {
        Activity main = discover(launch());
        // iv_more on row 2 opens that item's detail, which asks for play authorization with kid
        // 40003 and bid b40003.
        tap(row(main, R.id.rcv_lore, 2).findViewById(R.id.iv_more));
        Activity detail = AppRunner.next(500);
        assertEquals(LoreDetailActivity.class, detail.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(detail).contains("8801次播放"));
        assertShows(detail, "每日英语口语30天", "15:00", "目录", "评论", "报名");
        assertTrue(AppRunner.received("recommendca/playAuth", "\"kid\":\"40003\",\"bid\":\"b40003\""));
        TabLayout tabs = detail.findViewById(R.id.ctl_tab);
        ViewPager pager = detail.findViewById(R.id.vp_pager);
        // Three tabs drive three pager pages, and selecting tab i moves the pager to item i; the
        // list on page 1 has 9 rows.
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        AppRunner.idle(100);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(9, rowsOfPage(detail, 1));
        tabs.getTabAt(2).select();
        AppRunner.idle(100);
        assertEquals(2, pager.getCurrentItem());
    }

    /** The rows of the list on the detail screen's tab page. */
    private static int rowsOfPage(Activity detail, int page) {
        // Looks fragments up by index in the manager's list, so it assumes the pager's pages are
        // the only fragments added, in tab order.
        Fragment fragment = ((FragmentActivity) detail).getSupportFragmentManager().getFragments().get(page);
        return ((RecyclerView) fragment.getView().findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    @Test
    public void applyAndShareTheInvitation() {
        Activity main = launch();
        AppRunner.login("13800000001", "abc123");
        discover(main);
        tapBanner(main, 4);
        Activity apply = AppRunner.next(500);
        assertEquals(LoreApplyActivity.class, apply.getClass());
        // the https portal page loads no plain http content
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) apply.findViewById(R.id.web_view)).getSettings().getMixedContentMode());
        // Logged in, the share first requests the teacher share data, and the link built from it
        // carries inviter 10001 and both download links.
        AppRunner.click(apply, R.id.iv_share);
        AppRunner.waitFor(() -> AppRunner.dialogTexts().contains("加入本平台，成为知识代言人"));
        assertTrue(AppRunner.received("recommendca/teacherShare", "\"userid\":\"10001\""));
        assertEquals("https://www.share-portal.example/share/#/applyjoin?inviter=10001&aDownUrl=https://www.share-portal.example/download/android.apk"
                + "&iDownUrl=https://www.share-portal.example/download/ios", shareUrl(apply));
        // The sheet is the latest dialog; tapping WeChat in it shows the success toast and closes
        // the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.tv_wechat));
        AppRunner.idle(100);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }

    @Test
    public void shareLoggedOutStillOffersTheDefaultLink() {
        Activity main = discover(launch());
        tapBanner(main, 4);
        Activity apply = AppRunner.next(500);
        AppRunner.click(apply, R.id.iv_share);
        AppRunner.waitFor(() -> AppRunner.dialogTexts().contains("微信"));
        // Logged out, the share link takes its default form: it starts with a logoUrl parameter
        // and carries no Android download link.
        assertTrue(shareUrl(apply).startsWith("https://www.share-portal.example/share/#/applyjoin?logoUrl="));
        assertFalse(shareUrl(apply).contains("aDownUrl"));
    }

    private static String shareUrl(Activity apply) {
        // The share sheet is a fragment tagged share_apply whose arguments hold the link, so the
        // URL can be read without sharing anything.
        return ((FragmentActivity) apply).getSupportFragmentManager().findFragmentByTag("share_apply").getArguments().getString("url");
    }

    @Test
    public void inlinePreviewPlaysInTheRow() {
        Activity main = discover(launch());
        // The player is added as the last child of the row's fl_play container and made visible,
        // which is what playing() tests.
        ViewGroup play = row(main, R.id.rcv_lore, 0).findViewById(R.id.fl_play);
        tap(play);
        AppRunner.waitFor(() -> play.getChildAt(play.getChildCount() - 1) instanceof FindVideoPlayer
                && play.getChildAt(play.getChildCount() - 1).getVisibility() == View.VISIBLE);
        assertTrue(AppRunner.received("recommendca/playAuth", "\"kid\":\"40001\""));
        // The shown play count goes from 5210 to 5211 once the play is recorded.
        assertTrue(AppRunner.texts(main).contains("5211次播放"));
        // Another row, then the same row again, while one plays: the newly chosen row plays.
        ViewGroup second = row(main, R.id.rcv_lore, 1).findViewById(R.id.fl_play);
        // The array holds the same row twice: the first pass moves playback from row 0 to row 1,
        // and the second taps row 1 while it plays and expects it to keep playing; after each pass
        // row 0 must be stopped, and iv_play must hold btn_find_play, compared by the resource id
        // Robolectric records when the drawable is loaded.
        for (ViewGroup next : new ViewGroup[]{second, second}) {
            tap(next);
            AppRunner.waitFor(() -> playing(next));
            assertFalse(playing(play));
            assertEquals(R.drawable.btn_find_play, shadowOf(((ImageView) next.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId());
        }
        assertTrue(AppRunner.received("recommendca/playAuth", "\"kid\":\"40002\""));
    }

    private static boolean playing(ViewGroup row) {
        // Only the last child counts, so an older hidden player still in the container does not
        // read as playing.
        View last = row.getChildAt(row.getChildCount() - 1);
        return last instanceof FindVideoPlayer && last.getVisibility() == View.VISIBLE;
    }

    @Test
    public void emptyBannerListHidesTheBanner() {
        Activity main = launch();
        // Empties the server's banner list one item at a time before discover() loads it, keeping
        // the same list object the server reads from.
        while (AppRunner.server.list("banners").size() > 0) {
            AppRunner.server.list("banners").remove(0);
        }
        discover(main);
        // With no banners the whole rl_viewpager block is GONE, not an empty pager.
        assertEquals(View.GONE, main.findViewById(R.id.rl_viewpager).getVisibility());
    }

    @Test
    public void firstUseShowsTheDiscoverGuideOnce() {
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        // Marks every guide but Discover's as seen by storing each key under its own name, so only
        // FIND_FIRST is left unset.
        for (String guide : new String[]{"HOME_FIRST", "MESSAGE_FIRST", "SHOT_FIRST", "MINE_FIRST"}) {
            MMKV.mmkvWithID("FIRST_SHOW").encode(guide, guide);
        }
        Activity main = AppRunner.launch(false);
        AppRunner.click(main, R.id.tv_find);
        Activity guide = AppRunner.next(500);
        assertEquals(GuideActivity.class, guide.getClass());
        assertEquals("find", guide.getIntent().getStringExtra("act"));
        // Showing the guide stores FIND_FIRST in the same form as the other guides, so it will not
        // show again.
        assertEquals("FIND_FIRST", MMKV.mmkvWithID("FIRST_SHOW").decodeString("FIND_FIRST"));
        AppRunner.click(guide, R.id.iv_guide);
        assertTrue(guide.isFinishing());
    }
}
