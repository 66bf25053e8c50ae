package com.lormezo.customized.activity;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;

/**
 * 网页: loads the extra url in a WebView (links stay in it) and shows the page title in the title
 * bar. An empty url leaves the page empty.
 */
public class GlobalWebActivity extends BaseActivity {

    private WebView webView;
    private TextView tvTitle;

    @Override
    public void initData() {
        setContentView(R.layout.activity_global_web);
    }

    @Override
    public void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for pages that depend on them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport plus overview mode shows the page zoomed out to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    @Override
    public void initListeners() {
        // Without a client set, clicking a link would hand the url to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // May fire several times per page; the latest title wins.
                tvTitle.setText(title);
            }
        });
    }

    @Override
    public void initEvents() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Back goes through the pages opened here before it leaves. */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the WebView's resources are freed with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
