package net.gallavel.software.client.api;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.model.bean.HtmlConfigBean;
import net.gallavel.software.client.module.model.bean.OssStorageBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.bean.RectificationMemberBean;
import net.gallavel.software.client.module.model.bean.SectionRankingMap;
import net.gallavel.software.client.module.model.bean.TemplateItemBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.GsonUtils;

import org.json.JSONObject;

public class ApiTask {

    public static Observable<CommonBean<HtmlConfigBean>> getHtmlModuleConfig(String moduleName, String version) {
        //模块名对应服务器端的模块id
        String moduleId = "";
        switch (moduleName) {
            case "dataAnalysis":
                moduleId = "2";
                break;
            case "questionFix":
                moduleId = "8";
                break;
            case "reviewFlow":
                moduleId = "9";
                break;
            case "projInfo":
                moduleId = "10";
                break;
            case "imageProgress":
                moduleId = "11";
                break;
            case "selfTestRank":
                moduleId = "12";
                break;
            case "selfAreaExtract":
                moduleId = "13";
                break;
            case "selfTestScore":
                moduleId = "14";
                break;
            case "PhotoDetail":
                moduleId = "15";
                break;
            case "thirdProjDataAnalysis":
                moduleId = "16";
                break;
            case "thirdMeasure":
                moduleId = "17";
                break;
            default:
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("moduleId", moduleId);
        map.put("version", version);
        return (Observable<CommonBean<HtmlConfigBean>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/getH5ModuleVersionConfig")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/getH5ModuleVersionConfig"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<HtmlConfigBean> bean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, HtmlConfigBean.class);
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取存在问题图片的模板项
     */
    public static Observable<CommonBean<List<RankingScoreTemplateBean>>> getHasImageTemplate(String flag, String categoryId, String groupId) {
        Map<String, String> map = new HashMap<>();
        map.put("projId", SPDao.getProjectId());
        map.put("projSectionId", SPDao.getSectionId());
        map.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        map.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        map.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        JSONObject json = new JSONObject(map);
        return (Observable<CommonBean<List<RankingScoreTemplateBean>>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryItemsWhenProblemImgExist")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryItemsWhenProblemImgExist"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<RankingScoreTemplateBean>> bean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        bean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<RankingScoreTemplateBean>>() {
                        }.getType());
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取项目信息
     */
    public static Observable<CommonBean<ProjectInfoBean>> getProjectDetail(String projectId) {
        Map<String, String> map = new HashMap<>();
        map.put("projId", projectId);
        JSONObject json = new JSONObject(map);
        return (Observable<CommonBean<ProjectInfoBean>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/findMessagesByProjId")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/findMessagesByProjId"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<ProjectInfoBean> bean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, ProjectInfoBean.class);
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 图片问题的整改负责人
     *
     * @param imageName 图片名称
     */
    public static Observable<CommonBean<RectificationMemberBean>> getRectificationMember(String imageName) {
        Map<String, String> map = new HashMap<>();
        map.put("imgName", imageName);
        JSONObject json = new JSONObject(map);
        return (Observable<CommonBean<RectificationMemberBean>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/customerAction/getFixUserNames")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/customerAction/getFixUserNames"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<RectificationMemberBean> bean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, RectificationMemberBean.class);
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取分数排名
     */
    public static Observable<CommonBean<SectionRankingMap>> getScoreRanking(String numSize, String assessId) {

        Map<String, String> map = new HashMap<>();
        map.put("companyId", SPDao.getCompanyId());
        map.put("userId", SPDao.getUserId());
        map.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        map.put("numSize", numSize);
        map.put("buildingType", SPDao.getBuildingType());
        map.put("assessType", SPDao.getAssessType());
        map.put("specialType", SPDao.getSpecialType());
        map.put("assessId", TextUtils.isEmpty(assessId) ? "" : assessId);
        JSONObject json = new JSONObject(map);
        return (Observable<CommonBean<SectionRankingMap>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreRanking")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreRanking"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<SectionRankingMap> bean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, SectionRankingMap.class);
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取存储对象
     */
    public static Observable<CommonBean<OssStorageBean>> getOssStorage() {
        return (Observable<CommonBean<OssStorageBean>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/aliyun/mobileClient")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/aliyun/mobileClient"))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<OssStorageBean> bean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, OssStorageBean.class);
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * 删除检测分区
     */
    public static Observable<com.lzy.okgo.model.Response<String>> deleteMeasureParts(String projectId, String sectionId, String flag, String partId, String partName) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("projId", projectId);
        uploadMap.put("projSectionId", sectionId);
        uploadMap.put("flag", flag);
        uploadMap.put("partId", partId);
        uploadMap.put("partName", partName);
        JSONObject json = new JSONObject(uploadMap);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/deletePartition")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/deletePartition"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 添加检测分区
     */
    public static Observable<com.lzy.okgo.model.Response<String>> addMeasureParts(String projectId, String sectionId, String flag, String roomId, String partName) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("projId", projectId);
        uploadMap.put("projSectionId", sectionId);
        uploadMap.put("flag", flag);
        uploadMap.put("roomId", roomId);
        uploadMap.put("createUser", SPDao.getUserName());
        uploadMap.put("partName", partName);
        JSONObject json = new JSONObject(uploadMap);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/addPartition")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/addPartition"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 上传实测数据
     */
    public static Observable<com.lzy.okgo.model.Response<String>> uploadMeasureResults(String object) {
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/addMeasuredvalue")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/addMeasuredvalue"))
                .upJson(object)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 下载实测数据
     */
    public static Observable<com.lzy.okgo.model.Response<String>> downloadMeasureResult(String flag, String projectId, String measureId, String categoryId, String sectionId, String partId, String specialType) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("projId", projectId);
        uploadMap.put("templateId", measureId);
        uploadMap.put("groupId", categoryId);
        uploadMap.put("projSectionId", sectionId);
        uploadMap.put("partId", partId);
        uploadMap.put("specialType", specialType);
        uploadMap.put("flag", flag);
        JSONObject json = new JSONObject(uploadMap);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/downMeasuredvalue")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/downMeasuredvalue"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 保存图片详情
     *
     * @param object 上传内容(json)
     */
    public static Observable<com.lzy.okgo.model.Response<String>> uploadImageDetails(String object) {
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/save")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/save"))
                .upJson(object)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }


    /**
     * 从服务器获取自检抽取的结果
     *
     * @param projectId   项目id
     * @param sectionName 标段名称
     */
    public static Observable<com.lzy.okgo.model.Response<String>> getExtractResult(String projectId, String sectionName) {
        Map<String, String> map = new HashMap<>();
        map.put("projId", projectId);
        map.put("sectionName", sectionName);
        JSONObject json = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/projectAction/getRandSampPH")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/projectAction/getRandSampPH"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }


    /**
     * 获取模板大项
     *
     * @param projectId 项目Id
     */
    public static Observable<CommonBean<List<TemplateItemBean>>> getBigItem(String projectId) {
        Map<String, String> map = new HashMap<>();
        map.put("projId", projectId);
        JSONObject json = new JSONObject(map);
        return (Observable<CommonBean<List<TemplateItemBean>>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/findMenuItem")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/findMenuItem"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<TemplateItemBean>> bean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class,
                                new TypeToken<List<TemplateItemBean>>() {
                                }.getType());
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 版本更新
     */
    public static Observable<Response<String>> updateVersion() {
        Map<String, String> map = new HashMap<>();
        map.put("ver_type", "09");
        JSONObject json = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/getVersion")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/getVersion"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<com.lzy.okgo.model.Response<String>> getApprovalDetails(String status) {
        Map<String, String> map = new HashMap<>();
        map.put("reviewUserId", "");
        map.put("reviewStatus", status);
        map.put("starttime", "");
        JSONObject json = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/PDManage/approvalAction/findApprovalProjByEmp")
                .headers(getHeaders("http://203.0.113.10:8003/PDManage/approvalAction/findApprovalProjByEmp"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<com.lzy.okgo.model.Response<String>> setApprovalStatus(String id, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("reviewStatus", status);
        JSONObject json = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/PDManage/approvalAction/checkApprovalProj")
                .headers(getHeaders("http://203.0.113.10:8003/PDManage/approvalAction/checkApprovalProj"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }


    public static Observable<Response<String>> getCommentList(String projectId) {
        Map<String, String> map = new HashMap<>();
        map.put("proj_id", projectId);
        map.put("evaluation_person", SPDao.getUserId());
        JSONObject json = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/PDManage/userAction/findTeamEvaluate")
                .headers(getHeaders("http://203.0.113.10:8003/PDManage/userAction/findTeamEvaluate"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<Response<String>> insertComment(String comment) {
        return OkGo.<String>post("http://203.0.113.10:8003/PDManage/userAction/addEvaluation")
                .headers(getHeaders("http://203.0.113.10:8003/PDManage/userAction/addEvaluation"))
                .upJson(comment)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }


    //删除服务器端的实测数据
    public static Observable<Response<String>> deleteMeasureData(String projId, String projSectionId,
                                                                 String templRelaId, String templRelaDetId,
                                                                 String partId, String indexGroup) {
        Map<String, String> map = new HashMap<>();
        map.put("projId", projId);
        map.put("projSectionId", projSectionId);
        map.put("templRelaId", templRelaId);
        map.put("templRelaDetId", templRelaDetId);
        map.put("partId", partId);
        map.put("indexGroup", indexGroup);
        JSONObject json = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/deleteMrqData")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/deleteMrqData"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }


    /**
     * 上传楼栋信息
     */
    public static Observable<com.lzy.okgo.model.Response<String>> uploadHouse(String json) {
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/deliveryAction/insertHousehold")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/deliveryAction/insertHousehold"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 从后台拉取楼栋信息
     */
    public static Observable<com.lzy.okgo.model.Response<String>> updateHouse(String projId) {
        Map<String, String> map = new HashMap<>();
        map.put("projId", projId);
        JSONObject json = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/deliveryAction/getHousehold")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/deliveryAction/getHousehold"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 上传图片至服务器
     */
    public static Observable<com.lzy.okgo.model.Response<String>> uploadImageFile(String projectId, String sectionId,
                                                                                  File file) {
        PostRequest<String> postRequest = OkGo.<String>post("http://files.example:9302//PhotoProgram/file/upload")
                .headers(getHeaders("http://files.example:9302//PhotoProgram/file/upload"))
                .params("empNo", "YOUR_EMP_NO")
                .params("password", "YOUR_PASSWORD")
                .params("filePath", "/Pictures/" + projectId + "/" + sectionId + "/" + file.getName())
                .params(file.getName(), file)
                .converter(new StringConvert());
        return postRequest.adapt(new ObservableResponse<>());
    }

}
