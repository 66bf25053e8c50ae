/*
 * Logs the user in with a phone number and a password on a screen shown over the current one. A
 * click on login is checked for a fast repeat and for valid input, then a JSON "data" request is
 * posted. On success, the returned login token becomes the push alias, and the token and user
 * details are saved in MMKV. The screen then closes. The request's Disposable is kept so that
 * onDestroy can cancel it.
 */
package com.lormezo.customized.activity;

import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.jpush.PushManager;
import com.lormezo.customized.result.FindPwdResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.CloseActivityUtil;
import com.lormezo.customized.utils.JfUtility;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Login with phone and password, shown over the screen whose action needs a login; closes once
 * logged in (or once the password has been reset, which logs in too).
 */
public class LoginDialogActivity extends BaseActivity {

    private EditText editMobile;
    private EditText editPassword;
    private MMKV mmkv;
    private Disposable request;

    @Override
    public void initData() {
        setContentView(R.layout.activity_login_dialog);
    }

    @Override
    public void initViews() {
        // Registered with CloseActivityUtil; onDestroy calls clear() on it.
        CloseActivityUtil.getInstance().addActivity(this);
        editMobile = findViewById(R.id.edit_mobile);
        editPassword = findViewById(R.id.edit_password);
        mmkv = MMKV.defaultMMKV();
        // Fills in the phone number saved under "phone" by the last successful login. If there is
        // none, the field is empty.
        editMobile.setText(mmkv.decodeString("phone", ""));
    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        findViewById(R.id.tv_forget).setOnClickListener(v -> {
            // Stores the number typed so far under TRMPORARY_PHONE before FindPwdActivity opens.
            mmkv.encode("TRMPORARY_PHONE", editMobile.getText().toString());
            openActivity(FindPwdActivity.class);
        });
        findViewById(R.id.tv_login).setOnClickListener(this::onLoginClicked);
    }

    @Override
    public void initEvents() {
    }

    private void onLoginClicked(View view) {
        // A quick second tap on login is ignored, so two requests are not sent.
        if (ButtonUtils.isFastDoubleClick(view)) {
            return;
        }
        String phone = editMobile.getText().toString();
        // Checks run in order and only the first failure is shown. For example, "12" fails the
        // JfUtility.isPhoneNumberBegin check before the password is checked.
        if (phone.isEmpty()) {
            showErrorDialog("请输入手机号", 2000);
        } else if (!JfUtility.isPhoneNumberBegin(phone)) {
            showErrorDialog("请输入正确的手机号码", 2000);
        } else if (editPassword.getText().length() == 0) {
            showErrorDialog("请输入密码", 2000);
        } else {
            login(phone);
        }
    }

    private void login(String phone) {
        showLoadingDialog("登录中...", false);
        HashMap<String, Object> requestInfo = new HashMap<>();
        requestInfo.put("comm", JfUtility.getCommMap(this));
        requestInfo.put("userName", phone);
        // The password goes through JfUtility.Md5 before it is sent. The whole map is sent as one
        // JSON string in the "data" parameter.
        requestInfo.put("password", JfUtility.Md5(editPassword.getText().toString()));
        request = EasyHttp.post("logina/login")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(requestInfo))
                .execute(new SimpleCallBack<FindPwdResult>() {
                    @Override
                    public void onSuccess(FindPwdResult result) {
                        PushManager.JPushMessage jpushMessage = new PushManager.JPushMessage();
                        jpushMessage.setAction(PushManager.ACTION_SET);
                        // getLoginRandom() is used both as the push alias and, below, as
                        // "apptoken".
                        jpushMessage.setAlias(result.getLoginRandom());
                        jpushMessage.setAliasAction(true);
                        PushManager.getInstance().handleAction(getApplicationContext(), PushManager.loginPushTag, jpushMessage);

                        mmkv.encode("phone", phone);
                        mmkv.encode("apptoken", result.getLoginRandom());
                        mmkv.encode("nickname", result.getUser().getNickName());
                        mmkv.encode("face", result.getUser().getHeadImage());
                        // "userid" and "mongoid" both get the user's uid.
                        mmkv.encode("userid", result.getUser().getUid());
                        mmkv.encode("mongoid", result.getUser().getUid());
                        // The loading dialog is dismissed before finish so that it does not
                        // outlive the screen.
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The screen stays open with the server or network message shown, so the
                        // user can retry.
                        showErrorDialog(e.getMessage(), 2000);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps its callback from touching this finished screen.
        EasyHttp.cancelSubscription(request);
        CloseActivityUtil.getInstance().clear();
    }
}
