/*
 * Displays a web page given by the "title" and "url" extras that start writes into the intent.
 * initBefore copies the extras into fields, and initWidget relies on those fields when it finds
 * the views, sets up the WebView and loads the page. The url is passed through ServerAddress.of
 * before loading. A progress bar follows the load, and onDestroy releases the WebView.
 */
package net.gallavel.software.client.module.base;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ServerAddress;

/**
 * Shows a web page (help, feedback, banners, notes) under a toolbar with its title. It shares the
 * layout of IconWebActivity but injects nothing into the page.
 */
public class WebViewActivity extends Activity {

    private TextView webViewTitle;
    private Toolbar webViewBar;
    private ProgressBar webViewProcess;
    private WebView webViewWeb;

    private String title;
    private String url;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Without an intent, title and url stay null: the title text is set to null and no page
        // loads.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        webViewTitle = findViewById(R.id.webViewTitle);
        webViewBar = findViewById(R.id.webViewBar);
        webViewProcess = findViewById(R.id.webViewProcess);
        webViewWeb = findViewById(R.id.webViewWeb);

        webViewBar.setNavigationOnClickListener(v -> finish());
        webViewTitle.setText(title);
        // Links open inside this view rather than in another app.
        webViewWeb.setWebViewClient(new WebViewClient());
        webViewWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on each progress update and hidden at 100. Resetting it to 0
                // makes the next page load start from an empty bar.
                webViewProcess.setVisibility(View.VISIBLE);
                webViewProcess.setProgress(newProgress);
                if (newProgress == 100) {
                    webViewProcess.setVisibility(View.GONE);
                    webViewProcess.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings webSettings = webViewWeb.getSettings();
        // JavaScript and DOM storage let pages that use scripts and local storage work. The wide
        // viewport and overview mode fit the page's width to the screen.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // A missing url leaves the page blank.
        if (url != null) {
            webViewWeb.loadUrl(ServerAddress.of(url));
        }
    }

    @Override
    protected void onDestroy() {
        // webViewWeb is assigned only in initWidget, so it can still be null if the activity is
        // destroyed before that.
        if (webViewWeb != null) {
            webViewWeb.destroy();
        }
        super.onDestroy();
    }

    /**
     * @param context 上下文对象
     * @param title   标题
     * @param url     页面地址
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // These keys must match the ones read in initBefore.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
