/*
 * Assigns nine view fields of a SearchFragment from a given root view by id, and sets them all
 * back to null on unbind so the fragment stops holding the view tree. The constructor does the
 * binding and unbind reverses it, and a binding can be cleared only once.
 */
package com.lormezo.tongyingtongnian.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.tongyingtongnian.R;
import com.lormezo.tongyingtongnian.view.ClearEditText;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a missing id or a view of the wrong class throws at once with a
   * message that names the field, and fields assigned before that point stay set.
   */
  @UiThread
  public SearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    // edit_search is cast to ClearEditText, so the layout must use that view class for this id.
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", ClearEditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.rcvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rcv_search_history, "field 'rcvSearchHistory'", RecyclerView.class);
    target.rcvSearchInput = Utils.findRequiredViewAsType(source, R.id.rcv_search_input, "field 'rcvSearchInput'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws IllegalStateException, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewTop = null;
    target.editSearch = null;
    target.tvSearch = null;
    target.ivBack = null;
    target.clTop = null;
    target.tvHistory = null;
    target.viewLine = null;
    target.rcvSearchHistory = null;
    target.rcvSearchInput = null;

    // Clearing target last is what the null check above depends on to detect a repeated unbind.
    this.target = null;
  }
}
