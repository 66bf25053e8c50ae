/*
 * Fills the eight view fields of a SplashActivity from a root view and clears them on unbind. The
 * constructor must run before unbind, and each instance can be unbound only once.
 */
package com.lormezo.customized;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SplashActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the layout lacks the id or the
        // view has another type, so layout and field types must stay in step.
        target.vpStartGuide = Utils.findRequiredViewAsType(source, R.id.vp_start_guide, "field 'vpStartGuide'", Banner.class);
        target.llGuidePointsViewGroup = Utils.findRequiredViewAsType(source, R.id.ll_guide_points_view_group, "field 'llGuidePointsViewGroup'", LinearLayout.class);
        target.btnGuideExperience = Utils.findRequiredViewAsType(source, R.id.btn_guide_experience, "field 'btnGuideExperience'", Button.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.ivPp = Utils.findRequiredViewAsType(source, R.id.iv_pp, "field 'ivPp'", ImageView.class);
        target.rlOpen = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'rlOpen'", RelativeLayout.class);
        target.iv360sj = Utils.findRequiredViewAsType(source, R.id.iv_360sj, "field 'iv360sj'", ImageView.class);
        target.ivSougo = Utils.findRequiredViewAsType(source, R.id.iv_sougo, "field 'ivSougo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vpStartGuide = null;
        target.llGuidePointsViewGroup = null;
        target.btnGuideExperience = null;
        target.ivImg = null;
        target.ivPp = null;
        target.rlOpen = null;
        target.iv360sj = null;
        target.ivSougo = null;

        // Dropping the reference releases the activity and marks this binder as used.
        this.target = null;
    }
}
