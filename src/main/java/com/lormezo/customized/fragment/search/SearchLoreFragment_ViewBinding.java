/*
 * Binds the RecyclerView and SmartRefreshLayout fields of a SearchLoreFragment by resource id and
 * nulls them on unbind, which throws if called a second time.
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

public class SearchLoreFragment_ViewBinding<T extends SearchLoreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchLoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class at that id, makes the lookup throw, so the fragment
    // never starts with these fields unset.
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrData = null;
    target.refreshLayout = null;
  }
}
