/*
 * Reads an HTML document from an assets file named by the "filename" intent extra and shows it in
 * a WebView, with every image forced to page width.
 */
package com.lormezo.customized;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lormezo.customized.base.BaseActivity;
import com.lormezo.customized.utils.FileUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @description：协议页面
 */
public class XieYiActivity extends BaseActivity {


    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    private String fileName = "user.txt";
    private String htmlContent;

    @Override
    public void initData() {
        setContentView(R.layout.activity_xie_yi);
    }

    @Override
    public void initViews() {
        // The extra replaces the default name. initListeners later renders htmlContent, so this
        // method must run before it.
        fileName = getIntent().getStringExtra("filename");
        htmlContent = FileUtil.readAssets(this, fileName);
    }

    @Override
    public void initListeners() {
        //WebSettings
        WebSettings settings = webview.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        webview.setBackgroundColor(Color.TRANSPARENT);
        // The markup is loaded with no base URL and with UTF-8 given as its encoding.
        webview.loadDataWithBaseURL(null, fitImagesToWidth(htmlContent), "text/html", "utf-8", null);
    }


    /**
     * Jsoup parses the text into a full document, so the returned string carries html, head and
     * body even when the asset held only a fragment. Each img gets width 100% and height auto.
     */
    public String fitImagesToWidth(String html) {
        Document doc = Jsoup.parse(html);
        Elements images = doc.getElementsByTag("img");
        for (Element image : images) {
            //图片宽度铺满页面，高度自适应
            image.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }


    @Override
    public void initEvents() {

    }
}
