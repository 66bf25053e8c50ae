/*
 * Sets AttentionFragment's rcvAttention and refreshLayout from the views with ids rcv_attention
 * and refreshLayout under the given root, and nulls them again in unbind.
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

public class AttentionFragment_ViewBinding<T extends AttentionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AttentionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is absent or of another type, naming the field
    // in the message.
    target.rcvAttention = Utils.findRequiredViewAsType(source, R.id.rcv_attention, "field 'rcvAttention'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.rcvAttention = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
