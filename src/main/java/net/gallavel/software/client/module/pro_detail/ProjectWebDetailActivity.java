/*
 * Hosts a local HTML page in a WebView and drives it through two JavaScript hooks. start passes a
 * file path, a module id and a section id, which initBefore reads. initWidget configures the
 * WebView and loads the path as a file URL. While firstInit is true, onPageFinished sends the
 * module id to the home route, and sends the section id plus stored company and assess settings to
 * the module's index route, reloading that route until the script returns a value. After that,
 * returning to the home route closes the activity, and both back controls step through page
 * history before closing.
 */
package net.gallavel.software.client.module.pro_detail;

import android.annotation.SuppressLint;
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

import com.blankj.utilcode.util.LogUtils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.operate.SPDao;

public class ProjectWebDetailActivity extends Activity {
    @BindView(R.id.dataStatisticsProgress)
    ProgressBar dataStatisticsProgress;
    @BindView(R.id.dataStatisticsWeb)
    WebView dataStatisticsWeb;
    @BindView(R.id.dataStatisticsFakeBack)
    TextView dataStatisticsFakeBack;
    private String webUrl;
    private String realSectionId;
    private String moduleId;
    /**
     * Stays true until getRealSectionIdAndroid returns something other than empty or "null". It
     * switches onPageFinished from the setup steps to the close-on-home rule.
     */
    private boolean firstInit = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_data_statistics;
    }

    public static void start(Context context, String webUrl, String moduleId, String realSectionId) {
        Intent dataStatistics = new Intent(context, ProjectWebDetailActivity.class);
        dataStatistics.putExtra("webUrl", webUrl);
        dataStatistics.putExtra("moduleId", moduleId);
        dataStatistics.putExtra("realSectionId", realSectionId);
        context.startActivity(dataStatistics);
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            webUrl = getIntent().getStringExtra("webUrl");
            realSectionId = getIntent().getStringExtra("realSectionId");
            moduleId = getIntent().getStringExtra("moduleId");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initWidget() {
        super.initWidget();
        dataStatisticsFakeBack.setOnClickListener(view -> {
            if (dataStatisticsWeb.canGoBack()) {
                dataStatisticsWeb.goBack();
            } else {
                finish();
            }
        });
        // The back label stays inert until a page reports full progress, and onProgressChanged
        // enables it then.
        dataStatisticsFakeBack.setClickable(false);
        dataStatisticsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                dataStatisticsWeb.setVisibility(View.VISIBLE);
                dataStatisticsProgress.setProgress(newProgress);
                // At 100 the bar is hidden and reset to 0; nothing in this class makes it visible
                // again.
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
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LogUtils.e(s);
                if (firstInit) {
                    String intentType;
                    final String dir;
                    if (moduleId.equals("10")) {
                        intentType = "projectInfo";
                    } else {
                        intentType = "imageProgress";
                    }
                    if (moduleId.equals("10")) {
                        dir = "projInfo";
                    } else {
                        dir = "imageProgress";
                    }
                    // Pages are told apart by URL suffix. The home hash route receives the module
                    // id, and the module's index route receives the section and settings data.
                    if (s.endsWith("index.html#/home")) {
                        dataStatisticsWeb.loadUrl("javascript:getModuleId('" + moduleId + "')");
                    } else if (s.endsWith(intentType + "/index")) {
                        // evaluateJavascript delivers the script's result as a JSON string, so a
                        // missing return arrives as "null"; that is why it is checked alongside
                        // empty.
                        dataStatisticsWeb.evaluateJavascript("javascript:getRealSectionIdAndroid('" + realSectionId + "','" + SPDao.getCompanyId() + "','" + SPDao.getAssessType() + "','" + SPDao.getBuildingType() + "','" + SPDao.getSpecialType() + "')", s1 -> {
                            // Reload the local page until the script returns a result
                            if (TextUtils.isEmpty(s1) || "null".equals(s1)) {
                                dataStatisticsWeb.loadUrl("file://" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + dir + "/index.html#/" + intentType + "/index");
                            } else {
                                firstInit = false;
                            }
                        });
                    }
                } else {
                    // Once setup has finished, landing on the home route again ends the activity
                    // instead of showing home.
                    if (s.endsWith("index.html#/home")) {
                        finish();
                    }
                }
            }
        });
        // JavaScript, DOM storage and file access are enabled because the page is a local file
        // that receives its data through the JavaScript calls above.
        WebSettings webSettings = dataStatisticsWeb.getSettings();
        dataStatisticsWeb.requestFocusFromTouch();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //加载本地资源
        dataStatisticsWeb.loadUrl("file://" + webUrl);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy, and this all runs before
        // super.onDestroy.
        if (dataStatisticsWeb != null) {
            dataStatisticsWeb.clearCache(false);
            ViewGroup parent = (ViewGroup) dataStatisticsWeb.getParent();
            if (parent != null) {
                parent.removeView(dataStatisticsWeb);
            }
            dataStatisticsWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //存在前页就回退
        if (dataStatisticsWeb.canGoBack()) {
            dataStatisticsWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
