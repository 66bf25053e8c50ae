/*
 * Shows a message with a cancel and a confirm button. Subclasses reuse the protected views to
 * hide, retext or add to these. A tap on either button first closes the dialog, then reports to
 * the optional OnCloseListener whether it was the confirm one.
 */
package com.lormezo.customized.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormezo.customized.R;

/**
 * A message with a cancel and a confirm button; either button closes the dialog and tells the
 * listener which one was tapped.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Protected so subclasses can reach the views after this constructor has looked them up; the
     * icon is not set up or shown here.
     */
    protected final ImageView ivIcon;
    protected final TextView tvContent;
    protected final TextView tvCancel;
    protected final TextView tvOk;
    private final OnCloseListener listener;

    public ConfirmDialog(Context context, int themeResId, OnCloseListener listener, String content) {
        super(context, themeResId);
        this.listener = listener;
        // The layout has to be set before any findViewById, or the lookups below find nothing.
        setContentView(R.layout.dialog_confirm);
        ivIcon = findViewById(R.id.iv_icon);
        tvContent = findViewById(R.id.tv_content);
        tvCancel = findViewById(R.id.tv_cancel);
        tvOk = findViewById(R.id.tv_ok);
        tvContent.setText(content);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    /**
     * Same dialog with the last two arguments swapped, so subclasses can pass a literal message
     * and a null listener.
     */
    public ConfirmDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        this(context, themeResId, listener, content);
    }

    /**
     * Returns this so text setters can be chained after construction.
     */
    public ConfirmDialog setNegativeText(String text) {
        tvCancel.setText(text);
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        tvOk.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            // Any clicked view other than tvOk, in practice tvCancel, reports false.
            listener.onClick(this, v == tvOk);
        }
    }

    public interface OnCloseListener {
        /**
         * @param confirm true for the confirm button, false for cancel
         */
        void onClick(Dialog dialog, boolean confirm);
    }
}
