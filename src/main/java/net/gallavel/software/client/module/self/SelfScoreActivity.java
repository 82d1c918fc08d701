package net.gallavel.software.client.module.self;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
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
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.StringUtils;

public class SelfScoreActivity extends Activity {
    @BindView(R.id.webViewBar)
    Toolbar webViewBar;
    @BindView(R.id.webViewProcess)
    ProgressBar webViewProcess;
    @BindView(R.id.webViewWeb)
    WebView webViewWeb;
    @BindView(R.id.webViewCorner)
    TextView webViewCorner;
    private String webContent;
    private String title;
    private String moduleId;
    @BindView(R.id.webViewTitle)
    TextView webViewTitle;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            webContent = getIntent().getStringExtra("webContent");
            moduleId = getIntent().getStringExtra("moduleId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Toolbar navigation steps back through web history first and closes the activity only
        // when there is nothing to go back to.
        webViewBar.setNavigationOnClickListener(view -> {
            if (webViewWeb.canGoBack()) {
                webViewWeb.goBack();
            } else {
                finish();
            }
        });
        webViewCorner.setOnClickListener(view -> {
            // Repeat taps are filtered by AntiShakeUtil. Each accepted tap makes a new UUID key,
            // sends it with the request, and reuses it as pageId in the copied link.
            if (!AntiShakeUtil.isInvalidClick(view)) {
                String webKey = StringUtils.getUUIDStr();
                ApiTask.getWebRandomID(webKey)
                        .compose(bindToLifecycle())
                        .subscribe(new DefaultObserver<CommonBean>() {
                            @Override
                            public void doOnSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void doOnNext(CommonBean data) {
                                // The link is built only after the request succeeds, and data is
                                // not read. For example, project "p1", user "u1" and key "k" give
                                // "...?projectId=p1&sectionId=p1&create_user=u1&source=app&pageId=k".
                                String copyUrl = "http://scoring.example:8100/markingTableApp/#/home?projectId=" + SPDao.getProjectId() + "&sectionId=" + SPDao.getProjectId() + "&create_user=" + SPDao.getUserId() + "&source=app&pageId="+webKey;
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("text", copyUrl);
                                // If no clipboard service is returned, nothing is copied and no
                                // toast is shown.
                                if (cmb != null) {
                                    cmb.setPrimaryClip(clipData);
                                    ToastUtils.showShort("复制成功");
                                }
                            }

                            @Override
                            public void doOnComplete(boolean normal) {

                            }
                        });

            }
        });
        webViewTitle.setText(title);
        webViewCorner.setVisibility(View.VISIBLE);
        webViewCorner.setText("复制链接");
        webViewWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each progress step shows the WebView and moves the bar. At 100 the bar is hidden
                // and reset to 0.
                webViewWeb.setVisibility(View.VISIBLE);
                webViewProcess.setProgress(newProgress);
                if (newProgress == 100) {
                    webViewProcess.setVisibility(View.GONE);
                    webViewProcess.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webViewWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Every finished URL is logged at error level, which helps to see which route each
                // load ended on.
                LogUtils.e(url);
                // Only a URL ending exactly in "index.html#/" gets the ids. The project id goes in
                // as both project and section id, matching the copied link, and the script's
                // return value is ignored.
                if (url.endsWith("index.html#/")) {
                    webViewWeb.evaluateJavascript("javascript:getProjectIdAndSectionId('" + SPDao.getProjectId() + "','" + SPDao.getProjectId() + "','" + SPDao.getUserId() + "')", value -> {

                    });
                }
            }
        });
        WebSettings settings = webViewWeb.getSettings();
        webViewWeb.requestFocusFromTouch();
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
        // This second cache-mode call overrides the earlier LOAD_NO_CACHE, so LOAD_DEFAULT is in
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
        // The clients and settings are all in place before this load, so its progress and finish
        // events reach the handlers above.
        webViewWeb.loadUrl("file://" + webContent);
    }

    @Override
    protected void onDestroy() {
        if (webViewWeb != null) {
            // Clears only the in-memory cache, then detaches the view from its parent and destroys
            // it before the base class tears down.
            webViewWeb.clearCache(false);
            ViewGroup parent = (ViewGroup) webViewWeb.getParent();
            if (parent != null) {
                parent.removeView(webViewWeb);
            }
            webViewWeb.destroy();
        }
        super.onDestroy();
    }

    /**
     * Takes title, then moduleId, then webContent, an order that differs from
     * SelfExtractActivity.start. Each value goes under the key that initBefore reads.
     */
    public static void start(Context context, String title, String moduleId, String webContent) {
        Intent starter = new Intent(context, SelfScoreActivity.class);
        starter.putExtra("title", title);
        starter.putExtra("webContent", webContent);
        starter.putExtra("moduleId", moduleId);
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
