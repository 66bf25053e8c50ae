/*
 * Assigns the title bar and WebView fields of an XieYiActivity from its root view and nulls them
 * on unbind, which throws if called a second time.
 */
package com.lormezo.customized;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class XieYiActivity_ViewBinding<T extends XieYiActivity> implements Unbinder {
    protected T target;

    @UiThread
    public XieYiActivity_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a view of another type stops binding with an exception.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", RelativeLayout.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBar = null;
        target.webview = null;

        this.target = null;
    }
}
