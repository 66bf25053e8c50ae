package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Stand-in for SmartRefreshLayout 1.1's DefaultRefreshFooterCreator: makes the footer of every layout. */
public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
