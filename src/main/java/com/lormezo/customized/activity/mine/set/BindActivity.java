package com.lormezo.customized.activity.mine.set;

import android.text.TextUtils;
import android.widget.TextView;

import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;
import com.tencent.mmkv.MMKV;

/**
 * @describe 绑定账号: whether WeChat, QQ and Weibo are linked, from the ids MineFragment caches
 * from the profile (wxid/qqid/wbid with their names).
 */
public class BindActivity extends BaseActivity {

    @Override
    public void initData() {
        setContentView(R.layout.activity_bind);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText("绑定账号");
    }

    @Override
    public void initListeners() {
    }

    /**
     * Read on every resume, so a profile refreshed meanwhile shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MMKV kv = MMKV.defaultMMKV();
        showState(R.id.tv_wx, kv.decodeString("wxid"), kv.decodeString("wxname"));
        showState(R.id.tv_qq, kv.decodeString("qqid"), kv.decodeString("qqname"));
        showState(R.id.tv_wb, kv.decodeString("wbid"), kv.decodeString("wbname"));
    }

    /**
     * Only the id decides whether an account is bound, and the name is just appended. A null or
     * empty id shows 未绑定. A bound account without a name shows 已绑定 alone.
     */
    private void showState(int viewId, String id, String name) {
        String text = "未绑定";
        if (!TextUtils.isEmpty(id)) {
            text = TextUtils.isEmpty(name) ? "已绑定" : "已绑定 " + name;
        }
        ((TextView) findViewById(viewId)).setText(text);
    }

    @Override
    public void initEvents() {
    }
}
