package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Stand-in for SmartRefreshLayout 1.1's OnMultiPurposeListener: refresh, load-more and header movement. */
public interface OnMultiPurposeListener extends OnRefreshListener, OnLoadMoreListener {
    /** Called whenever the header moves; offset is its visible height in px. */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}
