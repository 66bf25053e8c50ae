/*
 * Binds MyDraftBoxActivity's title bar, top line and list fields to views found inside a source
 * view, and clears them again on unbind. Every lookup is required, so a layout missing one of
 * these ids fails when the binding is built.
 */
package com.lormezo.customized.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;

public class MyDraftBoxActivity_ViewBinding<T extends MyDraftBoxActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyDraftBoxActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewLineTop = null;
    target.xrData = null;

    this.target = null;
  }
}
