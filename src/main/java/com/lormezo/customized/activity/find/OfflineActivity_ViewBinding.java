/*
 * Binds and releases OfflineActivity's four view fields. The constructor looks up each one by id
 * in source and casts it to the field's type, and unbind sets them all back to null.
 */
package com.lormezo.customized.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OfflineActivity_ViewBinding<T extends OfflineActivity> implements Unbinder {
    protected T target;

    @UiThread
    public OfflineActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType need each id to be present in source, and
        // the string names the field in the error they raise.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
        target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.viewLineTop = null;
        target.rcvData = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
