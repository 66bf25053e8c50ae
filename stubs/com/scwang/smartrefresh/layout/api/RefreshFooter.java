package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.1's RefreshFooter: the view shown below the content while loading more. */
public interface RefreshFooter extends RefreshInternal {
    /** Shows or clears the no-more-data state; returns true when the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
