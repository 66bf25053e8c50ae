/*
 * Binds the view fields of OtherHomepageFragment to the views of an inflated layout and releases
 * them again. The constructor looks up each resource id under source and writes the result into
 * the matching field of target, so all of these fields are set once it returns. unbind nulls the
 * same fields and then drops target, so it works exactly once. The constructor runs on the UI
 * thread after the layout exists, and unbind belongs where those views are torn down.
 */
package com.lormezo.customized.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OtherHomepageFragment_ViewBinding<T extends OtherHomepageFragment> implements Unbinder {
  /**
   * The fragment whose fields are filled; it is null after unbind, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Each lookup searches source by id and fails at once if a required view is missing or has the
   * wrong type, with the quoted field name in the error. Any id added here must exist in the
   * inflated layout, or binding throws before the fragment can use its views.
   */
  @UiThread
  public OtherHomepageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Profile header views: background images, nickname, sex, age and address rows, plus the
    // number and level rows below them.
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.ivInvisibleBg = Utils.findRequiredViewAsType(source, R.id.iv_invisible_bg, "field 'ivInvisibleBg'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llAge = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'llAge'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvTenarkNo = Utils.findRequiredViewAsType(source, R.id.tv_tenark_no, "field 'tvTenarkNo'", TextView.class);
    // viewLine1, viewFaceBg, viewTop and viewRadioLine are bound as plain View because their
    // fields are untyped, so no cast check is made for them.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.llLvTwo = Utils.findRequiredViewAsType(source, R.id.ll_lv_two, "field 'llLvTwo'", LinearLayout.class);
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
    target.llLv = Utils.findRequiredViewAsType(source, R.id.ll_lv, "field 'llLv'", LinearLayout.class);
    // Counter views for likes, attention and fence, with their labels and the add/attention
    // buttons.
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tvAttentionNum'", TextView.class);
    target.tvFenceNum = Utils.findRequiredViewAsType(source, R.id.tv_fence_num, "field 'tvFenceNum'", TextView.class);
    target.tvFence = Utils.findRequiredViewAsType(source, R.id.tv_fence, "field 'tvFence'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.llAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'llAttention'", LinearLayout.class);
    target.constraintContent = Utils.findRequiredViewAsType(source, R.id.constraint_content, "field 'constraintContent'", ConstraintLayout.class);
    target.viewFaceBg = Utils.findRequiredView(source, R.id.view_face_bg, "field 'viewFaceBg'");
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.panelLyt = Utils.findRequiredViewAsType(source, R.id.panel_lyt, "field 'panelLyt'", ConstraintLayout.class);
    // clTop and the views after it form the collapsed top bar: back and menu icons, a second
    // nickname and a top attention row.
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvNicknameTop = Utils.findRequiredViewAsType(source, R.id.tv_nickname_top, "field 'tvNicknameTop'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llAttentionTop = Utils.findRequiredViewAsType(source, R.id.ll_attention_top, "field 'llAttentionTop'", LinearLayout.class);
    // Toolbar, CollapsingToolbarLayout and AppBarLayout are bound separately so the fragment can
    // react to the collapse state of the header.
    target.toolban = Utils.findRequiredViewAsType(source, R.id.toolban, "field 'toolban'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.ablBar = Utils.findRequiredViewAsType(source, R.id.abl_bar, "field 'ablBar'", AppBarLayout.class);
    // Four radio buttons and an indicator line make up the tab strip that sits over vpPager.
    target.rbWork = Utils.findRequiredViewAsType(source, R.id.rb_work, "field 'rbWork'", RadioButton.class);
    target.rbLore = Utils.findRequiredViewAsType(source, R.id.rb_lore, "field 'rbLore'", RadioButton.class);
    target.rbStudy = Utils.findRequiredViewAsType(source, R.id.rb_study, "field 'rbStudy'", RadioButton.class);
    target.rbLike = Utils.findRequiredViewAsType(source, R.id.rb_like, "field 'rbLike'", RadioButton.class);
    target.viewRadioLine = Utils.findRequiredView(source, R.id.view_radio_line, "field 'viewRadioLine'");
    target.ctlTab = Utils.findRequiredViewAsType(source, R.id.ctl_tab, "field 'ctlTab'", ConstraintLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    // The SmartRefreshLayout wrapping the page, followed by views that were added to the binding
    // later in the list, such as the top add/attention texts and the counter rows.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvAddTop = Utils.findRequiredViewAsType(source, R.id.tv_add_top, "field 'tvAddTop'", TextView.class);
    target.tvAttentionTop = Utils.findRequiredViewAsType(source, R.id.tv_attention_top, "field 'tvAttentionTop'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.llLikeNum = Utils.findRequiredViewAsType(source, R.id.ll_like_num, "field 'llLikeNum'", LinearLayout.class);
    target.llAttentionNum = Utils.findRequiredViewAsType(source, R.id.ll_attention_num, "field 'llAttentionNum'", LinearLayout.class);
    target.llFenceNum = Utils.findRequiredViewAsType(source, R.id.ll_fence_num, "field 'llFenceNum'", LinearLayout.class);
  }

  /**
   * Clears every field set in the constructor so the fragment no longer holds views after they are
   * gone; nulling this.target last makes any second call throw.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled in the same order as they were bound, one for one, so a field added to the
    // constructor must also be added here.
    target.ivTopBg = null;
    target.ivInvisibleBg = null;
    target.tvNickname = null;
    target.ivSex = null;
    target.tvAge = null;
    target.llAge = null;
    target.tvAddress = null;
    target.llAddress = null;
    target.tvTenarkNo = null;
    target.viewLine1 = null;
    target.llLvTwo = null;
    target.tvLv = null;
    target.llLv = null;
    target.tvLikeNum = null;
    target.tvLike = null;
    target.tvAttentionNum = null;
    target.tvFenceNum = null;
    target.tvFence = null;
    target.tvAdd = null;
    target.tvAttention = null;
    target.llAttention = null;
    target.constraintContent = null;
    target.viewFaceBg = null;
    target.ivFace = null;
    target.panelLyt = null;
    target.clTop = null;
    target.viewTop = null;
    target.ivLeft = null;
    target.tvNicknameTop = null;
    target.ivRight = null;
    target.llAttentionTop = null;
    target.toolban = null;
    target.collapsingToolbar = null;
    target.ablBar = null;
    target.rbWork = null;
    target.rbLore = null;
    target.rbStudy = null;
    target.rbLike = null;
    target.viewRadioLine = null;
    target.ctlTab = null;
    target.vpPager = null;
    target.refreshLayout = null;
    target.tvAddTop = null;
    target.tvAttentionTop = null;
    target.tvSign = null;
    target.llLikeNum = null;
    target.llAttentionNum = null;
    target.llFenceNum = null;

    this.target = null;
  }
}
