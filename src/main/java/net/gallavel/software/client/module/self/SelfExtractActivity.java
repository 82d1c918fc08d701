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

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.operate.SPDao;

public class SelfExtractActivity extends Activity {
    /**
     * Set from the intent extras. If an extra is missing the field stays null, and string
     * concatenation later turns it into the text "null".
     */
    private String webContent;
    private String realSectionName;
    private String moduleId;

    @BindView(R.id.dataStatisticsProgress)
    ProgressBar dataStatisticsProgress;
    @BindView(R.id.dataStatisticsWeb)
    BridgeWebView dataStatisticsWeb;

    @BindView(R.id.dataStatisticsFakeBack)
    TextView dataStatisticsFakeBack;

    /**
     * Cleared only when the page returns a non-empty, non-"null" draw result. Until then,
     * home-route loads send the module id, and afterwards a home-route load finishes the activity.
     */
    private boolean firstInit = true;

    /** Set once the download-folder copy has been loaded, so it is loaded at most once. */
    private boolean fallbackLoaded = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            realSectionName = getIntent().getStringExtra("realSectionName");
            webContent = getIntent().getStringExtra("webContent");
            moduleId = getIntent().getStringExtra("moduleId");
        }

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The back text steps back through web history before closing. It is made unclickable
        // right away and only becomes clickable when a load reaches 100.
        dataStatisticsFakeBack.setOnClickListener(view -> {
            if (dataStatisticsWeb.canGoBack()) {
                dataStatisticsWeb.goBack();
            } else {
                finish();
            }
        });
        dataStatisticsFakeBack.setClickable(false);
        dataStatisticsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress callback shows the WebView and moves the bar. At 100 the bar is
                // hidden, reset to 0, and the back text is enabled.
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
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (firstInit) {
                    if (url.endsWith("index.html#/home")) {
                        // Sends moduleId to the page's getModuleId as a single-quoted string.
                        // While firstInit stays true, this repeats on every load that ends at the
                        // home route.
                        dataStatisticsWeb.loadUrl("javascript:getModuleId('" + moduleId + "')");
                    } else if (url.endsWith("areaExtract/index")) {
                        // evaluateJavascript hands back the result as JSON text, so an undefined
                        // or null result arrives as "null". Any other non-empty value ends the
                        // first-load phase. Otherwise a copy under the app's download folder is
                        // loaded once, and finishing that load runs this check again.
                        dataStatisticsWeb.evaluateJavascript("javascript:getRandomDrawAndroid('" + SPDao.getUserName() + "','" + SPDao.getProjectId() + "','" + realSectionName + "')", value -> {
                            if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                                firstInit = false;
                            } else if (!fallbackLoaded) {
                                fallbackLoaded = true;
                                dataStatisticsWeb.loadUrl("file://" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "http://203.0.113.10:8003/pdClientForGroupLeader/projectAction/getRandSampPH/index.html#/areaExtract/index");
                            }
                        });
                    }
                } else {
                    // Once firstInit is false, any load that ends at the home route closes the
                    // activity instead of sending the module id again.
                    if (url.endsWith("index.html#/home")) {
                        finish();
                    }
                }
            }
        });
        WebSettings settings = dataStatisticsWeb.getSettings();
        dataStatisticsWeb.requestFocusFromTouch();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持js
        settings.setJavaScriptEnabled(true);
        //将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        //支持内容重新布局
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        //是否使用内置缩放机制,设置为false，webview不能缩放
        settings.setBuiltInZoomControls(true);
        //关闭WebView中缩放按钮的显示
        settings.setDisplayZoomControls(false);
        //设置布局排列方式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //支持多窗口
        settings.supportMultipleWindows();
        //支持多窗口
        settings.setSupportMultipleWindows(true);
        //支持DOM Storage
        settings.setDomStorageEnabled(true);
        //开启数据库存储
        settings.setDatabaseEnabled(true);
        // Cache mode is set twice, and this later LOAD_DEFAULT call is the one that stays in
        // effect.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //支持appCache,和H5缓存有关
        settings.setAppCacheEnabled(true);
        //设置appCache缓存文件的路径
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        //允许访问文件
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        // 设置可以自动加载图片或者阻止加载图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setNeedInitialFocus(true);
        //设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        // A page call to the gobackFun bridge handler closes the activity, and its data and
        // callback are ignored.
        dataStatisticsWeb.registerHandler("gobackFun", (data, function) -> {
            finish();
        });
        // The load starts only after the clients and handler are installed, so the first
        // page-finished event runs the logic above.
        dataStatisticsWeb.loadUrl("file://" + webContent);

    }

    @Override
    protected void onDestroy() {
        if (dataStatisticsWeb != null) {
            // Passing false clears only the in-memory cache. The view is then detached from its
            // parent and destroyed before the base class runs its own teardown.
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
        super.onBackPressed();
    }

    /**
     * webContent comes first here, unlike SelfScoreActivity.start. Each value goes under the same
     * extra key that initBefore reads.
     */
    public static void start(Context context, String webContent, String moduleId, String realSectionName) {
        Intent starter = new Intent(context, SelfExtractActivity.class);
        starter.putExtra("realSectionName", realSectionName);
        starter.putExtra("moduleId", moduleId);
        starter.putExtra("webContent", webContent);
        context.startActivity(starter);
    }

    @OnClick(R.id.dataStatisticsFakeBack)
    public void onViewClicked() {
        if (dataStatisticsWeb.canGoBack()) {
            dataStatisticsWeb.goBack();
        } else {
            finish();
        }
    }
}
