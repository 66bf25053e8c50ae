/*
 * Finds the four views of GroupAllMemberActivity by id and assigns them to its fields, then sets
 * those fields back to null in unbind.
 */
package com.lormezo.customized.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.lormezo.customized.view.ClearEditText;

public class GroupAllMemberActivity_ViewBinding<T extends GroupAllMemberActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupAllMemberActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the id is missing or of another view type. The field name in quotes appears in
    // the error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", ClearEditText.class);
    target.xrData = Utils.findRequiredViewAsType(source, R.id.xr_data, "field 'xrData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.tvTitle = null;
    target.titleBar = null;
    target.editSearch = null;
    target.xrData = null;

    this.target = null;
  }
}
