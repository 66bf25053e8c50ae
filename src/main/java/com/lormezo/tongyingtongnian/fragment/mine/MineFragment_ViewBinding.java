/*
 * Connects MineFragment's view fields to the inflated layout and later disconnects them. The
 * constructor looks up every view by its resource id inside source and writes it straight into the
 * matching field of target, so those fields must be reachable from this package. unbind() sets the
 * same fields back to null and drops the target reference. Construction must come before unbind(),
 * and unbind() may run only once per instance: the second call finds target null and throws.
 */
package com.lormezo.tongyingtongnian.fragment.mine;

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

import com.lormezo.tongyingtongnian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The type parameter lets a subclass of MineFragment be bound while target still exposes the
 * subclass's own type.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind(); afterwards it is null, which is how
   * unbind() detects a repeated call.
   */
  protected T target;

  /**
   * Marked for the UI thread, since every step reads views out of source, the root view searched
   * for each id below.
   */
  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws when the id is absent from source or the view is not
    // of the given class, and the quoted text names the field in that message. A failure partway
    // through leaves the fields bound so far assigned and this.target already set.
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.ivInvisibleBg = Utils.findRequiredViewAsType(source, R.id.iv_invisible_bg, "field 'ivInvisibleBg'", ImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.llAge = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'llAge'", LinearLayout.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.tvTenarkNo = Utils.findRequiredViewAsType(source, R.id.tv_tenark_no, "field 'tvTenarkNo'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // Bound through findRequiredView with no class argument, so only presence is checked and the
    // field receives a plain View; the same holds for viewFaceBg, viewTop and viewRadioLine.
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
    // Each lookup reads only source and writes only one field, so reordering them changes nothing
    // except which field is reported first when several are missing.
    target.constraintContent = Utils.findRequiredViewAsType(source, R.id.constraint_content, "field 'constraintContent'", ConstraintLayout.class);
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
    // The field and the id both keep the spelling toolban, and renaming one without the other
    // breaks this line.
    target.toolban = Utils.findRequiredViewAsType(source, R.id.toolban, "field 'toolban'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.ablBar = Utils.findRequiredViewAsType(source, R.id.abl_bar, "field 'ablBar'", AppBarLayout.class);
    // The four radio buttons and viewRadioLine are bound one by one; no grouping or listener is
    // set up here.
    target.rbWork = Utils.findRequiredViewAsType(source, R.id.rb_work, "field 'rbWork'", RadioButton.class);
    target.rbLore = Utils.findRequiredViewAsType(source, R.id.rb_lore, "field 'rbLore'", RadioButton.class);
    target.rbStudy = Utils.findRequiredViewAsType(source, R.id.rb_study, "field 'rbStudy'", RadioButton.class);
    target.rbLike = Utils.findRequiredViewAsType(source, R.id.rb_like, "field 'rbLike'", RadioButton.class);
    target.viewRadioLine = Utils.findRequiredView(source, R.id.view_radio_line, "field 'viewRadioLine'");
    target.ctlTab = Utils.findRequiredViewAsType(source, R.id.ctl_tab, "field 'ctlTab'", ConstraintLayout.class);
    // The pager is only assigned here; its adapter and pages are left to the fragment.
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    // Unlike the underscored ids around it, this id is written in camel case as refreshLayout, and
    // it must match the layout exactly.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivMineBg = Utils.findRequiredViewAsType(source, R.id.iv_mine_bg, "field 'ivMineBg'", ImageView.class);
    target.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint2, "field 'tvHint2'", TextView.class);
    target.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_hint1, "field 'tvHint1'", TextView.class);
    target.ctBottomDialog = Utils.findRequiredViewAsType(source, R.id.ct_bottom_dialog, "field 'ctBottomDialog'", ConstraintLayout.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.llLvTwo = Utils.findRequiredViewAsType(source, R.id.ll_lv_two, "field 'llLvTwo'", LinearLayout.class);
    target.tvLv = Utils.findRequiredViewAsType(source, R.id.tv_lv, "field 'tvLv'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    // Reads the field into a local so that the check and the clearing below act on one reference.
    T target = this.target;
    // Second and later calls land here, because the last step of a successful call nulls
    // this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor set, in the same order, so the fragment no longer holds
    // these views after unbinding. A field added to the constructor needs a matching line here.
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

    // Cleared last, after every field, so only a call that gets this far marks the binding as used
    // up.
    this.target = null;
  }
}
