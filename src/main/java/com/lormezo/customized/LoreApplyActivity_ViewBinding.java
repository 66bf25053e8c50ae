/*
 * Looks up the WebView, share icon and title bar of the target by id, failing when one is missing
 * or has another type; unbind nulls them and releases the target, so the binding cannot be reused.
 */
package com.lormezo.customized;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoreApplyActivity_ViewBinding<T extends LoreApplyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoreApplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.ivShare = null;
    target.titleBar = null;

    // Dropping the reference lets the activity be garbage-collected and makes any later unbind
    // call fail.
    this.target = null;
  }
}
