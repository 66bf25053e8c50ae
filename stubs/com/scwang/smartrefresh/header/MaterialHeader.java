/*
 * Ignores the pull, as onMoving is empty, whereas the library's header draws a circular progress
 * that follows the drag.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshHeader 1.1's MaterialHeader: a spinner shown while refreshing, on the
 * primary colour when the wave is on (the wave itself is not drawn).
 */
public class MaterialHeader extends FrameLayout implements RefreshHeader {
    private final ProgressBar mProgress;
    private boolean mShowBezierWave;
    private int mPrimaryColor;

    public MaterialHeader(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context);
        // Hidden (not spinning) except while refreshing.
        mProgress.setVisibility(INVISIBLE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Tints the spinner with the first given colour resource. */
    public MaterialHeader setColorSchemeResources(int... colorIds) {
        Drawable d = mProgress.getIndeterminateDrawable();
        // Only the first colour tints it; the library's spinner cycles through all given colours.
        if (colorIds.length > 0 && d != null) d.setColorFilter(getResources().getColor(colorIds[0]), PorterDuff.Mode.SRC_IN);
        return this;
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        mShowBezierWave = show;
        setBackgroundColor(show ? mPrimaryColor : 0);
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) mPrimaryColor = colors[0];
        setShowBezierWave(mShowBezierWave);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgress.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgress.setVisibility(INVISIBLE);
        return 0;
    }
}
