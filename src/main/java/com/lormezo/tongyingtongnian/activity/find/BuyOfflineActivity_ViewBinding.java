/*
 * Looks up the views of BuyOfflineActivity's purchase screen in a root view, stores them in the
 * activity's fields, and clears them on unbind. The constructor assigns 31 fields and unbind nulls
 * the same 31, so a field added to one list must also be added to the other. The lookups run on
 * the UI thread, and the constructor fails as soon as a required id is missing from the layout or
 * has the wrong view class.
 */
package com.lormezo.tongyingtongnian.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.tongyingtongnian.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BuyOfflineActivity_ViewBinding<T extends BuyOfflineActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * source must already contain every id below. findRequiredView returns a plain View, while
   * findRequiredViewAsType also casts it to the named class.
   */
  @UiThread
  public BuyOfflineActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    // The layout must use a RoundedImageView at iv_image for the cast to succeed.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundedImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvRmk1 = Utils.findRequiredViewAsType(source, R.id.tv_rmk1, "", TextView.class);
    target.tvRmk2 = Utils.findRequiredViewAsType(source, R.id.tv_rmk2, "", TextView.class);
    target.viewLineTwo = Utils.findRequiredView(source, R.id.view_line_two, "field 'viewLineTwo'");
    target.tvAddPayType = Utils.findRequiredViewAsType(source, R.id.tv_add_pay_type, "field 'tvAddPayType'", TextView.class);
    target.tvOver = Utils.findRequiredViewAsType(source, R.id.tv_over, "field 'tvOver'", TextView.class);
    // tv_minus, tv_count and tv_add are all plain TextViews held inside ll_count_control, a
    // LinearLayout.
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.tv_minus, "field 'tvMinus'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.llCountControl = Utils.findRequiredViewAsType(source, R.id.ll_count_control, "field 'llCountControl'", LinearLayout.class);
    target.viewLineThree = Utils.findRequiredView(source, R.id.view_line_three, "field 'viewLineThree'");
    // The coupon row is a TextView with an ImageView beside it, followed by the price and
    // coupon-price TextViews.
    target.tvAddCoupon = Utils.findRequiredViewAsType(source, R.id.tv_add_coupon, "field 'tvAddCoupon'", TextView.class);
    target.ivCoupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'ivCoupon'", ImageView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.viewLineFour = Utils.findRequiredView(source, R.id.view_line_four, "field 'viewLineFour'");
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvMoneySum = Utils.findRequiredViewAsType(source, R.id.tv_money_sum, "field 'tvMoneySum'", TextView.class);
    target.viewLineFive = Utils.findRequiredView(source, R.id.view_line_five, "field 'viewLineFive'");
    target.tvXieyi = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "", TextView.class);
    // Four CheckBox fields are read here: cb_ali_bg, cb_wx_bg, cb_tv_wx and cb_tv_ali. iv_wx_icon
    // between them is a plain ImageView.
    target.cbAliBg = Utils.findRequiredViewAsType(source, R.id.cb_ali_bg, "", CheckBox.class);
    target.cbWxBg = Utils.findRequiredViewAsType(source, R.id.cb_wx_bg, "", CheckBox.class);
    target.ivWxIcon = Utils.findRequiredViewAsType(source, R.id.iv_wx_icon, "field 'ivWxIcon'", ImageView.class);
    target.cbTvWx = Utils.findRequiredViewAsType(source, R.id.cb_tv_wx, "", CheckBox.class);
    target.cbTvAli = Utils.findRequiredViewAsType(source, R.id.cb_tv_ali, "", CheckBox.class);
    // The scroll container must be a support-library NestedScrollView and the bottom bar a
    // ConstraintLayout, or the casts fail.
    target.nestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'nestedscrollview'", NestedScrollView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.ctBottom = Utils.findRequiredViewAsType(source, R.id.ct_bottom, "field 'ctBottom'", ConstraintLayout.class);
  }

  /**
   * Subclasses that override this must call it, and it may run only once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops every view reference so the activity no longer holds its layout after unbinding.
    target.titleBar = null;
    target.viewLineTop = null;
    target.ivImage = null;
    target.tvNickname = null;
    target.tvRmk1 = null;
    target.tvRmk2 = null;
    target.viewLineTwo = null;
    target.tvAddPayType = null;
    target.tvOver = null;
    target.tvMinus = null;
    target.tvCount = null;
    target.tvAdd = null;
    target.llCountControl = null;
    target.viewLineThree = null;
    target.tvAddCoupon = null;
    target.ivCoupon = null;
    target.tvPrice = null;
    target.tvCouponPrice = null;
    target.viewLineFour = null;
    target.tvTotal = null;
    target.tvMoneySum = null;
    target.viewLineFive = null;
    target.tvXieyi = null;
    target.cbAliBg = null;
    target.cbWxBg = null;
    target.ivWxIcon = null;
    target.cbTvWx = null;
    target.cbTvAli = null;
    target.nestedscrollview = null;
    target.tvBuy = null;
    target.ctBottom = null;

    // Cleared last so the null check above rejects any later call.
    this.target = null;
  }
}
