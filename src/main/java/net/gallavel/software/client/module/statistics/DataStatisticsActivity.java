/*
 * Shows a locally stored web page in a bridge WebView, feeds it the module id and the saved user
 * profile through JavaScript calls, and answers two requests sent from the page. start packs the
 * page path and module id into the intent, initBefore reads them back, and initWidget wires
 * progress, navigation, settings and handlers before loading the page. The firstInit flag is
 * shared by the page-finished callback and the getUserInfo result callback. While it is true, the
 * home route gets the module id and the analysis route gets the user info. Once it is cleared,
 * reaching the home route again closes the activity.
 */
package net.gallavel.software.client.module.statistics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import com.blankj.utilcode.util.ToastUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.lzy.okgo.model.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.bean.LastTurnSectionBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.SectionRankingAnalysisBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;

/**
 * 描述：数据统计模块
 */

public class DataStatisticsActivity extends Activity {

    private String webContent;
    /**
     * Stays true until getUserInfo on the analysis page returns a value that is neither empty nor
     * "null"; after that, finishing on the home route closes the activity instead of sending the
     * module id.
     */
    private boolean firstInit = true;

    /**
     * Sent to the page's getModuleId function when the home route finishes loading during first
     * init.
     */
    private String moduleId;

    @BindView(R.id.dataStatisticsProgress)
    ProgressBar dataStatisticsProgress;
    @BindView(R.id.dataStatisticsWeb)
    BridgeWebView dataStatisticsWeb;
    @BindView(R.id.dataStatisticsFakeBack)
    TextView dataStatisticsFakeBack;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null){
            webContent = getIntent().getStringExtra("webContent");
            moduleId = getIntent().getStringExtra("moduleId");
        }
    }

    // 转义后放入JS单引号字符串
    private static String escapeJs(Object value) {
        // Backslashes are escaped before quotes, so the backslash added in front of a quote is not
        // doubled again; for example a'b becomes a\'b and a\b becomes a\\b.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Steps back through the web history first, so it acts like the system back key in
        // onBackPressed.
        dataStatisticsFakeBack.setOnClickListener(v -> {
            if (dataStatisticsWeb.canGoBack()){
                dataStatisticsWeb.goBack();
            }else {
                finish();
            }
        });
        // Kept unclickable until the page reports 100 percent progress.
        dataStatisticsFakeBack.setClickable(false);
        dataStatisticsWeb.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                dataStatisticsWeb.setVisibility(View.VISIBLE);
                dataStatisticsProgress.setProgress(newProgress);
                // At 100 the back button is enabled, and the bar is hidden and reset to 0 for the
                // next load.
                if (newProgress == 100){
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
                super.onPageFinished(webView, s);
                LogUtils.e(s);
                if (firstInit){
                    // The URLs are matched with endsWith on the full URL, hash fragment included,
                    // so only these exact routes trigger the calls.
                    if (s.endsWith("index.html#/home")){
                        dataStatisticsWeb.loadUrl("javascript:getModuleId('"+ escapeJs(moduleId) +"')");
                    }else if(s.endsWith("dataAnalysis/index")) {
                        // The callback gets the JavaScript return value as a JSON string, so a
                        // function that returns nothing comes back as the text "null"; all seven
                        // values are escaped for the single-quoted call.
                        dataStatisticsWeb.evaluateJavascript("javascript:getUserInfo('" + escapeJs(SPDao.getUserName()) + "','"+escapeJs(SPDao.getUserId())+"','"+escapeJs(SPDao.getCompanyId())+"','"+ escapeJs(SPDao.getAssessType()) + "','"+ escapeJs(SPDao.getBuildingType()) +"','"+ escapeJs(SPDao.getSpecialType()) +"','"+ escapeJs(SPDao.getRealProjectId()) +"')", (String result) -> {
                            if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
                                firstInit = false;
                            } else {
                                // Reloads the analysis route from the app's downloads folder,
                                // which fires onPageFinished again and retries getUserInfo until
                                // the page returns a value.
                                dataStatisticsWeb.loadUrl("file://" + getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/dataAnalysis/index.html#/dataAnalysis/index");
                            }
                        });
                    }
                }else {
                    // After first init, reaching the home route again, for example by going back,
                    // closes the activity.
                    if (s.endsWith("index.html#/home")){
                        finish();
                    }
                }
            }
        });

        final WebSettings webSettings = dataStatisticsWeb.getSettings();
        dataStatisticsWeb.requestFocusFromTouch();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 是否可以缩放
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        // 排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This call only reads the flag; the setter below is what turns multiple windows on.
        webSettings.supportMultipleWindows();
        // 设置使用支持多窗口，必须将此方法设置为true，否则网站中的window.open()不会起作用
        webSettings.setSupportMultipleWindows(true);
        // DOM storage API
        webSettings.setDomStorageEnabled(true);
        //开启数据库缓存api
        webSettings.setDatabaseEnabled(true);
        //设置缓存模式为默认
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //开启Application Cache功能
        webSettings.setAppCacheEnabled(true);
        // 设置缓存路径
        String cacheDirPath = getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        //设置webview可以读取文件
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        // 开启自动加载图片功能
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webSettings.setNeedInitialFocus(true);
        // 设置编码方式
        webSettings.setDefaultTextEncodingName("UTF-8");

        // The page sends JSON holding a project id and a section id; the project detail is
        // fetched, turned into a local Project, and its menu is opened at that section.
        dataStatisticsWeb.registerHandler("postProjectDetails", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                LastTurnSectionBean.ProDataInfo dataInfo = GsonUtils.fromJson(data, LastTurnSectionBean.ProDataInfo.class);
                //跳转项目
                showDialog();
                ApiTask.getProjectDetail(dataInfo.getProjId()).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<ProjectInfoBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // The dialog is closed here only on error, because a successful result
                        // closes it in doOnNext.
                        if (isError){
                            dismissDialog();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void doOnNext(CommonBean<ProjectInfoBean> bean) {
                        dismissDialog();
                        if (bean.getData() != null) {
                            List<ProjectInfoBean> sourceList = new ArrayList<>();
                            sourceList.add(bean.getData());
                            List<Project> tempList = ProjectOperateUtil.copyProject(false, "0", 1, sourceList);
                            // The menu opens only when the conversion produced at least one
                            // project; the first one is used.
                            if (tempList.size() > 0) {
                                ProjectMenuActivity.startMenu(getTheContext(), tempList.get(0).getProjectId(), dataInfo.getSectionId());
                            }
                        }
                    }
                });
            }
        });

        // The JSON is parsed only to read urlType, while the raw string is sent as the export
        // request body; the downloaded file is then opened in an outside app.
        dataStatisticsWeb.registerHandler("postExportExcel", (data, function) -> {
            if (!TextUtils.isEmpty(data)) {
                SectionRankingAnalysisBean sectionRankingAnalysisBean = GsonUtils.fromJson(data, SectionRankingAnalysisBean.class);
                showDialog();
                // The request runs on the io scheduler and results come back on the main thread,
                // so the toasts and startActivity run on the UI thread.
                ApiTask.exportSectionRankingAnalysisFow(sectionRankingAnalysisBean.getUrlType(),data).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<Response<File>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // Unlike the project handler, the dialog is closed on every completion,
                        // whether it succeeded or failed.
                        dismissDialog();
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(Response<File> data) {
                        if (FileUtils.isFileExist(data.body())){
                            try {
                                startActivity(FileUtils.getFileOpenIntent(getTheContext(),data.body()));
                            }catch (Exception ex){
                                // ActivityNotFoundException means no installed app can open the
                                // file type, so the user is asked to install an Office app; any
                                // other failure shows a generic message.
                                if (ex instanceof ActivityNotFoundException){
                                    ToastUtils.showShort("请安装Office应用查看！");
                                }else {
                                    ToastUtils.showShort("查看失败");
                                }
                            }
                        }else {
                            ToastUtils.showShort("下载失败");
                        }
                    }
                });
            }
        });

        // Loaded last, after the clients and handlers are in place, so the first onPageFinished
        // and bridge calls reach them.
        dataStatisticsWeb.loadUrl("file://" + webContent);
    }

    @Override
    protected void onDestroy() {
        if(dataStatisticsWeb != null) {
            // 先从父布局移除，再销毁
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
     * Puts the page path and module id under the same extra keys that initBefore reads.
     */
    public static void start(Context context, String webContent, String moduleId){
        Intent intent = new Intent(context, DataStatisticsActivity.class);
        intent.putExtra("webContent", webContent);
        intent.putExtra("moduleId", moduleId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Walks back through the web history before the activity itself handles the back key.
        if (dataStatisticsWeb.canGoBack()){
            dataStatisticsWeb.goBack();
        }else {
            super.onBackPressed();
        }
    }
}
