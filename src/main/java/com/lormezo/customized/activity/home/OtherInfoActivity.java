/*
 * Hosts an OtherHomepageFragment in content_layout and passes it the "uid" intent extra as its
 * "uid" argument. It also stores that same uid in the default MMKV store under OTHER_USERID.
 */
package com.lormezo.customized.activity.home;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.fragment.home.OtherHomepageFragment;
import com.tencent.mmkv.MMKV;

/**
 * 他人主页activity
 */
public class OtherInfoActivity extends BaseActivity {

    @Override
    public void initData() {
        setContentView(R.layout.activity_other_info);
    }

    @Override
    public void initViews() {
        // The fragment is added while views are set up, so this relies on initData having already
        // set the layout that holds content_layout.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        OtherHomepageFragment fragment = new OtherHomepageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid", getIntent().getStringExtra("uid"));
        MMKV.defaultMMKV().encode("OTHER_USERID", getIntent().getStringExtra("uid"));
        fragment.setArguments(bundle);
        transaction.add(R.id.content_layout, fragment);
        transaction.show(fragment);
        transaction.commit();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initListeners() {

    }
}
