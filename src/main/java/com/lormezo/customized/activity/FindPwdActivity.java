/*
 * Resets a password by phone number: the user requests a verification code, enters it with a new
 * password and submits both to the server. Three text watchers each keep one validity flag and
 * call updateLoginButton, which enables the submit button only while all three flags hold. A
 * successful sendCaptcha starts a 60-second countdown on the code button. A successful
 * resetPassword stores the returned session data in the default MMKV store, registers a push alias
 * and finishes the activities recorded by CloseActivityUtil. The typed phone number is kept
 * through pauses in MMKV and restored once the watchers are attached.
 */
package com.lormezo.customized.activity;

import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.jpush.PushManager;
import com.lormezo.customized.result.FindPwdResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.CloseActivityUtil;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.ClearEditText;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FindPwdActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tv_mobile_error)
    TextView tvMobileError;
    @BindView(R.id.edit_mobile)
    ClearEditText editMobile;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_code_error)
    TextView tvCodeError;
    @BindView(R.id.edit_code)
    ClearEditText editCode;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.tv_password_error)
    TextView tvPasswordError;
    @BindView(R.id.edit_password)
    ClearEditText editPassword;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    /**
     * Created in initListeners and started only by a successful sendCaptcha response.
     */
    private CodeCountDownTimer codeTimer;

    private boolean phoneValid = false;
    private boolean codeValid = false;
    private boolean passwordValid = false;
    /**
     * Mirrors the button's last applied state, so updateLoginButton changes the views only when
     * the combined validity flips.
     */
    private boolean loginEnabled = false;
    /**
     * Each request is added here, and all of them are cancelled in onDestroy.
     */
    private List<Disposable> requests = new ArrayList<>();
    private MMKV mmkv;

    @Override
    public void initData() {
        setContentView(R.layout.activity_find_pwd);
    }

    @Override
    public void initViews() {

        // Registers this screen so a successful reset can finish it together with the other
        // recorded activities.
        CloseActivityUtil.getInstance().addActivity(this);

        // The top spacer takes the status-bar height, so the content starts below the status bar.
        ConstraintLayout.LayoutParams viewTopLayoutParams = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(this));
        viewTop.setLayoutParams(viewTopLayoutParams);

        mmkv = MMKV.defaultMMKV();
    }

    @Override
    public void initListeners() {
        // 60000 ms in total with a tick every 1000 ms gives the per-second countdown on the code
        // button.
        codeTimer = new CodeCountDownTimer(60000, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves whatever is typed, even an empty or invalid number, so reopening the screen
        // restores it.
        mmkv.encode("TRMPORARY_PHONE", editMobile.getText().toString());
    }

    @Override
    public void initEvents() {
        editMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is reset first, so any branch below that does not set it leaves the
                // field invalid.
                phoneValid = false;
                if (TextUtils.isEmpty(s)) {
                    tvMobileError.setVisibility(View.VISIBLE);
                    tvMobileError.setText("请输入手机号");
                } else {
                    // Only input that JfUtility.isPhoneNumberBegin accepts counts as valid;
                    // anything else shows the format error.
                    if (JfUtility.isPhoneNumberBegin(s.toString())) {
                        tvMobileError.setVisibility(View.GONE);
                        phoneValid = true;
                    } else {
                        tvMobileError.setVisibility(View.VISIBLE);
                        tvMobileError.setText("请输入正确的手机号码");
                    }
                }
                updateLoginButton();
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                codeValid = false;
                // Any non-empty code passes; no length or format check is made here.
                if (TextUtils.isEmpty(s.toString())) {
                    tvCodeError.setVisibility(View.VISIBLE);
                    tvCodeError.setText("请输入验证码");
                } else {
                    tvCodeError.setVisibility(View.GONE);
                    codeValid = true;
                }
                updateLoginButton();
            }
        });
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                passwordValid = false;
                if (TextUtils.isEmpty(s)) {
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText("请输入密码");
                } else {
                    // Both bounds are inclusive: 6 and 20 characters pass, while 5 and 21 fail. A
                    // length in range still fails unless JfUtility.isLetterDigit accepts the text.
                    if (s.length() >= 6 && s.length() <= 20) {
                        if (JfUtility.isLetterDigit(s.toString())) {
                            tvPasswordError.setVisibility(View.GONE);
                            passwordValid = true;
                        } else {
                            tvPasswordError.setVisibility(View.VISIBLE);
                            tvPasswordError.setText("（密码长度必须为6-20位英文字母+数字）");
                        }
                    } else {
                        tvPasswordError.setVisibility(View.VISIBLE);
                        tvPasswordError.setText("（密码长度必须为6-20位英文字母+数字）");
                    }
                }

                updateLoginButton();
            }
        });

        // Restored after the watchers are attached, so setText runs the phone watcher and sets
        // phoneValid for a saved number.
        if (!TextUtils.isEmpty(mmkv.decodeString("TRMPORARY_PHONE"))) {
            editMobile.setText(mmkv.decodeString("TRMPORARY_PHONE"));
        }
    }


    @OnClick({R.id.tv_code, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // isFastDoubleClick filters rapid repeat taps on each view before any request is
                // sent.
                if (!ButtonUtils.isFastDoubleClick(tvCode)) {
                    if (phoneValid) {
                        sendCaptcha();
                    } else {
                        // The send is blocked until the phone watcher has marked the number valid.
                        showErrorDialog("请输入正确的手机号", 2000);
                    }
                }
                break;
            case R.id.tv_login:
                if (!ButtonUtils.isFastDoubleClick(tvLogin)) {
                    resetPassword();
                }
                break;
        }
    }

    /*修改按钮样式*/
    private void updateLoginButton() {
        // Example: once a valid phone, code and password are entered, all three flags are true,
        // loginEnabled flips to true and the confirm background is applied once. Later valid edits
        // change nothing until a field becomes invalid.
        if (phoneValid && codeValid && passwordValid) {
            if (!loginEnabled) {
                loginEnabled = true;
                tvLogin.setBackground(getResources().getDrawable(R.drawable.selector_confirm));
                tvLogin.setEnabled(true);
            }
        } else {
            if (loginEnabled) {
                loginEnabled = false;
                tvLogin.setBackground(getResources().getDrawable(R.drawable.selector_confirm_login_notclick));
                tvLogin.setEnabled(false);
            }
        }
    }

    private void resetPassword() {
        showLoadingDialog("请稍候...", false);
        // The body is one "data" form field holding JSON shaped as {"comm": common map, "regist":
        // {captcha, userName, password}}.
        HashMap<String, Object> requstInfo = new HashMap<>();

        requstInfo.put("comm", JfUtility.getCommMap(this));

        HashMap<String, String> regist = new HashMap<>();
        // The inner map is added before it is filled. The same map object is serialised, so the
        // later puts still reach the request.
        requstInfo.put("regist", regist);

        regist.put("captcha", editCode.getText().toString());
        regist.put("userName", editMobile.getText().toString());
        // The request carries the JfUtility.Md5 result of the password, not the typed text.
        regist.put("password", JfUtility.Md5(editPassword.getText().toString()));

        Disposable subscription = EasyHttp
                .post("logina/changePwd")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(requstInfo))
                .execute(new SimpleCallBack<FindPwdResult>() {
                    @Override
                    public void onSuccess(FindPwdResult result) {
                        // The recorded activities are finished first; then the alias and session
                        // values are written, and this activity finishes itself.
                        CloseActivityUtil.getInstance().finishAllActivity();
                        PushManager.JPushMessage jpushMessage = new PushManager.JPushMessage();
                        jpushMessage.setAction(PushManager.ACTION_SET);
                        // The loginRandom value serves both as the push alias and as the stored
                        // "apptoken".
                        jpushMessage.setAlias(result.getLoginRandom());
                        jpushMessage.setAliasAction(true);
                        PushManager.getInstance().handleAction(getApplicationContext(), PushManager.loginPushTag, jpushMessage);

                        mmkv.encode("phone", editMobile.getText().toString());
                        mmkv.encode("apptoken", result.getLoginRandom());
                        mmkv.encode("nickname", result.getUser().getNickName());
                        mmkv.encode("face", result.getUser().getHeadImage());
                        // The same uid is written under both "userid" and "mongoid".
                        mmkv.encode("userid", result.getUser().getUid());
                        mmkv.encode("mongoid", result.getUser().getUid());
                        dismissDialog();
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Shows the error message; the form stays open for another try.
                        showErrorDialog(e.getMessage(), 2000);
                    }
                });
        requests.add(subscription);
    }

    private void sendCaptcha() {
        showLoadingDialog("验证码发送中...", false);
        HashMap<String, Object> requstInfo = new HashMap<>();

        // The phone number goes inside the common map as phoneNum, next to the fixed sendType "2".
        HashMap<String, String> common = JfUtility.getCommMap(this);
        common.put("phoneNum", editMobile.getText().toString());
        requstInfo.put("comm", common);

        requstInfo.put("sendType", "2");
        Disposable subscription = EasyHttp
                .post("regista/sendCaptcha")
                .baseUrl("https://www.api.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(requstInfo))
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        showErrorDialog(e.getMessage(), 2000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        showSuccessDialog("验证码获取成功", 2000);
                        // The countdown starts only after a successful send, so a failed send
                        // leaves the code button usable at once.
                        codeTimer.start();
                        tvCode.setTextColor(getResources().getColor(R.color.black_a0));
                    }
                });
        requests.add(subscription);
    }


    @Override
    protected void onDestroy() {
        // When this screen is destroyed, every tracked request is cancelled and
        // CloseActivityUtil's list is emptied.
        super.onDestroy();
        //解绑定
        for (Disposable subscription : requests) {
            EasyHttp.cancelSubscription(subscription);
        }
        CloseActivityUtil.getInstance().clear();
    }


    /**
     * Drives the code button: each tick shows the whole seconds left and keeps the button
     * disabled, and finishing restores its label, colour and enabled state.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45300 ms left shows "45s".
            tvCode.setText(millisUntilFinished / 1000 + "s");//设置倒计时时间
            tvCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tvCode.setText("获取验证码");
            tvCode.setEnabled(true);
            tvCode.setTextColor(getResources().getColor(R.color.black_12));
        }
    }
}
