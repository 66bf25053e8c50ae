package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.1's InternalClassics: the row of ClassicsHeader and ClassicsFooter,
 * a progress image (shown while working) and a title that follows the state.
 */
public abstract class InternalClassics<T extends InternalClassics<T>> extends LinearLayout implements RefreshInternal {
    protected final ImageView mProgressView;
    protected final TextView mTitleText;
    /** Titles: pulling, release to start, working and (footers) no more data. */
    private final String[] mTitles;
    protected boolean mWorking, mNoMoreData;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;

    protected InternalClassics(Context context, String... titles) {
        super(context);
        mTitles = titles;
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        mProgressView = new ImageView(context);
        mProgressView.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(dp(20), dp(20));
        lp.rightMargin = dp(20);
        addView(mProgressView, lp);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(16);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(titles[0]);
        addView(mTitleText);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setProgressDrawable(Drawable drawable) {
        mProgressView.setImageDrawable(drawable);
        return self();
    }

    public T setPrimaryColor(int primaryColor) {
        setBackgroundColor(primaryColor);
        return self();
    }

    public T setAccentColor(int accentColor) {
        mTitleText.setTextColor(accentColor);
        return self();
    }

    public T setTextSizeTitle(float size) {
        mTitleText.setTextSize(size);
        return self();
    }

    public T setDrawableMarginRight(float dp) {
        ((LayoutParams) mProgressView.getLayoutParams()).rightMargin = dp(dp);
        mProgressView.requestLayout();
        return self();
    }

    public T setDrawableSize(float dp) {
        mProgressView.getLayoutParams().width = mProgressView.getLayoutParams().height = dp(dp);
        mProgressView.requestLayout();
        return self();
    }

    public T setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return self();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setPrimaryColor(colors[0]);
        if (colors.length > 1) setAccentColor(colors[1]);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (!mWorking && !mNoMoreData) mTitleText.setText(mTitles[percent >= 1 ? 1 : 0]);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mWorking = true;
        mTitleText.setText(mTitles[2]);
        // Without setProgressDrawable nothing spins here, whereas the library draws a default
        // progress drawable.
        mProgressView.setVisibility(mProgressView.getDrawable() == null ? GONE : VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mWorking = false;
        mProgressView.setVisibility(GONE);
        mTitleText.setText(mTitles[mNoMoreData ? 3 : 0]);
        return 0;
    }
}
