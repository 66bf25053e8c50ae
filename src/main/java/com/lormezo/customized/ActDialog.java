/*
 * A two-button confirmation screen, built on BaseActivity's initData, initViews, initListeners and
 * initEvents hooks, with its views bound by ButterKnife. Cancel builds a force-logout push message
 * that carries the token stored under "apptoken", sends it through the PushManager singleton on
 * the login tag, then wipes the default MMKV store and closes the screen; OK only closes it.
 */
package com.lormezo.customized;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.jpush.PushManager;
import com.tencent.mmkv.MMKV;

public class ActDialog extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @Override
    public void initData() {
        setContentView(R.layout.activity_act_dialog);
    }

    @Override
    public void initViews() {
        // The title, content and divider views get no listener, and onClick below tells the two
        // buttons apart by view id.
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // A fresh message object is built on each cancel click, so no state carries over
                // between taps.
                PushManager.JPushMessage jPushMessage = new PushManager.JPushMessage();
                jPushMessage.setCode(PushManager.CODE_FORCE_LOGOUT);
                jPushMessage.setToken(MMKV.defaultMMKV().decodeString("apptoken"));
                jPushMessage.setForceLogout(true);
                PushManager.getInstance().sendMessage(getApplicationContext(), PushManager.loginPushTag, jPushMessage);
                // Every key in the default store is cleared once the message has taken the token.
                MMKV.defaultMMKV().clear();
                // Both buttons close the dialog; only cancel sends the push message and wipes local
                // data first.
                finish();
                break;
            case R.id.tv_ok:
                finish();
                break;
        }
    }
}
