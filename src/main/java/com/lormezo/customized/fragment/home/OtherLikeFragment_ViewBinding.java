/*
 * Binds the RecyclerView field of OtherLikeFragment to the view with id rcv_other_like in a layout
 * root, failing if that view is missing or of another type. unbind clears the field and drops the
 * target, so a second call throws.
 */
package com.lormezo.customized.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;

public class OtherLikeFragment_ViewBinding<T extends OtherLikeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OtherLikeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvOtherLike = Utils.findRequiredViewAsType(source, R.id.rcv_other_like, "field 'rcvOtherLike'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvOtherLike = null;

    this.target = null;
  }
}
