/*
 * Links QuanMeActivity's annotated fields to their views, finding each one by id in the source
 * view on construction and clearing all of them on unbind.
 */
package com.lormezo.customized.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class QuanMeActivity_ViewBinding<T extends QuanMeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QuanMeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    // The list is bound from the id xr_data into the field xrData; findRequiredViewAsType throws
    // if that view is missing or is not a RecyclerView.
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // After one unbind, target is null, so any later call throws rather than clearing the fields
    // again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.xrData = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
