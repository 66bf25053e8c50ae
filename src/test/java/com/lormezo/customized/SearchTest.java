/*
 * Drives the search flow under Robolectric from a freshly launched main screen. Each test opens
 * the Home search page, types a keyword, and checks the suggestion list, the four result tabs, the
 * per-user history kept in the database, following a user, and the screens that results open. All
 * checks read the visible screen back as text, using the texts helper, which walks TextViews in
 * layout order, so assertions compare what a user would see. Requests are checked against what the
 * test server recorded. Several steps wait or idle first because suggestions and results load
 * asynchronously after each action.
 */
package com.lormezo.customized;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.doris.sample.greendao.DbHelper;
import com.google.gson.JsonObject;
import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.LoreDetailActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.home.SearchActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.fragment.search.SearchLoreFragment;
import com.lormezo.customized.fragment.search.SearchSumUpFragment;
import com.lormezo.customized.fragment.search.SearchUserFragment;
import com.lormezo.customized.fragment.search.SearchWorkFragment;
import com.lormezo.customized.model.SearchHistory;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Search from the Home tab: suggestions, the four result tabs, history, following and opening
 * results, each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Text a result tab shows when the keyword matches nothing; tests assert it is absent for 英语
     * and present on every tab for 潜水.
     */
    private static final String EMPTY = "没有找到相关内容";
    /**
     * Main screen launched before each test; helpers that read or tap the Home search page go
     * through it.
     */
    private Activity main;

    /**
     * Runs before every test, so each test starts from a new launch with the first-run flag and
     * guides already written before the main activity starts.
     */
    @Before
    public void startApp() {
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        AppRunner.guidesSeen();
        main = AppRunner.launch(false);
    }

    @Test
    public void typingAKeywordShowsSuggestions() {
        // Suggestions come back asynchronously after typing, so the test waits for any row before
        // comparing the exact list in order.
        openSearchPage();
        AppRunner.type(main, R.id.edit_search, "英语");
        AppRunner.waitFor(() -> !texts(main.findViewById(R.id.rcv_search_input)).isEmpty());
        assertEquals(Arrays.asList("一句地道英语：break the ice", "英语口语：点餐常用句", "李老师", "每日英语口语30天",
                "商务英语邮件写作", "英语听力进阶"), texts(main.findViewById(R.id.rcv_search_input)));
        // The suggestion request must carry the typed keyword in its body.
        assertTrue(AppRunner.received("recommendca/searchResemble", "\"keyword\":\"英语\""));

        // a suggestion searches its words
        row(main.findViewById(R.id.rcv_search_input), 3).performClick();
        // Adapter position 3 is the fourth suggestion, 每日英语口语30天; the results screen opened for it
        // must show that text in its box.
        SearchActivity search = (SearchActivity) AppRunner.next(1000);
        assertEquals("每日英语口语30天", ((EditText) search.findViewById(R.id.edit_search)).getText().toString());
        AppRunner.waitFor(() -> texts(page(search, SearchLoreFragment.class)).contains("每日英语口语30天"));
        // The narrower suggestion searches its own words, so a lore title that matched only 英语
        // drops out.
        assertFalse(texts(page(search, SearchLoreFragment.class)).contains("英语听力进阶"));
    }

    @Test
    public void eachTabShowsTheKeywordsResultsOnlyAndANewSearchWithoutMatchShowsEmpty() {
        openSearchPage();
        SearchActivity search = search("英语");
        // Tab order fixes the pager indexes: 综合 is 0 and 用户 is 3, which the all-users test relies
        // on.
        assertEquals(Arrays.asList("综合", "知识", "作品", "用户"), texts(search.findViewById(R.id.tab_slid)));
        // The user tab is waited on before the others are read; the other tabs are then read
        // without waiting.
        AppRunner.waitFor(() -> texts(page(search, SearchUserFragment.class)).contains("李老师"));
        List<String> sum = texts(page(search, SearchSumUpFragment.class));
        assertTrue(sum.containsAll(Arrays.asList("李老师", "全部用户", "一句地道英语：break the ice")));
        assertEquals(1 + 5, rows(page(search, SearchSumUpFragment.class)));
        List<String> lore = texts(page(search, SearchLoreFragment.class));
        assertTrue(lore.containsAll(Arrays.asList("每日英语口语30天", "商务英语邮件写作", "英语听力进阶")));
        List<String> works = texts(page(search, SearchWorkFragment.class));
        assertTrue(works.containsAll(Arrays.asList("一句地道英语：break the ice", "英语口语：点餐常用句")));
        assertEquals(2, rows(page(search, SearchWorkFragment.class)));
        assertEquals(1, rows(page(search, SearchUserFragment.class)));
        // No tab may hold results of another topic or the empty message while the keyword matches.
        for (List<String> texts : Arrays.asList(sum, lore, works, texts(page(search, SearchUserFragment.class)))) {
            assertFalse(texts.contains("王老师"));
            assertFalse(texts.contains("手机摄影构图十讲"));
            assertFalse(texts.contains(EMPTY));
        }
        // Each typed tab sends its own searchType with the keyword; the summary tab's
        // searchComprehensive request is what the search helper waits for.
        for (String type : new String[]{"1", "2", "5"}) {
            assertTrue(AppRunner.received("recommendca/searchByType", "\"searchType\":\"" + type + "\"", "\"keyword\":\"英语\""));
        }

        // a search with no match, typed in the results screen and sent from the keyboard
        EditText box = search.findViewById(R.id.edit_search);
        // Setting the text alone does not search; the keyboard's send action submits it from the
        // results screen itself.
        box.setText("潜水");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Every tab refills separately, so each one is waited on for the empty message.
        AppRunner.waitFor(() -> texts(page(search, SearchUserFragment.class)).contains(EMPTY));
        for (Class<? extends Fragment> type : Arrays.asList(SearchSumUpFragment.class, SearchLoreFragment.class, SearchWorkFragment.class)) {
            AppRunner.waitFor(() -> texts(page(search, type)).contains(EMPTY));
        }
        // The summary list then holds nothing but the empty message, with no leftover rows from
        // the 英语 search.
        assertEquals(Arrays.asList(EMPTY), texts(page(search, SearchSumUpFragment.class).findViewById(R.id.xr_data)));
    }

    @Test
    public void historyKeepsTheUsersSearchesDeletesOneAndClears() {
        // History is stored only for a logged-in user (see the next test), so this test logs in
        // first.
        AppRunner.login("13800000001", "abc123");
        openSearchPage();
        // Going back returns to the Home search page, whose history list is re-read after a short
        // idle.
        search("摄影").onBackPressed();
        search("英语").onBackPressed();
        AppRunner.idle(100);
        // Newest search comes first, and the clear-all row is the last text in the list.
        assertEquals(Arrays.asList("英语", "摄影", "清除全部搜索记录"), texts(main.findViewById(R.id.rcv_search_history)));
        // Searching 摄影 again moves it to the front instead of adding a second entry: the list
        // keeps two searches.
        search("摄影").onBackPressed();
        AppRunner.idle(100);
        assertEquals(Arrays.asList("摄影", "英语", "清除全部搜索记录"), texts(main.findViewById(R.id.rcv_search_history)));

        // the results screen shows the same history once its box is emptied
        SearchActivity search = search("吉他");
        ((EditText) search.findViewById(R.id.edit_search)).setText("");
        AppRunner.idle(100);
        assertEquals(View.VISIBLE, search.findViewById(R.id.cl_history_record).getVisibility());
        assertEquals(Arrays.asList("吉他", "摄影", "英语", "清除全部搜索记录"), texts(search.findViewById(R.id.rcv_search_history)));
        search.finish();

        // After 吉他 was searched the list is 吉他, 摄影, 英语, so position 2 deletes 英语.
        row(main.findViewById(R.id.rcv_search_history), 2).findViewById(R.id.iv_delete).performClick();
        AppRunner.idle(100);
        assertEquals(Arrays.asList("吉他", "摄影", "清除全部搜索记录"), texts(main.findViewById(R.id.rcv_search_history)));
        // The database rows for uid 10001, the logged-in account, must match the shown list.
        assertEquals(Arrays.asList("吉他", "摄影"), stored("10001"));

        // Clearing all leaves only the clear-all row on screen and no stored rows.
        AppRunner.click(main, R.id.tv_clean_history);
        assertEquals(Arrays.asList("清除全部搜索记录"), texts(main.findViewById(R.id.rcv_search_history)));
        assertTrue(stored("10001").isEmpty());
    }

    @Test
    public void historyIsKeptOnlyForTheLoggedInUser() {
        // Without a login the search is not stored under a null uid and the history list shows
        // only its clear-all row.
        openSearchPage();
        search("摄影").finish();
        assertTrue(stored(null).isEmpty());
        assertEquals(Arrays.asList("清除全部搜索记录"), texts(main.findViewById(R.id.rcv_search_history)));

        // Each account sees only its own history; the first account's 英语 stays stored while the
        // second account's list shows only 吉他.
        AppRunner.login("13800000001", "abc123");
        search("英语").finish();
        AppRunner.login("13800000002", "abc123");
        search("吉他").finish();
        AppRunner.idle(100);
        assertEquals(Arrays.asList("吉他", "清除全部搜索记录"), texts(main.findViewById(R.id.rcv_search_history)));
        assertEquals(Arrays.asList("英语"), stored("10001"));
    }

    @Test
    public void followingAUserFromResultsAsksToLogInFirst() {
        openSearchPage();
        SearchActivity search = search("吉他");
        View users = page(search, SearchUserFragment.class);
        AppRunner.waitFor(() -> texts(users).contains("陈同学"));
        // A row not yet followed shows the fan count, a plus sign and 关注.
        assertEquals(Arrays.asList("陈同学", "粉丝：0", "+", "关注"), texts(row(users.findViewById(R.id.xr_data), 0)));
        // Tapping follow while logged out opens the login dialog and sends no follow request.
        users.findViewById(R.id.ll_attention).performClick();
        Activity login = AppRunner.next(0);
        assertEquals(LoginDialogActivity.class, login.getClass());
        assertFalse(AppRunner.server.received.toString().contains("usera/attention"));

        AppRunner.type(login, R.id.edit_mobile, "13800000001");
        AppRunner.type(login, R.id.edit_password, "abc123");
        AppRunner.click(login, R.id.tv_login);
        // The second tap must come after login has finished, or it would ask to log in again.
        AppRunner.waitFor(login::isFinishing);
        users.findViewById(R.id.ll_attention).performClick();
        // The row changes to 已关注 at once, before the server has stored the follow, which is
        // awaited next.
        assertEquals(Arrays.asList("陈同学", "粉丝：0", "已关注"), texts(row(users.findViewById(R.id.xr_data), 0)));
        // Account 10001 now follows the user 10003 shown in the row.
        AppRunner.waitFor(() -> AppRunner.server.list("follows").toString().contains("{\"uid\":\"10001\",\"tuid\":\"10003\""));
        assertTrue(AppRunner.received("usera/attention", "\"attentId\":\"10003\""));
    }

    @Test
    public void resultsOpenTheWorkTheKnowledgeAndTheUser() {
        AppRunner.login("13800000001", "abc123");
        openSearchPage();
        SearchActivity search = search("英语");
        View works = page(search, SearchWorkFragment.class);
        // The two 英语 works; row 1 opens the video with id 20009.
        AppRunner.waitFor(() -> rows(works) == 2);
        row(works.findViewById(R.id.xr_data), 1).performClick();
        Activity play = AppRunner.next(0);
        assertEquals(SvideoPlayActivity.class, play.getClass());
        assertEquals("20009", play.getIntent().getStringExtra("vid"));
        // Opening a work reports its id to the server, which this waits for.
        AppRunner.waitFor(() -> AppRunner.server.received.toString().contains("\"syninfoId\":\"20009\""));

        RecyclerView sum = page(search, SearchSumUpFragment.class).findViewById(R.id.xr_data);
        // A row must be laid out to have a view holder, so the summary list is scrolled to
        // position 2 before it is tapped.
        sum.scrollToPosition(2);
        AppRunner.idle(100);
        row(sum, 2).performClick();
        assertEquals("20009", AppRunner.next(0).getIntent().getStringExtra("vid"));

        // The first knowledge row opens its detail screen with both its loreId and its bid.
        row(page(search, SearchLoreFragment.class).findViewById(R.id.xr_data), 0).performClick();
        Activity lore = AppRunner.next(0);
        assertEquals(LoreDetailActivity.class, lore.getClass());
        assertEquals("40003", lore.getIntent().getStringExtra("loreId"));
        assertEquals("b40003", lore.getIntent().getStringExtra("bid"));

        // The first user row opens that user's profile by uid.
        row(page(search, SearchUserFragment.class).findViewById(R.id.xr_data), 0).performClick();
        Activity user = AppRunner.next(0);
        assertEquals(OtherInfoActivity.class, user.getClass());
        assertEquals("10004", user.getIntent().getStringExtra("uid"));

        // opened results count as hotter: the opened work now leads its tab
        AppRunner.waitFor(() -> AppRunner.server.received.toString().contains("\"syninfoId\":\"10004\""));
        // Tapping 搜索 again reruns the same keyword, so the work tab reloads in its new order.
        search.findViewById(R.id.tv_search).performClick();
        // After the reload, the work opened earlier is listed before the one that led the tab
        // before.
        AppRunner.waitFor(() -> texts(works).indexOf("英语口语：点餐常用句") < texts(works).indexOf("一句地道英语：break the ice"));
    }

    @Test
    public void allUsersInTheSummarySwitchesToTheUserTab() {
        openSearchPage();
        SearchActivity search = search("摄影");
        View sum = page(search, SearchSumUpFragment.class);
        AppRunner.waitFor(() -> texts(sum).contains("全部用户"));
        // Results open on the summary tab, index 0.
        assertEquals(0, ((ViewPager) search.findViewById(R.id.vp_pager)).getCurrentItem());
        AppRunner.click(search, R.id.ll_all_user);
        // All users jumps the pager to index 3, the 用户 tab.
        assertEquals(3, ((ViewPager) search.findViewById(R.id.vp_pager)).getCurrentItem());
    }

    @Test
    public void worksLoadTheirLastShortPage() {
        // Each copy is given a 摄影 title so it matches the keyword.
        List<JsonObject> videos = AppRunner.copies("videos", 0, "vid", 29000, 11);
        for (int i = 0; i < videos.size(); i++) {
            videos.get(i).addProperty("title", "摄影练习" + i);
        }
        openSearchPage();
        SearchActivity search = search("摄影");
        View works = page(search, SearchWorkFragment.class);
        // The first page shows 10 rows; pulling up loads the rest, giving 12, so a page shorter
        // than 10 is still added.
        AppRunner.waitFor(() -> rows(works) == 10);
        loadMore(works);
        AppRunner.waitFor(() -> rows(works) == 12);
        // The second load asks for page number 1 of the works type.
        assertTrue(AppRunner.received("recommendca/searchByType", "\"searchType\":\"1\"", "\"pageNumber\":1"));
    }

    @Test
    public void resultsWithoutACountShowZero() {
        // Work 20002 loses its play count and knowledge 40003 gets an empty comment count; both
        // must show as 0 instead of failing.
        AppRunner.server.list("videos").forEach(video -> {
            if ("20002".equals(video.getAsJsonObject().get("vid").getAsString())) {
                video.getAsJsonObject().remove("watchNum");
            }
        });
        AppRunner.server.list("knowledge").forEach(lore -> {
            if ("40003".equals(lore.getAsJsonObject().get("kid").getAsString())) {
                lore.getAsJsonObject().addProperty("commentNum", "");
            }
        });
        openSearchPage();
        SearchActivity search = search("英语");
        View sum = page(search, SearchSumUpFragment.class);
        AppRunner.waitFor(() -> rows(sum) == 1 + 5);
        // Work 20002 with no count: every missing number reads 0.
        assertTrue(texts(sum).contains("点赞0 · 评论0 · 播放0"));
        RecyclerView list = sum.findViewById(R.id.xr_data);
        // Row 3 is off screen at first and has no holder until the list scrolls to it.
        list.scrollToPosition(3);
        AppRunner.idle(100);
        // Knowledge 40003 keeps its other counts while its empty comment count shows 0, in both
        // the summary and the knowledge tab.
        assertTrue(texts(row(list, 3)).contains("点赞610 · 评论0 · 播放8800"));
        assertTrue(texts(page(search, SearchLoreFragment.class)).contains("喜欢 610 · 评论 0 · 播放 8800"));
    }

    @Test
    public void knowledgeLoadsAgainThePageThatFailed() {
        AppRunner.copies("knowledge", 2, "kid", 40090, 9);
        openSearchPage();
        SearchActivity search = search("英语");
        View page = page(search, SearchLoreFragment.class);
        AppRunner.waitFor(() -> rows(page) == 10);
        // Pointing the HTTP host at port 1 makes the next-page request fail, which shows a toast.
        System.setProperty("easyhttp.host", "http://127.0.0.1:1/");
        loadMore(page);
        AppRunner.waitFor(() -> AppRunner.toast() != null);
        // With the host restored, the same pull-up must load the failed page again and reach 12
        // rows.
        System.setProperty("easyhttp.host", AppRunner.server.url());
        AppRunner.idle(600);
        pullUp(page.findViewById(R.id.refreshLayout));
        AppRunner.waitFor(() -> rows(page) == 12);
    }

    @Test
    public void summaryPlaysAgainTheVideoDraggedAwayAndBack() {
        AppRunner.copies("videos", 1, "vid", 29000, 8);
        openSearchPage();
        SearchActivity search = search("英语");
        RecyclerView list = page(search, SearchSumUpFragment.class).findViewById(R.id.xr_data);
        // A row whose slot holds the player appears only after results load and autoplay starts.
        AppRunner.waitFor(() -> playingRow(list) > 0);
        int playing = playingRow(list);
        // A negative dy moves the finger up and the list forward, so the playing row leaves the
        // screen and no row holds the player.
        drag(list, -1500);
        assertEquals(-1, playingRow(list));
        // Dragging 3000 back past the start brings the same row back, and after a short idle it
        // holds the player again.
        drag(list, 3000);
        AppRunner.idle(600);
        assertEquals(playing, playingRow(list));
    }

    /** Taps the search icon of the Home feed, which pages Home to the search page. */
    private void openSearchPage() {
        AppRunner.click(main, R.id.iv_search);
        AppRunner.idle(500);
        // Page 0 of Home's pager is the search page.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_pager)).getCurrentItem());
    }

    /** Types the keyword into the search page and taps 搜索; returns the results screen. */
    private SearchActivity search(String keyword) {
        AppRunner.type(main, R.id.edit_search, keyword);
        AppRunner.click(main, R.id.tv_search);
        SearchActivity search = (SearchActivity) AppRunner.next(1000);
        // Waiting for the summary request and then idling lets the tabs fill before the caller
        // reads them.
        AppRunner.waitFor(() -> AppRunner.server.received.toString().contains("searchComprehensive"));
        AppRunner.idle(500);
        return search;
    }

    /** The view of the results screen's tab of that class. */
    private static View page(SearchActivity search, Class<? extends Fragment> type) {
        // The fragment must already be created by the results screen for it to have a view.
        return AppRunner.fragment(search, type).getView();
    }

    /** How many result rows the tab's list holds. */
    private static int rows(View page) {
        // Counts the adapter's rows, including rows not laid out on screen.
        return ((RecyclerView) page.findViewById(R.id.xr_data)).getAdapter().getItemCount();
    }

    /**
     * Returns the row's item view; the row must be laid out, or there is no holder for that
     * position.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The searches stored for the user, newest first. */
    private static List<String> stored(String uid) {
        // Reads straight from the database, so it shows what is stored, whatever the screen shows.
        return DbHelper.querySearchHistories(uid).stream().map(SearchHistory::getContent).collect(Collectors.toList());
    }

    /** Drags the refresh layout's content up past its footer, as a finger does to load more. */
    private static void pullUp(View layout) {
        // All events share one down time; y goes from 400 to -100, far enough past the footer to
        // trigger a load.
        long now = SystemClock.uptimeMillis();
        float[] ys = {400, 300, 100, -100};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, -100, 0));
        AppRunner.idle(10);
    }

    /** Scrolls the page's list to its tenth row and pulls up for the next page. */
    private static void loadMore(View page) {
        ((RecyclerView) page.findViewById(R.id.xr_data)).scrollToPosition(9);
        AppRunner.idle(100);
        pullUp(page.findViewById(R.id.refreshLayout));
    }

    /** The adapter position of the row whose video slot holds the player, or -1. */
    private static int playingRow(RecyclerView list) {
        // Scans only the children laid out now, so a row scrolled off screen cannot count as
        // playing.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup slot = list.getChildAt(i).findViewById(R.id.fl_play);
            // A slot with more than one child means a player view was added next to the slot's own
            // content.
            if (slot != null && slot.getChildCount() > 1) {
                return list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        return -1;
    }

    /** Drags the list by dy as a finger does, holding still before lifting so it does not fling. */
    private static void drag(RecyclerView list, int dy) {
        // Ten steps move the finger evenly from y 200 to 200 plus dy.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 10f, 0));
        }
        // The last move repeats the end point 1000 ms later, so the lift sees no speed and the
        // list stops where it was dragged.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
        AppRunner.idle(10);
    }

    /** The texts of the view's shown TextViews, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view drops its whole subtree, so hidden tabs and gone rows add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty TextViews are skipped; an EditText counts as a TextView, so a box's typed text is
        // included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
