/*
 * Robolectric tests that drive the app from its launcher into the Mine tab, then through the
 * profile lists, the follow lists, settings, coupons and the draft box. Most tests call openMine
 * first. It turns first-run state off, launches the app, logs in against the test server held by
 * AppRunner, and switches to the tab. The fields main and mine hold the activity and fragment that
 * the later taps use. Draft rows and their video files are written before openMine, so they
 * already exist when the tab first loads. Tests wait on texts on screen or on requests the server
 * has recorded, and assert only after that.
 */
package com.lormezo.customized;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jpush.android.api.JPushInterface;

import com.doris.sample.greendao.DraftBoxDbUtil;
import com.lormezo.customized.activity.mine.MineAttentionActivity;
import com.lormezo.customized.activity.mine.MineFansActivity;
import com.lormezo.customized.activity.mine.MyDraftBoxActivity;
import com.lormezo.customized.activity.mine.SetActivity;
import com.lormezo.customized.activity.mine.WebViewActivity;
import com.lormezo.customized.activity.mine.set.AboutActivity;
import com.lormezo.customized.activity.mine.set.BindActivity;
import com.lormezo.customized.activity.mine.set.CardRollActivity;
import com.lormezo.customized.activity.mine.set.ExpensesRecordActivity;
import com.lormezo.customized.activity.mine.set.InfoActivity;
import com.lormezo.customized.activity.mine.set.PrivacyActivity;
import com.lormezo.customized.activity.mine.set.ShareTenArkActivity;
import com.lormezo.customized.activity.mine.set.WalletActivity;
import com.lormezo.customized.activity.shot.EditorActivity;
import com.lormezo.customized.fragment.mine.MineFragment;
import com.lormezo.customized.model.DraftBox;
import com.lormezo.customized.utils.JfUtility;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Mine tab, from the app's start: my profile and its four lists, followings and fans,
 * settings, log out, clear cache, coupons and the draft box.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private MainActivity main;
    private MineFragment mine;

    /** Starts the app (guides seen), logs in as 林小帆 and taps 我的. */
    private void openMine(boolean guidesSeen) {
        // Clears the APP store's isfirst_1 flag before launch. ProfilesTest does the same step for
        // a later run of the app.
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        // Only mineGuideShowsOnFirstUse passes false, so that the Mine guide is still unseen when
        // the tab opens.
        if (guidesSeen) {
            AppRunner.guidesSeen();
        }
        AppRunner.launch(false);
        main = AppRunner.find(MainActivity.class);
        // Logs in before tapping the tab, because a tap while logged out lands back on Home
        // instead.
        AppRunner.login("13800000001", "abc123");
        AppRunner.click(main, R.id.tv_mine);
        mine = AppRunner.fragment(main, MineFragment.class);
        // Waits until the profile name is drawn, so every test starts with the profile request
        // already answered.
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("林小帆"));
    }

    /** Taps a view of the Mine tab (the hidden Home tab holds views of the same ids). */
    private void tap(int id) {
        // The search starts from the fragment's own view, so ids shared with the Home tab resolve
        // to the Mine views. The short idle after the click lets work the click posted run before
        // the caller asserts.
        mine.getView().findViewById(id).performClick();
        AppRunner.idle(10);
    }

    /** A draft of 林小帆's, as the editor saves it. */
    private static DraftBox draft(String title, File video, long time) {
        // The null id lets greenDAO assign one on insert; the reopen test later reads that id back
        // through getId. The user id 10001 is the one queryByUserId is asked for in the draft
        // tests.
        DraftBox box = new DraftBox(null, "10001", video.getPath(), title, 1, "杭州", 120.1, 30.2, time);
        AppAplication.getInstance().getDaoSession().getDraftBoxDao().insert(box);
        return box;
    }

    private static File video() throws Exception {
        // Creates an empty file in the app's files directory. The draft that points at it can be
        // reopened, unlike the draft in aDraftWithoutItsVideoOrACancelledDeleteStays, which points
        // at a path that was never created.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "draft.mp4");
        new FileOutputStream(video).close();
        return video;
    }

    @Test
    public void myProfileWithCountsAndTheFourTabs() throws Exception {
        File video = video();
        // A single saved draft is enough to make the works list start with the draft tile at
        // position 0.
        draft("草稿一", video, 1000L);
        openMine(true);
        List<String> texts = AppRunner.texts(main);
        // The profile header shows the like, following and fan counts (4, 2, 3) as separate texts
        // beside their labels. The four tab labels carry their item counts.
        assertTrue(texts.containsAll(Arrays.asList("林小帆", "账号：YF10001", "热爱生活，喜欢拍视频记录日常", "24岁", "杭州",
                "4", "获赞", "2", "关注", "3", "粉丝", "作品 3", "知识 0", "学习 3", "喜欢 3")));
        // 作品: the draft tile first, then my videos, newest first
        RecyclerView works = mine.getView().findViewById(R.id.rcv_other_works);
        // Waits for a video title to appear before checking the first child, so the list has been
        // bound.
        AppRunner.waitFor(() -> texts(works).contains("西湖边的清晨散步"));
        assertEquals(View.VISIBLE, works.getChildAt(0).findViewById(R.id.tv_draft_box).getVisibility());
        assertTrue(texts(works).containsAll(Arrays.asList("还没公开的练习片段", "周末露营vlog", "西湖边的清晨散步")));

        // For the knowledge tab the test checks only that its request reached the server; no item
        // text is asserted.
        tap(R.id.rb_lore);
        AppRunner.waitFor(() -> AppRunner.received("usera/personalKnowledge"));
        tap(R.id.rb_study);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("每日英语口语30天"));
        assertTrue(AppRunner.texts(main).containsAll(Arrays.asList("手机摄影构图十讲", "西湖摄影外拍活动")));
        tap(R.id.rb_like);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("人像摄影的光线运用"));
        assertTrue(AppRunner.texts(main).containsAll(Arrays.asList("手机拍夕阳的三个技巧", "十分钟做一道番茄炒蛋")));
        // Both lists must have asked for page 1, meaning the first load of each tab starts at the
        // first page.
        assertTrue(AppRunner.received("messagea/queryKnowledgeList", "\"pageNumber\":1"));
        assertTrue(AppRunner.received("usera/personalLike", "\"pageNumber\":1"));

        // Tapping the like count opens a dialog that states the total of 4 likes.
        tap(R.id.ll_like_num);
        assertTrue(AppRunner.dialogTexts().contains("“林小帆”共获得4个赞"));
    }

    /**
     * Collects the text of every visible TextView in a depth-first walk over the tree. Visibility
     * is checked only on the TextView itself, so a visible text inside a hidden group is still
     * collected. The loop condition includes the instanceof check, so a non-group view ends right
     * after its own text.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void unfollowOneOfMyFollowings() {
        openMine(true);
        tap(R.id.ll_attention_num);
        Activity followings = AppRunner.next(0);
        assertEquals(MineAttentionActivity.class, followings.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(followings).contains("李老师"));
        assertTrue(AppRunner.texts(followings).containsAll(Arrays.asList("李老师", "已关注", "王老师")));
        RecyclerView list = followings.findViewById(R.id.rcv_all);
        list.getChildAt(0).findViewById(R.id.ll_attention).performClick();
        AppRunner.waitFor(() -> AppRunner.received("usera/attention", "\"attentId\":\"10004\""));
        assertEquals("关注", ((TextView) list.getChildAt(0).findViewById(R.id.tv_attention)).getText().toString());
        // The assertion checks the server's stored follows, not just the screen, so a label change
        // with no request sent would fail here.
        assertFalse(AppRunner.server.list("follows").toString().contains("\"uid\":\"10001\",\"tuid\":\"10004\""));

        followings.finish();
        // Resuming the main activity is what makes the tab reload its counts, which the wait below
        // observes.
        returnTo(main);
        TextView count = mine.getView().findViewById(R.id.tv_attention_num);
        AppRunner.waitFor(() -> count.getText().toString().equals("1"));
    }

    @Test
    public void followBackAFan() {
        openMine(true);
        tap(R.id.ll_fence_num);
        Activity fans = AppRunner.next(0);
        assertEquals(MineFansActivity.class, fans.getClass());
        AppRunner.waitFor(() -> AppRunner.texts(fans).contains("王老师"));
        assertTrue(AppRunner.texts(fans).containsAll(Arrays.asList("王老师", "张小厨", "陈同学")));
        RecyclerView list = fans.findViewById(R.id.rcv_all);
        TextView second = list.getChildAt(1).findViewById(R.id.tv_attention);
        assertEquals("关注", second.getText().toString());
        list.getChildAt(1).findViewById(R.id.ll_attention).performClick();
        AppRunner.waitFor(() -> AppRunner.received("usera/attention", "\"attentId\":\"10005\""));
        assertEquals("相互关注", second.getText().toString());
    }

    /** Lets the activity come back to the front, as after the screen on top of it closed. */
    private static void returnTo(Activity activity) {
        // Drives onPause and then onResume through the instrumentation. The 100 ms idle lets any
        // requests made on resume come back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppRunner.idle(100);
    }

    @Test
    public void eachSettingsEntryOpensItsScreen() throws Exception {
        openMine(true);
        tap(R.id.iv_right);
        Activity set = AppRunner.next(0);
        assertEquals(SetActivity.class, set.getClass());
        // Each row holds a settings view id, the screen class it must open, and a text to wait
        // for. The text is null for the protocol page, which shows a web page instead of a
        // TextView.
        Object[][] entries = {{R.id.ll_info, InfoActivity.class, "林小帆"}, {R.id.ll_bind, BindActivity.class, "已绑定"},
                {R.id.ll_privacy, PrivacyActivity.class, "隐私设置"}, {R.id.ll_wallet, WalletActivity.class, "我的钱包"},
                {R.id.ll_coupon, CardRollActivity.class, "我的卡券"}, {R.id.ll_record, ExpensesRecordActivity.class, "消费记录"},
                {R.id.ll_about, AboutActivity.class, "关于我们"}, {R.id.ll_share, ShareTenArkActivity.class, "分享云帆"},
                {R.id.ll_protocol, WebViewActivity.class, null}};
        for (Object[] entry : entries) {
            AppRunner.click(set, (Integer) entry[0]);
            Activity screen = AppRunner.next(0);
            assertEquals(entry[1], screen.getClass());
            if (entry[2] != null) {
                AppRunner.waitFor(() -> AppRunner.texts(screen).contains(entry[2]));
            }
            // Each screen is finished before the next entry is tapped, so every click lands on the
            // settings screen again.
            screen.finish();
        }
        WebViewActivity web = AppRunner.find(WebViewActivity.class);
        // The protocol entry must load the bundled user.html from the app's assets.
        assertEquals("file:///android_asset/user.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // AssetManager.open throws if the asset is missing, so this proves the file ships with the
        // app.
        web.getAssets().open("user.html").close();
    }

    @Test
    public void logOutReturnsToALoggedOutApp() {
        openMine(true);
        tap(R.id.iv_right);
        Activity set = AppRunner.next(0);
        AppRunner.click(set, R.id.ll_logout);
        assertTrue(AppRunner.dialogTexts().contains("确定要退出登录吗？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(10);
        assertTrue(set.isFinishing());
        assertFalse(JfUtility.isLogin());
        assertNull(MMKV.defaultMMKV().decodeString("userid"));
        assertNull(JPushInterface.alias);

        returnTo(main);
        assertTrue(main.findViewById(R.id.tv_home).isSelected());
        assertTrue(mine.isHidden());
    }

    @Test
    public void clearCacheShowsTheSizeThenClears() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_cache.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // Writes 3 × 1024 = 3072 bytes into the cache directory, so the shown size is nonzero
            // and displayed in KB.
            out.write(new byte[3 * 1024]);
        }
        openMine(true);
        tap(R.id.iv_right);
        Activity set = AppRunner.next(0);
        TextView size = set.findViewById(R.id.tv_cache_size);
        assertNotEquals("0B", size.getText().toString());
        assertTrue(size.getText().toString().endsWith("KB"));
        AppRunner.click(set, R.id.ll_clean_cache);
        assertTrue(AppRunner.dialogTexts().contains("是否清除所有缓存数据？"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(10);
        // After the confirm, the label reads 0B and the file is gone. The toast uses a custom
        // layout, so its text is read from tv_toast_text.
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());
        assertEquals("成功清除缓存", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString());
    }

    @Test
    public void myCouponsInThreeTabs() throws Exception {
        openMine(true);
        tap(R.id.iv_right);
        AppRunner.click(AppRunner.next(0), R.id.ll_coupon);
        Activity coupons = AppRunner.next(0);
        // The test waits for the state 3 request and then idles so all three tabs can render. The
        // line after that checks that states 2 and 1 were requested as well.
        AppRunner.waitFor(() -> AppRunner.received("knowledgea/couponList", "\"state\":\"3\""));
        AppRunner.idle(600);
        List<String> texts = AppRunner.texts(coupons);
        assertTrue(texts.containsAll(Arrays.asList("待使用", "已使用", "已过期", "10.00", "有效期：2026-12-01至2027-01-31",
                "（满500减100）", "抽奖随机大礼包", "立即抽奖", "有效期：2026-10-01至2026-11-30", "有效期：2026-09-01至2026-10-31")));
        assertTrue(AppRunner.received("knowledgea/couponList", "\"state\":\"2\"") && AppRunner.received("knowledgea/couponList", "\"state\":\"1\""));

        // findViewById returns the first rcv_data under the pager in depth-first order. The fourth
        // row's button opens the gift-pack dialog.
        RecyclerView toUse = ((View) coupons.findViewById(R.id.vp_pager)).findViewById(R.id.rcv_data);
        toUse.getChildAt(3).findViewById(R.id.tv_button).performClick();
        AppRunner.idle(10);
        assertTrue(AppRunner.dialogTexts().contains("抽奖随机大礼包\n使用本券可随机获得一份礼品"));
    }

    @Test
    public void specialVouchersShowTheirNameAndAReopenedTabStartsAtPageOne() {
        openMine(true);
        tap(R.id.iv_right);
        AppRunner.click(AppRunner.next(0), R.id.ll_coupon);
        FragmentActivity coupons = (FragmentActivity) AppRunner.next(0);
        AppRunner.waitFor(() -> AppRunner.received("knowledgea/couponList", "\"state\":\"3\""));
        AppRunner.idle(600);
        assertTrue(AppRunner.texts(coupons).containsAll(Arrays.asList("专用卷", "知识代金券", "新人代金券")));

        // each tab's view is torn down and made again while the fragment stays, as a pager does
        FragmentManager manager = coupons.getSupportFragmentManager();
        // Walks a copy of the fragment list, so the commits made inside the loop do not change the
        // list being walked.
        for (Fragment tab : new ArrayList<>(manager.getFragments())) {
            manager.beginTransaction().detach(tab).commitNow();
            manager.beginTransaction().attach(tab).commitNow();
        }
        AppRunner.idle(600);
        assertTrue(AppRunner.texts(coupons).containsAll(Arrays.asList("知识代金券", "新人代金券", "有效期：2026-09-01至2026-10-31")));
    }

    @Test
    public void draftBoxListsDeletesAndReopensADraft() throws Exception {
        File video = video();
        draft("草稿一", video, 1000L);
        DraftBox second = draft("草稿二", video, 2000L);
        openMine(true);
        RecyclerView works = mine.getView().findViewById(R.id.rcv_other_works);
        AppRunner.waitFor(() -> works.getChildCount() > 0);
        works.getChildAt(0).performClick();
        Activity box = AppRunner.next(0);
        assertEquals(MyDraftBoxActivity.class, box.getClass());
        assertTrue(AppRunner.texts(box).containsAll(Arrays.asList("草稿一", "草稿二", "草稿仅自己可见")));

        RecyclerView list = box.findViewById(R.id.xr_data);
        View row = list.getChildAt(0);
        swipeLeft(list, row);
        // A positive scrollX shows the row slid left to reveal its delete menu.
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.ll_menu).performClick();
        assertTrue(AppRunner.dialogTexts().contains("确定删除选中的草稿？"));
        // The delete dialog is a custom layout with tv_ok and tv_cancel, not AlertDialog buttons.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppRunner.idle(10);
        assertFalse(AppRunner.texts(box).contains("草稿一"));
        assertEquals(1, DraftBoxDbUtil.queryByUserId("10001").size());

        // The remaining row now holds the second draft. Opening it starts the editor with that
        // draft's title, its greenDAO id as splId, its video path and its location.
        list.getChildAt(0).findViewById(R.id.layout_content).performClick();
        Activity editor = AppRunner.next(0);
        assertEquals(EditorActivity.class, editor.getClass());
        assertEquals("草稿二", editor.getIntent().getStringExtra("title"));
        assertEquals((long) second.getId(), editor.getIntent().getLongExtra("splId", 0));
        assertEquals(video.getPath(), editor.getIntent().getStringExtra("outputPath"));
        assertEquals("杭州", editor.getIntent().getStringExtra("location"));
    }

    private static void swipeLeft(RecyclerView list, View row) {
        // Presses 10 px inside the row's right edge at its vertical centre, in list coordinates.
        // It then sends ten moves of 30 px each, 10 ms apart, and releases at x − 300 after 120
        // ms. The idle lets the slide settle.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        AppRunner.idle(500);
    }

    @Test
    public void loggedOutTapOnMineLandsOnHomeAndReturnsKeepTheTabShown() {
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        AppRunner.guidesSeen();
        AppRunner.launch(false);
        main = AppRunner.find(MainActivity.class);
        AppRunner.click(main, R.id.tv_mine);
        AppRunner.idle(500);
        assertTrue(main.findViewById(R.id.tv_home).isSelected());
        assertFalse(main.findViewById(R.id.tv_mine).isSelected());
        assertFalse(AppRunner.received("usera/personalBaseInfo"));

        // 发现 → 更多 → back: still on 发现, and the hidden Mine tab neither moves it nor asks anything.
        AppRunner.click(main, R.id.tv_find);
        AppRunner.click(main, R.id.tv_more_lore);
        AppRunner.next(0).onBackPressed();
        returnTo(main);
        assertTrue(main.findViewById(R.id.tv_find).isSelected());
        AppRunner.login("13800000001", "abc123");
        returnTo(main);
        assertTrue(main.findViewById(R.id.tv_find).isSelected());
        assertFalse(AppRunner.received("usera/personalBaseInfo"));
        AppRunner.click(main, R.id.tv_mine);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("林小帆"));
    }

    @Test
    public void mineGuideShowsOnFirstUse() {
        // Marks the other four guides as shown by storing each key as its own value, so only the
        // Mine guide is still pending.
        for (String guide : new String[]{"HOME_FIRST", "FIND_FIRST", "MESSAGE_FIRST", "SHOT_FIRST"}) {
            MMKV.mmkvWithID("FIRST_SHOW").encode(guide, guide);
        }
        openMine(false);
        Activity guide = AppRunner.next(0);
        assertEquals(GuideActivity.class, guide.getClass());
        // The guide is told which tab it is for through the act extra, and the Mine key is stored
        // the same way once the guide has shown.
        assertEquals("mine", guide.getIntent().getStringExtra("act"));
        assertEquals("MINE_FIRST", MMKV.mmkvWithID("FIRST_SHOW").decodeString("MINE_FIRST"));
    }

    @Test
    public void aDraftWithoutItsVideoOrACancelledDeleteStays() throws Exception {
        // The draft points at a file that was never created. Opening it opens no screen within 100
        // ms and shows the missing-file toast.
        draft("草稿一", new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.mp4"), 1000L);
        openMine(true);
        RecyclerView works = mine.getView().findViewById(R.id.rcv_other_works);
        AppRunner.waitFor(() -> works.getChildCount() > 0);
        works.getChildAt(0).performClick();
        Activity box = AppRunner.next(0);
        RecyclerView list = box.findViewById(R.id.xr_data);
        list.getChildAt(0).findViewById(R.id.layout_content).performClick();
        assertNull(AppRunner.next(100));
        assertEquals("视频源文件不存在", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString());

        list.getChildAt(0).findViewById(R.id.ll_menu).performClick();
        // Cancelling the delete dialog keeps both the row and the database entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        AppRunner.idle(10);
        assertTrue(AppRunner.texts(box).contains("草稿一"));
        assertEquals(1, DraftBoxDbUtil.queryByUserId("10001").size());
    }
}
