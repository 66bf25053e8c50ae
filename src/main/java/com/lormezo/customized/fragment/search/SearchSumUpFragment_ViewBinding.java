/*
 * Binds the fragment's two views. The constructor finds each required view in source by id and
 * type and assigns it to the fragment's package-visible field, throwing if one is missing or of
 * another type. unbind sets both fields and the stored target to null, and a second unbind throws
 * IllegalStateException.
 */
package com.lormezo.customized.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchSumUpFragment_ViewBinding<T extends SearchSumUpFragment> implements Unbinder {

    protected T target;

    @UiThread
    public SearchSumUpFragment_ViewBinding(T target, View source) {

        this.target = target;

        target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {

        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.xrData = null;
        target.refreshLayout = null;
        this.target = null;
    }
}
