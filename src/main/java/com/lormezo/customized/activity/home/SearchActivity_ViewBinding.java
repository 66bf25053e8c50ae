/*
 * Binds SearchActivity's views with Butter Knife. The constructor looks up each annotated view by
 * id in the given root and stores it in the matching field, and unbind sets those same fields back
 * to null. A lookup throws, naming the field, if a view is missing or has the wrong type, so the
 * layout must contain all fourteen ids. The constructor has to run before any of these fields is
 * read.
 */
package com.lormezo.customized.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.lormezo.customized.view.ClearEditText;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // viewTop, viewLineTwo and viewLine are plain View fields, so no type check is made for them.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.ivBackLeft = Utils.findRequiredViewAsType(source, R.id.iv_back_left, "field 'ivBackLeft'", ImageView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", ClearEditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.tabSlid = Utils.findRequiredViewAsType(source, R.id.tab_slid, "field 'tabSlid'", TabLayout.class);
    target.viewLineTwo = Utils.findRequiredView(source, R.id.view_line_two, "field 'viewLineTwo'");
    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
    target.clResult = Utils.findRequiredViewAsType(source, R.id.cl_result, "field 'clResult'", ConstraintLayout.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
    target.rcvSearchInput = Utils.findRequiredViewAsType(source, R.id.rcv_search_input, "field 'rcvSearchInput'", RecyclerView.class);
    target.clHistoryRecord = Utils.findRequiredViewAsType(source, R.id.cl_history_record, "field 'clHistoryRecord'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target also records whether binding is live. After the first unbind it is null, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.ivBackLeft = null;
    target.editSearch = null;
    target.tvSearch = null;
    target.clTop = null;
    target.tabSlid = null;
    target.viewLineTwo = null;
    target.vpPager = null;
    target.clResult = null;
    target.tvHistory = null;
    target.viewLine = null;
    target.rcvSearchHistory = null;
    target.rcvSearchInput = null;
    target.clHistoryRecord = null;

    this.target = null;
  }
}
