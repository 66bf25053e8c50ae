package com.lormezo.customized;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lormezo.customized.activity.LoginDialogActivity;
import com.lormezo.customized.activity.home.CommentaryDialogActivity;
import com.lormezo.customized.activity.home.LoreActivity;
import com.lormezo.customized.activity.home.ReportActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.fragment.home.RecommendFragment;
import com.lormezo.customized.fragment.mine.MineFragment;
import com.lormezo.customized.view.CommentDialogBottomFragment;
import com.tencent.mmkv.MMKV;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    /**
     * The tab host returned by launch. page() and the tag lookups go through its fragment manager,
     * and openApp replaces it before every test.
     */
    private FragmentActivity main;

    @Before
    public void openApp() {
        // Written before launch so the app finds these flags when it starts, and launch then
        // settles on the tab host rather than a first-use screen.
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        AppRunner.guidesSeen();
        // The cast requires the screen that launch ends on to be a FragmentActivity, because
        // fragment() and findFragmentByTag both need its support fragment manager.
        main = (FragmentActivity) AppRunner.launch(false);
        // waitFor polls up to 500 times and fails after about ten seconds. Seeing the first
        // video's title proves the feed's first page has arrived.
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("手机拍夕阳的三个技巧"));
    }

    @Test
    public void readTheCommentsAndMoreReplies() {
        // Login must come first, because a logged-out tap on the comment button opens the login
        // screen, as the empty-comment test shows.
        AppRunner.login("13800000001", "abc123");
        View sheet = openComments();
        assertTrue(AppRunner.last("recommendca/commentPage").contains("\"vid\":\"20001\""));
        // rowTexts lists the count heading first and then each row's name, content, time and like
        // count. The expand link comes last, so the row count is read from the texts as well.
        assertEquals(Arrays.asList("评论 5", "李老师", "夕阳的颜色太美了", "刚刚", "0", "陈同学", "学到了，明天就去试试！", "刚刚", "1",
                "张小厨", "回复 @王老师: 我也想学", "刚刚", "0", "李老师", "同问，求教程", "刚刚", "0", "展开更多回复"), rowTexts(sheet));

        // The link is looked up inside the row found by its content, so the click reaches that
        // comment's own link and not another row's.
        View seeMore = row(sheet, "学到了，明天就去试试！").findViewById(R.id.tv_see_more_comment);
        click(seeMore);
        AppRunner.waitFor(() -> rowTexts(sheet).contains("拍了记得给我看看"));
        assertTrue(AppRunner.last("recommendca/commentChildList").contains("\"pid\":\"30001\""));
        // The first expansion is expected to ask for page 2 of the replies.
        assertTrue(AppRunner.last("recommendca/commentChildList").contains("\"pageNumber\":2"));
        assertTrue(rowTexts(sheet).contains("收起"));

        click(row(sheet, "学到了，明天就去试试！").findViewById(R.id.tv_see_more_comment));
        assertFalse(rowTexts(sheet).contains("拍了记得给我看看"));
        assertTrue(rowTexts(sheet).contains("展开更多回复"));

        click(sheet.findViewById(R.id.iv_close));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("comment"));
    }

    @Test
    public void postACommentAndAReply() {
        AppRunner.login("13800000001", "abc123");
        View sheet = openComments();
        // This is the text field of the bottom bar. next(0) checks for a started activity once,
        // which is enough because click has already idled 1100 ms.
        click(sheet.findViewById(R.id.ll_bottom).findViewById(R.id.tv_content));
        Activity input = AppRunner.next(0);
        assertEquals(CommentaryDialogActivity.class, input.getClass());
        AppRunner.type(input, R.id.et_comment, "很实用，收藏了");
        AppRunner.click(input, R.id.tv_send);
        // The input screen closes on send, before the answer comes back.
        assertTrue(input.isFinishing());
        AppRunner.waitFor(() -> rowTexts(sheet).contains("很实用，收藏了"));
        // A top-level comment is sent with parent "1", while the reply further down carries parent
        // "0" along with pid and buid.
        assertTrue(AppRunner.last("recommenda/comment").contains("\"parent\":\"1\""));
        assertEquals(Arrays.asList("评论 6", "林小帆", "很实用，收藏了"), rowTexts(sheet).subList(0, 3));
        // The feed page's comment button follows the sheet, going from 5 to 6.
        assertEquals("6", ((TextView) page().findViewById(R.id.rb_comment)).getText().toString());

        click(row(sheet, "夕阳的颜色太美了").findViewById(R.id.cl_sub_comment));
        Activity reply = AppRunner.next(0);
        assertEquals(CommentaryDialogActivity.class, reply.getClass());
        AppRunner.type(reply, R.id.et_comment, "谢谢夸奖");
        AppRunner.click(reply, R.id.tv_send);
        AppRunner.waitFor(() -> rowTexts(sheet).contains("谢谢夸奖"));
        String sent = AppRunner.last("recommenda/comment");
        assertTrue(sent, sent.contains("\"parent\":\"0\"") && sent.contains("\"pid\":\"30003\"") && sent.contains("\"buid\":\"10004\""));
        List<String> texts = rowTexts(sheet);
        // The reply counts as well, so two posts take the heading from 5 to 7.
        assertEquals("评论 7", texts.get(0));
        // The new reply sits four texts after its parent's content: the time, then the like count,
        // then the replier's name, then the reply itself.
        assertEquals("谢谢夸奖", texts.get(texts.indexOf("夕阳的颜色太美了") + 4));
        assertEquals("7", ((TextView) page().findViewById(R.id.rb_comment)).getText().toString());
    }

    @Test
    public void aReplyWithAColonBeforeANameAndTheCountKeptWhenTheAppComesBack() {
        AppRunner.login("13800000001", "abc123");
        View sheet = openComments();
        click(row(sheet, "夕阳的颜色太美了").findViewById(R.id.cl_sub_comment));
        Activity reply = AppRunner.next(0);
        // The colon and the @ name must come through as typed and must not turn into a reply
        // target or get split.
        AppRunner.type(reply, R.id.et_comment, "明早6点:湖边见 @陈同学");
        AppRunner.click(reply, R.id.tv_send);
        AppRunner.waitFor(() -> rowTexts(sheet).contains("明早6点:湖边见 @陈同学"));
        assertEquals("评论 6", rowTexts(sheet).get(0));
        // the app goes to the background and comes back with the sheet open
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // These are the lifecycle calls of going to the background and back, in Android's order.
        // After them and a second of idling, the count must still read 6 and the reply must still
        // show.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
        AppRunner.idle(1000);
        assertEquals("评论 6", rowTexts(sheet).get(0));
        assertTrue(rowTexts(sheet).contains("明早6点:湖边见 @陈同学"));
    }

    @Test
    public void expandingRepliesAgainAsksForTheShownOnesAndEightMore() {
        AppRunner.copies("comments", 2, "cid", 39000, 3).forEach(comment -> comment.addProperty("createTime", "2026-11-01 08:00:00"));
        AppRunner.login("13800000001", "abc123");
        View sheet = openComments();
        // Three clicks expand, collapse and expand again. The last request must then ask for page
        // 1 with size 10, which the name reads as the replies already shown plus eight more.
        for (int i = 0; i < 3; i++) {
            click(row(sheet, "学到了，明天就去试试！").findViewById(R.id.tv_see_more_comment));
        }
        String sent = AppRunner.last("recommendca/commentChildList");
        assertTrue(sent, sent.contains("\"pageNumber\":1") && sent.contains("\"pageSize\":10"));
    }

    @Test
    public void emptyCommentIsRefusedAndLoggedOutGoesToLogin() {
        // While logged out, the comment button only starts the login screen and no sheet is added.
        click(page().findViewById(R.id.rb_comment));
        assertEquals(LoginDialogActivity.class, AppRunner.next(0).getClass());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("comment"));

        AppRunner.login("13800000001", "abc123");
        // Idling after login lets the app finish reacting to the new login before the sheet opens.
        AppRunner.idle(1000);
        View sheet = openComments();
        click(sheet.findViewById(R.id.ll_bottom).findViewById(R.id.tv_content));
        Activity input = AppRunner.next(0);
        // Input of only spaces is refused: a toast appears, the screen stays open and no comment
        // request is sent.
        AppRunner.type(input, R.id.et_comment, "   ");
        AppRunner.click(input, R.id.tv_send);
        assertEquals("请输入评论内容", AppRunner.toast());
        assertFalse(input.isFinishing());
        assertTrue(AppRunner.requests("recommenda/comment").isEmpty());
    }

    @Test
    public void likeAndUnlikeComments() {
        AppRunner.login("13800000001", "abc123");
        View sheet = openComments();
        View row = row(sheet, "夕阳的颜色太美了");
        click(row.findViewById(R.id.iv_like));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_like_num)).getText().toString());
        AppRunner.waitFor(() -> liked("30003"));
        assertTrue(AppRunner.last("recommenda/commentPraise").contains("\"cid\":\"30003\""));

        View mine = row(sheet, "学到了，明天就去试试！");
        // This row starts at 1 like by the logged-in user, as seen in the first test, so tapping
        // it unlikes the comment and drops the count to 0.
        click(mine.findViewById(R.id.iv_like));
        assertEquals("0", ((TextView) mine.findViewById(R.id.tv_like_num)).getText().toString());
        AppRunner.waitFor(() -> !liked("30001"));
    }

    @Test
    public void shareAVideoRaisesItsShareCount() {
        assertEquals("12", ((TextView) page().findViewById(R.id.tv_shareNum)).getText().toString());
        click(page().findViewById(R.id.rb_share));
        Fragment share = main.getSupportFragmentManager().findFragmentByTag("share");
        Bundle args = share.getArguments();
        assertEquals(Arrays.asList("手机拍夕阳的三个技巧", "高度精简干货短视频，点击浏览", "", "https://www.baidu.com/?tn=93153557_hao_pg"),
                Arrays.asList(args.getString("title"), args.getString("content"), args.getString("image"), args.getString("url")));
        // dialogTexts reads the dialog shown last, here the share sheet, and only while it is
        // showing.
        assertTrue(AppRunner.dialogTexts().containsAll(Arrays.asList("手机拍夕阳的三个技巧", "微信", "朋友圈", "QQ", "微博", "取消")));
        click(share.getView().findViewById(R.id.tv_wechat));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Sharing to WeChat raises the page's share count from 12 to 13.
        assertEquals("13", ((TextView) page().findViewById(R.id.tv_shareNum)).getText().toString());
    }

    @Test
    public void reportTheVideoWithAReasonAndAnImage() throws IOException {
        AppRunner.login("13800000001", "abc123");
        // The file is written before the report screen opens, so the picker has a picture to list.
        picture("proof.png");
        click(main.findViewById(R.id.iv_more));
        // The more button opens a popup window, and its first menu item starts the report screen.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu1));
        Activity report = AppRunner.next(0);
        assertEquals(ReportActivity.class, report.getClass());
        assertEquals("视频", report.getIntent().getStringExtra("type"));
        assertEquals("20001", report.getIntent().getStringExtra("videoId"));
        AppRunner.waitFor(() -> AppRunner.texts(report).contains("内容不实"));
        // The counters start at 0/200 for the reason and 0/4 for the images.
        assertEquals(Arrays.asList("举报", "内容违规", "色情低俗", "政治敏感", "违法犯罪", "广告营销", "账号违规", "侵犯版权", "内容不实",
                "举报理由", "0/200", "0/4", "提交"), AppRunner.texts(report));

        AppRunner.click(report, R.id.tv_submit);
        // Submitting before any type is chosen is refused with a toast.
        assertEquals("请选择违规类型", AppRunner.toast());
        click(label(report, R.id.label_content, "广告营销"));
        AppRunner.type(report, R.id.edit_reason, "视频里在卖课");
        click(report.findViewById(R.id.rcv_img).findViewById(R.id.iv_image));
        Activity picker = AppRunner.next(0);
        ((ListView) picker.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        AppRunner.click(picker, android.R.id.button1);
        // Activities built by AppRunner.start are not linked to each other, so the picker's result
        // is handed to the report screen by hand.
        shadowOf(report).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRunner.idle(10);
        assertTrue(AppRunner.texts(report).contains("1/4"));

        AppRunner.click(report, R.id.tv_submit);
        AppRunner.waitFor(report::isFinishing);
        String sent = AppRunner.last("commonca/report");
        // The report carries the chosen rid, the video as relateid, type "1" and the typed reason.
        assertTrue(sent, sent.contains("\"rid\":\"60004\"") && sent.contains("\"relateid\":\"20001\"") && sent.contains("\"type\":\"1\"")
                && sent.contains("\"reason\":\"视频里在卖课\""));
        assertEquals(1, AppRunner.server.list("reports").size());
        assertTrue(AppRunner.server.list("reports").toString().contains("proof.png"));
    }

    @Test
    public void openTheAuthorsKnowledge() {
        click(page().findViewById(R.id.rb_lore));
        Activity lore = AppRunner.next(0);
        assertEquals(LoreActivity.class, lore.getClass());
        // The knowledge button opens the author's screen with the author's uid as teacherId, and
        // the same uid is sent as otherUid.
        assertEquals("10002", lore.getIntent().getStringExtra("teacherId"));
        AppRunner.waitFor(() -> AppRunner.texts(lore).contains("手机摄影构图十讲"));
        assertEquals(Arrays.asList("TA的知识", "短视频剪辑入门", "剪辑节奏与转场", "喜欢 280·评论 36·播放 4100"), AppRunner.texts(lore).subList(0, 4));
        assertTrue(AppRunner.texts(lore).containsAll(Arrays.asList("人像摄影用光", "夜景摄影实战", "手机摄影构图十讲")));
        assertTrue(AppRunner.last("recommendca/hisKnowledge").contains("\"otherUid\":\"10002\""));
    }

    @Test
    public void commentAndShareFromAVideoScreen() {
        AppRunner.login("13800000001", "abc123");
        click(main.findViewById(R.id.tv_mine));
        RecyclerView works = AppRunner.fragment(main, MineFragment.class).getView().findViewById(R.id.rcv_other_works);
        AppRunner.waitFor(() -> AppRunner.texts(main).contains("西湖边的清晨散步"));
        // The third item of the mine tab's works list opens its video in a separate screen.
        works.getChildAt(2).performClick();
        FragmentActivity video = (FragmentActivity) AppRunner.next(0);
        assertEquals(SvideoPlayActivity.class, video.getClass());
        // as on Android, the tab host goes to the background under the video screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        AppRunner.idle(1000);
        assertTrue(AppRunner.texts(video).containsAll(Arrays.asList("西湖边的清晨散步", "评论 2")));
        click(video.findViewById(R.id.tv_comment));
        CommentDialogBottomFragment comments = (CommentDialogBottomFragment) video.getSupportFragmentManager().findFragmentByTag("comment");
        View sheet = comments.getView();
        AppRunner.waitFor(() -> rowTexts(sheet).contains("好想去杭州"));
        assertEquals("评论 2", rowTexts(sheet).get(0));
        click(sheet.findViewById(R.id.ll_bottom).findViewById(R.id.tv_content));
        Activity input = AppRunner.next(0);
        AppRunner.type(input, R.id.et_comment, "下次一起去");
        AppRunner.click(input, R.id.tv_send);
        AppRunner.waitFor(() -> rowTexts(sheet).contains("下次一起去"));
        assertEquals("评论 3", rowTexts(sheet).get(0));
        assertTrue(AppRunner.texts(video).contains("评论 3"));
        // the feed behind keeps its own video's counts
        assertNull(main.getSupportFragmentManager().findFragmentByTag("comment"));
        assertEquals("5", ((TextView) page().findViewById(R.id.rb_comment)).getText().toString());

        // The comment sheet is dismissed before sharing so that the share sheet is the latest
        // dialog.
        comments.dismiss();
        AppRunner.idle(100);
        click(video.findViewById(R.id.tv_share));
        Fragment share = video.getSupportFragmentManager().findFragmentByTag("share");
        assertEquals("西湖边的清晨散步", share.getArguments().getString("title"));
        click(share.getView().findViewById(R.id.tv_qq));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("share"));
        // A share from the video screen leaves the feed page's count at 12.
        assertEquals("12", ((TextView) page().findViewById(R.id.tv_shareNum)).getText().toString());
    }

    /** Taps the feed's comment button and returns the sheet's view once its first page is shown. */
    private View openComments() {
        click(page().findViewById(R.id.rb_comment));
        CommentDialogBottomFragment sheet = (CommentDialogBottomFragment) main.getSupportFragmentManager().findFragmentByTag("comment");
        View view = sheet.getView();
        // The sheet's view exists before its data arrives, so this waits for the first row to
        // appear.
        AppRunner.waitFor(() -> ((RecyclerView) view.findViewById(R.id.xr_data)).getChildCount() > 0);
        return view;
    }

    /** The feed's current page. */
    private View page() {
        RecyclerView recycler = AppRunner.fragment(main, RecommendFragment.class).getView().findViewById(R.id.recycler);
        // Position 0 of the feed's list is the current page. The result is null if that position
        // is not laid out.
        return recycler.getLayoutManager().findViewByPosition(0);
    }

    /** The sheet's count and its rows' texts, in order. */
    private static List<String> rowTexts(View sheet) {
        List<String> texts = new ArrayList<>();
        texts.add(((TextView) sheet.findViewById(R.id.tv_comment_count)).getText().toString());
        // Only the list is collected, so the bottom bar's texts stay out, while the count heading
        // is added first on its own.
        collect(sheet.findViewById(R.id.xr_data), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views and everything under them are skipped, which is how collapsed replies drop
        // out of the texts.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The top-level row whose comment is that text. */
    private static View row(View sheet, String content) {
        RecyclerView list = sheet.findViewById(R.id.xr_data);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are checked, and the first row whose tv_content matches
            // exactly is returned, so each row must have a tv_content.
            if (content.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + content);
    }

    private static View label(Activity activity, int id, String text) {
        ViewGroup labels = activity.findViewById(id);
        for (int i = 0; i < labels.getChildCount(); i++) {
            // Every child of the label group must be a TextView, or the cast fails.
            if (text.equals(((TextView) labels.getChildAt(i)).getText().toString())) return labels.getChildAt(i);
        }
        throw new AssertionError("no label " + text);
    }

    private static void click(View view) {
        view.performClick();
        // The 1100 ms idle lets the requests in flight, their answers and main-looper work due
        // within that time run before the test goes on.
        AppRunner.idle(1100);
    }

    private static boolean liked(String cid) {
        return AppRunner.server.list("commentPraises").toString().contains("{\"uid\":\"10001\",\"cid\":\"" + cid + "\"");
    }

    /** A picture in the shared Pictures folder. */
    private static void picture(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The 64 bytes are only there so the picker has a file to list.
            out.write(new byte[64]);
        }
    }
}
