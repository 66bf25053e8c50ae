/*
 * Binds the five @BindView fields of a MineFansActivity to views under a source view, and unbind
 * resets those fields to null.
 */
package com.lormezo.customized.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFansActivity_ViewBinding<T extends MineFansActivity> implements Unbinder {
  /**
   * Assigned in the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  protected T target;

  @UiThread
  public MineFansActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws, naming the quoted field, when the id is missing or the view has the wrong
    // type. viewLineTop uses findRequiredView, so it has no type check.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvAll = Utils.findRequiredViewAsType(source, R.id.rcv_all, "field 'rcvAll'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.titleBar = null;
    target.viewLineTop = null;
    target.rcvAll = null;
    target.refreshLayout = null;

    // Releasing the reference stops this binder from keeping the activity reachable.
    this.target = null;
  }
}
