/*
 * Binds AttentionFragment's rcvAttention and refreshLayout fields to the views with matching ids
 * under the given root, and clears them again on unbind.
 */
package com.lormezo.customized.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AttentionFragment_ViewBinding<T extends AttentionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AttentionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.rcvAttention = Utils.findRequiredViewAsType(source, R.id.rcv_attention, "field 'rcvAttention'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvAttention = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
