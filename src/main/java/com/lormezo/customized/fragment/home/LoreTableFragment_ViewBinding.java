/*
 * Assigns LoreTableFragment's rvList from the inflated view and nulls it on unbind; a missing or
 * wrongly typed view, or a second unbind, raises IllegalStateException.
 */
package com.lormezo.customized.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;

public class LoreTableFragment_ViewBinding<T extends LoreTableFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LoreTableFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is set to null at the end of unbind, so this check stops a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvList = null;

        this.target = null;
    }
}
