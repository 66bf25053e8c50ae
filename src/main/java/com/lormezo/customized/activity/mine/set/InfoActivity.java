package com.lormezo.customized.activity.mine.set;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @describe 基本信息: the profile MineFragment caches in MMKV (face, nickname, sex, birthday, city,
 * sign) and the phone the login keeps. Shown only: no endpoint edits it.
 */
public class InfoActivity extends BaseActivity {

    @Override
    public void initData() {
        setContentView(R.layout.activity_info);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("基本信息");
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MMKV kv = MMKV.defaultMMKV();
        // Both placeholder and error are the default avatar, so a missing or broken face link
        // still shows it.
        Glide.with(this).load(kv.decodeString("face"))
                .apply(new RequestOptions().placeholder(R.drawable.mine_avatar).error(R.drawable.mine_avatar).circleCrop())
                .into((ImageView) findViewById(R.id.iv_face));
        show(R.id.tv_nickname, kv.decodeString("nickname"));
        show(R.id.tv_phone, kv.decodeString("phone"));
        String sex = kv.decodeString("sex");
        // "1" is male and "2" is female. Any other value, or none, becomes null and shows 未设置.
        show(R.id.tv_sex, "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : null);
        show(R.id.tv_age, age(kv.decodeString("birthday")));
        show(R.id.tv_city, kv.decodeString("city"));
        show(R.id.tv_sign, kv.decodeString("sign"));
    }

    private void show(int viewId, String value) {
        ((TextView) findViewById(viewId)).setText(TextUtils.isEmpty(value) ? "未设置" : value);
    }

    /**
     * Whole years since a birthday written with its digits in year-month-day order, e.g.
     * "1998-05-20" gives 26 on 2025-01-01; null when it has fewer than eight digits.
     */
    static String age(String birthday) {
        // Non-digits are stripped, so "1998-05-20", "1998/05/20" and "19980520" read the same.
        // Only the first eight digits are used.
        String digits = birthday == null ? "" : birthday.replaceAll("\\D", "");
        if (digits.length() < 8) {
            return null;
        }
        // Both dates are taken as yyyyMMdd integers. Dividing the difference by 10000 counts whole
        // years, because a birthday not yet reached this year lowers the month-day part. For
        // example, 20250101 - 19980520 = 269581, which gives 26.
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        return (today - Integer.parseInt(digits.substring(0, 8))) / 10000 + "岁";
    }

    @Override
    public void initEvents() {
    }
}
