/*
 * Binds the five view fields of RecommendFragment (recycler, refreshLayout, clPartent, sbProgress
 * and mLoading) to views found by id in the inflated layout, and nulls them all on unbind.
 */
package com.lormezo.tongyingtongnian.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.tongyingtongnian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecommendFragment_ViewBinding<T extends RecommendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in field order, and any missing id or mismatched type throws before the
    // remaining fields are set.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.clPartent = Utils.findRequiredViewAsType(source, R.id.cl_partent, "field 'clPartent'", ConstraintLayout.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", ProgressBar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call clears target after nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.refreshLayout = null;
    target.clPartent = null;
    target.sbProgress = null;
    target.mLoading = null;

    this.target = null;
  }
}
