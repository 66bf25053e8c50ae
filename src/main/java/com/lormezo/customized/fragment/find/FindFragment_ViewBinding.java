/*
 * Attaches the views of a fragment layout to the fragment's fields and later detaches them. The
 * constructor looks up each field's view by resource id inside source, casts it to the field's
 * type and assigns it to the target in a single pass. unbind then sets the same fields back to
 * null and drops the target, so the fragment no longer holds the views. unbind may run only once
 * per binding: a second call finds target null and throws IllegalStateException.
 */
package com.lormezo.customized.fragment.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormezo.customized.R;
import com.youth.banner.Banner;

public class FindFragment_ViewBinding<T extends FindFragment> implements Unbinder {
    /**
     * Holds the fragment from construction until unbind; a null value marks the binding as already
     * cleared.
     */
    protected T target;

    @UiThread
    public FindFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws instead of returning null when the id is absent or the
        // view has another type, and the quoted string names the field in that error, so a bad
        // layout fails at bind time rather than later.
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.rlViewpager = Utils.findRequiredViewAsType(source, R.id.rl_viewpager, "field 'rlViewpager'", RelativeLayout.class);
        target.llLore = Utils.findRequiredViewAsType(source, R.id.ll_lore, "field 'llLore'", LinearLayout.class);
        target.rcvLore = Utils.findRequiredViewAsType(source, R.id.rcv_lore, "field 'rcvLore'", RecyclerView.class);
        target.ivCrefreshLore = Utils.findRequiredViewAsType(source, R.id.iv_crefresh_lore, "field 'ivCrefreshLore'", ImageView.class);
        target.llCrefreshLore = Utils.findRequiredViewAsType(source, R.id.ll_crefresh_lore, "field 'llCrefreshLore'", LinearLayout.class);
        target.llRefreshLore = Utils.findRequiredViewAsType(source, R.id.ll_refresh_lore, "field 'llRefreshLore'", LinearLayout.class);
        target.llOffline = Utils.findRequiredViewAsType(source, R.id.ll_Offline, "field 'llOffline'", LinearLayout.class);
        target.rcvOffline = Utils.findRequiredViewAsType(source, R.id.rcv_offline, "field 'rcvOffline'", RecyclerView.class);
        target.ivCrefreshOffline = Utils.findRequiredViewAsType(source, R.id.iv_crefresh_offline, "field 'ivCrefreshOffline'", ImageView.class);
        target.llCrefreshOffline = Utils.findRequiredViewAsType(source, R.id.ll_crefresh_offline, "field 'llCrefreshOffline'", LinearLayout.class);
        target.llRefreshOffline = Utils.findRequiredViewAsType(source, R.id.ll_refresh_offline, "field 'llRefreshOffline'", LinearLayout.class);
        target.llRecommend = Utils.findRequiredViewAsType(source, R.id.ll_recommend, "field 'llRecommend'", LinearLayout.class);
        target.rcvRecommend = Utils.findRequiredViewAsType(source, R.id.rcv_recommend, "field 'rcvRecommend'", RecyclerView.class);
        target.tvOfflineMore = Utils.findRequiredViewAsType(source, R.id.tv_offline_more, "field 'tvOfflineMore'", TextView.class);
        target.tvMoreLore = Utils.findRequiredViewAsType(source, R.id.tv_more_lore, "field 'tvMoreLore'", TextView.class);
        target.tvRecommendMore = Utils.findRequiredViewAsType(source, R.id.tv_recommend_more, "field 'tvRecommendMore'", TextView.class);
        // The field name differs from the resource id, so this pairing is stated explicitly rather
        // than following one naming pattern.
        target.mNestedscrollview = Utils.findRequiredViewAsType(source, R.id.nestedscrollview, "field 'mNestedscrollview'", NestedScrollView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the null check and all the clearing below work on one reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field set in the constructor is cleared here; a field bound above but not nulled
        // here would keep its view referenced after unbind.
        target.banner = null;
        target.rlViewpager = null;
        target.llLore = null;
        target.rcvLore = null;
        target.ivCrefreshLore = null;
        target.llCrefreshLore = null;
        target.llRefreshLore = null;
        target.llOffline = null;
        target.rcvOffline = null;
        target.ivCrefreshOffline = null;
        target.llCrefreshOffline = null;
        target.llRefreshOffline = null;
        target.llRecommend = null;
        target.rcvRecommend = null;
        target.tvOfflineMore = null;
        target.tvMoreLore = null;
        target.tvRecommendMore = null;
        target.mNestedscrollview = null;

        // Clearing target last makes any later unbind call hit the null check above.
        this.target = null;
    }
}
