/*
 * Binds HomeFragment's vpPager to the ViewPager with id vp_pager under the given root, failing
 * through findRequiredViewAsType if it is missing or of another type, and nulls it in unbind,
 * which throws if called a second time.
 */
package com.lormezo.tongyingtongnian.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.tongyingtongnian.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.vpPager = null;

    this.target = null;
  }
}
