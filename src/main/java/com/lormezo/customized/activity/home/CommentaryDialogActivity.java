package com.lormezo.customized.activity.home;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.events.CEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The comment input at the bottom of the screen, over the comment sheet. Extras: showKeyboard,
 * isSubComment and replyName (the user a reply goes to). The text goes back as HomeCommentary.
 */
public class CommentaryDialogActivity extends BaseActivity {

    private EditText etComment;
    private boolean isSubComment;

    @Override
    public void initData() {
        setContentView(R.layout.activity_commentary_dialog);
        isSubComment = getIntent().getBooleanExtra("isSubComment", false);
    }

    @Override
    public void initViews() {
        // The window is anchored to the bottom at full width and content height. Touching outside
        // it finishes the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(true);
        etComment = findViewById(R.id.et_comment);
        String replyName = getIntent().getStringExtra("replyName");
        // A reply hint is set only when replyName is non-empty.
        if (!TextUtils.isEmpty(replyName)) etComment.setHint("回复 " + replyName);
        if (getIntent().getBooleanExtra("showKeyboard", false)) {
            // The input takes focus first, so the forced keyboard types into it.
            etComment.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_send).setOnClickListener(v -> send());
        etComment.setOnEditorActionListener((v, actionId, event) -> {
            // Other IME actions return false, so their default handling still runs.
            if (actionId != EditorInfo.IME_ACTION_SEND) return false;
            send();
            return true;
        });
    }

    @Override
    public void initEvents() {
    }

    /** The comment sheet posts whatever it gets, so an empty comment stops here. */
    private void send() {
        // The text is trimmed, so whitespace alone counts as empty.
        String text = etComment.getText().toString().trim();
        if (text.isEmpty()) {
            showToast("请输入评论内容");
            return;
        }
        // The screen closes after one post, so one send yields one event.
        EventBus.getDefault().post(new CEvent.HomeCommentary(text, isSubComment));
        finish();
    }
}
