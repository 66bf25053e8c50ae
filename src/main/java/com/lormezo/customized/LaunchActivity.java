/*
 * Entry activity that forwards to SplashActivity and then finishes, or simply finishes when the
 * launch only brought an existing task to the front.
 */
package com.lormezo.customized;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 应用的启动点
 */
public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system sets this bit when the launch only brought an existing task forward, so the
        // splash is not shown again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
