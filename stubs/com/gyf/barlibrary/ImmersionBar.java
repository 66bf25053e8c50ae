/** Stand-in for ImmersionBar 2.x: applies the keyboard mode to the activity's window; bars stay as the theme draws them. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.WindowManager;

public class ImmersionBar {

    private Activity activity;
    private int keyboardMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** One of WindowManager.LayoutParams.SOFT_INPUT_ADJUST_*; used by init(). */
    public ImmersionBar keyboardMode(int keyboardMode) {
        this.keyboardMode = keyboardMode;
        return this;
    }

    public void init() {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(keyboardMode);
        }
    }

    public void destroy() {
        activity = null;
    }
}
