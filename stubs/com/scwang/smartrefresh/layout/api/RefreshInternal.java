package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** Stand-in for SmartRefreshLayout 1.1's RefreshInternal: a header or footer view that the layout moves and tells its state. */
public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called as the view slides in or out; percent is 1 when fully shown. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when the refresh or load-more starts. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when it ends; the returned delay (ms) is not used by this stand-in. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
