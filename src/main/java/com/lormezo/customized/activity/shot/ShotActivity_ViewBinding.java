/*
 * Binds the recording view from the inflated layout into ShotActivity and clears it again on
 * unbind. ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
 * type.
 */
package com.lormezo.customized.activity.shot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.lormezo.customized.alivideoplay.AliyunRecordingVideoView;

public class ShotActivity_ViewBinding<T extends ShotActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShotActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.aliyunrecordingvideoview = Utils.findRequiredViewAsType(source, R.id.aliyunrecordingvideoview, "field 'aliyunrecordingvideoview'", AliyunRecordingVideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aliyunrecordingvideoview = null;

    this.target = null;
  }
}
