/*
 * Binds ReportActivity's view fields to the views under a given root and clears them again,
 * following Butter Knife's Unbinder contract. The constructor looks up each id in source and fails
 * at once if a view is missing or has the wrong type. unbind sets the same thirteen fields to null
 * and then drops the target. A binding can be cleared only once; a second unbind throws.
 */
package com.lormezo.customized.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.lormezo.customized.view.LabelsView;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public ReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted field text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    // Plain View fields need only findRequiredView, since no cast is needed.
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    target.nestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'nestedscrollview'", NestedScrollView.class);
    target.tvTypeContent = Utils.findRequiredViewAsType(source, R.id.tv_type_content, "field 'tvTypeContent'", TextView.class);
    target.labelContent = Utils.findRequiredViewAsType(source, R.id.label_content, "field 'labelContent'", LabelsView.class);
    target.tvTypeAccount = Utils.findRequiredViewAsType(source, R.id.tv_type_account, "field 'tvTypeAccount'", TextView.class);
    target.labelAccount = Utils.findRequiredViewAsType(source, R.id.label_account, "field 'labelAccount'", LabelsView.class);
    target.tvTypeReason = Utils.findRequiredViewAsType(source, R.id.tv_type_reason, "field 'tvTypeReason'", TextView.class);
    target.viewLineBottom = Utils.findRequiredView(source, R.id.view_line_bottom, "field 'viewLineBottom'");
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
    target.editReason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'editReason'", EditText.class);
    target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references leaves the activity holding none of the views it was bound to.
    target.titleBar = null;
    target.viewLineTop = null;
    target.nestedscrollview = null;
    target.tvTypeContent = null;
    target.labelContent = null;
    target.tvTypeAccount = null;
    target.labelAccount = null;
    target.tvTypeReason = null;
    target.viewLineBottom = null;
    target.tvTextCount = null;
    target.editReason = null;
    target.rcvImg = null;
    target.tvSubmit = null;

    // Marks the binding as cleared.
    this.target = null;
  }
}
