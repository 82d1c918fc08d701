package net.gallavel.software.client.api;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.model.bean.BannerBean;
import net.gallavel.software.client.module.model.bean.CreateSelfCheckUser;
import net.gallavel.software.client.module.model.bean.HistoryScoreBean;
import net.gallavel.software.client.module.model.bean.HomeIconBean;
import net.gallavel.software.client.module.model.bean.LastTurnSectionBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.ProjectSectionScoreBean;
import net.gallavel.software.client.module.model.bean.RealProjectBean;
import net.gallavel.software.client.module.model.bean.RealSectionInfo;
import net.gallavel.software.client.module.model.db.RealProject;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.StringUtils;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Static network calls for the self-check, score, icon, banner and section screens,
 * plus the helper that builds the request headers and signature.
 */
public class ApiTask {
    /**
     * 实时计划--获取分项日流程对应的历史评分
     */
    public static Observable<CommonBean<List<HistoryScoreBean>>> getRealSectionHistoryScore(
            String realSectionId, String flag, String categoryId, String groupId, String itemId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        taskMap.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        taskMap.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        taskMap.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/monthScoreByItemsForProjList";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<HistoryScoreBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<HistoryScoreBean>>() {
                        }.getType());
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /***** 首页相关**********************************************************************************************/
    /**
     * 首页--获取按钮
     */
    public static Observable<CommonBean<List<HomeIconBean>>> getHomeButton() {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/icon/getIconListForMobilePhone";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson("")
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<HomeIconBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<HomeIconBean>>() {
                        }.getType());
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取实时计划分项信息的各个按钮
     */
    public static Observable<CommonBean<List<HomeIconBean>>> getRealSectionButtonIcon(String realProjId, String realSectionId) {
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("realProjId", realProjId);
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("userId", SPDao.getUserId());
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/icon/getSmartSiteIconListForMobilePhone";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<HomeIconBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<HomeIconBean>>() {
                        }.getType());
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 首页--获取轮播图
     */
    public static Observable<CommonBean<List<BannerBean>>> getHomeBanner() {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/banner/getBannerListForMobilePhone";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson("")
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<BannerBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<BannerBean>>() {
                        }.getType());
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /***** 检查相关**********************************************************************************************/
    /**
     * 获取自检列表
     *
     * @param keyWord   关键字
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @param pageNum   页码
     */
    public static Observable<CommonBean<List<ProjectInfoBean>>> getSelfCheckList(String keyWord, String startTime, String endTime, String checkType, int pageNum) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("keyWord", keyWord);
        taskMap.put("startTime", startTime);
        taskMap.put("endTime", endTime);
        taskMap.put("checkType", checkType);
        taskMap.put("pageSize", "10");
        taskMap.put("pageNum", pageNum + "");
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/selfCheck/getSelfCheckProjListForGroupLeader";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<ProjectInfoBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<ProjectInfoBean>>() {
                        }.getType());
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取实时计划信息
     *
     * @param keyWord 关键字
     */
    public static Observable<CommonBean<List<RealProjectBean>>> getSelfCheckRealInfo(String keyWord) {
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("regionId", SPDao.getRegionId());
        taskMap.put("realProjIdList", DataSupport.findAll(RealProject.class));
        taskMap.put("projName",keyWord);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/selfCheck/getRealProjInfoAndRealSectionInfoForGroupLeader";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<RealProjectBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<RealProjectBean>>() {
                        }.getType());
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 自检列表--创建自检--获取人员
     *
     * @param keyWord 关键字
     */
    public static Observable<CommonBean<List<CreateSelfCheckUser>>> getSelfCheckUser(String keyWord) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("userName", keyWord);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/selfCheck/getGroupLeaderInfoByCompanyId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<CreateSelfCheckUser>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<CreateSelfCheckUser>>() {
                        }.getType());
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 创建自检
     */
    public static Observable<CommonBean> createSelfCheck(String projName, String checkType, String realProjId, String realSectionId, List<CreateSelfCheckUser> userList) {
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("projId", "SELF" + StringUtils.getUUIDStr());
        taskMap.put("projectName", projName);
        taskMap.put("checkType", checkType);
        taskMap.put("realProjId", realProjId);
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("createUser", SPDao.getUserId());
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("userList", userList);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/selfCheck/addSelfCheckProject";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取自检信息详情
     */
    public static Observable<CommonBean<ProjectSectionScoreBean>> getSelfCheckDetail(String projectId) {
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("projId", projectId);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/selfCheck/getProjDetailForSelfCheck";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<ProjectSectionScoreBean> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ProjectSectionScoreBean.class);
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 最近一轮考核的分项排名
     */
    public static Observable<CommonBean<LastTurnSectionBean>> getLastTurnSectionRanking() {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("regionId", SPDao.getRegionId());
        taskMap.put("userId", SPDao.getUserId());
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreRankingByLatestAssessNum";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<LastTurnSectionBean> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, LastTurnSectionBean.class);
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取分项最新的项目信息
     */
    public static Observable<CommonBean<RealSectionInfo>> getRealSectionInfo(String realSectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/getLatestProjInfoByRealSectionId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<RealSectionInfo> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, RealSectionInfo.class);
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取网站的code对应id
     *
     * @param webKey
     */
    public static Observable<CommonBean> getWebRandomID(String webKey) {
        // Headers are signed with the base address, without the user id and key path parts
        String url = "http://vpn.service.example:9308/ProjPlanManage/workloadAction/saveRandomCode";
        return OkGo.<String>get(url + "/" + SPDao.getUserId() + "/" + webKey)
                .headers(getHeaders(url))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static HttpHeaders getHeaders(String url) {
        String nowTime = String.valueOf(TimeUtils.getNowMills());
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("mark", "mp");
        httpHeaders.put("timeStamp", nowTime);
        httpHeaders.put("token", SPDao.getUserToken());
        httpHeaders.put("testToken", "TEST_TOKEN_PLACEHOLDER");
        httpHeaders.put("version", AppUtils.getAppVersionName());
        httpHeaders.put("User-Agent", "Android");
        // The signed location is the request path after the service root
        String urlSign = "";
        if (url.contains("PDManage"))
            urlSign = url.replaceAll("http://203.0.113.10:8003/PDManage/", "");
        else if (url.contains("PhotoProgram"))
            urlSign = url.replaceAll("http://vpn.service.example:9302//PhotoProgram/", "");
        else if (url.contains("pdzx"))
            urlSign = url.replaceAll("http://203.0.113.10:9310/pdzx/", "");
        else if (url.contains("pdClientForGroupLeader"))
            urlSign = url.replaceAll("http://203.0.113.10:8003/pdClientForGroupLeader/", "");
        else if (url.contains("pdwisdomsite"))
            urlSign = url.replaceAll("http://vpn.service.example:9312/pdwisdomsite/", "");
        else if (url.contains("pdClientForSmartSite"))
            urlSign = url.replaceAll("http://203.0.113.10:8002/pdClientForSmartSite/", "");
        httpHeaders.put("location", urlSign);
        httpHeaders.put("userId", SPDao.getUserId());
        httpHeaders.put("sign", EncryptUtils.encryptMD5ToString(urlSign + nowTime + SPDao.getUserToken() + "SIGN_SALT_PLACEHOLDER").toLowerCase());
        return httpHeaders;
    }
}
