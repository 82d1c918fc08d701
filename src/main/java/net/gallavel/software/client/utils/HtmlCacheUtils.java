/*
 * Makes sure a locally unpacked HTML module is current before opening the screen that displays it.
 * startCacheHtml shows a loading dialog, asks the server for the module's config and compares its
 * version with the one the caller holds. On a mismatch it downloads the zip, checks that every
 * entry stays inside the module folder, unzips it under the app's external Downloads directory and
 * deletes the zip; otherwise it reuses the existing index.html. startActivity then records the
 * version in SPDao and launches the activity bound to the module name. A failed config request
 * also falls back to the local index.html when one exists.
 */
package net.gallavel.software.client.utils;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.lzy.okgo.model.Response;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.menu.MeasureHtmlActivity;
import net.gallavel.software.client.module.menu.RectifyStatisticsActivity;
import net.gallavel.software.client.module.menu.ReviewStatisticsActivity;
import net.gallavel.software.client.module.model.bean.HtmlConfigBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.pro_detail.ProjectWebDetailActivity;
import net.gallavel.software.client.module.self.PhotoDetailActivity;
import net.gallavel.software.client.module.self.SelfExtractActivity;
import net.gallavel.software.client.module.self.SelfScoreActivity;
import net.gallavel.software.client.module.self.SelfSectionRankingActivity;
import net.gallavel.software.client.module.statistics.DataStatisticsActivity;
import net.gallavel.software.client.module.statistics.ProjectStatisticsHtmlActivity;

/**
 * Singleton with no state of its own; each call works only on its arguments.
 */
public class HtmlCacheUtils {

    // 单例
    private static volatile HtmlCacheUtils instance = null;

    // 私有化构造方法
    private HtmlCacheUtils() {
    }

    /**
     * Double-checked lazy creation: the volatile field plus the second null check under the class
     * lock make two racing threads end up with the same instance.
     */
    public static HtmlCacheUtils getInstance() {
        if (instance == null) {
            // 双重检查机制
            synchronized (HtmlCacheUtils.class) {
                if (instance == null) {
                    instance = new HtmlCacheUtils();
                }
            }
        }
        return instance;
    }

