package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** Stand-in for SmartRefreshLayout 1.1's ClassicsFooter: a text footer for load-more and no more data. */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context, "上拉加载更多", "松开加载更多", "正在加载…", "没有更多数据了");
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (!mWorking) onFinish(null, true);
        return true;
    }
}
