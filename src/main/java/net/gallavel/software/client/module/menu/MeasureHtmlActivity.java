/*
 * Hosts a local HTML measurement page in a WebView, loading the file path given in the intent.
 * Once a page finishes loading, it drives the page through JavaScript. On the home page it passes
 * the module id through getModuleId. On the measure index it calls getActualMeasureAndroid with
 * the project and section ids and the parsed project parameters. An empty or "null" answer reloads
 * the measure page from the app's downloads folder, which repeats the call until a value comes
 * back. After that, reaching the home page closes the screen. Back actions step through WebView
 * history before finishing.
 */
package net.gallavel.software.client.module.menu;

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

public class MeasureHtmlActivity extends Activity {

    @BindView(R.id.dataStatisticsProgress)
    ProgressBar dataStatisticsProgress;
    @BindView(R.id.dataStatisticsWeb)
    WebView dataStatisticsWeb;
    @BindView(R.id.dataStatisticsFakeBack)
    TextView dataStatisticsFakeBack;

    //模型文件夹
    private String webContent;
    //模型id
    private String moduleId;
    //模块项目参数
    private String templateId, assessType, buildingType, specialType;

    /**
     * Stays true until getActualMeasureAndroid returns a non-empty value other than "null"; while
     * true, onPageFinished sends the setup calls, and afterwards it only watches for the home
     * page.
     */
    private boolean firstInit = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        //获取数据
        if (getIntent() != null) {
            webContent = getIntent().getStringExtra("webContent");
            moduleId = getIntent().getStringExtra("moduleId");
            String projectParams = getIntent().getStringExtra("projectParams");
            if (!TextUtils.isEmpty(projectParams)) {
                // Example: "T1;A;B" sets templateId T1, assessType A, buildingType B and an empty
                // specialType, while "T1;A;B;S" fills all four. split drops trailing empty parts,
                // so "T1;A;B;" counts as three. Any other count leaves all four null, which string
                // concatenation later turns into the text null.
                String[] spiltResult = projectParams.split(";");
                if (spiltResult.length == 3) {
                    templateId = projectParams.split(";")[0];
                    assessType = projectParams.split(";")[1];
                    buildingType = projectParams.split(";")[2];
                    specialType = "";
                } else if (spiltResult.length == 4) {
                    templateId = projectParams.split(";")[0];
                    assessType = projectParams.split(";")[1];
                    buildingType = projectParams.split(";")[2];
                    specialType = projectParams.split(";")[3];
                }
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        dataStatisticsFakeBack.setOnClickListener(v -> {
            if (dataStatisticsWeb.canGoBack()) {
                dataStatisticsWeb.goBack();
            } else {
                finish();
            }
        });
        // The fake back view ignores taps until loading reaches 100 percent.
        dataStatisticsFakeBack.setClickable(false);

        dataStatisticsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                dataStatisticsWeb.setVisibility(View.VISIBLE);
                dataStatisticsProgress.setProgress(newProgress);
                // At 100 the bar is hidden and reset to 0 and back taps are enabled; the WebView
                // is made visible on every progress update.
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
                LogUtils.e(url);
                if (firstInit) {
                    if (url.endsWith("index.html#/home")) {
                        // A javascript: URL runs the script in the current page, handing moduleId
                        // to the page's getModuleId function.
                        dataStatisticsWeb.loadUrl("javascript:getModuleId('" + moduleId + "')");
                    } else if (url.endsWith("measure/measureIndex")) {
                        dataStatisticsWeb.evaluateJavascript(
                                "javascript:getActualMeasureAndroid('" +
                                        SPDao.getProjectId() + "','" +
                                        SPDao.getSectionId() + "','" +
                                        templateId + "','" +
                                        assessType + "','" +
                                        buildingType + "','" +
                                        specialType + "')",
                                value -> {
                                    // evaluateJavascript returns the script result as a JSON
                                    // string, so a null or undefined result arrives as the text
                                    // "null" and is treated like an empty one.
                                    if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                                        firstInit = false;
                                    } else {
                                        // The reloaded URL also ends with measure/measureIndex and
                                        // firstInit is still true, so the next onPageFinished
                                        // repeats the call.
                                        dataStatisticsWeb.loadUrl("file://" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "thirdMeasure" + "/index.html#/measure/measureIndex");
                                    }
                                });
                    }
                } else {
                    if (url.endsWith("index.html#/home")) {
                        // Once setup has succeeded, navigating back to the home page ends the
                        // activity.
                        finish();
                    }
                }
            }
        });

        dataStatisticsWeb.loadUrl("file://" + webContent);
        WebSettings webSettings = dataStatisticsWeb.getSettings();
        dataStatisticsWeb.requestFocusFromTouch();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        //支持缩放，默认为true。是下面那个的前提。
        webSettings.setSupportZoom(true);
        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //设置布局方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();  //多窗口
        webSettings.setSupportMultipleWindows(true);
        //本地DOM储存
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);

        webSettings.setAppCachePath(MeasureHtmlActivity.this.getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        /*设置编码格式*/
        webSettings.setDefaultTextEncodingName("UTF-8");
    }


    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy; clearCache(false) clears only
        // the in-memory cache and keeps disk files.
        if (dataStatisticsWeb != null) {
            dataStatisticsWeb.clearCache(false);
            ViewGroup parent = (ViewGroup) dataStatisticsWeb.getParent();
            if (parent != null)
                parent.removeView(dataStatisticsWeb);
            dataStatisticsWeb.destroy();
        }
        super.onDestroy();
    }

    /**
     * Starts without a request code; projectParams uses the semicolon format parsed in initBefore.
     */
    public static void start(Context context, String webContent, String moduleId, String projectParams) {
        Intent intent = new Intent(context, MeasureHtmlActivity.class);
        intent.putExtra("webContent", webContent);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("projectParams", projectParams);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (dataStatisticsWeb.canGoBack()) {
            dataStatisticsWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
