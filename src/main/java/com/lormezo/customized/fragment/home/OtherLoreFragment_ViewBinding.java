/*
 * Binds rcvOtherLore to the R.id.rcv_other_lore view when constructed and clears it on unbind;
 * unbind sets target to null, so a second call throws IllegalStateException.
 */
package com.lormezo.customized.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;

public class OtherLoreFragment_ViewBinding<T extends OtherLoreFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OtherLoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with that id or the view is not a RecyclerView.
    target.rcvOtherLore = Utils.findRequiredViewAsType(source, R.id.rcv_other_lore, "field 'rcvOtherLore'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rcvOtherLore = null;

    this.target = null;
  }
}
