/*
 * Hosts a local HTML statistics app in a BridgeWebView, loading it from a file path passed in the
 * Intent. While firstInit is true, each finished page receives context: the home page gets the
 * module id, and the analysis page gets the project id, section id and section name. Once the
 * analysis page returns a real value, later arrivals at the home page close the activity. The
 * system back key and the page's "dataAnalysisBack" handler both go back in web history first and
 * close only when no history is left.
 */
package net.gallavel.software.client.module.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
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
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.operate.SPDao;

public class ProjectStatisticsHtmlActivity extends Activity {


    @BindView(R.id.dataStatisticsProgress)
    ProgressBar dataStatisticsProgress;
    @BindView(R.id.dataStatisticsWeb)
    BridgeWebView dataStatisticsWeb;
    @BindView(R.id.dataStatisticsFakeBack)
    TextView dataStatisticsFakeBack;
    private String webContent;
    private String moduleId;
    private String sectionName;

    /**
     * Stays true until getProDataAnalysisAndroid returns a value that is neither empty nor "null".
     * While it is true, finished pages get context; after that, reaching the home page finishes
     * the activity.
     */
    private boolean firstInit = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            webContent = getIntent().getStringExtra("webContent");
            moduleId = getIntent().getStringExtra("moduleId");
            sectionName = getIntent().getStringExtra("sectionName");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // Starts hidden and not clickable; it becomes clickable at 100% progress, but this code
        // never makes it visible.
        dataStatisticsFakeBack.setVisibility(View.GONE);
        dataStatisticsFakeBack.setClickable(false);

        dataStatisticsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The web view is shown on the first progress event.
                dataStatisticsWeb.setVisibility(View.VISIBLE);
                dataStatisticsProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    dataStatisticsFakeBack.setClickable(true);
                    dataStatisticsProgress.setVisibility(View.GONE);
                    // Reset to 0 after hiding, so the bar starts empty if it is shown again.
                    dataStatisticsProgress.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        dataStatisticsWeb.setWebViewClient(new BridgeWebViewClient(dataStatisticsWeb) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (firstInit) {
                    //module 跳转
                    if (url.endsWith("index.html#/home")) {
                        // A javascript: URL runs the call in the current page; the id is escaped
                        // so that it stays inside the single-quoted argument.
                        dataStatisticsWeb.loadUrl("javascript:getModuleId('" + escapeJs(moduleId) + "')");
                    } else if (url.endsWith("proDataAnalysis/index")) {
                        dataStatisticsWeb.evaluateJavascript("javascript:getProDataAnalysisAndroid('" + escapeJs(SPDao.getProjectId()) + "','" + escapeJs(SPDao.getSectionId()) + "','" + escapeJs(sectionName) + "')", value -> {
                            // evaluateJavascript reports a null or undefined result as the text
                            // "null". In that case the analysis page is reloaded from the app's
                            // external downloads folder, and its URL ends with the same suffix, so
                            // the call is made again.
                            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                                firstInit = false;
                            } else {
                                dataStatisticsWeb.loadUrl("file://" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/thirdProjDataAnalysis/index.html#/proDataAnalysis/index");
                            }
                        });
                    }
                } else {
                    //跳回到 module
                    if (url.endsWith("index.html#/home")) {
                        finish();
                    }
                }
            }

        });

        // All settings are applied before the first loadUrl, so the first page already loads with
        // JavaScript and DOM storage turned on.
        WebSettings settings = dataStatisticsWeb.getSettings();
        dataStatisticsWeb.requestFocusFromTouch();

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);

        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.supportMultipleWindows();
        settings.setSupportMultipleWindows(true);

        settings.setDomStorageEnabled(true);

        settings.setDatabaseEnabled(true);
        // This later call replaces the LOAD_NO_CACHE set above, because the last cache mode set is
        // the one that applies.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(this.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }

        settings.setDefaultTextEncodingName("UTF-8");
        // Registered so the page can ask for native back navigation.
        dataStatisticsWeb.registerHandler("dataAnalysisBack", (data, function) -> {
            if (dataStatisticsWeb.canGoBack()) {
                dataStatisticsWeb.goBack();
            } else {
                finish();
            }
        });
        dataStatisticsWeb.loadUrl("file://" + webContent);
    }

    //转义后放入JS单引号字符串
    private static String escapeJs(Object value) {
        // Backslashes are escaped before quotes, so the backslashes added in front of quotes are
        // not doubled. For example, a'b\c becomes a\'b\\c, and null becomes "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    protected void onDestroy() {
        //释放cacheweb
        if (dataStatisticsWeb != null) {
            // false clears only the in-memory cache and keeps disk files; the view is destroyed
            // before super.onDestroy.
            dataStatisticsWeb.clearCache(false);
            dataStatisticsWeb.destroy();
        }
        super.onDestroy();
    }

    /**
     * All three values are read back by initBefore; a missing extra is read as null.
     */
    public static void start(Context context, String webContent, String moduleId, String sectionName) {
        Intent intent = new Intent(context, ProjectStatisticsHtmlActivity.class);
        intent.putExtra("webContent", webContent);
        intent.putExtra("sectionName", sectionName);
        intent.putExtra("moduleId", moduleId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Goes back in page history first and leaves the screen only when there is nothing to go
        // back to.
        if (dataStatisticsWeb.canGoBack()) {
            dataStatisticsWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
