/*
 * Drives shooting and drafts under Robolectric from a launched, logged-in main screen. Tests open
 * the shot screen, answer its camera and microphone request by hand, then record a clip by waiting
 * between two taps or import one through a picker and a crop screen, and check the editor that
 * follows, the draft box and the drafts stored for uid 10001. Activity results are handed back by
 * sendResult. Screens hold lists under the same id in hidden tabs, so taps go through the helper
 * that finds the shown one.
 */
package com.lormezo.customized;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.doris.sample.greendao.DraftBoxDbUtil;
import com.google.gson.JsonObject;
import com.lormezo.customized.activity.mine.MyDraftBoxActivity;
import com.lormezo.customized.activity.shot.EditorActivity;
import com.lormezo.customized.activity.shot.ShotActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShotTest {

    /**
     * Main screen every helper starts from; tapping its 拍摄 opens the shot screen.
     */
    private Activity main;

    /**
     * Runs before each test and logs in, so drafts and the shoot authorization belong to account
     * 10001.
     */
    @Before
    public void openApp() {
        MMKV.mmkvWithID("APP").encode("isfirst_1", false);
        AppRunner.guidesSeen();
        main = AppRunner.launch(false);
        AppRunner.login("13800000001", "abc123");
    }

    @Test
    public void recordAClipWithinTheBoundsAndReachTheEditor() {
        ShotActivity shot = openShot(true);
        // Before recording, the timer shows 00:00 against the 15 second cap.
        assertEquals(Arrays.asList("相机预览中", "关闭", "00:00 / 00:15", "本地上传", "拍摄"), AppRunner.texts(shot));

        record(shot, 2000);
        // Two seconds is under the three second minimum: a toast, the timer back at zero and no
        // new screen.
        assertEquals("录制时长不能少于3秒", AppRunner.toast());
        assertTrue(AppRunner.texts(shot).contains("00:00 / 00:15"));
        assertNull(AppRunner.next(500));

        record(shot, 4000);
        // Four seconds is enough, so the editor opens with a written file and a duration of at
        // least 4000 ms and under 4100 ms.
        Activity editor = AppRunner.next(500);
        assertEquals(EditorActivity.class, editor.getClass());
        String path = editor.getIntent().getStringExtra("outputPath");
        assertTrue(new File(path).length() > 0);
        long duration = editor.getIntent().getLongExtra("duration", 0);
        assertTrue(duration >= 4000 && duration < 4100);
        AppRunner.idle(500);
        assertEquals(Arrays.asList("返回", "编辑", "00:00", "00:15", "公开", "私密", "存草稿"), AppRunner.texts(editor));
        // The shoot authorization request carries the login's app token.
        assertTrue(AppRunner.server.received.toString().contains("screena/shootAuth {\"comm\":{\"apptoken\""));
    }

    @Test
    public void importAGalleryVideoThroughCropToTheEditor() throws IOException {
        // The 20 second file needs cropping; the 2 second one is under the minimum and must not be
        // listed in the picker.
        File video = galleryVideo("trip.mp4", 20000);
        galleryVideo("blink.mp4", 2000);
        ShotActivity shot = openShot(true);
        AppRunner.click(shot, R.id.rec_local);
        Activity picker = AppRunner.next(0);
        assertEquals(Arrays.asList("选择视频", "trip.mp4  20秒"), AppRunner.texts(picker));
        tapRow(picker, android.R.id.list, 0);
        // The picker finishes, and its chosen file is handed to the shot screen, which opens the
        // crop screen.
        sendResult(shot, picker);

        Activity crop = AppRunner.next(0);
        // A 20 second video is cut to the 15 second cap.
        assertEquals(Arrays.asList("视频：trip.mp4\n时长：20秒\n裁剪后：15秒", "完成", "取消"), AppRunner.texts(crop));
        assertEquals(video.getPath(), crop.getIntent().getStringExtra("video_path"));
        // The crop screen is given the same 3000 ms minimum that recording enforces.
        assertEquals(3000, crop.getIntent().getIntExtra("min_crop_duration", 0));
        // android.R.id.button1 is the 完成 button.
        AppRunner.click(crop, android.R.id.button1);
        sendResult(shot, crop);

        Activity editor = AppRunner.next(0);
        assertEquals(EditorActivity.class, editor.getClass());
        String path = editor.getIntent().getStringExtra("outputPath");
        // The editor gets a new .mp4 path whose length equals the source's, with the cropped
        // duration of 15000 ms.
        assertTrue(path.endsWith(".mp4") && !path.equals(video.getPath()));
        assertEquals(video.length(), new File(path).length());
        assertEquals(15000, editor.getIntent().getLongExtra("duration", 0));
    }

    @Test
    public void saveADraftAndSeeItInTheDraftBox() {
        EditorActivity editor = saveDraft();
        assertEquals("已存草稿", AppRunner.toast());
        // Saving a draft finishes both the editor and the shot screen under it.
        assertTrue(editor.isFinishing() && AppRunner.find(ShotActivity.class).isFinishing());

        MyDraftBoxActivity box = openDraftBox();
        assertTrue(AppRunner.texts(box).containsAll(Arrays.asList("西湖日落", "删除")));
    }

    @Test
    public void reopenADraftInTheEditorWithItsFields() {
        String path = saveDraft().getIntent().getStringExtra("outputPath");
        MyDraftBoxActivity box = openDraftBox();

        // Tapping the draft reopens the editor on the same file with its saved title, visibility
        // and place.
        box.findViewById(R.id.layout_content).performClick();
        Activity again = AppRunner.next(0);
        assertEquals(EditorActivity.class, again.getClass());
        assertEquals(path, again.getIntent().getStringExtra("outputPath"));
        assertEquals("西湖日落", ((EditText) again.findViewById(R.id.edit_title)).getText().toString());
        assertEquals(R.id.rb_private, ((RadioGroup) again.findViewById(R.id.rg_visible)).getCheckedRadioButtonId());
        assertEquals("杭州", ((EditText) again.findViewById(R.id.edit_location)).getText().toString());

        AppRunner.type(again, R.id.edit_title, "西湖晚霞");
        AppRunner.click(again, R.id.tv_save);
        // Saving again replaces the draft: the box shows the new title only and one row stays
        // stored for the user.
        assertTrue(AppRunner.texts(box).contains("西湖晚霞"));
        assertFalse(AppRunner.texts(box).contains("西湖日落"));
        assertEquals(1, DraftBoxDbUtil.queryByUserId("10001").size());
    }

    @Test
    public void theShotGuideShowsOnFirstUseOnly() {
        // An empty SHOT_FIRST value counts as not yet shown, so the guide opens over the shot
        // screen.
        MMKV.mmkvWithID("FIRST_SHOW").encode("SHOT_FIRST", "");
        AppRunner.click(main, R.id.tv_shot);
        ShotActivity shot = (ShotActivity) AppRunner.next(0);
        Activity guide = AppRunner.next(300);
        assertEquals(GuideActivity.class, guide.getClass());
        AppRunner.click(guide, R.id.iv_guide);
        assertTrue(guide.isFinishing());
        // Tapping the guide closes it and writes the key, so the next opening shows no guide.
        assertEquals("SHOT_FIRST", MMKV.mmkvWithID("FIRST_SHOW").decodeString("SHOT_FIRST"));
        shot.finish();

        AppRunner.click(main, R.id.tv_shot);
        assertEquals(ShotActivity.class, AppRunner.next(0).getClass());
        assertNull(AppRunner.next(200));
    }

    @Test
    public void refusedCameraLeavesThePreviewOff() {
        ShotActivity shot = openShot(false);
        // With the camera refused, the preview stays off and tapping record only shows a toast,
        // leaving the screen as it was.
        assertTrue(AppRunner.texts(shot).contains("相机未开启"));
        AppRunner.click(shot, R.id.rec_record);
        assertEquals("相机未开启", AppRunner.toast());
        assertTrue(AppRunner.texts(shot).contains("拍摄"));
    }

    /** The server's limit for this user replaces the 15 s cap: the recording ends there. */
    @Test
    public void theServersLimitEndsTheRecording() {
        JsonObject grant = new JsonObject();
        grant.addProperty("uid", "10001");
        grant.addProperty("seconds", 5);
        // The server's shootAuth list gets a five second grant for 10001 before the shot screen
        // asks for it.
        AppRunner.server.list("shootAuth").add(grant);
        ShotActivity shot = openShot(true);
        AppRunner.waitFor(() -> AppRunner.texts(shot).contains("00:00 / 00:05"));
        AppRunner.click(shot, R.id.rec_record);
        // Idling past five seconds with no second tap shows the recording is ended by the limit,
        // not by the user.
        AppRunner.idle(6000);
        Activity editor = AppRunner.next(500);
        assertEquals(5000, editor.getIntent().getLongExtra("duration", 0));
    }

    /** Taps 拍摄 and answers the camera and microphone request as the user does in the system's dialog. */
    private ShotActivity openShot(boolean grant) {
        AppRunner.click(main, R.id.tv_shot);
        ShotActivity shot = (ShotActivity) AppRunner.next(0);
        ShadowActivity.PermissionsRequest request = shadowOf(shot).getLastRequestedPermission();
        // The shot screen must ask for both the camera and the microphone, in that order.
        assertEquals(Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO"), Arrays.asList(request.requestedPermissions));
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (grant) {
            // Granting in the application as well makes later permission checks see the grant, not
            // just the callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Robolectric shows no dialog, so the result is delivered by hand with one answer per
        // permission.
        shot.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
        // The shoot authorization is requested once permissions are answered; the helper waits for
        // it.
        AppRunner.waitFor(() -> AppRunner.server.received.toString().contains("screena/shootAuth"));
        AppRunner.idle(100);
        return shot;
    }

    private static void record(ShotActivity shot, long millis) {
        // The first tap starts recording, the second stops it; idle advances the clock in between.
        AppRunner.click(shot, R.id.rec_record);
        AppRunner.idle(millis);
        AppRunner.click(shot, R.id.rec_record);
        AppRunner.idle(100);
    }

    private EditorActivity recordToEditor() {
        ShotActivity shot = openShot(true);
        record(shot, 4000);
        // Returns the editor only after a recording long enough to open it.
        return (EditorActivity) AppRunner.next(500);
    }

    /** Records a clip and saves it as a private draft titled 西湖日落 at 杭州; returns the editor. */
    private EditorActivity saveDraft() {
        EditorActivity editor = recordToEditor();
        AppRunner.type(editor, R.id.edit_title, "西湖日落");
        ((RadioGroup) editor.findViewById(R.id.rg_visible)).check(R.id.rb_private);
        AppRunner.type(editor, R.id.edit_location, "杭州");
        AppRunner.click(editor, R.id.tv_save);
        return editor;
    }

    /** Mine tab, its 作品 list, then the draft tile in front. */
    private MyDraftBoxActivity openDraftBox() {
        // The Mine tab loads the user's works before its list can be tapped.
        AppRunner.click(main, R.id.tv_mine);
        AppRunner.waitFor(() -> AppRunner.server.received.toString().contains("usera/personalSvideo"));
        AppRunner.idle(500);
        // Row 0 of the works list is the draft tile.
        tapRow(main, R.id.rcv_other_works, 0);
        return (MyDraftBoxActivity) AppRunner.next(0);
    }

    /** Taps a row of the shown list of that id (the hidden tabs hold lists of the same id). */
    private static void tapRow(Activity activity, int listId, int position) {
        // The picker shows a ListView and other screens a RecyclerView; both are tapped at the
        // given position.
        View list = shown(activity.getWindow().getDecorView(), listId);
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            android.widget.ListView rows = (android.widget.ListView) list;
            // A ListView tap goes through performItemClick so the item click listener runs.
            rows.performItemClick(rows.getChildAt(position), position, position);
        }
        AppRunner.idle(10);
    }

    private static View shown(View view, int id) {
        // A view not shown, and everything under it, is skipped, so lists in hidden tabs are never
        // returned.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Hands the finished screen's result to the screen that asked for it, as Android does. */
    private static void sendResult(Activity to, Activity from) {
        // Only a finished screen has a result to hand back.
        assertTrue(from.isFinishing());
        // Delivers the request intent, result code and data to the asking screen, as the system
        // would.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppRunner.idle(10);
    }

    /** A video in the shared Movies folder whose length the media store knows. */
    private static File galleryVideo(String name, long millis) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds 2048 zero bytes; its length comes only from the metadata registered
            // next.
            out.write(new byte[2048]);
        }
        // The retriever shadow reports the given milliseconds as the duration for this path.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return file;
    }
}
