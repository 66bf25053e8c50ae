/*
 * Places a clear icon in the end compound drawable slot whenever the text is non-empty, and treats
 * a tap released over that icon's strip as a request to empty the text.
 */
package com.lormezo.customized.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lormezo.customized.R;

/**
 * An edit text with a clear icon at its end, shown while it holds text; a tap on it clears the
 * text.
 */
public class ClearEditText extends AppCompatEditText {

    private final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(R.drawable.icon_edit_clear);
        // setCompoundDrawables draws with the drawable's own bounds, so without these bounds the
        // icon would have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon(s.length() > 0);
            }
        });
        // Starts hidden; afterTextChanged keeps the icon in step with the text from then on.
        showClearIcon(false);
    }

    private void showClearIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the start, top and bottom drawables set elsewhere and replaces only the end one.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    public void setOnXTextChangeListener(XTextChangeListener listener) {
        // Adds one more watcher rather than replacing any, so the icon watcher keeps working.
        addTextChangedListener(listener);
    }

    /**
     * Hears the text change, as a TextWatcher does.
     */
    public interface XTextChangeListener extends TextWatcher {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap counts only while the icon is shown and only when it is released within the
        // icon's width inside the right padding; setText then fires afterTextChanged, which hides
        // the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
