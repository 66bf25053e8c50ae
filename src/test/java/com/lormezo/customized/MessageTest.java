/*
 * Drives the app's message tab end to end under Robolectric. Each test starts the app through
 * AppRunner and usually logs in. It seeds the local database or the test server's lists, taps
 * through screens, then asserts on shown texts, started intents, dialogs and the requests the
 * server logged. The private helpers share one flow: start sets MMKV flags and logs in,
 * tapMessageTab and tap click and then advance time so responses land, row and collect find list
 * rows by their visible text, and sent and lastRequest read the server's request log. Network
 * failure is simulated by pointing the easyhttp.host system property at an unreachable address and
 * then restoring it to the server's url.
 */
package com.lormezo.customized;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.doris.sample.greendao.DaoSession;
import com.doris.sample.greendao.DbHelper;
import com.doris.sample.greendao.GroupDbHelper;
import com.google.gson.JsonParser;
import com.lormezo.customized.activity.GlobalWebActivity;
import com.lormezo.customized.activity.find.MoreLoreActivity;
import com.lormezo.customized.activity.find.OfflineDetailActivity;
import com.lormezo.customized.activity.home.LoreDetailActivity;
import com.lormezo.customized.activity.home.OtherInfoActivity;
import com.lormezo.customized.activity.home.SvideoPlayActivity;
import com.lormezo.customized.activity.message.EditGroupMemberActivity;
import com.lormezo.customized.activity.message.GroupAllMemberActivity;
import com.lormezo.customized.activity.message.GroupInfoActivity;
import com.lormezo.customized.activity.message.LikeMeActivity;
import com.lormezo.customized.activity.message.MyCommentActivity;
import com.lormezo.customized.activity.message.MyFenceActivity;
import com.lormezo.customized.activity.message.MyStudyActivity;
import com.lormezo.customized.activity.message.NoticeActivity;
import com.lormezo.customized.activity.shot.ShotActivity;
import com.lormezo.customized.model.GroupInfo;
import com.lormezo.customized.model.GroupMemberInfo;
import com.lormezo.customized.model.MyMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * The five entry tiles at the top of the tab, each holding its own iv_dot badge; tests loop
     * over them when no entry may show a dot.
     */
    private static final int[] ENTRIES = {R.id.mtl_fence, R.id.mtl_knowledge, R.id.mtl_like, R.id.mtl_comment, R.id.mtl_quan_me};

    /** Starts the app past its first run, logs in when a phone is given; returns the main screen. */
    private static Activity start(String phone) {
        // The flag is written to the "APP" store before launch, since it has to be in place when
        // the app first reads it.
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        AppRunner.guidesSeen();
        Activity main = AppRunner.launch(false);
        if (phone != null) {
            // Every login uses the same password; tests that log in with 13800000001 seed data
            // keyed to user 10001.
            AppRunner.login(phone, "abc123");
        }
        return main;
    }

    /** Taps the 消息 tab and lets its requests answer. */
    private static void tapMessageTab(Activity main) {
        AppRunner.click(main, R.id.tv_message);
        // Later assertions read badges and rows filled from these responses, so the idle has to
        // come before any lookup.
        AppRunner.idle(500);
    }

    /** Taps the view and returns the screen it opens, loaded; null when none opens. */
    private static Activity tap(View view) {
        view.performClick();
        // The started screen is fetched straight after the click, and only then is time advanced,
        // so the returned screen has run its own loading requests before callers inspect it.
        Activity next = AppRunner.next(0);
        AppRunner.idle(500);
        return next;
    }

    /** The child view (the row itself for id 0) of the first list row that shows the text. */
    private static View row(Activity activity, int list, String text, int child) {
        // Only rows currently attached to the RecyclerView are scanned, so a row scrolled out of
        // view is not found; the first matching row wins.
        RecyclerView recycler = activity.findViewById(list);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            List<String> texts = new ArrayList<>();
            collect(row, texts);
            if (texts.contains(text)) {
                // Passing 0 returns the whole row. Any other id returns that view inside the row,
                // e.g. R.id.iv_face gives the avatar so a test can tap it apart from the row.
                return child == 0 ? row : row.findViewById(child);
            }
        }
        // The failure lists every text on the screen so the mismatch can be seen.
        throw new AssertionError("no row shows " + text + ": " + AppRunner.texts(activity));
    }

    /**
     * Walks the view tree depth first, in child order, and keeps every TextView's text, empty ones
     * included; buttons and edit fields extend TextView and count too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static boolean dotShown(Activity main, int entry) {
        // The badge is looked up inside the given tile, so each entry's dot is read on its own;
        // INVISIBLE and GONE both count as hidden.
        return main.findViewById(entry).findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE;
    }

    /** The last request the stand-in received on that path; fails when there was none. */
    private static String sent(String path) {
        // Entries have the form of a path followed by the JSON body, e.g. chat/user/exitGroup
        // followed by {"guid":"70001"}.
        String sent = AppRunner.last(path);
        if (sent.isEmpty()) {
            throw new AssertionError(path + " was not requested");
        }
        return sent;
    }

    private static String lastRequest() {
        // This is the newest request on any path, so callers must read it before anything else is
        // sent; on an empty log, index -1 makes get throw rather than return null.
        return AppRunner.server.received.get(AppRunner.server.received.size() - 1);
    }

    private static DaoSession db() {
        return AppAplication.getInstance().getDaoSession();
    }

    /** Stores the group with these members for user 10001, as the chat service does. */
    private static void storeGroup(String groupId, String... members) {
        db().getGroupInfoDao().insert(new GroupInfo(null, "10001", groupId, false));
        List<String> names = Arrays.asList("林小帆", "王老师", "陈同学", "李老师", "张小厨", "赵跑跑");
        for (String member : members) {
            // Ids map to names by their offset from 10001: "10003" gives 10003 - 10001 = 2, the
            // third name. An id outside 10001–10006 throws, and members are inserted in argument
            // order, which is the order the group screens list them.
            db().getGroupMemberInfoDao().insert(new GroupMemberInfo(null, "10001", groupId, member, names.get(Integer.parseInt(member) - 10001), "", false));
        }
    }

    private static Activity groupInfo(String groupId) {
        // The group screen is opened directly by intent with the groupId extra, skipping the chat
        // list.
        Activity screen = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("groupId", groupId));
        AppRunner.idle(100);
        return screen;
    }

    @Test
    public void messageCentreShowsBadgesConversationsGuideAndNotificationPrompt() {
        Activity main = start("13800000001");
        // Resets the first-visit marker so the tab opens its guide; once the guide has shown, the
        // marker holds the key's own name.
        MMKV.mmkvWithID("FIRST_SHOW").encode("MESSAGE_FIRST", "");
        Context app = RuntimeEnvironment.getApplication();
        // With notifications reported as off, the tab shows its prompt to open the notification
        // settings.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        long now = System.currentTimeMillis();
        // Two rows belong to 10001: a group chat one minute old and a system notice two minutes
        // old. The third belongs to 10002 and must not appear for the logged-in user.
        db().getMyMessageDao().insert(new MyMessage(null, "10001", "70001", now - 60000, 2, 1, "明天一起去拍日出", "10002", 1, false, false, "摄影学习群", "", 0, 0, null));
        db().getMyMessageDao().insert(new MyMessage(null, "10001", null, now - 120000, 1, 5, "知识代言人招募", null, 1, false, false, "系统通知", null, 0, 0, null));
        db().getMyMessageDao().insert(new MyMessage(null, "10002", "70001", now, 5, 1, "别人的消息", "10003", 1, false, false, "别人的群", "", 0, 0, null));
        tapMessageTab(main);

        // The guide is the first screen started, and its act extra names the message tab.
        Activity guide = AppRunner.next(0);
        assertEquals(GuideActivity.class, guide.getClass());
        assertEquals("message", guide.getIntent().getStringExtra("act"));
        assertEquals("MESSAGE_FIRST", MMKV.mmkvWithID("FIRST_SHOW").decodeString("MESSAGE_FIRST"));
        // Pressing the prompt's positive button must start the app-details settings screen for
        // this package.
        assertTrue(AppRunner.dialogTexts().contains("建议前往开启通知权限,方便您及时接收新消息(立即开启——通知——允许通知)"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle(10);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.lormezo.customized", settings.getDataString());

        List<String> texts = AppRunner.texts(main);
        // The fixed assistant row comes ahead of the stored conversations, and the newer group
        // chat follows it directly.
        assertEquals(Arrays.asList("消息", "粉丝", "知识", "赞", "评论", "@我的", "云帆助手", "官方", "有事你说话",
                "摄影学习群"), texts.subList(0, 10));
        assertTrue(texts.containsAll(Arrays.asList("明天一起去拍日出", "2", "系统通知", "知识代言人招募")));
        assertFalse(texts.contains("别人的群"));
        // The fans count request carries an apptoken inside comm, so it was sent as the logged-in
        // user.
        assertTrue(AppRunner.server.received.toString().contains("messagea/queryFansNumber {\"comm\":{\"apptoken\":\""));
        // 10001 has unread fans, study notices, likes and comments; @-mentions have no count
        for (int entry : new int[]{R.id.mtl_fence, R.id.mtl_knowledge, R.id.mtl_like, R.id.mtl_comment}) {
            assertTrue(dotShown(main, entry));
        }
        assertFalse(dotShown(main, R.id.mtl_quan_me));

        // The system notice row opens NoticeActivity, whose load is the last request sent.
        Activity notice = tap(row(main, R.id.rcv_view, "系统通知", 0));
        assertEquals(NoticeActivity.class, notice.getClass());
        // five blank placeholder rows, as the code leaves them
        List<String> rows = new ArrayList<>();
        collect(notice.findViewById(R.id.rcv_data), rows);
        // collect keeps empty strings, so an empty list means no TextView exists in the rows,
        // while the child count still shows five rows.
        assertEquals(Arrays.asList(), rows);
        assertEquals(5, ((RecyclerView) notice.findViewById(R.id.rcv_data)).getChildCount());
        assertTrue(lastRequest().startsWith("messagea/systemMessage"));
        Activity web = tap(row(main, R.id.rcv_view, "云帆助手", 0));
        assertEquals(GlobalWebActivity.class, web.getClass());
        assertEquals("", web.getIntent().getStringExtra("url"));
        // Tapping the group conversation starts no screen, so tap returns null.
        assertNull(tap(row(main, R.id.rcv_view, "摄影学习群", 0)));
    }

    @Test
    public void newFansWithFollowBackAndBadgeClearedOnReturn() {
        Activity main = start("13800000001");
        tapMessageTab(main);
        Activity fans = tap(main.findViewById(R.id.mtl_fence));
        assertEquals(MyFenceActivity.class, fans.getClass());
        // A mutual follower shows the mutual label; any other fan shows a + follow button.
        assertEquals(Arrays.asList("粉丝", "@王老师", "V", "金牌知识代言人", "2026-12-05 12:00", "相互关注",
                "@张小厨", "2026-12-04 12:00", "+", "关注", "@陈同学", "2026-12-03 12:00", "+", "关注"),
                AppRunner.texts(fans).subList(0, 14));

        // Clicking the follow button of the second fan sends usera/attention for 10005; waitFor
        // polls until that request is the newest, and the row then shows the mutual label.
        row(fans, R.id.xr_data, "@张小厨", R.id.ll_attention).performClick();
        AppRunner.waitFor(() -> lastRequest().startsWith("usera/attention"));
        assertTrue(lastRequest().contains("\"attentId\":\"10005\""));
        List<String> after = new ArrayList<>();
        collect(row(fans, R.id.xr_data, "@张小厨", 0), after);
        assertTrue(after.contains("相互关注"));

        Activity profile = tap(row(fans, R.id.xr_data, "@陈同学", 0));
        assertEquals(OtherInfoActivity.class, profile.getClass());
        assertEquals("10003", profile.getIntent().getStringExtra("uid"));

        // back on the tab, the fans badge goes once the list has been read
        AppRunner.click(main, R.id.tv_home);
        // Switching away and back reloads the tab: the fans dot clears because that list was read,
        // while the likes list was never opened and keeps its dot.
        tapMessageTab(main);
        assertFalse(dotShown(main, R.id.mtl_fence));
        assertTrue(dotShown(main, R.id.mtl_like));
    }

    @Test
    public void likesReceivedOpenTheVideoAndTheLiker() {
        Activity main = start("13800000001");
        tapMessageTab(main);
        Activity likes = tap(main.findViewById(R.id.mtl_like));
        assertEquals(LikeMeActivity.class, likes.getClass());
        List<String> texts = AppRunner.texts(likes);
        assertEquals(Arrays.asList("收到的赞", "@张小厨", "赞了您的作品"), texts.subList(0, 3));
        // The adapter holds four likes, more than the asserted texts; the first load asks for page
        // 1.
        assertEquals(4, ((RecyclerView) likes.findViewById(R.id.xr_data)).getAdapter().getItemCount());
        assertTrue(lastRequest().startsWith("messagea/queryPraiseList") && lastRequest().contains("\"pageNumber\":1"));

        Activity video = tap(row(likes, R.id.xr_data, "@张小厨", 0));
        assertEquals(SvideoPlayActivity.class, video.getClass());
        assertEquals("20003", video.getIntent().getStringExtra("vid"));
        // The row and its avatar are separate targets: the row opens video 20003 and the avatar
        // opens the liker's profile, uid 10005.
        Activity liker = tap(row(likes, R.id.xr_data, "@张小厨", R.id.iv_face));
        assertEquals(OtherInfoActivity.class, liker.getClass());
        assertEquals("10005", liker.getIntent().getStringExtra("uid"));
    }

    @Test
    public void commentsReceivedOpenTheVideo() {
        Activity main = start("13800000001");
        tapMessageTab(main);
        Activity comments = tap(main.findViewById(R.id.mtl_comment));
        assertEquals(MyCommentActivity.class, comments.getClass());
        assertEquals(Arrays.asList("收到的评论", "@张小厨", "好想去杭州"), AppRunner.texts(comments).subList(0, 3));
        assertTrue(AppRunner.texts(comments).containsAll(Arrays.asList("@王老师", "清晨的西湖很安静")));

        // Tapping a received comment opens the video it was left on.
        Activity video = tap(row(comments, R.id.xr_data, "清晨的西湖很安静", 0));
        assertEquals(SvideoPlayActivity.class, video.getClass());
        assertEquals("20003", video.getIntent().getStringExtra("vid"));
    }

    @Test
    public void studyNoticesOpenTheirOnlineOrOfflineCourse() {
        Activity main = start("13800000001");
        tapMessageTab(main);
        Activity study = tap(main.findViewById(R.id.mtl_knowledge));
        assertEquals(MyStudyActivity.class, study.getClass());
        assertTrue(AppRunner.texts(study).containsAll(Arrays.asList("《每日英语口语30天》", "《西湖摄影外拍活动》",
                "2026-12-20 09:00 杭州市西湖区北山街", "《手机摄影构图十讲》")));
        // the notice already read shows no dot
        assertEquals(View.GONE, row(study, R.id.rcv_data, "《每日英语口语30天》", R.id.msg_status).getVisibility());
        // The unread notice still shows its status dot.
        assertEquals(View.VISIBLE, row(study, R.id.rcv_data, "《手机摄影构图十讲》", R.id.msg_status).getVisibility());

        // Online course notices open LoreDetailActivity with loreId; offline event notices, which
        // show time and place, open OfflineDetailActivity with kid.
        Activity online = tap(row(study, R.id.rcv_data, "《手机摄影构图十讲》", 0));
        assertEquals(LoreDetailActivity.class, online.getClass());
        assertEquals("40001", online.getIntent().getStringExtra("loreId"));
        Activity offline = tap(row(study, R.id.rcv_data, "《西湖摄影外拍活动》", 0));
        assertEquals(OfflineDetailActivity.class, offline.getClass());
        assertEquals("50001", offline.getIntent().getStringExtra("kid"));
    }

    @Test
    public void groupInfoShowsMembersAndExitGroupReachesTheServer() {
        start("13800000001");
        storeGroup("70001", "10002", "10001", "10003", "10004", "10005", "10006");
        Activity info = groupInfo("70001");
        // The header count equals the six stored members, listed in insertion order.
        assertEquals(Arrays.asList("群成员（6）", "王老师", "林小帆", "陈同学", "李老师", "张小厨", "赵跑跑",
                "查看全部群成员 >", "消息免打扰", "清空聊天记录", "删除并退出"), AppRunner.texts(info));
        Activity all = tap(info.findViewById(R.id.tv_look_all));
        assertEquals(GroupAllMemberActivity.class, all.getClass());
        assertTrue(AppRunner.texts(all).containsAll(Arrays.asList("群成员（6）", "王老师", "赵跑跑")));

        // mute and clear history change only the local database
        AppRunner.click(info, R.id.sw_smg);
        // Toggling the switch sets the stored group's disturb flag at once.
        assertTrue(GroupDbHelper.getGroupInfo("10001", "70001").getIsDisturb());
        // A message is stored after muting so that clearing has something to delete; the dialog's
        // btn_2 confirms.
        db().getMyMessageDao().insert(new MyMessage(null, "10001", "70001", 0, 1, 1, "明天一起去拍日出", "10002", 1, false, false, "摄影学习群", "", 0, 0, null));
        AppRunner.click(info, R.id.ll_clean);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
        assertNull(DbHelper.queryMessage("10001", "70001", 1));

        // Exiting needs its own confirmation; the screen finishes, the request carries only the
        // group id, and the group leaves the local database.
        AppRunner.click(info, R.id.tv_exit);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.dialogTexts().contains("删除并退出后，将不再接受此群聊天信息"));
        exit.findViewById(R.id.btn_2).performClick();
        AppRunner.waitFor(info::isFinishing);
        assertEquals("chat/user/exitGroup {\"guid\":\"70001\"}", sent("chat/user/exitGroup"));
        assertNull(GroupDbHelper.getGroupInfo("10001", "70001"));
    }

    @Test
    public void ownerRemovesAMemberAfterConfirming() {
        start("13800000001");
        storeGroup("70002", "10001", "10003", "10005");
        Activity info = groupInfo("70002");
        RecyclerView grid = info.findViewById(R.id.xr_data);
        // Position 3 follows the three stored members, so it is a tile that is not a member, and
        // it opens the edit screen.
        Activity edit = tap(grid.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(EditGroupMemberActivity.class, edit.getClass());
        assertEquals(Arrays.asList("群成员（3）", "删除", "林小帆", "陈同学", "张小厨"), AppRunner.texts(edit));

        row(edit, R.id.xr_data, "陈同学", 0).performClick();
        // Selecting a row updates the delete button, so time is advanced before it is pressed.
        AppRunner.idle(10);
        AppRunner.click(edit, R.id.tv_delete);
        assertTrue(AppRunner.dialogTexts().containsAll(Arrays.asList("确定删除群成员？", "取消", "确定")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // After the owner confirms, the server gets the group and the removed uid, the header
        // drops to 2, and the local database keeps two members.
        AppRunner.waitFor(() -> AppRunner.texts(edit).contains("群成员（2）"));
        assertTrue(sent("chat/group/delGroupUser").contains("\"guid\":\"70002\""));
        assertTrue(sent("chat/group/delGroupUser").contains("\"uids\":\"10003\""));
        assertEquals(Arrays.asList("群成员（2）", "删除", "林小帆", "张小厨"), AppRunner.texts(edit));
        assertEquals(2, GroupDbHelper.getGroupMembers("10001", "70002").size());
    }

    @Test
    public void removingMembersNeedsASelectionAndTheOwner() {
        start("13800000001");
        storeGroup("70001", "10002", "10001", "10003");
        Activity edit = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), EditGroupMemberActivity.class).putExtra("groupId", "70001"));
        // The request count is taken now so the test can show later that cancelling sent nothing.
        int requests = AppRunner.server.received.size();
        AppRunner.click(edit, R.id.tv_delete);
        // With nothing selected, delete shows a toast instead of the dialog.
        assertEquals("请选择要删除的群成员", AppRunner.toast());
        // my own row has no check box and cannot be picked
        assertEquals(View.GONE, row(edit, R.id.xr_data, "林小帆", R.id.cb_sel).getVisibility());
        // Tapping one's own row is ignored, so after picking another member the label reads a
        // count of one.
        row(edit, R.id.xr_data, "林小帆", 0).performClick();
        row(edit, R.id.xr_data, "陈同学", 0).performClick();
        AppRunner.idle(10);
        assertEquals("删除1", ((TextView) edit.findViewById(R.id.tv_delete)).getText().toString());
        AppRunner.click(edit, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        AppRunner.idle(100);
        // Cancelling the dialog sends no request.
        assertEquals(requests, AppRunner.server.received.size());

        // only the owner (10002) may remove members: the answer is shown and nothing local changes
        AppRunner.click(edit, R.id.tv_delete);
        // Confirming as a non-owner shows the server's refusal in a dialog and leaves all three
        // local members in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppRunner.waitFor(() -> AppRunner.dialogTexts().contains("只有群主可以删除成员"));
        assertEquals(3, GroupDbHelper.getGroupMembers("10001", "70001").size());
    }

    @Test
    public void aRefreshThatFailsLeavesNoRowOfTheClearedList() {
        Activity main = start("13800000001");
        tapMessageTab(main);
        // Each entry is paired with the empty-state text its list shows.
        Object[][] screens = {{R.id.mtl_fence, "还没有粉丝"}, {R.id.mtl_like, "还没有人赞过你"}, {R.id.mtl_comment, "还没有收到评论"}};
        for (Object[] screen : screens) {
            Activity list = tap(main.findViewById((Integer) screen[0]));
            assertTrue(AppRunner.texts(list).contains("@张小厨"));
            // Nothing accepts connections on port 1 of the loopback address, so the triggered
            // refresh fails; the host is restored afterwards so later requests reach the server
            // again.
            System.setProperty("easyhttp.host", "http://127.0.0.1:1/");
            ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoRefresh();
            AppRunner.idle(500);
            System.setProperty("easyhttp.host", AppRunner.server.url());
            // The failed refresh must still remove the rows loaded before and show the empty
            // state.
            assertFalse(AppRunner.texts(list).contains("@张小厨"));
            assertTrue(AppRunner.texts(list).contains(screen[1]));
        }
    }

    @Test
    public void aPageOfCommentsThatFailedIsAskedForAgain() {
        Activity main = start("13800000001");
        // 11 comments on my videos: a full first page and one more
        for (int i = 0; i < 9; i++) {
            // Nine comments are added to the ones the server already holds, giving the eleven the
            // next comment describes.
            AppRunner.server.list("comments").add(JsonParser.parseString("{\"cid\":\"3009" + i + "\",\"vid\":\"20003\",\"uid\":\"10003\","
                    + "\"pid\":\"\",\"buid\":\"\",\"content\":\"第" + i + "条评论\",\"createTime\":\"2026-11-2" + i + " 12:00:00\"}"));
        }
        tapMessageTab(main);
        Activity comments = tap(main.findViewById(R.id.mtl_comment));
        RecyclerView list = comments.findViewById(R.id.xr_data);
        // The first page fills ten items.
        assertEquals(10, list.getAdapter().getItemCount());
        // The first load-more fails. The second, once the host is restored, must request page 2
        // again rather than skip ahead, and the list grows to eleven.
        System.setProperty("easyhttp.host", "http://127.0.0.1:1/");
        AppRunner.pullUp(list);
        AppRunner.idle(400);
        System.setProperty("easyhttp.host", AppRunner.server.url());
        AppRunner.pullUp(list);
        AppRunner.idle(400);
        assertTrue(sent("messagea/queryCommentList").contains("\"pageNumber\":2"));
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void memberUncheckedAfterASearchIsNotRemoved() {
        start("13800000001");
        storeGroup("70002", "10001", "10003", "10005");
        Activity edit = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), EditGroupMemberActivity.class).putExtra("groupId", "70002"));
        // The member is checked in the full list, unchecked in the filtered list, then the filter
        // is cleared and another member is checked; only the second may be sent.
        row(edit, R.id.xr_data, "陈同学", 0).performClick();
        AppRunner.type(edit, R.id.edit_search, "陈");
        row(edit, R.id.xr_data, "陈同学", 0).performClick();
        AppRunner.type(edit, R.id.edit_search, "");
        row(edit, R.id.xr_data, "张小厨", 0).performClick();
        AppRunner.idle(10);
        AppRunner.click(edit, R.id.tv_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(edit).contains("群成员（2）"));
        assertTrue(sent("chat/group/delGroupUser").contains("\"uids\":\"10005\""));
        assertEquals(Arrays.asList("群成员（2）", "删除", "林小帆", "陈同学"), AppRunner.texts(edit));
    }

    @Test
    public void emptyListsOfferToShootOrToLearn() {
        // This account has no data, so no entry shows a dot and every list is empty.
        Activity main = start("13800000006");
        tapMessageTab(main);
        for (int entry : ENTRIES) {
            assertFalse(dotShown(main, entry));
        }
        Object[][] screens = {{R.id.mtl_fence, "还没有粉丝", ShotActivity.class}, {R.id.mtl_like, "还没有人赞过你", ShotActivity.class},
                {R.id.mtl_comment, "还没有收到评论", ShotActivity.class}, {R.id.mtl_quan_me, "还没有人@你", ShotActivity.class},
                {R.id.mtl_knowledge, "还没有知识消息", MoreLoreActivity.class}};
        for (Object[] screen : screens) {
            Activity list = tap(main.findViewById((Integer) screen[0]));
            assertTrue(AppRunner.texts(list).contains(screen[1]));
            // Each empty list's button opens the shooting screen, except the knowledge list, which
            // opens MoreLoreActivity.
            assertEquals(screen[2], tap(list.findViewById(R.id.tv_shooting)).getClass());
        }
    }

    @Test
    public void loggedOutTabShowsNoConversationsNorBadges() {
        Activity main = start(null);
        tapMessageTab(main);
        // Logged out, the tab shows only its header, entries and the bottom tabs: no assistant row
        // and no conversations.
        assertEquals(Arrays.asList("消息", "粉丝", "知识", "赞", "评论", "@我的", "首页", "发现", "拍摄", "消息", "我的"), AppRunner.texts(main));
        for (int entry : ENTRIES) {
            assertFalse(dotShown(main, entry));
        }
    }
}
