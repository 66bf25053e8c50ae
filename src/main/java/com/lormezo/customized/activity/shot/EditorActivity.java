package com.lormezo.customized.activity.shot;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormezo.customized.R;
import com.lormezo.customized.alivideoplay.LoreVideoPlayer;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.events.CEvent;
import com.lormezo.customized.model.DraftBox;
import com.lormezo.customized.utils.CloseActivityUtil;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a recorded or cropped clip (extra outputPath) with its title, visibility and location, and
 * saves it as a draft. The "duration" extra is not read: the player finds the length itself, and
 * from the draft box it holds the update time, which a save renews. Opened from the draft box it also gets the draft's fields and
 * its id (splId), and saving updates that draft. Back leaves without saving.
 */
public class EditorActivity extends BaseActivity {
    /** Values of DraftBox.visible. */
    private static final int VISIBLE_PUBLIC = 0, VISIBLE_PRIVATE = 1;

    private LoreVideoPlayer videoPlayer;
    private EditText editTitle, editLocation;
    private RadioGroup rgVisible;
    private TextView tvSave;
    private String outputPath;
    /**
     * These stay 0 for a new clip, since only the draft box passes coordinates.
     */
    private double longitude, latitude;
    /**
     * This is null for a new clip, so insertOrReplace adds a new row. It holds the draft's id when
     * opened from the draft box, so that row is replaced.
     */
    private Long splId;

    @Override
    public void initData() {
        setContentView(R.layout.activity_editor);
    }

    @Override
    public void initViews() {
        videoPlayer = findViewById(R.id.video_player);
        editTitle = findViewById(R.id.edit_title);
        editLocation = findViewById(R.id.edit_location);
        rgVisible = findViewById(R.id.rg_visible);
        tvSave = findViewById(R.id.tv_save);
        // This hides the player's full-screen control on this screen.
        videoPlayer.findViewById(R.id.vod_screen).setVisibility(View.GONE);

        Intent intent = getIntent();
        outputPath = intent.getStringExtra("outputPath");
        // The presence of splId alone decides edit mode. The other draft extras are read only
        // then.
        if (intent.hasExtra("splId")) {
            splId = intent.getLongExtra("splId", 0);
            editTitle.setText(intent.getStringExtra("title"));
            // Any value other than VISIBLE_PRIVATE shows as public.
            rgVisible.check(intent.getIntExtra("visible", VISIBLE_PUBLIC) == VISIBLE_PRIVATE ? R.id.rb_private : R.id.rb_public);
            editLocation.setText(intent.getStringExtra("location"));
            longitude = intent.getDoubleExtra("longitude", 0);
            latitude = intent.getDoubleExtra("latitude", 0);
        }
        // Only the local file path is given to the player.
        videoPlayer.setSource("", null, outputPath);
    }

    @Override
    public void initListeners() {
        tvSave.setOnClickListener(v -> saveDraft());
    }

    @Override
    public void initEvents() {

    }

    /**
     * Inserts the draft, or replaces it when it was opened from the draft box, then tells the draft
     * box to reload and closes this flow (the shoot screen too).
     */
    private void saveDraft() {
        // With no button checked, the draft is saved as public.
        int visible = rgVisible.getCheckedRadioButtonId() == R.id.rb_private ? VISIBLE_PRIVATE : VISIBLE_PUBLIC;
        // Title and location are trimmed and may be empty.
        DraftBox box = new DraftBox(splId, MMKV.defaultMMKV().decodeString("userid"), outputPath,
                editTitle.getText().toString().trim(), visible, editLocation.getText().toString().trim(),
                longitude, latitude, System.currentTimeMillis());
        getDaoSession().getDraftBoxDao().insertOrReplace(box);
        // The event is posted before the screens close, so the draft box reloads the saved row.
        EventBus.getDefault().post(new CEvent.onUpDraftBox());
        showToast(getString(R.string.editor_saved));
        // This closes the other screens of the flow, including the shoot screen. finish() then
        // ends this one.
        CloseActivityUtil.getInstance().finishAllActivity();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        videoPlayer.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayer.releasePlayer();
    }
}
