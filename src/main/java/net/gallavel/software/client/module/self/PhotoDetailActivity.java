/*
 * Shows a local web page inside a BridgeWebView and talks to it by calling its JavaScript
 * functions once pages finish loading. The start launcher passes the file path, module id, project
 * id and image name as extras, initBefore reads them, and initWidget configures the web view and
 * loads the file. The firstInit flag splits page handling into two phases: while it is true, the
 * home page gets the module id and the photo page gets the photo details; once the photo page
 * accepts them, a later return to the home page closes the screen.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.operate.SPDao;

public class PhotoDetailActivity extends Activity {
    @BindView(R.id.dataStatisticsProgress)
    ProgressBar dataStatisticsProgress;
    @BindView(R.id.dataStatisticsWeb)
    BridgeWebView dataStatisticsWeb;
    @BindView(R.id.dataStatisticsFakeBack)
    TextView dataStatisticsFakeBack;
    /**
     * These four values come only from the intent extras and stay null if an extra is missing.
     */
    private String projectId;
    private String imgName;
    private String webContent;
    private String moduleId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            projectId = getIntent().getStringExtra("projectId");
            imgName = getIntent().getStringExtra("imgName");
            webContent = getIntent().getStringExtra("webContent");
            moduleId = getIntent().getStringExtra("moduleId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        dataStatisticsFakeBack.setOnClickListener(v -> {
            finish();
        });
        // The back text stays unclickable until the page reports full progress, so it cannot close
        // the screen mid-load.
        dataStatisticsFakeBack.setClickable(false);
        dataStatisticsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                dataStatisticsWeb.setVisibility(View.VISIBLE);
                dataStatisticsProgress.setProgress(newProgress);//设置进度值
                // At 100 the back text becomes clickable, and the bar is hidden and reset to 0.
                if (newProgress == 100) {
                    dataStatisticsFakeBack.setClickable(true);
                    dataStatisticsProgress.setVisibility(View.GONE);
                    dataStatisticsProgress.setProgress(0);//加载完网页进度条消失
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        dataStatisticsWeb.setWebViewClient(new BridgeWebViewClient(dataStatisticsWeb) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e(url);
                // Pages are told apart by the end of the loaded URL, so the hash route
                // index.html#/home is distinguished from photo/index.
                if (firstInit) {
                    if (url.endsWith("index.html#/home")) {
                        dataStatisticsWeb.loadUrl("javascript:getModuleId('" + escapeJs(moduleId) + "')");
                    } else if (url.endsWith("photo/index")) {
                        // The three values are passed as single-quoted JavaScript strings; imgName
                        // and projectId go through escapeJs, and a null value becomes the text
                        // null through string concatenation.
                        dataStatisticsWeb.evaluateJavascript("javascript:getPhotoDetailsInfo('" +
                                escapeJs(imgName) + "','" +
                                escapeJs(projectId) + "','" +
                                SPDao.getUserId() + "')", value -> {
                            // An empty or "null" result is read as the page not having taken the
                            // data, so the photo page is reloaded from the PhotoDetail folder
                            // under the app's external downloads directory, and that load runs
                            // this call again; any other result ends the first phase.
                            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                                dataStatisticsWeb.loadUrl("file://" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "PhotoDetail" + "/index.html#/photo/index");
                            } else {
                                firstInit = false;
                            }
                        });
                    }
                } else {
                    // Once the first phase is over, reaching the home page again closes the
                    // activity.
                    if (url.endsWith("index.html#/home")) {
                        finish();
                    }
                }
            }
        });
        WebSettings webSettings = dataStatisticsWeb.getSettings();
        dataStatisticsWeb.requestFocusFromTouch();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // This no-cache mode is replaced by the LOAD_DEFAULT call below, which is the one in
        // effect.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setJavaScriptEnabled(true); //支持JS
        webSettings.setUseWideViewPort(true);//方便缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//设置缩放
        webSettings.setBuiltInZoomControls(true);//设置内置缩放控件
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置排版适应屏幕
        webSettings.supportMultipleWindows();//多窗口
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
        // webContent is used as an absolute file path, and loading starts only after every setting
        // and client above is in place.
        dataStatisticsWeb.loadUrl("file://" + webContent);
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before destroy so the layout no longer holds
        // it.
        if (dataStatisticsWeb != null) {
            dataStatisticsWeb.clearCache(false);
            //移除 child view
            ViewGroup parent = ((ViewGroup) dataStatisticsWeb.getParent());
            if (parent != null) {
                parent.removeView(dataStatisticsWeb);
            }
            dataStatisticsWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The extra keys here must match the ones initBefore reads.
     */
    public static void start(Context mContext, String webContent, String moduleId, String projectId, String imgName) {
        Intent intent = new Intent(mContext, PhotoDetailActivity.class);
        intent.putExtra("webContent", webContent);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("imgName", imgName);
        mContext.startActivity(intent);
    }

    /**
     * Stays true until the photo page returns a result that is neither empty nor "null";
     * onPageFinished reads it and clears it.
     */
    private boolean firstInit = true;

    /**
     * Backslashes are doubled before quotes are escaped, so the escape characters added for quotes
     * are not doubled again; for example it's becomes it\'s. Null input returns null.
     */
    private static String escapeJs(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("'", "\\'");
    }

    @OnClick(R.id.dataStatisticsFakeBack)
    public void onViewClicked() {
        finish();
    }
}
