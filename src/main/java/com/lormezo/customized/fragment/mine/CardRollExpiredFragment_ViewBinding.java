/*
 * Binds the fragment's RecyclerView and SmartRefreshLayout fields to views looked up by id in
 * source, where findRequiredViewAsType fails if a view is missing or has the wrong type; unbind
 * sets both fields and the stored target back to null.
 */
package com.lormezo.customized.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CardRollExpiredFragment_ViewBinding<T extends CardRollExpiredFragment> implements Unbinder {
	protected T target;

	@UiThread
	public CardRollExpiredFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper public void unbind() {
		T target = this.target;
		// Because target is set to null at the end, a second unbind throws here instead of
		// clearing anything.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.rcvData = null;
		target.refreshLayout = null;

		this.target = null;
	}
}
