/*
 * Assigns OtherFenceActivity's five bound view fields from a layout and clears them again. The
 * constructor finds each id in source and sets the view on target, and unbind sets those fields
 * and target to null.
 */
package com.lormezo.customized.activity.home;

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

public class OtherFenceActivity_ViewBinding<T extends OtherFenceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OtherFenceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another type, raises an error naming the quoted field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.rcvFence = Utils.findRequiredViewAsType(source, R.id.rcv_fence, "field 'rcvFence'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.rcvFence = null;
    target.refreshLayout = null;
    target.tvTitle = null;

    this.target = null;
  }
}
