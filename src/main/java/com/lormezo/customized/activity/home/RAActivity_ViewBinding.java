package com.lormezo.customized.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The constructor binds the four view fields of RAActivity from the given root by id, using
 * required lookups that fail when a view is absent or has the wrong type. unbind clears those
 * fields and the target reference, so the activity's views are no longer held.
 */
public class RAActivity_ViewBinding<T extends RAActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RAActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
        target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleBar = null;
        target.viewLineTop = null;
        target.rcvData = null;
        target.refreshLayout = null;

        this.target = null;
    }
}
