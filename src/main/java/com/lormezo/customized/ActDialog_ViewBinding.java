/*
 * Looks up each view of the ActDialog layout by id and stores it in the matching field of the
 * target, failing when a view is missing or has the wrong type; unbind later nulls those fields
 * and drops the target.
 */
package com.lormezo.customized;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActDialog_ViewBinding<T extends ActDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ActDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The divider is kept as a plain View, so only its presence is checked, not its type.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvContent = null;
    target.tvCancel = null;
    target.viewLine = null;
    target.tvOk = null;

    this.target = null;
  }
}
