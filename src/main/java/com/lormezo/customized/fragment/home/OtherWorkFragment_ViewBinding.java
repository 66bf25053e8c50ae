/*
 * Connects OtherWorkFragment to its layout: the constructor finds the RecyclerView with id
 * rcv_other_works in the given view and stores it in the fragment's field, and unbind clears that
 * field and then the target. A second unbind throws IllegalStateException because the target is
 * already null.
 */
package com.lormezo.customized.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;

public class OtherWorkFragment_ViewBinding<T extends OtherWorkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OtherWorkFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rcvOtherWorks = Utils.findRequiredViewAsType(source, R.id.rcv_other_works, "field 'rcvOtherWorks'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvOtherWorks = null;

    this.target = null;
  }
}
