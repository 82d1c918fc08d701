/*
 * Shows a web page for an icon inside the app. start packs a title, a path and two ids into an
 * Intent, and initBefore reads them back into fields. initWidget sets up the toolbar, progress bar
 * and BridgeWebView, then loads the path resolved through ServerAddress.of. After each page
 * finishes loading, it calls the page's getRealProjInfo script with the two ids and the stored
 * user id. onDestroy clears the view's cache and destroys it.
 */
package net.gallavel.software.client.module.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ServerAddress;
import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * 图标对应的WebActivity
 */
public class IconWebActivity extends Activity {
    /**
     * These four views are assigned by IconWebActivity_ViewBinding from the layout ids, and are
     * set back to null when it unbinds.
     */
    @BindView(R.id.webViewTitle)
    TextView webViewTitle;
    @BindView(R.id.webViewBar)
    Toolbar webViewBar;
    @BindView(R.id.webViewProcess)
    ProgressBar webViewProcess;
    @BindView(R.id.webViewWeb)
    BridgeWebView webViewWeb;

    //webView title
    private String title;
    //web content
    private String webContent;
    //real id
    private String realProjId, realSectionId;

    /**
     * Layout id handed to the base Activity; it must contain the four ids bound above.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initBefore() {
        //初始化之前需要填充数据
        super.initBefore();
        // Without an Intent all four fields stay null, so the title is set to null and the script
        // call below receives the text 'null' for each id.
        if (getIntent() != null) {
            //从上一界面获得需要显示的内容
            title = getIntent().getStringExtra("title");
            webContent = getIntent().getStringExtra("webContent");
            realProjId = getIntent().getStringExtra("realProjId");
            realSectionId = getIntent().getStringExtra("realSectionId");
        }
    }

    @Override
    protected void initWidget() {
        //基础方法
        super.initWidget();
        webViewBar.setNavigationOnClickListener(v -> finish());
        webViewTitle.setText(title);
        //在webView加载完成之后注入js方法用于获取用户信息
        webViewWeb.setWebViewClient(new BridgeWebViewClient(webViewWeb) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Java string concatenation turns each value into text, so ids "12" and "3" with
                // user "u1" produce getRealProjInfo('12','3','u1'), and a null id becomes 'null';
                // the script's return value is ignored by the empty callback.
                webViewWeb.evaluateJavascript("javascript:getRealProjInfo('" + realProjId + "','" + realSectionId + "','" + SPDao.getUserId() + "')", value -> {
                });
            }
        });
        webViewWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //控制webView上的进度条
                webViewProcess.setVisibility(View.VISIBLE);
                webViewProcess.setProgress(newProgress);
                // At 100 the bar is hidden and reset to 0 so the next load starts from empty; any
                // lower value keeps it shown with that progress.
                if (newProgress == 100) {
                    webViewProcess.setVisibility(View.GONE);
                    webViewProcess.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        WebSettings webSettings = webViewWeb.getSettings();
        webViewWeb.requestFocusFromTouch();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置JavaScript支持
        webSettings.setJavaScriptEnabled(true);
        //设置适应图片尺寸
        webSettings.setUseWideViewPort(true);
        //设置适应图片尺寸
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放，默认为true。
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该webView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
        // 开启 DOM storage API 功能(设置数据能够被保存在本地)
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // This later call replaces the LOAD_NO_CACHE set above, so LOAD_DEFAULT is the cache mode
        // in effect.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//cache模式
        // 开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // The application cache is kept under this activity's cache directory.
        webSettings.setAppCachePath(this.getCacheDir().getAbsolutePath());
        //允许从本地加载文件
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        // Images load automatically only on API level 19 and above; below that the flag is false
        // and images are not fetched on their own.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //加载webView
        webViewWeb.loadUrl(ServerAddress.of(webContent));
    }

    /**
     * The null check covers a destroy that runs when the web view field was never bound or was
     * already cleared.
     */
    @Override
    protected void onDestroy() {
        //activity关闭同时清空webView缓存
        if (webViewWeb != null) {
            //清除缓存
            webViewWeb.clearCache(false);
            // clearCache(false) leaves files on disk and drops only the in-memory cache; destroy
            // must come before super.onDestroy while the view is still usable.
            webViewWeb.destroy();
        }
        super.onDestroy();
    }

    /**
     * 开启当前Activity
     *
     * @param context    上下文对象
     * @param title      标题
     * @param webContent 内容
     */
    public static void start(Context context, String title, String webContent, String realProjId, String realSectionId) {
        // The extra keys must match the names initBefore reads, or the fields come back null.
        Intent intent = new Intent(context, IconWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("webContent", webContent);
        intent.putExtra("realProjId", realProjId);
        intent.putExtra("realSectionId", realSectionId);
        context.startActivity(intent);
    }
}
