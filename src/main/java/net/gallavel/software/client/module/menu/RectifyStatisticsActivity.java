/*
 * Shows a local HTML page in a JS-bridge WebView and passes it data in two steps. When the home
 * route finishes loading, the module id is sent; when the self-check route finishes, the section
 * id is sent with the company, assess, building and special types read from SPDao. initBefore
 * reads the extras set by start, then initWidget wires the clients, the settings and the
 * postPhotoData handler before loading the page. firstInit is shared by the load callback and the
 * script result; once the page answers, a later return to the home route closes the activity. Back
 * presses step through the WebView history first.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.rectification.RectificationListActivity;
import net.gallavel.software.client.utils.GsonUtils;

/**
 * 网页进行数据展示
 */
public class RectifyStatisticsActivity extends Activity {

    @BindView(R.id.dataStatisticsProgress)
    ProgressBar dataStatisticsProgress;

    @BindView(R.id.dataStatisticsWeb)
    BridgeWebView dataStatisticsWeb;

    @BindView(R.id.dataStatisticsFakeBack)
    TextView dataStatisticsFakeBack;

    /**
     * Filled from the intent in initBefore. A missing extra is null, and string concatenation
     * turns it into the text null in the file URL or the script arguments.
     */
    private String webContent, moduleId, realSectionId;
    /**
     * Stays true until the self-check script returns a non-empty, non-null result. While true,
     * page loads feed data into the page; after that, reaching the home route finishes the
     * activity.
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
            realSectionId = getIntent().getStringExtra("realSectionId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        // 返回键返回上一级目录
        dataStatisticsFakeBack.setOnClickListener(view -> {
            if (dataStatisticsWeb.canGoBack()) {
                dataStatisticsWeb.goBack();
            } else {
                finish();
            }
        });
        // setOnClickListener makes the view clickable, so this call must come after it. The
        // control then stays disabled until progress reaches 100.
        dataStatisticsFakeBack.setClickable(false);

        dataStatisticsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress event shows the WebView and moves the bar. At 100 the bar is
                // hidden and reset to 0, and the back control is enabled; nothing here makes the
                // bar visible again.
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

        dataStatisticsWeb.setWebViewClient(new BridgeWebViewClient(dataStatisticsWeb) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // super runs first so the bridge library handles the finished page before the
                // scripts below are sent.
                super.onPageFinished(webView, s);
                LogUtils.e(s);

                if (firstInit) {// 第一次加载
                    // Pages are matched by URL suffix. A URL ending in index.html#/home gets
                    // getModuleId, one ending in selfCheckCount/index gets getSelfCheckCount, and
                    // any other URL is ignored.
                    if (s.endsWith("index.html#/home")) {// 优先传递模块id
                        dataStatisticsWeb.loadUrl("javascript:getModuleId('" + moduleId + "')");
                    } else if (s.endsWith("selfCheckCount/index")) {// 再传递单元id
                        // evaluateJavascript passes the script's JSON-encoded return value to the
                        // callback. If the value is empty or "null", the self-check route is
                        // reloaded from the app's external Downloads folder; that fires
                        // onPageFinished again and retries. Any other value ends the first-load
                        // phase.
                        dataStatisticsWeb.evaluateJavascript("javascript:getSelfCheckCount('" +
                                realSectionId + "','" + SPDao.getCompanyId() + "','" +
                                SPDao.getAssessType() + "','" + SPDao.getBuildingType() + "','" +
                                SPDao.getSpecialType() + "')", value -> {
                            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                                dataStatisticsWeb.loadUrl("file://" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                        + "/questionFix/index.html#/selfCheckCount/index");
                            } else {
                                firstInit = false;
                            }
                        });
                    }
                } else {// 重新加载
                    if (s.endsWith("index.html#/home")) {
                        // 页面重加载完成，通知原生框架关闭本页面
                        finish();
                    }
                }
            }
        });

        // 获取webview的设置管理对象
        WebSettings webSettings = dataStatisticsWeb.getSettings();

        dataStatisticsWeb.requestFocusFromTouch();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The later LOAD_DEFAULT call overrides this, so that later call decides the cache mode.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置对javascript的完全支持
        webSettings.setJavaScriptEnabled(true);
        // 能够缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // 手势能够缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // supportMultipleWindows only reads the flag; the next line is what turns it on.
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 设置appcache
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        // 设置可访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        // On API 19 and above, images load automatically; below that, image loading is deferred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        // 选中焦点
        webSettings.setNeedInitialFocus(true);
        // 设置编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");

        // 注册供js调用的方法（js调用的方法名字要相同）
        dataStatisticsWeb.registerHandler("postPhotoData", (data, function) -> {
            // Empty payloads are ignored. Otherwise the JSON is parsed into CheckRectifyListBean;
            // if an object comes back, its start time, end time and photo state, together with the
            // section id, open RectificationListActivity. The bridge reply function is not called.
            if (!TextUtils.isEmpty(data)) {
                LogUtils.e(data);
                CheckRectifyListBean rectifyListBean = GsonUtils.fromJson(data, CheckRectifyListBean.class);
                if (rectifyListBean != null) {// 点击跳转到照片列表
                    RectificationListActivity.start(getTheContext(), false, false,
                            rectifyListBean.getStartTime(), rectifyListBean.getEndTime(),
                            rectifyListBean.getPhotoState(), "", "", "", realSectionId, "");
                }
            }
        });

        // The page is loaded last, after the clients and the handler are set, so its first
        // onPageFinished and any bridge calls reach them.
        dataStatisticsWeb.loadUrl("file://" + webContent);
    }

    /**
     * 数据解析类
     */
    private static class CheckRectifyListBean {
        /**
         * These field names are the keys read from the postPhotoData JSON; a missing key leaves
         * its field null.
         */
        private String startTime;// 开始时间
        private String endTime;// 结束时间
        private String photoState;// 截图状态

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getPhotoState() {
            return photoState;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy, and super runs only after that.
        // The null check skips cleanup if the field was never bound.
        if (dataStatisticsWeb != null) {
            dataStatisticsWeb.clearCache(false);
            ViewGroup parentLayout = (ViewGroup) dataStatisticsWeb.getParent();
            if (parentLayout != null) {
                parentLayout.removeView(dataStatisticsWeb);
            }
            dataStatisticsWeb.destroy();
        }
        super.onDestroy();
    }

    /**
     * 页面跳转
     *
     * @param context    上下文
     * @param webContent 网页地址
     */
    public static void start(Context context, String webContent, String moduleId, String realSectionId) {
        Intent intent = new Intent(context, RectifyStatisticsActivity.class);
        intent.putExtra("webContent", webContent);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("realSectionId", realSectionId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // System back steps through the WebView history before leaving, the same as the fake back
        // control.
        if (dataStatisticsWeb.canGoBack()) {
            dataStatisticsWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
