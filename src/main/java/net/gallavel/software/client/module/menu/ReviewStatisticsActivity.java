/*
 * Hosts a local HTML approval page in a JS-bridge WebView under a toolbar titled 审批, and passes it
 * ids in two steps. On the root route it sends the module id; on the issuecorrective route it
 * sends the project, section and user ids. initBefore reads the extras from start, and initWidget
 * sets up navigation, both clients, the settings and the checkReviewDetail handler before loading
 * the page. firstInit is shared by the load callback and the script result; once the page answers,
 * reaching the root route again closes the activity. Through the bridge, the page can open a
 * review's detail screen.
 */
package net.gallavel.software.client.module.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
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
import net.gallavel.software.client.module.model.bean.ReviewBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.review.ReviewDetailActivity;
import net.gallavel.software.client.utils.GsonUtils;

/**
 * 网页进行数据展示
 */
public class ReviewStatisticsActivity extends Activity {

    @BindView(R.id.webViewBar)
    Toolbar webViewBar;

    @BindView(R.id.webViewTitle)
    TextView webViewTitle;

    @BindView(R.id.webViewProcess)
    ProgressBar dataStatisticsProgress;

    @BindView(R.id.webViewWeb)
    BridgeWebView dataStatisticsWeb;

    /**
     * Read from the intent in initBefore. A missing extra is null and appears as the text null in
     * the URL or the script arguments.
     */
    private String webContent, moduleId, realProjectId, realSectionId;
    /**
     * Stays true until getRealProjInfo returns a non-empty, non-null result, and then switches the
     * load callback from feeding data to closing the activity.
     */
    private boolean firstInit = true;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initBefore() {
        super.initBefore();

        if (getIntent() != null) {
            webContent = getIntent().getStringExtra("webContent");
            moduleId = getIntent().getStringExtra("moduleId");
            realSectionId = getIntent().getStringExtra("realSectionId");
            realProjectId = getIntent().getStringExtra("realProjectId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        webViewTitle.setText("审批");

        // 返回键返回上一级目录
        webViewBar.setNavigationOnClickListener(view -> {
            // Toolbar navigation steps back through the WebView history before finishing, and
            // unlike a fake back control it works during loading as well.
            if (dataStatisticsWeb.canGoBack()) {
                dataStatisticsWeb.goBack();
            } else {
                finish();
            }
        });

        dataStatisticsWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and reset to 0; nothing here shows it again, so later
                // loads only update a hidden bar.
                dataStatisticsWeb.setVisibility(View.VISIBLE);
                dataStatisticsProgress.setProgress(newProgress);
                if (newProgress == 100) {
                    dataStatisticsProgress.setVisibility(View.GONE);
                    dataStatisticsProgress.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        dataStatisticsWeb.setWebViewClient(new BridgeWebViewClient(dataStatisticsWeb) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LogUtils.e(s);

                if (firstInit) {// 第一次加载
                    // Pages are matched by URL suffix. A URL ending in index.html#/ gets
                    // getModuleId, one ending in issuecorrective gets getRealProjInfo, and any
                    // other URL is ignored.
                    if (s.endsWith("index.html#/")) {// 优先传递模块id
                        dataStatisticsWeb.loadUrl("javascript:getModuleId('" + moduleId + "')");
                    } else if (s.endsWith("issuecorrective")) {// 再传递项目、单元及用户id
                        // The callback receives the script's JSON-encoded return value. If it is
                        // empty or "null", the issuecorrective route is reloaded from the app's
                        // external Downloads folder, which comes back into this branch. Any other
                        // value ends the first-load phase.
                        dataStatisticsWeb.evaluateJavascript("javascript:getRealProjInfo('" +
                                realProjectId + "','" + realSectionId + "','" + SPDao.getUserId() + "')", value -> {
                            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                                dataStatisticsWeb.loadUrl("file://" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                        + "/questionFix/index.html#/issuecorrective");
                            } else {
                                firstInit = false;
                            }
                        });
                    }
                } else {// 重新加载
                    if (s.endsWith("index.html#/")) {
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
        // The later LOAD_DEFAULT call overrides this cache mode.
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
        dataStatisticsWeb.registerHandler("checkReviewDetail", (data, function) -> {
            // Non-empty payloads are parsed into ReviewBean; if an object comes back, its id opens
            // ReviewDetailActivity. The bridge reply function is not called.
            if (!TextUtils.isEmpty(data)) {
                LogUtils.e(data);
                ReviewBean reviewBean = GsonUtils.fromJson(data, ReviewBean.class);
                if (reviewBean != null) {
                    ReviewDetailActivity.start(getTheContext(), reviewBean.getId(), "");
                }
            }
        });

        // Loaded only after the clients and the handler are in place, so the first load and any
        // bridge calls reach them.
        dataStatisticsWeb.loadUrl("file://" + webContent);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, and super runs afterwards; an
        // unbound field skips this cleanup.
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
     * @param context       上下文
     * @param webContent    网页地址
     * @param moduleId      模块id
     * @param realProjectId 项目id
     * @param realSectionId 单元id
     */
    public static void start(Context context, String webContent, String moduleId, String realProjectId, String realSectionId) {
        // Keys must match initBefore. The parameters take the project id before the section id, so
        // callers must keep that order.
        Intent intent = new Intent(context, ReviewStatisticsActivity.class);
        intent.putExtra("webContent", webContent);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("realProjectId", realProjectId);
        intent.putExtra("realSectionId", realSectionId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history before leaving the activity.
        if (dataStatisticsWeb.canGoBack()) {
            dataStatisticsWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
