/*
 * Looks up the two views OtherWorkFragment binds with @BindView by id in the inflated layout,
 * casts them and stores them in its fields, and clears those fields again on unbind.
 */
package com.lormezo.tongyingtongnian.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.tongyingtongnian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherWorkFragment_ViewBinding<T extends OtherWorkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OtherWorkFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain both.
    target.rcvOtherWorks = Utils.findRequiredViewAsType(source, R.id.rcv_other_works, "field 'rcvOtherWorks'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvOtherWorks = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
