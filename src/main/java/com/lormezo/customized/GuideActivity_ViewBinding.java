/*
 * Binds the two guide ImageViews of the target by id, failing on a missing or mistyped view;
 * unbind nulls both fields and the target.
 */
package com.lormezo.customized;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GuideActivity_ViewBinding<T extends GuideActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    target.ivGuideTwo = Utils.findRequiredViewAsType(source, R.id.iv_guide_two, "field 'ivGuideTwo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGuide = null;
    target.ivGuideTwo = null;

    this.target = null;
  }
}
