/*
 * Minimal base activity that registers itself with ActivityManagerUtil on create and calls that
 * manager's finishActivity on destroy, with none of BaseActivity's dialog, toast or setup hooks.
 */
package com.lormezo.customized.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lormezo.customized.utils.ActivityManagerUtil;

public class BaseFragmentActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加入管理
        ActivityManagerUtil.getInstance().addActivity(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerUtil.getInstance().finishActivity();
    }
}
