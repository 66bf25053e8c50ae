/*
 * Assigns the RecyclerView and SmartRefreshLayout fields of a CardRollUsedFragment from views
 * looked up by id in source, where findRequiredViewAsType fails on a missing or wrongly typed
 * view; unbind later sets both fields to null and drops the target.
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

public class CardRollUsedFragment_ViewBinding<T extends CardRollUsedFragment> implements Unbinder {
	protected T target;

	@UiThread
	public CardRollUsedFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.rcvData = Utils.findRequiredViewAsType(source, R.id.rcv_data, "field 'rcvData'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
	}

	@Override
	@CallSuper public void unbind() {
		T target = this.target;
		// Since target is set to null at the end of unbind, only the first call clears the
		// bindings, and any later call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.rcvData = null;
		target.refreshLayout = null;

		this.target = null;
	}
}
