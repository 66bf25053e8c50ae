/*
 * Wires SetActivity's fields to views found inside a source view and routes twelve row clicks to
 * its onViewClicked. Each clickable row is looked up once, cast into its field, kept in a private
 * field of its own, and given a debouncing listener. Unbind later uses those private fields to
 * detach the listeners. The title bar, top line, scroll view and cache-size label are only
 * assigned and get no listener. Every lookup is required, so a missing id or a wrong view type
 * fails while the binding is built.
 */
package com.lormezo.customized.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormezo.customized.R;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  protected T target;

  /**
   * These twelve fields hold the clickable views apart from target's own fields, so unbind can
   * still reach them after it has nulled target's fields.
   */
  private View bindView;

  private View privacyView;

  private View infoView;

  private View couponView;

  private View recordView;

  private View aboutView;

  private View protocolView;

  private View shareView;

  private View cleanCacheView;

  private View proxyView;

  private View logoutView;

  private View walletView;

  @UiThread
  public SetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
    target.viewLineTop = Utils.findRequiredView(source, R.id.view_line_top, "field 'viewLineTop'");
    // One local variable is reused for each clickable row: the row is looked up, cast into
    // target's field, saved to its private field, then given its listener.
    View view;
    // The description string is used only in the error raised when the view is missing, and it
    // names both the field and the method bound to that view.
    view = Utils.findRequiredView(source, R.id.ll_bind, "field 'llBind' and method 'onViewClicked'");
    target.llBind = Utils.castView(view, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
    bindView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables them, so a fast double tap opens one screen or dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "field 'llPrivacy' and method 'onViewClicked'");
    target.llPrivacy = Utils.castView(view, R.id.ll_privacy, "field 'llPrivacy'", LinearLayout.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_info, "field 'llInfo' and method 'onViewClicked'");
    target.llInfo = Utils.castView(view, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coupon, "field 'llCoupon' and method 'onViewClicked'");
    target.llCoupon = Utils.castView(view, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record, "field 'llRecord' and method 'onViewClicked'");
    target.llRecord = Utils.castView(view, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "field 'llAbout' and method 'onViewClicked'");
    target.llAbout = Utils.castView(view, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_protocol, "field 'llProtocol' and method 'onViewClicked'");
    target.llProtocol = Utils.castView(view, R.id.ll_protocol, "field 'llProtocol'", LinearLayout.class);
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean_cache, "field 'llCleanCache' and method 'onViewClicked'");
    target.llCleanCache = Utils.castView(view, R.id.ll_clean_cache, "field 'llCleanCache'", LinearLayout.class);
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_proxy, "field 'llProxy' and method 'onViewClicked'");
    target.llProxy = Utils.castView(view, R.id.ll_proxy, "field 'llProxy'", LinearLayout.class);
    proxyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "field 'llLogout' and method 'onViewClicked'");
    target.llLogout = Utils.castView(view, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The wallet row is bound last even though onViewClicked lists it earlier; the order here does
    // not matter, because dispatch goes by view id.
    view = Utils.findRequiredView(source, R.id.ll_wallet, "field 'llWallet' and method 'onViewClicked'");
    target.llWallet = Utils.castView(view, R.id.ll_wallet, "field 'llWallet'", LinearLayout.class);
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The scroll view and the cache-size label take no clicks, so they are only assigned.
    target.nestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'nestedscrollview'", NestedScrollView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target's fields are cleared first; the private view fields are still set at this point, so
    // their listeners can be removed below.
    target.titleBar = null;
    target.viewLineTop = null;
    target.llBind = null;
    target.llPrivacy = null;
    target.llInfo = null;
    target.llCoupon = null;
    target.llRecord = null;
    target.llAbout = null;
    target.llProtocol = null;
    target.llShare = null;
    target.llCleanCache = null;
    target.llProxy = null;
    target.llLogout = null;
    target.llWallet = null;
    target.nestedscrollview = null;
    target.tvCacheSize = null;

    // Removing each listener drops the reference the anonymous listener holds to target, so the
    // views no longer keep the activity reachable.
    bindView.setOnClickListener(null);
    bindView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    proxyView.setOnClickListener(null);
    proxyView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    walletView.setOnClickListener(null);
    walletView = null;

    // Nulling target last marks this binding as cleared for the guard above.
    this.target = null;
  }
}
