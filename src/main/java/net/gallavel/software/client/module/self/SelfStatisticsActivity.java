/*
 * Shows a statistics page in a WebView and pushes the signed-in user's stored details into it
 * after each page load. Back navigation, from the system key or from the on-screen back text,
 * first steps through the WebView history and closes the activity only when there is none left.
 * The back text stays unclickable until the page reports 100% progress, and at that point the
 * progress bar is hidden. onDestroy releases the WebView before the activity goes away.
 */
package net.gallavel.software.client.module.self;

import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ServerAddress;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * 数据统计
 */

public class SelfStatisticsActivity extends Activity {


    @BindView(R.id.dataStatisticsProgress)
    ProgressBar dataStatisticsProgress;
    @BindView(R.id.dataStatisticsWeb)
    WebView dataStatisticsWeb;
    @BindView(R.id.dataStatisticsFakeBack)
    TextView dataStatisticsFakeBack;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        dataStatisticsFakeBack.setOnClickListener(view -> {
            if (dataStatisticsWeb.canGoBack()){
                dataStatisticsWeb.goBack();
            } else {
                finish();
            }
        });
        // Must follow setOnClickListener, which makes the view clickable again; the back text
        // stays disabled until loading reaches 100.
        dataStatisticsFakeBack.setClickable(false);

        dataStatisticsWeb.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Reveals the WebView as soon as any progress is reported; at 100 the back text is
                // enabled and the bar is hidden and reset to 0 for the next load.
                dataStatisticsWeb.setVisibility(View.VISIBLE);
                dataStatisticsProgress.setProgress(i);
                if (i == 100) {
                    dataStatisticsFakeBack.setClickable(true);
                    dataStatisticsProgress.setVisibility(View.GONE);
                    dataStatisticsProgress.setProgress(0);
                }
                super.onProgressChanged(webView, i);
            }
        });

        dataStatisticsWeb.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page, including navigations inside the WebView, and calls
                // the page's getUserInfo with seven stored values in a fixed order: user name,
                // user id, company id, assess type, building type, special type, project id. Each
                // value is escaped by jsString and wrapped in single quotes; the result callback
                // ignores the returned value.
                dataStatisticsWeb.evaluateJavascript("javascript:getUserInfo(" + "'" + jsString(SPDao.getUserName()) + "','" + jsString(SPDao.getUserId()) + "','" + jsString(SPDao.getCompanyId()) + "','" + jsString(SPDao.getAssessType()) + "','" + jsString(SPDao.getBuildingType()) + "','" + jsString(SPDao.getSpecialType()) + "','" + jsString(SPDao.getRealProjectId()) + "')", value -> {

                });
            }
        });

        dataStatisticsWeb.loadUrl(ServerAddress.of("http://203.0.113.10:8003/clientH5/#/selfTestRank/index"));
        WebSettings settings = dataStatisticsWeb.getSettings();
        dataStatisticsWeb.requestFocusFromTouch();

        // 设置支持JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Overridden further down by LOAD_DEFAULT, which is the cache mode left in effect.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置缩放
        settings.setSupportZoom(true);
        // 隐藏原生的缩放控件
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        //其他细节操作
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        settings.supportMultipleWindows();  //多窗口
        settings.setSupportMultipleWindows(true);
        // 缓存
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        String cacheDirPath = getCacheDir().getAbsolutePath();
        settings.setAppCachePath(cacheDirPath);
        settings.setAllowFileAccess(true);
        settings.setNeedInitialFocus(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        settings.setDefaultTextEncodingName("UTF-8");//设置编码格式



    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String jsString(Object value) {
        // String.valueOf turns null into the text null. Backslashes are doubled first so the
        // backslashes added for quotes and line breaks are not escaped a second time; for example
        // a'b becomes a\'b and a line break becomes \n.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    @Override
    protected void onDestroy() {
        // The false argument clears only the in-memory cache and keeps disk files; the WebView is
        // destroyed before super.onDestroy runs.
        if (dataStatisticsWeb != null) {
            dataStatisticsWeb.clearCache(false);
            dataStatisticsWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (dataStatisticsWeb.canGoBack()){
            dataStatisticsWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
