/*
 * Looks up eight views of SvideoPlayActivity by id and assigns them to its fields, including a
 * refresh layout, a progress bar and a loading label. unbind sets each field back to null and
 * clears target, so the binding can be released only once. Every lookup is required, so the layout
 * must contain each id with the matching view type.
 */
package com.lormezo.tongyingtongnian.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.tongyingtongnian.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SvideoPlayActivity_ViewBinding<T extends SvideoPlayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SvideoPlayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.clPartent = Utils.findRequiredViewAsType(source, R.id.cl_partent, "field 'clPartent'", ConstraintLayout.class);
    // view_top is fetched as a plain View with no type check, because its field is declared as
    // View.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
    target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", ProgressBar.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so repeating the call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    

    target.recycler = null;
    target.ivBack = null;
    target.refreshLayout = null;
    target.clPartent = null;
    target.viewTop = null;
    target.clBottom = null;
    target.sbProgress = null;
    target.loading = null;

    // Dropping target lets the activity be released and marks this binding as used.
    this.target = null;
  }
}
