package net.gallavel.software.client.api;

import android.text.TextUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.model.bean.AssNumBean;
import net.gallavel.software.client.module.model.bean.CompanyRankingBean;
import net.gallavel.software.client.module.model.bean.LiveDetailBean;
import net.gallavel.software.client.module.model.bean.MissionDetailBean;
import net.gallavel.software.client.module.model.bean.ReviewDetailBean;
import net.gallavel.software.client.module.model.bean.VideoListBean;
import net.gallavel.software.client.module.model.bean.VideoSectionBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.StringUtils;

import org.json.JSONObject;

public class ApiTask {
    /**
     * 根据ID获取任务详情
     */
    public static Observable<CommonBean<MissionDetailBean>> getMissionDetail(String missionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("taskId", missionId);
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("userId", SPDao.getUserId());
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/task/getTaskDetailInfo")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/task/getTaskDetailInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<MissionDetailBean> commonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        commonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class, MissionDetailBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 获取用户空间企业排名
     */
    public static Observable<CommonBean<List<CompanyRankingBean>>> getCompanyList() {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/user/getCompanyInfo")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/user/getCompanyInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<List<CompanyRankingBean>> listCommonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<CompanyRankingBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取直播标段列表
     */
    public static Observable<CommonBean<List<VideoSectionBean>>> getVideoSectionList(String startTime, String endTime, String projName) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("startDate", startTime);
        taskMap.put("endDate", endTime);
        taskMap.put("projName", TextUtils.isEmpty(projName) ? "" : projName);
        return OkGo.<String>post("http://203.0.113.10:9310/live/video/getLiveSectionList")
                .headers(getHeaders("http://203.0.113.10:9310/live/video/getLiveSectionList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<List<VideoSectionBean>> listCommonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoSectionBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据标段获取真正标段
     */
    public static Observable<CommonBean<List<VideoSectionBean>>> getVideoRealSectionList(String realSectionId, String startTime, String endTime, String projName) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("startDate", startTime);
        taskMap.put("endDate", endTime);
        taskMap.put("projName", TextUtils.isEmpty(projName) ? "" : projName);
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveUserList")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveUserList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<List<VideoSectionBean>> listCommonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoSectionBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段ID获取历史回看视频
     */
    public static Observable<CommonBean<List<VideoSectionBean>>> getRealSectionHistoryLiveVideo(String sectionId, String empNo, String startTime, String endTime) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("sectionId", sectionId);
        taskMap.put("startDate", startTime);
        taskMap.put("endTime", endTime);
        taskMap.put("empNo", empNo);
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveVideoList")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveVideoList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<List<VideoSectionBean>> listCommonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoSectionBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取视频封面
     */
    public static Observable<CommonBean<String>> getVideoThumb(String sectionId) {
        Map<String, String> map = new HashMap<>();
        map.put("sectionId", sectionId);
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getVideoCoverBySectionIdNew")
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<String> commonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        commonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class, String.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段ID获取历史回看视频
     */
    public static Observable<CommonBean<List<VideoSectionBean>>> getHistoryLiveVideo(String sectionId, String empNo) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("sectionId", sectionId);
        taskMap.put("empNo", empNo);
        return OkGo.<String>post("http://203.0.113.10:9310/live/video/getLiveVideoList")
                .headers(getHeaders("http://203.0.113.10:9310/live/video/getLiveVideoList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<List<VideoSectionBean>> listCommonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoSectionBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段ID获取回看视频列表
     */
    public static Observable<CommonBean<List<VideoListBean>>> getVideoList(String sectionId, String empNo) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("empNo", empNo);
        String nowTime = String.valueOf(TimeUtils.getNowMills());
        taskMap.put("endTime", nowTime.substring(0, nowTime.length() - 3));
        taskMap.put("sectionId", sectionId);
        return OkGo.<String>post("http://203.0.113.10:9310/live/video/getLiveVideoList")
                .headers(getHeaders("http://203.0.113.10:9310/live/video/getLiveVideoList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<List<VideoListBean>> listCommonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoListBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段ID获取解决方案回看视频列表
     */
    public static Observable<CommonBean<List<VideoListBean>>> getSolutionVideoList(String sectionId, String empNo) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("empNo", empNo);
        String nowTime = String.valueOf(TimeUtils.getNowMills());
        taskMap.put("endTime", nowTime.substring(0, nowTime.length() - 3));
        taskMap.put("sectionId", sectionId);
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveVideoList")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveVideoList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<List<VideoListBean>> listCommonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoListBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取当前检查数量
     */
    public static Observable<CommonBean<List<AssNumBean>>> getAssNum() {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/project/getAssessNumInfo")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/project/getAssessNumInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<List<AssNumBean>> listCommonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<AssNumBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段获取直播项目信息
     */
    public static Observable<CommonBean<LiveDetailBean>> getLiveProjectInfo(String sectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("sectionId", sectionId);
        return OkGo.<String>post("http://203.0.113.10:9310/live/video/getLivingProjInfo")
                .headers(getHeaders("http://203.0.113.10:9310/live/video/getLivingProjInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<LiveDetailBean> detailBeanCommonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        detailBeanCommonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class, LiveDetailBean.class);
                    }
                    if (detailBeanCommonBean == null) {
                        detailBeanCommonBean = CommonBean.getServiceNull();
                    }
                    return detailBeanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段获取回看项目信息
     */
    public static Observable<CommonBean<LiveDetailBean>> getHistoryProjectInfo(String sectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("sectionId", sectionId);
        return OkGo.<String>post("http://203.0.113.10:9310/live/video/getLivedProjInfo")
                .headers(getHeaders("http://203.0.113.10:9310/live/video/getLivedProjInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<LiveDetailBean> detailBeanCommonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        detailBeanCommonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class, LiveDetailBean.class);
                    }
                    if (detailBeanCommonBean == null) {
                        detailBeanCommonBean = CommonBean.getServiceNull();
                    }
                    return detailBeanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加验收
     */
    public static Observable<CommonBean> addReviewAccept(String reviewId, String checkType, String acceptNameId,
                                                             String realSectionId, String remark, String buildId,
                                                             String unitId, String floorId, String roomId, String place,
                                                             String reviewer, List<String> copyUser, String signatureAddr,
                                                             List<String> imageAddr, List<String> videoAddrs,
                                                             List<String> fileAddrs) {
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("id", StringUtils.getUUIDStr());
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("checkType", checkType);
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("checkRelaId", acceptNameId);
        taskMap.put("buildId", buildId);
        taskMap.put("unitId", unitId);
        taskMap.put("floorId", floorId);
        taskMap.put("roomId", roomId);
        taskMap.put("descContent", TextUtils.isEmpty(remark) ? "" : remark);
        taskMap.put("choosePlace", TextUtils.isEmpty(place) ? "" : place);
        taskMap.put("auditor", reviewer);
        taskMap.put("ccUser", copyUser);
        taskMap.put("signatureAddr", signatureAddr);
        taskMap.put("createUser", SPDao.getUserId());
        taskMap.put("imgAddr", imageAddr);
        taskMap.put("videoAddr", videoAddrs);
        taskMap.put("fileAddr", fileAddrs);
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/check/addOneCheckAccept")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/check/addOneCheckAccept"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean commonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        commonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取验收审核详情信息
     */
    public static Observable<CommonBean<ReviewDetailBean>> getReviewDetail(String reviewId, String readState) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("id", reviewId);
        taskMap.put("ccuserId", !TextUtils.isEmpty(readState) && readState.equals("0") ? SPDao.getUserId() : "");
        return OkGo.<String>post("http://203.0.113.10:8002/clientForSmartSite/check/getApproveDetailInfoNew")
                .headers(getHeaders("http://203.0.113.10:8002/clientForSmartSite/check/getApproveDetailInfoNew"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    CommonBean<ReviewDetailBean> commonBean = null;
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        commonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class, ReviewDetailBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
