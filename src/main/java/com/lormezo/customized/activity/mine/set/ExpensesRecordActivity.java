package com.lormezo.customized.activity.mine.set;

import android.widget.TextView;

import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;

/**
 * @describe 消费记录. No endpoint the app calls lists purchases, so the screen says there are none.
 */
public class ExpensesRecordActivity extends BaseActivity {

    @Override
    public void initData() {
        // This shares the empty-state layout with WalletActivity; only the title and message
        // differ.
        setContentView(R.layout.activity_mine_empty);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("消费记录");
        ((TextView) findViewById(R.id.tv_empty)).setText("暂无消费记录");
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initEvents() {
    }
}
