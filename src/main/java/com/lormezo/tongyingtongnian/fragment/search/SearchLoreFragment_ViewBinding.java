/*
 * Assigns SearchLoreFragment's RecyclerView and SmartRefreshLayout fields from the inflated
 * layout, and nulls them again in unbind(), which throws if it is called a second time.
 */
package com.lormezo.tongyingtongnian.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.tongyingtongnian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchLoreFragment_ViewBinding<T extends SearchLoreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchLoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Either lookup throws if its id is missing or the view is of another class.
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xrData = null;
    target.refreshLayout = null;

    // Nulled last, so a repeated unbind() hits the check above.
    this.target = null;
  }
}
