/*
 * Starts the process-wide services, tracks live Activities and holds shared state: the Rx
 * disposable container, two OSS clients built from server-issued temporary credentials, and beans
 * that other screens set and read. onCreate sets up the libraries and configures OkGo. When a user
 * ID is already stored in SPDao, it also re-sends the push alias, fetches OSS credentials through
 * connectOss and, for users not stored as staff, refreshes the stored profile and permission flags
 * from the server. Requests register with getInstance().getDisposable(), which creates the
 * container on demand. tokenFailed wipes stored data and returns the user to the login screen
 * through finishAll.
 */
package net.gallavel.software.client.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.mob.MobSDK;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.api.ServerAddress;
import net.gallavel.software.client.jPush.TagAliasOperatorHelper;
import net.gallavel.software.client.module.login.LoginActivity;
import net.gallavel.software.client.module.model.bean.LastIssueBean;
import net.gallavel.software.client.module.model.bean.LivingVideoBean;
import net.gallavel.software.client.module.model.bean.LoginResponseBean;
import net.gallavel.software.client.module.model.bean.OssStorageBean;
import net.gallavel.software.client.module.model.db.RealProject;
import net.gallavel.software.client.module.model.db.Region;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GlideUtils;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

public class App extends MultiDexApplication {
    /**
     * Set in onCreate; getInstance returns null until the Application's onCreate has run.
     */
    private static App instance;
    /**
     * Live Activities in creation order: added in onActivityCreated, removed in
     * onActivityDestroyed, walked by finishAll and handed out by reference from getActivities.
     */
    private List<Activity> activities = new ArrayList<>();
    /**
     * Created on demand by getDisposable and dropped by setNullDisposable; the requests in
     * onCreate and connectOss both add their subscriptions to it.
     */
    private CompositeDisposable disposable;
    /**
     * Null until the first connectOss response with data arrives; each later response replaces it.
     */
    private OSSClient oss;                        //连接OSS对象（包含阿里视频、图片服务）
    private OSSClient onlineVideoOss;//阿里直播服务需要再次创建
    private LivingVideoBean livingBean;//阿里视频直播流
    /**
     * Milliseconds of the last OSS client creation; stays 0 until connectOss gets data.
     */
    public static long connectOssTime;
    public static int timeValue=60;
    private LastIssueBean issueBean;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that code below, including the Rx callbacks that call
        // getInstance(), reaches this object.
        instance = this;
        Utils.init(this);
        ZXingLibrary.initDisplayOpinion(this);
        // LitePal must be ready before the user-info response saves RealProject rows through
        // DataSupport.
        LitePal.initialize(this);
        // Deletes files under ConstantValues.SD_PATH on every process start.
        FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
        // The push SDK is initialised before the alias call below goes through
        // TagAliasOperatorHelper.
        JPushInterface.init(this);
        // OkGo is configured here, ahead of the ApiTask requests issued later in onCreate.
        initOkGo();
        MobSDK.init(this);
        // With a stored user ID, the push alias is sent again with that ID, action 2 and sequence
        // 1; with none, no alias call is made at start.
        if (!TextUtils.isEmpty(SPDao.getUserId())) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
            tagAliasBean.alias = SPDao.getUserId();
            tagAliasBean.isAliasAction = true;
            tagAliasBean.action = 2;
            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, tagAliasBean);
        }
        //管理Activity集合
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added as soon as it is created, so finishAll also reaches Activities that are
                // not yet visible.
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Keeps the list limited to Activities that have not been destroyed.
                activities.remove(activity);
            }
        });
        // A stored user ID counts as logged in; OSS credentials are fetched for every such user,
        // while the profile refresh runs only when the stored staff flag is false.
        if (!TextUtils.isEmpty(SPDao.getUserId())) {
            //已登录
            //连接阿里OSS服务
            connectOss();
            //刷新用户信息数据
            if (!SPDao.getOurStaff()) {
                // Errors and null data leave every stored value as it was, because onError and
                // onComplete do nothing here.
                ApiTask.getUserInfo().subscribe(new Observer<CommonBean<LoginResponseBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with the shared container so setNullDisposable can cancel
                        // this request.
                        getInstance().getDisposable().add(d);
                    }

                    @Override
                    public void onNext(CommonBean<LoginResponseBean> loginResponseBeanCommonBean) {
                        LoginResponseBean loginResponseBean = loginResponseBeanCommonBean.getData();
                        if (null != loginResponseBean) {
                            // Company fields are written only when the map is present; otherwise
                            // the previous company stays stored.
                            if (loginResponseBean.getCompanyMap() != null) {
                                SPDao.setCompanyId(loginResponseBean.getCompanyMap().getCompanyId());
                                SPDao.setCompanyName(loginResponseBean.getCompanyMap().getCompanyName());
                            }
                            //保存默认项目到本地
                            if (!loginResponseBean.isIsOurStaff()) {
                                // Only the entry at index 0 is marked current and stored as the
                                // default. For example, regions [A, B] leave SPDao pointing at A,
                                // with B unmarked. Null entries are skipped, and regions are not
                                // written to the database.
                                if (loginResponseBean.getRegionInfo() != null && loginResponseBean.getRegionInfo().size() > 0) {
                                    for (Region region : loginResponseBean.getRegionInfo()) {
                                        if (region != null) {
                                            if (loginResponseBean.getRegionInfo().indexOf(region) == 0) {
                                                region.setCurrentSwitch(1);
                                                SPDao.setRegionId(region.getRegionId());
                                                SPDao.setRegionName(region.getRegionName());
                                            }
                                        }
                                    }
                                }
                                // Projects follow the same index-0 rule. The whole list, with the
                                // first item's flag set, then replaces every stored RealProject
                                // row; a null or empty list leaves the old rows untouched.
                                if (loginResponseBean.getRealProjInfo() != null && loginResponseBean.getRealProjInfo().size() > 0) {
                                    for (RealProject realProject : loginResponseBean.getRealProjInfo()) {
                                        if (realProject != null) {
                                            if (loginResponseBean.getRealProjInfo().indexOf(realProject) == 0) {
                                                realProject.setCurrentSwitch(1);
                                                SPDao.setRealProjectId(realProject.getRealProjId());
                                                SPDao.setRealProjectName(realProject.getRealProjName());
                                            }
                                        }
                                    }
                                    DataSupport.deleteAll(RealProject.class);
                                    DataSupport.saveAll(loginResponseBean.getRealProjInfo());
                                }
                            }
                            //保存相关权限信息
                            if (loginResponseBean.getModuleInfo() != null && loginResponseBean.getModuleInfo().size() > 0) {
                                for (LoginResponseBean.ModuleInfo moduleInfo : loginResponseBean.getModuleInfo()) {
                                    if (moduleInfo != null) {
                                        // The response's staff flag, not the stored one, picks the
                                        // branch. For staff only the first viewData entry counts:
                                        // enabled 1 turns on all eight flags, any other value
                                        // clears viewData alone, and the loop stops there.
                                        if (loginResponseBean.isIsOurStaff()) {
                                            if ("viewData".equals(moduleInfo.getModuleName())) {
                                                if (moduleInfo.getEnabled() == 1) {
                                                    SPDao.setViewDataEnable(1);
                                                    SPDao.setQuestionCircleEnable(1);
                                                    SPDao.setSelfCheckEnable(1);
                                                    SPDao.setMeasureVideoEnable(1);
                                                    SPDao.setDataAnalysisEnable(1);
                                                    SPDao.setWorkInfo(1);
                                                    SPDao.setRectifyEnable(1);
                                                    SPDao.setReviewEnable(1);
                                                } else {
                                                    SPDao.setViewDataEnable(0);
                                                }
                                                break;
                                            }
                                        } else {
                                            // The emptiness check keeps a null name out of the
                                            // String switch, which would throw; unknown names are
                                            // ignored, and each known name copies its enabled
                                            // value into one flag.
                                            if (!TextUtils.isEmpty(moduleInfo.getModuleName()))
                                                switch (moduleInfo.getModuleName()) {
                                                    case "viewData"://质量数据
                                                        SPDao.setViewDataEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "questionCircle"://问题圈
                                                        SPDao.setQuestionCircleEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "selfCheck"://我的自检
                                                        SPDao.setSelfCheckEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "measureVideo"://测量视频监控
                                                        SPDao.setMeasureVideoEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "dataAnalysis"://数据分析（平台端）
                                                        SPDao.setDataAnalysisEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "workInfo"://工作情况统计
                                                        SPDao.setWorkInfo(moduleInfo.getEnabled());
                                                        break;
                                                    case "reviewFlow"://评审流程
                                                        SPDao.setReviewEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "questionFix"://项目生产者质量整改
                                                        SPDao.setRectifyEnable(moduleInfo.getEnabled());
                                                        break;
                                                }
                                        }
                                    }
                                }
                            }
                            //保存用户基础信息
                            SPDao.setUserId(loginResponseBean.getCuserId());
                            // The basic profile fields are written on every non-null response,
                            // after the permission flags.
                            SPDao.setUserPhone(loginResponseBean.getPhone());
                            SPDao.setPost(loginResponseBean.getPost());
                            SPDao.setValidDate(loginResponseBean.getValidDate());
                            SPDao.setGroupLeader(loginResponseBean.getGroupLeader());
                            SPDao.setUnitProperty(loginResponseBean.getUnitProperty());
                            SPDao.setUnitPropertyName(loginResponseBean.getUnitPropertyName());
                            SPDao.setUserName(loginResponseBean.getCname());
                            SPDao.setAvatar(loginResponseBean.getPicAddr());
                            // The staff flag saved here decides, at the next start, whether this
                            // refresh runs again.
                            SPDao.setOurStaff(loginResponseBean.isIsOurStaff());
                            SPDao.setUnitName(loginResponseBean.getUnitName());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }
        }
    }

    /**
     * 管理Activity集合，外部需要管理Activity时使用该集合
     */
    public List<Activity> getActivities() {
        // Returns the live list itself, so changes made by callers affect finishAll.
        return activities;
    }

    //重新连接阿里服务
    public void connectOss() {
        // Asks the server for temporary OSS credentials. With data, it builds two clients that
        // share one credential provider and one configuration and differ only in the endpoint
        // passed through ServerAddress.of. Errors are ignored, so the existing clients stay in
        // place, or null on the first run.
        ApiTask.getOssStorage().subscribe(new Observer<CommonBean<OssStorageBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
                getInstance().getDisposable().add(d);
            }

            @Override
            public void onNext(CommonBean<OssStorageBean> ossStorageBeanCommonBean) {
                OssStorageBean ossStorageBean = ossStorageBeanCommonBean.getData();
                if (null != ossStorageBean) {
                    //连接OSS服务，需要加上这个保存bucket令牌信息的类
                    OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossStorageBean.getAccessKeyId(),
                            ossStorageBean.getAccessKeySecret(), ossStorageBean.getSecurityToken());
                    // The same configuration object goes to both clients below.
                    ClientConfiguration conf = new ClientConfiguration();
                    conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                    conf.setSocketTimeout(15 * 1000); // socket超时15秒
                    conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                    conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
                    oss = new OSSClient(App.this.getApplicationContext(), ServerAddress.of("https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf);
                    onlineVideoOss = new OSSClient(App.this.getApplicationContext(), ServerAddress.of("https://oss-cn-shanghai.aliyuncs.com"), credentialProvider, conf);
                    // Stamped only after both clients have been built.
                    connectOssTime = TimeUtils.getNowMills();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //销毁所有Activity集合，目的用于退出登录（finishAll）
    public void finishAll() {
        // finish only asks for destruction; removal from the list happens later through
        // onActivityDestroyed.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public CompositeDisposable getDisposable() {
        // Creates a container on the first call and again after setNullDisposable, so callers
        // never get null.
        if (disposable == null)
            disposable = new CompositeDisposable();
        return disposable;
    }

    public void setNullDisposable() {
        // clear disposes every held subscription; the field is then nulled so the next
        // getDisposable call starts a fresh container.
        if (disposable != null) disposable.clear();
        disposable = null;
    }

    public static App getInstance() {
        return instance;
    }

    public OSSClient getOnlineVideoOss() {
        return onlineVideoOss;
    }

    public void setOnlineVideoOss(OSSClient onlineVideoOss) {
        this.onlineVideoOss = onlineVideoOss;
    }

    public LivingVideoBean getLivingBean() {
        return livingBean;
    }

    public void setLivingBean(LivingVideoBean livingBean) {
        this.livingBean = livingBean;
    }

    public OSSClient getOss() {
        return oss;
    }

    public void setOss(OSSClient oss) {
        this.oss = oss;
    }

    //初始化网络请求框架OkGo
    private void initOkGo() {
        // All three timeouts are 15000 ms, and OkGo retries a failed request up to 2 times.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // BODY level logs full request and response bodies under the tag PDClient.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("PDClient");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        // Added first, the logger wraps the URL rewriter below, so it sees each request before its
        // URL goes through ServerAddress.of.
        builder.addInterceptor(loggingInterceptor);
        //服务器地址设置（ServerAddress）
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(ServerAddress.of(chain.request().url().toString())).build()));

        //全局的读取超时时间
        builder.readTimeout(15000L, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);

        // Every OkGo request carries the User-Agent value Android.
        HttpHeaders.setUserAgent("Android");
        //header 不支持中文，不允许有特殊字符

        // 必须调用初始化
        OkGo.getInstance().init(this)
                .setOkHttpClient(builder.build())
                .setRetryCount(2);  //全局统一超时重试次数
    }

    /**
     * Clears the Glide cache and all SPDao data at once, then shows a dialog on the top Activity
     * that back and outside touches can't close; only its button continues the logout.
     * DefaultObserver calls this for response code 999.
     */
    public void tokenFailed() {
        GlideUtils.clearGlideCache(ActivityUtils.getTopActivity());
        SPDao.clearAll();
        new MaterialDialog.Builder(ActivityUtils.getTopActivity())
                .title("登录过期,请重新登录")
                .titleGravity(GravityEnum.CENTER)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveColorRes(R.color.colorPrimary)
                .positiveText("确定")
                .onPositive((dialog, which) -> {
                    // This alias bean carries no alias and uses action 3 with sequence 1.
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.isAliasAction = true;
                    tagAliasBean.action = 3;
                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, tagAliasBean);
                    // Activities are finished before LoginActivity starts, so the new screen joins
                    // the list after the loop and is not finished.
                    App.getInstance().finishAll();
                    ActivityUtils.startActivity(LoginActivity.class);
                }).show();
    }

    /**
     * Holds whatever bean other screens store; nothing in this class reads it.
     */
    public LastIssueBean getIssueBean() {
        return issueBean;
    }

    public void setIssueBean(LastIssueBean issueBean) {
        this.issueBean = issueBean;
    }
}
