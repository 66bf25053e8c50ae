package com.lormezo.customized.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormezo.customized.R;

/**
 * An entry of the message tab's header: an icon (attribute topIcon) over a name (topText), with
 * a red dot on the icon while there is something new.
 */
public class MessageTopLayout extends LinearLayout {

    private final ImageView dot;

    public MessageTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The layout is inflated into this view before the lookups below, so it must hold iv_icon,
        // tv_name and iv_dot.
        inflate(context, R.layout.layout_message_top, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessageTopLayout);
        ((ImageView) findViewById(R.id.iv_icon)).setImageDrawable(a.getDrawable(R.styleable.MessageTopLayout_topIcon));
        ((TextView) findViewById(R.id.tv_name)).setText(a.getString(R.styleable.MessageTopLayout_topText));
        // The TypedArray must not be read after recycle, so both attributes are applied first.
        a.recycle();
        dot = findViewById(R.id.iv_dot);
    }

    public void setCenterImgShow(boolean show) {
        // A hidden dot is GONE, so it takes up no space in the layout.
        dot.setVisibility(show ? VISIBLE : GONE);
    }
}
