/*
 * Assigns LoreCommentFragment's rvList and ivEditComment from the inflated view and nulls them
 * again on unbind. Each lookup throws IllegalStateException when its id is absent or the view has
 * the wrong class.
 */
package com.lormezo.customized.fragment.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;

public class LoreCommentFragment_ViewBinding<T extends LoreCommentFragment> implements Unbinder {
    protected T target;

    @UiThread
    public LoreCommentFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.ivEditComment = Utils.findRequiredViewAsType(source, R.id.iv_edit_comment, "field 'ivEditComment'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws here instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvList = null;
        target.ivEditComment = null;

        this.target = null;
    }
}
