/*
 * Binds MyFenceActivity's four @BindView fields to views found under a given root view, and clears
 * them on unbind. The constructor resolves each id with ButterKnife's required-view helpers, which
 * throw when a view is missing or has the wrong type. unbind nulls the same four fields and can
 * succeed only once.
 */
package com.lormezo.tongyingtongnian.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.tongyingtongnian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFenceActivity_ViewBinding<T extends MyFenceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyFenceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.viewLineTop = null;
    target.xrData = null;
    target.refreshLayout = null;
  }
}
