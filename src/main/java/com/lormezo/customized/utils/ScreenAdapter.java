/*
 * Captures the system density once in setup, then, as each activity is created, rewrites that
 * activity's display metrics so that dp sizes follow the design width. setup must run before
 * register's callbacks fire, because the font ratio divides by the saved density.
 */
package com.lormezo.customized.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Scales every activity's density so that the screen is as many dp wide as the design width.
 */
public class ScreenAdapter {

    private static float systemDensity;
    private static float systemScaledDensity;

    public static void setup(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        systemDensity = metrics.density;
        systemScaledDensity = metrics.scaledDensity;
    }

    /**
     * A width or height of 0 leaves that side alone; only the width is used for the scale.
     */
    public static void register(Application application, final int designWidth, int designHeight, int unused) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (designWidth > 0) {
                    DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    // For a 1080 px wide screen and designWidth 360, density is 3.0, so 360 dp
                    // fills the width exactly.
                    float density = (float) metrics.widthPixels / designWidth;
                    // Keeps the user's font scale: with system density 2.75 and scaledDensity
                    // 3.1625, the ratio is 1.15, which gives 3.45 here.
                    metrics.scaledDensity = density * (systemScaledDensity / systemDensity);
                    metrics.density = density;
                    // DENSITY_DEFAULT is 160, so density 3.0 gives 480 dpi.
                    metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
