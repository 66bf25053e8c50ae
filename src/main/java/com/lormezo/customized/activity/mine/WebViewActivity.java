/*
 * Shows one HTML file from the app's assets in a WebView, chosen by the "filename" extra of the
 * starting intent. Pressing back closes the screen.
 */
package com.lormezo.customized.activity.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.lormezo.customized.R;
import com.lormezo.customized.base.BaseActivity;

/**
 * @describe 网页
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;
    private String fileName;

    @Override
    public void initData() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void initViews() {
        fileName = getIntent().getStringExtra("filename");
        // If the extra is missing, the concatenation ends in "null", so the asset requested is one
        // named null.
        webView.loadUrl("file:///android_asset/" + fileName);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void back(View v) {
        finish();
    }

}
