package com.lormezo.customized.activity.mine.set;

import android.widget.TextView;

import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;

/**
 * @describe 我的钱包. Neither the profile nor any endpoint the app calls carries a balance, so the
 * screen says there is nothing to show.
 */
public class WalletActivity extends BaseActivity {

    @Override
    public void initData() {
        // This shares the empty-state layout with ExpensesRecordActivity; only the title and
        // message differ.
        setContentView(R.layout.activity_mine_empty);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的钱包");
        ((TextView) findViewById(R.id.tv_empty)).setText("暂无钱包信息");
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initEvents() {
    }
}
