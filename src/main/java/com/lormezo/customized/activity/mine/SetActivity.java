/*
 * Settings screen whose rows each open another screen or act in place, all routed through one
 * click handler. The cache-size label is filled from DataCleanManager when listeners are set up,
 * and again after a cache clear. Logging out and clearing the cache each go through a confirm
 * dialog that is built on first use and reused afterward. A confirmed logout wipes the default
 * MMKV store, sends PushManager a cleanup message carrying the saved token, and closes the screen.
 */
package com.lormezo.customized.activity.mine;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormezo.customized.R;
import com.lormezo.customized.activity.mine.set.AboutActivity;
import com.lormezo.customized.activity.mine.set.BindActivity;
import com.lormezo.customized.activity.mine.set.CardRollActivity;
import com.lormezo.customized.activity.mine.set.ExpensesRecordActivity;
import com.lormezo.customized.activity.mine.set.InfoActivity;
import com.lormezo.customized.activity.mine.set.PrivacyActivity;
import com.lormezo.customized.activity.mine.set.ShareTenArkActivity;
import com.lormezo.customized.activity.mine.set.WalletActivity;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.jpush.PushManager;
import com.lormezo.customized.utils.DataCleanManager;
import com.tencent.mmkv.MMKV;

/**
 * @describe 设置页面
 */
public class SetActivity extends BaseActivity {
    @BindView(R.id.ll_bind)
    LinearLayout llBind;
    @BindView(R.id.ll_privacy)
    LinearLayout llPrivacy;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.ll_about)
    LinearLayout llAbout;
    @BindView(R.id.ll_protocol)
    LinearLayout llProtocol;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_clean_cache)
    LinearLayout llCleanCache;
    @BindView(R.id.ll_proxy)
    LinearLayout llProxy;
    @BindView(R.id.ll_logout)
    LinearLayout llLogout;
    @BindView(R.id.nestedscrollview)
    NestedScrollView nestedscrollview;
    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.view_line_top)
    View viewLineTop;

    /**
     * Both stay null until first needed; each is created once by its create method and after that
     * is only shown again.
     */
    private AlertDialog logoutDialog,cacheDialog;

    @Override
    public void initData() {
        setContentView(R.layout.activity_set);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
        // Measuring the cache can throw; the exception is printed and the label is left unchanged.
        try {
            tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEvents() {

    }

    @OnClick({R.id.ll_bind, R.id.ll_privacy, R.id.ll_info, R.id.ll_coupon, R.id.ll_wallet, R.id.ll_record, R.id.ll_about, R.id.ll_protocol, R.id.ll_share, R.id.ll_clean_cache, R.id.ll_proxy, R.id.ll_logout})
    public void onViewClicked(View view) {
        // Each id listed in @OnClick reaches this switch. The protocol row is the only one that
        // passes data to the next screen.
        switch (view.getId()) {
            case R.id.ll_bind://绑定账号
                openActivity(BindActivity.class);
                break;
            case R.id.ll_privacy://隐私设置
                openActivity(PrivacyActivity.class);
                break;
            case R.id.ll_info://基本信息
                openActivity(InfoActivity.class);
                break;
            case R.id.ll_wallet://我的钱包
                openActivity(WalletActivity.class);
                break;
            case R.id.ll_coupon://我的卡券
                Bundle bundle = new Bundle();
                openActivity(CardRollActivity.class, bundle);
                break;
            case R.id.ll_record://消费记录
                openActivity(ExpensesRecordActivity.class);
                break;
            case R.id.ll_about://关于
                openActivity(AboutActivity.class);
                break;
            case R.id.ll_protocol://用户协议
                Bundle bundle1 = new Bundle();
                // WebViewActivity loads this name from the app's assets folder, so user.html has
                // to be shipped as an asset.
                bundle1.putString("filename", "user.html");
                openActivity(WebViewActivity.class, bundle1);
                break;
            case R.id.ll_share://分享
                openActivity(ShareTenArkActivity.class);
                break;
            case R.id.ll_clean_cache://清理缓存
                // The dialog is built on the first tap, and the same instance is shown on later
                // taps.
                if (cacheDialog == null){
                    createClearCacheDialog();
                }
                cacheDialog.show();
                break;
            case R.id.ll_proxy://代理加盟

                break;
            case R.id.ll_logout://退出登录
                if (logoutDialog == null){
                    createLogoutDialog();
                }
                logoutDialog.show();
                break;
            default:
                break;
        }
    }


    //创建退出登录dialog
    private void createLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出登录吗？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            //清空前先取出token
            String appToken = MMKV.defaultMMKV().decodeString("apptoken");
            //清空登录信息
            MMKV.defaultMMKV().clear();
            PushManager.JPushMessage message = new PushManager.JPushMessage();
            message.setAction(PushManager.ACTION_CLEAN);
            message.setAlias(appToken);
            // Marks the request as an alias operation on the token read above; it is then handed
            // to PushManager under loginPushTag.
            message.setAliasAction(true);
            PushManager.getInstance().handleAction(getApplicationContext(), PushManager.loginPushTag, message);
            // Closes only this settings screen, once the cleanup request has been handed off.
            finish();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {});
        logoutDialog = builder.create();
    }

    //创建确认清理缓存dialog
    private void createClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否清除所有缓存数据？");
        builder.setPositiveButton("清除", (dialog, which) -> {
            //清空缓存
            DataCleanManager.clearAllCache(this);
            try {
                tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
                // The success toast sits inside the try, so it is skipped when re-measuring
                // throws, even though the clear has already run.
                showToast("成功清除缓存");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> {});
        cacheDialog = builder.create();
    }
}
