package com.lormezo.customized.activity.mine.set;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.utils.PackageUtlis;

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
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + (version != null ? version : String.valueOf(PackageUtlis.getVersionCode(this))));
    }

    @Override
    public void initListeners() {
        findViewById(R.id.tv_agreement).setOnClickListener(v -> {
            Intent intent = new Intent().setClassName(this, "com.lormezo.customized.activity.mine.WebViewActivity");
            startActivity(intent.putExtra("filename", "user.html"));
        });
    }

    @Override
    public void initEvents() {
    }
}
