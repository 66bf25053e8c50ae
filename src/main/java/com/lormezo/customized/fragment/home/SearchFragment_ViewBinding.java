/*
 * Binds the SearchFragment views in ButterKnife's style. The constructor finds nine views in the
 * source view by id and stores them in the target's fields. unbind sets those fields back to null.
 * The binding keeps its target until unbind, and a second unbind throws.
 */
package com.lormezo.customized.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.lormezo.customized.view.ClearEditText;

/**
 * Binds the search bar, history list and suggestion list of SearchFragment.
 */
public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The required lookups throw IllegalStateException, naming the field, when the id is missing;
    // the typed ones also throw when the view has another class.
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", ClearEditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
    target.rcvSearchInput = Utils.findRequiredViewAsType(source, R.id.rcv_search_input, "field 'rcvSearchInput'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A target of null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clTop = null;
    target.viewTop = null;
    target.ivBack = null;
    target.editSearch = null;
    target.tvSearch = null;
    target.viewLine = null;
    target.tvHistory = null;
    target.rcvSearchHistory = null;
    target.rcvSearchInput = null;

    // Dropping the target marks the bindings as cleared.
    this.target = null;
  }
}
