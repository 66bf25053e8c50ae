package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.1's SpinnerStyle: how a header or footer moves; recorded only. */
public enum SpinnerStyle {
    Translate, Scale
}
