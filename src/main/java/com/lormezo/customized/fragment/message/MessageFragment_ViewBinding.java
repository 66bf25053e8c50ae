/*
 * Assigns the four @BindView fields of a MessageFragment from the views with matching ids under a
 * given root, and unbind sets them back to null.
 */
package com.lormezo.customized.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * A missing id throws at once, and the error message names the field. The typed lookups also
   * fail when the view has another class.
   */
  @UiThread
  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.rcvView = Utils.findRequiredViewAsType(source, R.id.rcv_view, "field 'rcvView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.rcvView = null;
    target.titleBar = null;
    target.tvRight = null;

    this.target = null;
  }
}
