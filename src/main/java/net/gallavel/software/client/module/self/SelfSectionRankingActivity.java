/*
 * Shows a local web page in a WebView and passes it the module id and the stored user details
 * through JavaScript calls. start puts the page path and the module id into the Intent, initBefore
 * reads them back, and initWidget sets up the progress bar, the back text and the page callbacks
 * before it loads the page. While firstInit is true, a finished home page is sent getModuleId and
 * a finished ranking page is sent getUserInfo. Once getUserInfo returns a value, firstInit becomes
 * false, and any later return to the home page closes the activity.
 */
package net.gallavel.software.client.module.self;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.operate.SPDao;

public class SelfSectionRankingActivity extends Activity {


    @BindView(R.id.dataStatisticsProgress)
    ProgressBar dataStatisticsProgress;
    @BindView(R.id.dataStatisticsWeb)
    WebView dataStatisticsWeb;
    @BindView(R.id.dataStatisticsFakeBack)
    TextView dataStatisticsFakeBack;

    private String webContent;
    /**
     * Stays true until getUserInfo on the ranking page returns a result that is neither empty nor
     * the text "null". It switches onPageFinished from sending data to closing on the home route.
     */
    private boolean firstInit = true;
    private String moduleId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // A missing extra leaves its field null; a null moduleId then reaches the page as the text
        // "null", because escapeJs uses String.valueOf.
        if (getIntent() != null) {
            webContent = getIntent().getStringExtra("webContent");
            moduleId = getIntent().getStringExtra("moduleId");
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(Object value) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. For example, a\'b becomes a\\\'b.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // This text acts as a back button: it steps back in the WebView history, or closes the
        // activity when there is no history.
        dataStatisticsFakeBack.setOnClickListener(v -> {
            if (dataStatisticsWeb.canGoBack()) {
                dataStatisticsWeb.goBack();
            } else {
                SelfSectionRankingActivity.this.finish();
            }

        });
        // Stays unclickable until the page reports 100 percent progress in onProgressChanged.
        dataStatisticsFakeBack.setClickable(false);
        dataStatisticsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress update shows the WebView and moves the bar. At 100 the bar is
                // hidden and reset to 0 and the back text becomes clickable.
                dataStatisticsWeb.setVisibility(View.VISIBLE);
                dataStatisticsProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    dataStatisticsFakeBack.setClickable(true);
                    dataStatisticsProgress.setVisibility(View.GONE);
                    dataStatisticsProgress.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        dataStatisticsWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The checks compare the end of the URL, fragment included, so only these two
                // routes trigger a call.
                if (firstInit) {
                    if (url.endsWith("index.html#/home")) {
                        // A javascript: URL runs the script in the current page, and its result is
                        // discarded.
                        dataStatisticsWeb.loadUrl("javascript:getModuleId('" + escapeJs(moduleId) + "')");
                    } else if (url.endsWith("selfTestRank/index")) {
                        // evaluateJavascript passes the script's result to the callback as a JSON
                        // string. An empty or "null" result reloads the ranking page from the
                        // Downloads folder under the app's external files and leaves firstInit
                        // true, so the call is made again when that load finishes.
                        dataStatisticsWeb.evaluateJavascript("javascript:getUserInfo('" + escapeJs(SPDao.getUserName()) + "','" + escapeJs(SPDao.getUserId()) + "','" + escapeJs(SPDao.getCompanyId()) + "','" + escapeJs(SPDao.getAssessType()) + "','" + escapeJs(SPDao.getBuildingType()) + "','" + escapeJs(SPDao.getSpecialType()) + "','" + escapeJs(SPDao.getRealProjectId()) + "')", value -> {

                            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                                dataStatisticsWeb.loadUrl("file://" + SelfSectionRankingActivity.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/selfTestRank/index.html#/selfTestRank/index");
                            } else {
                                firstInit = false;
                            }
                        });
                    }
                } else {
                    // After the user info was accepted, reaching the home route closes the screen
                    // instead of sending data again.
                    if (url.endsWith("index.html#/home")) {
                        finish();
                    }
                }
            }


        });
        dataStatisticsWeb.loadUrl("file://" + webContent);
        //包含了对web的一些属性设置
        WebSettings settings = dataStatisticsWeb.getSettings();
        //使页面支持获取焦点事件
        dataStatisticsWeb.requestFocusFromTouch();

        settings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        // Overridden by the LOAD_DEFAULT set further down, so the later value is the one in
        // effect.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);//设置JavaScript的支持

        settings.setUseWideViewPort(true); //设置此属性，可任意比例缩放
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true); //设置可以支持缩放
        settings.setBuiltInZoomControls(true); // 设置出现缩放工具
        settings.setDisplayZoomControls(false); //设置缩放控件去除
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.supportMultipleWindows();  //多窗口的问题
        settings.setSupportMultipleWindows(true);

        settings.setDomStorageEnabled(true);//启用或禁用DOM缓存
        // 启用或禁用数据库缓存,注意，此设置对于应用程序的每个实例都是全局的,每个应用程序必须为这些api的所有webview实例提供此设置。
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);// 启用或禁用应用程序缓存api
        String cacheDirPath = getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);//设置应用程序缓存api的路径。
        settings.setAllowFileAccess(true);  //启用或禁用在WebView中访问文件数据。
        //告诉WebView在加载页面后立即初始化渲染呈现时集中元素。默认的是true。
        settings.setNeedInitialFocus(true);
        // Images load automatically only on API 19 and above; on older versions they are not
        // fetched automatically.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setNeedInitialFocus(true);//设置WebView是否需要用户主动请求焦点，如果设置为false，当调用WebView.requestFocus时会主动请求焦点
        settings.setDefaultTextEncodingName("UTF-8");//设置WebView默认使用的文本编码。
    }


    @Override
    protected void onDestroy() {
        if (dataStatisticsWeb != null) {
            // clearCache(false) clears only the in-memory cache and leaves the disk cache files in
            // place. The view is detached from its parent before destroy is called.
            dataStatisticsWeb.clearCache(false);
            ViewGroup parent = (ViewGroup) dataStatisticsWeb.getParent();
            if (parent != null) {
                parent.removeView(dataStatisticsWeb);
            }
            dataStatisticsWeb.destroy();
        }
        super.onDestroy();
    }

    /**
     * Uses the same two extra keys that initBefore reads.
     */
    public static void start(Context context, String webContent, String moduleId) {
        Intent intent = new Intent(context, SelfSectionRankingActivity.class);
        intent.putExtra("webContent", webContent);
        intent.putExtra("moduleId", moduleId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {

        // Same history-first behaviour as the on-screen back text, but without the check on
        // whether the page has finished loading.
        if (dataStatisticsWeb.canGoBack()) {
            dataStatisticsWeb.goBack();
        } else {
            super.onBackPressed();
        }

    }
}