    /**
     * moduleVersion is the version the caller currently has cached, and intentStr carries
     * screen-specific extras passed through to the launched activity. The Activity supplies the
     * lifecycle binding for both requests and the loading dialog, which is shown here and
     * dismissed on the paths below.
     */
    public void startCacheHtml(Activity activity, String moduleName, String moduleVersion, String intentStr) {

        // 使用加载动画
        activity.showDialog();

        ApiTask.getHtmlModuleConfig(moduleName, moduleVersion)
                .compose(activity.bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<HtmlConfigBean>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void doOnNext(CommonBean<HtmlConfigBean> htmlConfigBeanCommonBean) {
                        HtmlConfigBean configBean = htmlConfigBeanCommonBean.getData();
                        // A null data payload means there is no config for the module, so the
                        // dialog is closed and nothing is opened.
                        if (configBean != null) {
                            // Any difference in the version string, older or newer, triggers a
                            // fresh download; for example, the caller holds "1.0.2" and the server
                            // says "1.0.3", so the zip is downloaded.
                            if (!moduleVersion.equals(configBean.getVersionNo())) {
                                // 后台版本与前端版本不一致
                                ApiTask.downHtmlZip(activity, configBean.getDownloadAddr(), moduleName)
                                        .compose(activity.bindToLifecycle())
                                        .subscribe(new DefaultObserver<Response<File>>() {
                                            @Override
                                            public void doOnSubscribe(Disposable disposable) {

                                            }

                                            @Override
                                            public void doOnNext(Response<File> fileResponse) {
                                                // If the downloaded file is missing nothing is
                                                // opened, and closing the dialog is left to the
                                                // inner doOnComplete.
                                                if (FileUtils.isFileExist(fileResponse.body())) {
                                                    try {
                                                        // 解压文件
                                                        String destDirPath = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + moduleName;
                                                        // Each module unpacks into its own folder named
                                                        // after moduleName, the same folder the cached
                                                        // index.html is read from later. The check runs
                                                        // before anything is extracted, so an entry such as
                                                        // "../x" that would resolve outside that folder goes
                                                        // to the catch below and shows the "解压失败" toast
                                                        // instead of writing files.
                                                        if (!isZipInsideDir(fileResponse.body(), new File(destDirPath))) {
                                                            throw new IOException("压缩包内路径无效");
                                                        }
                                                        List<File> files = ZipUtils.unzipFile(fileResponse.body().getAbsolutePath(), destDirPath);
                                                        // A null or empty unzip result leaves the zip in
                                                        // place and opens nothing; the inner doOnComplete
                                                        // still closes the dialog.
                                                        if (files == null || files.size() <= 0) {
                                                            return;
                                                        }
                                                        // The zip is removed only after a successful unzip.
                                                        // The server's version, not the caller's, is passed
                                                        // on, so SPDao stores the version that is now on
                                                        // disk.
                                                        FileUtils.deleteFile(fileResponse.body());
                                                        startActivity(activity, moduleName, configBean.getVersionNo(), intentStr);
                                                    } catch (Exception e) {
                                                        // Covers both the path check and unzip failures; the
                                                        // dialog is closed here as well as in doOnComplete.
                                                        activity.dismissDialog();
                                                        ToastUtils.showShort("解压失败");
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void doOnComplete(boolean isError) {
                                                // Closes the dialog for the download branch, because
                                                // the outer observer does not close it when the
                                                // versions differ.
                                                activity.dismissDialog();
                                            }
                                        });

                            } else {
                                activity.dismissDialog();
                                // The versions match, so the previously unpacked index.html is
                                // opened directly; if that file is gone, nothing opens.
                                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + moduleName + "/index.html");
                                if (FileUtils.isFileExist(file)) {
                                    startActivity(activity, moduleName, moduleVersion, intentStr);
                                }
                            }
                        } else {
                            activity.dismissDialog();
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // When the config request fails, the module still opens from the local
                        // copy if one exists, keeping the caller's version.
                        if (isError) {
                            activity.dismissDialog();
                            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + moduleName + "/index.html");
                            if (FileUtils.isFileExist(file)) {
                                startActivity(activity, moduleName, moduleVersion, intentStr);
                            }
                        }
                    }
                });

    }

    /**
     * 检查压缩包内所有条目解压后都位于目标目录内
     */
    private static boolean isZipInsideDir(File zip, File destDir) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links, so the comparison is made on where
        // files would really land.
        String basePath = destDir.getCanonicalPath();
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryPath = new File(destDir, entries.nextElement().getName()).getCanonicalPath();
                // Appending the separator stops a sibling folder with a longer name from passing.
                // With base /d/foo, an entry resolving to /d/foobar/a fails while /d/foo/a passes,
                // and an entry equal to the base itself is allowed.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
                    return false;
                }
            }
        } finally {
            // Closed in finally so the zip is released even when the method returns early or
            // getCanonicalPath throws.
            zipFile.close();
        }
        return true;
    }

    /**
     * 启动新Activity
     *
     * @param context       上下文
     * @param moduleName    模块名
     * @param moduleVersion 模块版本号
     * @param intentStr     传递的参数拼接字符串
     */
    private void startActivity(Context context, String moduleName, String moduleVersion, String intentStr) {
        // Points at the same per-module folder the zip was unpacked into.
        String moduleLocalPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + moduleName + "/index.html";
        String moduleId = "";
        int activityIndex = -1;
        // The first switch maps the module name to the moduleId passed to the screen and to an
        // index that chooses the screen. Any name not listed leaves activityIndex at -1 and
        // moduleId empty, so the second switch launches nothing and stores no version.
        switch (moduleName) {
            case "dataAnalysis":// 数据统计
                moduleId = "2";
                activityIndex = 0;
                break;
            case "questionFix":// 检查问题
                moduleId = "8";
                activityIndex = 1;
                break;
            case "reviewFlow":// 整改问题
                moduleId = "9";
                activityIndex = 2;
                break;
            case "projInfo":// 项目详情页
                moduleId = "10";
                activityIndex = 3;
                break;
            case "imageProgress":// 项目形象进度新增页
                moduleId = "11";
                activityIndex = 4;
                break;
            case "selfTestRank":// 分户自检排名
                moduleId = "12";
                activityIndex = 5;
                break;
            case "selfAreaExtract":// 区域抽取页面
                moduleId = "13";
                activityIndex = 6;
                break;
            case "selfTestScore":// 自检打分页面
                moduleId = "14";
                activityIndex = 7;
                break;
            case "PhotoDetail":// 照片详情
                moduleId = "15";
                activityIndex = 8;
                break;
            case "thirdProjDataAnalysis":// 单个项目的质量分析
                moduleId = "16";
                activityIndex = 9;
                break;
            case "thirdMeasure":// 测量
                moduleId = "17";
                activityIndex = 10;
                break;
        }
        // Each case saves moduleVersion under its own SPDao key before launching its screen.
        switch (activityIndex) {
            case 0:
                SPDao.setDataAnalysisHtmlVersion(moduleVersion);
                DataStatisticsActivity.start(context, moduleLocalPath, moduleId);
                break;
            case 1:
                SPDao.setRectifyVersion(moduleVersion);
                RectifyStatisticsActivity.start(context, moduleLocalPath, moduleId, intentStr);
                break;
            case 2:
                SPDao.setReviewVersion(moduleVersion);
                // Expects intentStr to hold at least two values separated by ';', passed as the
                // last two arguments; for example, "a;b" gives "a" and "b".
                ReviewStatisticsActivity.start(context, moduleLocalPath, moduleId, intentStr.split(";")[0], intentStr.split(";")[1]);
                break;
            case 3:
                SPDao.setProjectInfoVersion(moduleVersion);
                ProjectWebDetailActivity.start(context, moduleLocalPath, moduleId, intentStr);
                break;
            // projInfo and imageProgress share ProjectWebDetailActivity and differ only in
            // moduleId ("10" versus "11") and in the SPDao key.
            case 4:
                SPDao.setImageProgressVersion(moduleVersion);
                ProjectWebDetailActivity.start(context, moduleLocalPath, moduleId, intentStr);
                break;
            case 5:
                SPDao.setSelfRankingVersion(moduleVersion);
                SelfSectionRankingActivity.start(context, moduleLocalPath, moduleId);
                break;
            case 6:
                SPDao.setSelfExtractVersion(moduleVersion);
                SelfExtractActivity.start(context, moduleLocalPath, moduleId, intentStr);
                break;
            case 7:
                SPDao.setSelfScoreVersion(moduleVersion);
                // This screen takes a fixed title, puts the path last and does not use intentStr.
                SelfScoreActivity.start(context, "自检打分", moduleId, moduleLocalPath);
                break;
            case 8:
                SPDao.setPhotoDetailVersion(moduleVersion);
                // Same two-part ';' format as the reviewFlow case.
                PhotoDetailActivity.start(context, moduleLocalPath, moduleId, intentStr.split(";")[0], intentStr.split(";")[1]);
                break;
            case 9:
                SPDao.setProjectDataAnalysisVersion(moduleVersion);
                ProjectStatisticsHtmlActivity.start(context, moduleLocalPath, moduleId, intentStr);
                break;
            case 10:
                SPDao.setProjectMeasureVersion(moduleVersion);
                MeasureHtmlActivity.start(context, moduleLocalPath, moduleId, intentStr);
                break;
        }
    }

}
