package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.1's RefreshLayout: what listeners may call on the layout. */
public interface RefreshLayout {
    /** Ends the running refresh after the given milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the running load-more after the given milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
