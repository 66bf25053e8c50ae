/*
 * Binds ShareCarteActivity's ten annotated views with Butter Knife. The constructor looks up each
 * view by id in the given root and casts it to its field type, throwing with the field name if a
 * view is missing or of the wrong kind. unbind sets every field and the target back to null and
 * may be called only once.
 */
package com.lormezo.customized.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;

public class ShareCarteActivity_ViewBinding<T extends ShareCarteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShareCarteActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvTenarkNo = Utils.findRequiredViewAsType(source, R.id.tv_tenark_no, "field 'tvTenarkNo'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // viewLine is a plain View, so no type check is made for it.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.clShare = Utils.findRequiredViewAsType(source, R.id.cl_share, "field 'clShare'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFace = null;
    target.tvNickname = null;
    target.tvTenarkNo = null;
    target.tvSign = null;
    target.viewLine = null;
    target.ivQrCode = null;
    target.tvOne = null;
    target.ivLogo = null;
    target.tvTwo = null;
    target.clShare = null;

    this.target = null;
  }
}
