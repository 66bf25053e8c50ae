package com.lormezo.customized.view;

import android.content.Context;
import android.view.View;

import com.lormezo.customized.R;

/**
 * Tells how many likes a user has been given: an icon, the message and one button.
 */
public class PraiseDialog extends ConfirmDialog {

    public PraiseDialog(Context context, int themeResId, OnCloseListener listener, String content) {
        super(context, themeResId, listener, content);
        // The icon is shown, and the cancel button and view_line are hidden, leaving one button
        // labelled "好的".
        ivIcon.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.GONE);
        findViewById(R.id.view_line).setVisibility(View.GONE);
        setPositiveText("好的");
    }
}
