/*
 * Fills the view fields of a MineFragment from an inflated layout and later clears them, through
 * the Butter Knife Unbinder contract. The constructor looks up each view by its resource id under
 * source and stores it straight into the matching field of target, so those fields must be visible
 * to this class. unbind then nulls the same fields and forgets target. The constructor must run
 * before the fragment uses any of these fields, and unbind may succeed only once per binding.
 */
package com.lormezo.customized.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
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

/**
 * The type parameter lets a subclass of MineFragment be bound while target keeps its exact type.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The fragment being bound; it is set from the constructor until unbind, and null afterwards
   * marks the binding as cleared.
   */
  protected T target;

  /**
   * Marked for the UI thread because it reads and assigns Android views; source is the view the
   * ids are searched under.
   */
  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view under source by id and casts it to the given class. A missing id
    // or a view of another type makes Butter Knife throw, and the quoted field name appears in
    // that error, so the layout must contain every id listed here with a matching widget class.
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.ivInvisibleBg = Utils.findRequiredViewAsType(source, R.id.iv_invisible_bg, "field 'ivInvisibleBg'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.llAge = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'llAge'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvTenarkNo = Utils.findRequiredViewAsType(source, R.id.tv_tenark_no, "field 'tvTenarkNo'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // Untyped lookup: the field gets a plain View, so any widget carrying this id satisfies it.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line_1, "field 'viewLine1'");
    target.llLv = Utils.findRequiredViewAsType(source, R.id.ll_lv, "field 'llLv'", LinearLayout.class);
    target.llLikeNum = Utils.findRequiredViewAsType(source, R.id.ll_like_num, "field 'llLikeNum'", LinearLayout.class);
    target.llAttentionNum = Utils.findRequiredViewAsType(source, R.id.ll_attention_num, "field 'llAttentionNum'", LinearLayout.class);
    target.llFenceNum = Utils.findRequiredViewAsType(source, R.id.ll_fence_num, "field 'llFenceNum'", LinearLayout.class);
    target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'tvAttentionNum'", TextView.class);
    target.tvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    target.tvFenceNum = Utils.findRequiredViewAsType(source, R.id.tv_fence_num, "field 'tvFenceNum'", TextView.class);
    target.tvFence = Utils.findRequiredViewAsType(source, R.id.tv_fence, "field 'tvFence'", TextView.class);
    target.llAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'llAttention'", LinearLayout.class);
    target.constraintContent = Utils.findRequiredViewAsType(source, R.id.constraint_content, "field 'constraintContent'", ConstraintLayout.class);
    // A Guideline is looked up like any other view, so it must carry this id in the layout as
    // well.
    target.guide = Utils.findRequiredViewAsType(source, R.id.guide, "field 'guide'", Guideline.class);
    target.viewFaceBg = Utils.findRequiredView(source, R.id.view_face_bg, "field 'viewFaceBg'");
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.panelLyt = Utils.findRequiredViewAsType(source, R.id.panel_lyt, "field 'panelLyt'", ConstraintLayout.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvNicknameTop = Utils.findRequiredViewAsType(source, R.id.tv_nickname_top, "field 'tvNicknameTop'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.llAttentionTop = Utils.findRequiredViewAsType(source, R.id.ll_attention_top, "field 'llAttentionTop'", LinearLayout.class);
    // Field and id are both spelled toolban; a rename on either side has to be matched on this
    // line.
    target.toolban = Utils.findRequiredViewAsType(source, R.id.toolban, "field 'toolban'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.ablBar = Utils.findRequiredViewAsType(source, R.id.abl_bar, "field 'ablBar'", AppBarLayout.class);
    // The four radio buttons are bound one by one; nothing here groups them or sets a checked
    // state.
    target.rbWork = Utils.findRequiredViewAsType(source, R.id.rb_work, "field 'rbWork'", RadioButton.class);
    target.rbLore = Utils.findRequiredViewAsType(source, R.id.rb_lore, "field 'rbLore'", RadioButton.class);
    target.rbStudy = Utils.findRequiredViewAsType(source, R.id.rb_study, "field 'rbStudy'", RadioButton.class);
    target.rbLike = Utils.findRequiredViewAsType(source, R.id.rb_like, "field 'rbLike'", RadioButton.class);
    target.viewRadioLine = Utils.findRequiredView(source, R.id.view_radio_line, "field 'viewRadioLine'");
    target.ctlTab = Utils.findRequiredViewAsType(source, R.id.ctl_tab, "field 'ctlTab'", ConstraintLayout.class);
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    // The layout must use a SmartRefreshLayout at this id, or the cast in the lookup fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivMineBg = Utils.findRequiredViewAsType(source, R.id.iv_mine_bg, "field 'ivMineBg'", ImageView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.ctBottomDialog = Utils.findRequiredViewAsType(source, R.id.ct_bottom_dialog, "field 'ctBottomDialog'", ConstraintLayout.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llLvTwo = Utils.findRequiredViewAsType(source, R.id.ll_lv_two, "field 'llLvTwo'", LinearLayout.class);
    // Last lookup; a view field added to MineFragment and the layout needs a matching line here
    // and in unbind.
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
  }

  /**
   * CallSuper means a subclass that overrides this must still call it, since this version does the
   * clearing.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local because the field itself is cleared before the views are released.
    T target = this.target;
    // A second call throws instead of doing nothing, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to its old views so they can be garbage
    // collected; reading any of these fields after unbind gives null.
    target.ivTopBg = null;
    target.ivInvisibleBg = null;
    target.tvNickname = null;
    target.llAge = null;
    target.llAddress = null;
    target.tvTenarkNo = null;
    target.tvSign = null;
    target.viewLine1 = null;
    target.llLv = null;
    target.llLikeNum = null;
    target.llAttentionNum = null;
    target.llFenceNum = null;
    target.tvLikeNum = null;
    target.tvLike = null;
    target.tvAttentionNum = null;
    target.tvAttention = null;
    target.tvFenceNum = null;
    target.tvFence = null;
    target.llAttention = null;
    target.constraintContent = null;
    target.guide = null;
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
    target.ivMineBg = null;
    target.tvHint2 = null;
    target.tvHint1 = null;
    target.ctBottomDialog = null;
    target.ivSex = null;
    target.tvAge = null;
    target.tvAddress = null;
    target.llLvTwo = null;
    target.tvLv = null;
  }
}
