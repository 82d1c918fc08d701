package net.gallavel.software.client.api;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.FileConvert;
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
import net.gallavel.software.client.module.model.bean.RecStatisticsBean;
import net.gallavel.software.client.module.model.bean.RectificationStatisticsBean;
import net.gallavel.software.client.module.model.bean.RectificationUndoBean;
import net.gallavel.software.client.module.model.db.RealProject;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GsonUtils;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ApiTask {

    public static Observable<Response<File>> downloadOfficeFile(String dirName, String fileName, String url, boolean isWord) {
        String allPath = "http://vpn.construction-site.example:9302//PhotoProgram/file/downloadFile";
        String suffix = isWord ? ".docx" : ".xlsx";
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("fileName", "/" + url);
        JSONObject jsonObject = new JSONObject(taskMap);
        return OkGo.<File>post(allPath)
                .upJson(jsonObject)
                .converter(new FileConvert(dirName, fileName + suffix))
                .adapt(new ObservableResponse<>());
    }

    public static Observable<Response<File>> downloadSelfOfficeFile(String dirName, String projId, String fileName, boolean isWord) {
        String allPath;
        if (isWord) {
            allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/word/createWord";
        } else {
            allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/word/createExcel";
        }
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("projId", projId);
        JSONObject jsonObject = new JSONObject(taskMap);
        return OkGo.<File>post(allPath)
                .retryCount(1)
                .upJson(jsonObject)
                .converter(new FileConvert(dirName, isWord ? fileName + ".docx" : fileName + ".xlsx"))
                .adapt(new ObservableResponse<>());
    }

    public static Observable<Response<File>> createSelfOfficeFile(String dirName, String projId, String fileName) {
        String allPath = "http://vpn.construction-site.example:9312/pdwisdomsite/newsletterAction/generateInspectionNewsLetter?projectId=" + projId;
        return OkGo.<File>post(allPath)
                .headers(ApiTask.getHeaders("http://vpn.construction-site.example:9312/pdwisdomsite/newsletterAction/generateInspectionNewsLetter"))
                .retryCount(1)
                .converter(new FileConvert(dirName, fileName + ".docx"))
                .adapt(new ObservableResponse<>());
    }

    public static Observable<Response<String>> uploadUserAvatar() {
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/user/updateUserImg";
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("id", SPDao.getUserId());
        JSONObject jsonObject = new JSONObject(taskMap);
        return OkGo.<String>post(allPath)
                .headers(getHeaders(allPath))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<Response<String>> uploadAvatarFile(String path, File file) {
        String allPath = "http://vpn.construction-site.example:9302//PhotoProgram/file/upload";
        PostRequest<String> postRequest = OkGo.<String>post(allPath)
                .headers(getHeaders(allPath))
                .params("empNo", "demo_user")
                .params("password", "YOUR_PASSWORD")
                .params("filePath", path)
                .params(file.getName(), file);
        return postRequest
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<Response<String>> scanSuccessProject(String projId) {
        String allPath = "http://203.0.113.78:8003/PDManage/customerAction/validateUnitUser";
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("projId", projId);
        taskMap.put("loginId", SPDao.getUserId());
        JSONObject jsonObject = new JSONObject(taskMap);
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<Response<String>> addProject(String param) {
        String allPath = "http://203.0.113.78:8003/PDManage/customerAction/addOrUpdateUnitUser";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(param)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<Response<String>> register(String loginId, String password) {
        String allPath = "http://203.0.113.78:8003/PDManage/userAction/register";
        Map<String, String> taskMap = new HashMap<String, String>();
        taskMap.put("password", password);
        taskMap.put("loginId", loginId);
        JSONObject jsonObject = new JSONObject(taskMap);
        return OkGo.<String>post(allPath)
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<CommonBean> issuePhoto(String param) {
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/ImgFixWorkflow";
        return OkGo.<String>post(allPath)
                .headers(getHeaders(allPath))
                .upJson(param)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    }
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Response<String>> getRectificationPhotos(String position, String props, String realSectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("orgId", realSectionId);
        taskMap.put("photoState", TextUtils.isEmpty(props) ? "" : props);
        String key = "";
        switch (position) {
            case "0": {
                String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/findOrgFixImage";
                return OkGo.<String>post(allPath)
                        .headers(ApiTask.getHeaders(allPath))
                        .upJson(new JSONObject(taskMap))
                        .converter(new StringConvert())
                        .adapt(new ObservableResponse<>());
            }
            case "1": {
                key = "distributeUser";
                break;
            }
            case "2": {
                key = "respUnit";
                break;
            }
            case "3": {
                key = "auditor";
                break;
            }
            case "4": {
                key = "ccUser";
                break;
            }
            default:
                break;
        }
        taskMap.put("key", key);
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/findFixImage";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<Response<String>> getAllRectificationPhotos(String realSectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("orgId", realSectionId);
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/findOrgFixImage";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<CommonBean<RectificationUndoBean>> getRectificationUndoNum(String position) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("position", position);
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/getUndoNum";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<RectificationUndoBean> beanCommonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        beanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, RectificationUndoBean.class);
                    }
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<RectificationStatisticsBean>> getRectificationStatistics(String startTime, String endTime, String key, String realSectionId, String roomId, String unitId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("key", TextUtils.isEmpty(key) ? "" : key);
        taskMap.put("unitProperty", TextUtils.isEmpty(unitId) ? "" : unitId);
        taskMap.put("roomId", TextUtils.isEmpty(roomId) ? "" : roomId);
        taskMap.put("realSectionId", TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/getProblemNumNew";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<RectificationStatisticsBean> beanCommonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        beanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, RectificationStatisticsBean.class);
                    }
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<RectificationStatisticsBean>> getRectifyCircleStatistics(String startTime, String endTime, String key, String splitKey) {
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("regionId", SPDao.getRegionId());
        taskMap.put("realProjIdList", DataSupport.findAll(RealProject.class));
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("key", TextUtils.isEmpty(key) ? "" : key);
        taskMap.put("dataSource", TextUtils.isEmpty(splitKey) ? "" : splitKey);
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/getProblemNumForImgCircle";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(GsonUtils.toJson(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<RectificationStatisticsBean> beanCommonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        beanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, RectificationStatisticsBean.class);
                    }
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<RectificationStatisticsBean>> getOneHouseRectificationStatistics(String startTime, String endTime, String realSectionId, String roomId, String unitId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("unitProperty", TextUtils.isEmpty(unitId) ? "" : unitId);
        taskMap.put("roomId", TextUtils.isEmpty(roomId) ? "" : roomId);
        taskMap.put("realSectionId", TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/getCheckHouseholdProblemNum";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<RectificationStatisticsBean> beanCommonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        beanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, RectificationStatisticsBean.class);
                    }
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Response<String>> getRectificationFlow(String imgName) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("imgName", imgName);
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/findWorkFlow";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    public static Observable<CommonBean<List<RecStatisticsBean>>> getSectionRectifyInfo(String startTime, String endTime, String key, String splitKey) {
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("regionId", SPDao.getRegionId());
        taskMap.put("realProjIdList", DataSupport.findAll(RealProject.class));
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("key", TextUtils.isEmpty(key) ? "" : key);
        taskMap.put("dataSource", TextUtils.isEmpty(splitKey) ? "" : splitKey);
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/getRectifyInfoNew";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<RecStatisticsBean>> listCommonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<RecStatisticsBean>>() {
                            }.getType());
                        }
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
