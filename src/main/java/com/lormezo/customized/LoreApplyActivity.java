/*
 * Hosts the knowledge-spokesperson application page in a WebView and lets the user share it.
 * initViews builds the portal URL from app resources, keeps http(s) navigation inside the same
 * WebView, cancels loading on SSL errors and exposes JsBridge to the page as "JSCode". The
 * WebViewClient records the current page URL, so the bridge hands user data only to pages on the
 * portal's https host. The share button asks the server for a share URL and opens
 * ShareApplyBottomFragment with it, falling back to the built URL on error, and onDestroy cancels
 * that request.
 */
package com.lormezo.customized;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.result.LoreApplyShareUrlResult;
import com.lormezo.customized.utils.ButtonUtils;
import com.lormezo.customized.utils.JfUtility;
import com.lormezo.customized.view.ShareApplyBottomFragment;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LoreApplyActivity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView webView;
    private WebSettings webSettings;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;

    private MMKV mmkv;
    /**
     * Created on the first share click and reused afterwards.
     */
    private ShareApplyBottomFragment shareFragment;
    private String shareUrl;
    /**
     * Holds the latest share-URL request so that onDestroy can cancel it.
     */
    private Disposable disposable;
    /**
     * Written by the WebViewClient on the UI thread and read by JsBridge methods, which WebView
     * calls on its own background thread, hence volatile.
     */
    private volatile String currentPageUrl;

    @Override
    public void initData() {
        setContentView(R.layout.activity_lore_apply);
    }


    @SuppressLint("JavascriptInterface")
    @Override
    public void initViews() {
        mmkv = MMKV.defaultMMKV();
        // Besides being the first page loaded, this string is the fallback share link and supplies
        // the host that isPortalPage compares against.
        shareUrl = "https://www.share-portal.example/share/#/applyjoin?logoUrl=" + getResources().getString(R.string.app_logo) + "&logoName=" + getResources().getString(R.string.app_name);

        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // http/https 链接在当前WebView中加载，其它协议不拦截
                String url;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                // http(s) links are reloaded in this WebView and returning true marks them
                // handled; other schemes return false and go to the WebView's default handling.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.stopLoading();
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated at both the start and the finish of each load, so isPortalPage sees the
                // newest page.
                currentPageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                currentPageUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书错误时不继续加载
                sslErrorHandler.cancel();
            }
        });

        webSettings = webView.getSettings();
        //不允许混合内容：https页面不加载http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //支持JS
        webSettings.setJavaScriptEnabled(true);
        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //注册JS接口
        webView.addJavascriptInterface(new JsBridge(), "JSCode");
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 以概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        //设置默认编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");
        //开启dom
        webSettings.setDomStorageEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);

        webView.canGoBack();
        webView.loadUrl(shareUrl);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initEvents() {
        ivShare.setOnClickListener(view -> {
            if (!ButtonUtils.isFastDoubleClick(ivShare)) {
                showShareDialog();
            }
        });
    }

    private void showShareDialog() {
        if (shareFragment == null) {
            shareFragment = new ShareApplyBottomFragment();
        }
        // A fresh bundle is built on each click, filled with a fixed title and content, and gets
        // its url once the request answers.
        Bundle bundle = new Bundle();
        bundle.putString("title", "加入本平台，成为知识代言人");
        bundle.putString("content", "立即申请成为本平台知识代言人，快速提升学员流量与购课转化率，实现知识变现！");
        Map<String, Object> param = new HashMap<>();
        // Sent as a single form field "data" that holds JSON of the form {"comm": {...}}.
        param.put("comm", JfUtility.getCommMap(this));
        disposable = EasyHttp.post("recommendca/teacherShare")
                .baseUrl("https://www.share-portal.example/knowledge/")
                .cacheMode(CacheMode.NO_CACHE)
                .params("data", new Gson().toJson(param))
                .execute(new SimpleCallBack<LoreApplyShareUrlResult>() {
                    @Override
                    public void onSuccess(LoreApplyShareUrlResult loreApplyShareUrlResult) {
                        handleShareUrl(loreApplyShareUrlResult);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the plain shareUrl is used, without any download links.
                        bundle.putString("url", shareUrl);
                        shareFragment.setArguments(bundle);
                        shareFragment.show(getSupportFragmentManager(), "share_apply");
                    }

                    public void handleShareUrl(LoreApplyShareUrlResult result) {
                        // The server URL is used when non-empty, otherwise shareUrl, and both
                        // download links are appended either way: "S?x=1" with "A" and "I" gives
                        // "S?x=1&aDownUrl=A&iDownUrl=I", and a null link is appended as the text
                        // "null".
                        if (!TextUtils.isEmpty(result.getShareUrl())) {
                            bundle.putString("url", result.getShareUrl() + "&aDownUrl=" + result.getADownUrl() + "&iDownUrl=" + result.getIDownUrl());
                        } else {
                            bundle.putString("url", shareUrl + "&aDownUrl=" + result.getADownUrl() + "&iDownUrl=" + result.getIDownUrl());
                        }
                        shareFragment.setArguments(bundle);
                        shareFragment.show(getSupportFragmentManager(), "share_apply");
                    }
                });
    }


    private boolean isPortalPage() {
        String url = currentPageUrl;
        if (url == null || shareUrl == null) {
            // Before the first page starts loading there is no URL, so the bridge gets nothing.
            return false;
        }
        Uri page = Uri.parse(url);
        String portalHost = Uri.parse(shareUrl).getHost();
        return "https".equalsIgnoreCase(page.getScheme())
                && portalHost != null
                && portalHost.equalsIgnoreCase(page.getHost());
    }

    /**
     * 和JS交互的类
     */
    public class JsBridge {
        @JavascriptInterface
        public void closeWebView() {
            // Finishes the whole activity, not just the page.
            finish();
        }

        @JavascriptInterface
        public String getAppUserId() {
            // Pages off the portal get null instead of the common parameters and the stored phone
            // number.
            if (!isPortalPage()) {
                return null;
            }
            Map param = JfUtility.getCommMap(LoreApplyActivity.this);
            param.put("phoneNum", mmkv.decodeString("phone"));
            // Returns the common parameter map plus phoneNum, serialised to a JSON string.
            return new Gson().toJson(param);
        }

        @JavascriptInterface
        public String getAppEntrance() {
            // Returns the fixed string "2,android" on every call.
            return "2" + "," + "android";
        }

        /**
         * 显示加载提示
         *
         * @param msg
         * @param status
         */
        @JavascriptInterface
        public void sendPayMsg(String msg, int status) {
            // Both arguments are ignored; the call only shows the loading dialog.
            showLoadingDialog("请稍候", true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 交给友盟处理分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending share request so that its callback does not open the fragment after
        // the activity is gone.
        EasyHttp.cancelSubscription(disposable);
    }
}
