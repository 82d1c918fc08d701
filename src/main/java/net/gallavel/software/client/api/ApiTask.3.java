package net.gallavel.software.client.api;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.model.bean.CompanyRankingBean;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.HistoryScoreBean;
import net.gallavel.software.client.module.model.bean.MeasureStatisticsBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.bean.ScoreRankingBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.GsonUtils;
import net.gallavel.software.client.utils.SectionListPopupUtil;

import org.json.JSONObject;

public class ApiTask {
    /**
     * @param sectionName 标段名称
     * @desc 标段列表
     */
    public static Observable<CommonBean<List<SectionListPopupUtil.SectionBean>>> getSectionList(String sectionName) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPDao.getUserId());
        params.put("sectionName", TextUtils.isEmpty(sectionName) ? "" : sectionName);
        params.put("orgId", SPDao.getOrgId());
        params.put("companyId", SPDao.getCompanyId());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getSectionInfo").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getSectionInfo"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<SectionListPopupUtil.SectionBean>> data = null;
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<SectionListPopupUtil.SectionBean>>() {
                                }.getType()));
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param photoDescription   描述
     * @param originProjSectionId 标段id
     * @desc 查重
     */
    public static Observable<CommonBean<List<DownloadImageResponse.ABean>>> getSimilarImages(String flag,
                                                                                             String categoryId,
                                                                                             String groupId,
                                                                                             String itemId,
                                                                                             String photoDescription,
                                                                                             String originPhotoName,
                                                                                             String orginProjId,
                                                                                             String originProjSectionId,
                                                                                             String isSelfCheck) {
        Map<String, String> params = new HashMap<>();
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("userId", SPDao.getUserId());
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        params.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        params.put("photoDescription", TextUtils.isEmpty(photoDescription) ? "" : photoDescription);
        params.put("originPhotoName", TextUtils.isEmpty(originPhotoName) ? "" : originPhotoName);
        params.put("orginProjId", TextUtils.isEmpty(orginProjId) ? "" : orginProjId);
        params.put("originProjSectionId", TextUtils.isEmpty(originProjSectionId) ? "" : originProjSectionId);
        params.put("isSelfCheck", TextUtils.isEmpty(isSelfCheck) ? "" : isSelfCheck);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/photo/getSimilarPhoto").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/photo/getSimilarPhoto"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<DownloadImageResponse.ABean>> data = null;
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<DownloadImageResponse.ABean>>() {
                                }.getType()));
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 班组列表
     */
    public static Observable<Response<String>> getOrgList() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPDao.getUserId());
        params.put("companyId", SPDao.getCompanyId());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/getOrgList").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/getOrgList"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
    }

    /**
     * @desc 历史月评分
     */
    public static Observable<CommonBean<List<HistoryScoreBean>>> getHistoryScoreMonth() {

        Map<String, String> params = new HashMap<>();
        params.put("buildingType", SPDao.getBuildingType());
        params.put("orgId", SPDao.getOrgId());
        params.put("companyId", SPDao.getCompanyId());
        params.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        params.put("userId", SPDao.getUserId());
        params.put("assessType", SPDao.getAssessType());
        params.put("specialType", SPDao.getSpecialType());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreByMonth").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreByMonth"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<HistoryScoreBean>> data = null;
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<HistoryScoreBean>>() {
                                }.getType()));
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 分户评分统计
     */
    public static Observable<CommonBean<List<MeasureStatisticsBean>>> getHistoryMeasureScore(String realSectionId,
                                                                                              String roomId,
                                                                                              String unitId,
                                                                                              String flag,
                                                                                              String categoryId,
                                                                                              String groupId,
                                                                                              String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("realSectionId", TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        params.put("unitProperty", TextUtils.isEmpty(unitId) ? "" : unitId);
        params.put("roomId", TextUtils.isEmpty(roomId) ? "" : roomId);
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        params.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getCheckHouseholdScore").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getCheckHouseholdScore"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<MeasureStatisticsBean>> data = null;
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<MeasureStatisticsBean>>() {
                                }.getType()));
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 历史季度评分
     */
    public static Observable<CommonBean<List<HistoryScoreBean>>> getHistoryScoreSeason() {

        Map<String, String> params = new HashMap<>();
        params.put("userId", SPDao.getUserId());
        params.put("orgId", SPDao.getOrgId());
        params.put("buildingType", SPDao.getBuildingType());
        params.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        params.put("assessType", SPDao.getAssessType());
        params.put("specialType", SPDao.getSpecialType());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreBySeason").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreBySeason"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<HistoryScoreBean>> data = null;
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<HistoryScoreBean>>() {
                                }.getType()));
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 历史评分(过滤条件)
     */
    public static Observable<CommonBean<List<HistoryScoreBean>>> getHistoryScoreByFilter(String flag,
                                                                                           String categoryId,
                                                                                           String groupId,
                                                                                           String itemId,
                                                                                           String sectionId) {

        Map<String, String> params = new HashMap<>();
        params.put("companyId", SPDao.getCompanyId());
        params.put("orgId", SPDao.getOrgId());
        params.put("userId", SPDao.getUserId());
        params.put("buildingType", SPDao.getBuildingType());
        params.put("assessType", SPDao.getAssessType());
        params.put("specialType", SPDao.getSpecialType());
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        params.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        params.put("date", "2018-12-01");
        params.put("sectionId", TextUtils.isEmpty(sectionId) ? "" : sectionId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/monthScoreByItems").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/monthScoreByItems"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<HistoryScoreBean>> data = null;
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<HistoryScoreBean>>() {
                                }.getType()));
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 全部项排名
     */
    public static Observable<CommonBean<List<ScoreRankingBean>>> getAllRanking(String assessId) {

        Map<String, String> params = new HashMap<>();
        params.put("companyId", SPDao.getCompanyId());
        params.put("userId", SPDao.getUserId());
        params.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        params.put("buildingType", SPDao.getBuildingType());
        params.put("assessType", SPDao.getAssessType());
        params.put("assessId", TextUtils.isEmpty(assessId) ? "" : assessId);
        params.put("specialType", SPDao.getSpecialType());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreRankingAll").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreRankingAll"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<ScoreRankingBean>> data = null;
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<ScoreRankingBean>>() {
                                }.getType()));
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 根据模板排名
     */
    public static Observable<CommonBean<List<ScoreRankingBean>>> getRankingByTemplate(String assessId,
                                                                                         String flag,
                                                                                         String categoryId,
                                                                                         String groupId,
                                                                                         String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", SPDao.getCompanyId());
        params.put("assessId", TextUtils.isEmpty(assessId) ? "" : assessId);
        params.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        params.put("buildingType", SPDao.getBuildingType());
        params.put("assessType", SPDao.getAssessType());
        params.put("userId", SPDao.getUserId());
        params.put("specialType", SPDao.getSpecialType());
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        params.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreBySelectedItem").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreBySelectedItem"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<ScoreRankingBean>> data = null;
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<ScoreRankingBean>>() {
                                }.getType()));
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 所有公司排名
     */
    public static Observable<CommonBean<List<CompanyRankingBean>>> getCompanyRanking(String flag,
                                                                                                        String categoryId,
                                                                                                        String groupId,
                                                                                                        String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", SPDao.getCompanyId());
        params.put("buildingType", SPDao.getBuildingType());
        params.put("userId", SPDao.getUserId());
        params.put("assessType", SPDao.getAssessType());
        params.put("specialType", SPDao.getSpecialType());
        params.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        params.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/industryResult").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/industryResult"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<CompanyRankingBean>> data = null;
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<CompanyRankingBean>>() {
                                }.getType()));
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 评分模板
     */
    public static Observable<CommonBean<List<RankingScoreTemplateBean>>> getTemplateItems(String assessType,
                                                                                                                 String buildingType,
                                                                                                                 String specialType,
                                                                                                                 String flag,
                                                                                                                 String categoryId,
                                                                                                                 String groupId) {

        Map<String, String> params = new HashMap<>();
        params.put("companyId", SPDao.getCompanyId());
        params.put("userId", SPDao.getUserId());
        params.put("buildingType", buildingType);
        params.put("assessType", assessType);
        params.put("specialType", specialType);
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryItems").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryItems"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<RankingScoreTemplateBean>> data = null;
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<RankingScoreTemplateBean>>() {
                                }.getType()));
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param urlType      1 为完整导出, 其他为简版导出
     * @param exportParams 分析数据
     * @desc 后台通过分析数据导出表格
     */
    public static Observable<Response<File>> exportSectionRankingAnalysisFow(int urlType,
                                                                             String exportParams) {
        return OkGo.<File>post(urlType == 1 ? "http://203.0.113.10:8003/pdClientForGroupLeader/word/exportAnalysisData" : "http://203.0.113.10:8003/pdClientForGroupLeader/word/exportAnalysisDataSimple").headers(getHeaders(urlType == 1 ? "http://203.0.113.10:8003/pdClientForGroupLeader/word/exportAnalysisData" : "http://203.0.113.10:8003/pdClientForGroupLeader/word/exportAnalysisDataSimple"))
                .upJson(exportParams)
                .converter(new FileConvert())
                .adapt(new ObservableResponse<File>());
    }
}
