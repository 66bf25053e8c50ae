/*
 * Connects RecommendFragment to its layout by looking up five views by id in the source view and
 * storing them in the fragment's fields, and findRequiredViewAsType names the field when a view
 * cannot be bound. unbind clears the same five fields and then the target, so it can run only
 * once.
 */
package com.lormezo.customized.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecommendFragment_ViewBinding<T extends RecommendFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.clPartent = Utils.findRequiredViewAsType(source, R.id.cl_partent, "field 'clPartent'", ConstraintLayout.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", ProgressBar.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.refreshLayout = null;
    target.clPartent = null;
    target.sbProgress = null;
    target.mLoading = null;

    this.target = null;
  }
}
