/*
 * Connects HomeSubsidiaryFragment's @BindView fields to the views of an inflated layout, and later
 * clears them. The constructor looks up each id in source and assigns the view to the target's
 * package-private field. unbind nulls every field and then drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.lormezo.customized.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;

public class HomeSubsidiaryFragment_ViewBinding<T extends HomeSubsidiaryFragment> implements Unbinder {
    /**
     * Held so that unbind clears the same object's fields; it is null once unbind has run.
     */
    protected T target;

    /**
     * Butter Knife's required lookups throw IllegalStateException naming the quoted field when an
     * id is missing from source, and the AsType form also throws when the view has another class;
     * viewTop uses the untyped lookup because its field is a plain View.
     */
    @UiThread
    public HomeSubsidiaryFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
        target.rbTabAttention = Utils.findRequiredViewAsType(source, R.id.rb_tab_attention, "field 'rbTabAttention'", RadioButton.class);
        target.rbTabRecommend = Utils.findRequiredViewAsType(source, R.id.rb_tab_recommend, "field 'rbTabRecommend'", RadioButton.class);
        target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", RadioGroup.class);
        target.llBottom1 = Utils.findRequiredViewAsType(source, R.id.ll_bottom1, "field 'llBottom1'", LinearLayout.class);
        target.llBottom2 = Utils.findRequiredViewAsType(source, R.id.ll_bottom2, "field 'llBottom2'", LinearLayout.class);
        target.llLine = Utils.findRequiredViewAsType(source, R.id.ll_line, "field 'llLine'", LinearLayout.class);
        target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    }

    /**
     * Subclasses that override unbind must call this one; the target is cleared last so that the
     * null check rejects any later call.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.fragmentContainer = null;
        target.viewTop = null;
        target.rbTabAttention = null;
        target.rbTabRecommend = null;
        target.group = null;
        target.llBottom1 = null;
        target.llBottom2 = null;
        target.llLine = null;
        target.clTop = null;
        target.ivSearch = null;
        target.ivMore = null;

        this.target = null;
    }
}
