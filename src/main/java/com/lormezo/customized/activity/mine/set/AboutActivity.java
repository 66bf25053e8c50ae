/*
 * Builds the about screen: initData sets the layout, then initViews fills in the title, the app
 * name and the installed version name, and initListeners makes the agreement entry open
 * WebViewActivity with a bundle that names the HTML file to show.
 */
package com.lormezo.customized.activity.mine.set;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lormezo.customized.R;
import com.lormezo.customized.activity.mine.WebViewActivity;
import com.lormezo.customized.base.BaseActivity;

/**
 * @describe 关于我们: the app's name and version, and the user agreement (WebViewActivity with
 * filename "user.html", as SetActivity opens it).
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void initData() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        // If the package manager cannot find this app's own package, the stack trace is printed
        // and the version view keeps whatever text the layout gives it.
        try {
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_agreement).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("filename", "user.html");
            openActivity(WebViewActivity.class, bundle);
        });
    }

    @Override
    public void initEvents() {
    }
}
