package net.gallavel.software.client.api;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.mission.MissionListBean;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.GoodProjectBean;
import net.gallavel.software.client.module.model.bean.OrgCopyBean;
import net.gallavel.software.client.module.model.bean.ProjectBaseSurveyBean;
import net.gallavel.software.client.module.model.bean.ProjectSectionScoreBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.upload.AddDotBean;
import net.gallavel.software.client.module.model.upload.AddMissionBean;
import net.gallavel.software.client.utils.GsonUtils;

import org.json.JSONObject;

public class ApiTask {

    /**
     * 根据实体id获取图纸点位
     *
     * @param dotId 实体id
     */
    public static Observable<CommonBean<String>> getImageDotDetail(String dotId) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/manager/getImageNameBySelected";
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("dotId", dotId);

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<String> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, String.class);
                        }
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
     * 根据图片名获取图片
     *
     * @param imageName 图片名
     */
    public static Observable<CommonBean<DownloadImageResponse.ABean>> getImageDetailByImageName(String imageName) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/manager/getImageDetailByImgName";
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("imgName", imageName);

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<DownloadImageResponse.ABean> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, DownloadImageResponse.ABean.class);
                        }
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
     * 新增图纸点
     *
     * @param addDotBeans 图纸点集合
     */
    public static Observable<CommonBean> addDot(List<AddDotBean> addDotBeans) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/addDrawingPoint";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(addDotBeans))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                        }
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
     * 查询图片目录
     *
     * @param pageNum 页面索引
     */
    public static Observable<Response<String>> findNiceImageWithCatalog(int pageNum, String cgid, String ggid, String igid) {
        Map<String, String> map = new HashMap<>();
        map.put("cgid", cgid);
        map.put("ggid", ggid);
        map.put("igid", igid);
        map.put("pageNum", "" + pageNum);
        map.put("pageSize", "20");
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/findImgFixByCatalogue";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
    }

    public static Observable<CommonBean<List<ProjectBaseSurveyBean.UnitInfo>>> getUnitWithRealSectionId(String realSectionId) {
        Map<String, String> map = new HashMap<>();
        map.put("realSectionId", realSectionId);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/manager/getUnitListByRealSectionId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<ProjectBaseSurveyBean.UnitInfo>> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            Type type = new TypeToken<List<ProjectBaseSurveyBean.UnitInfo>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<ProjectBaseSurveyBean.UnitInfo>>> getUnitWithOrgId() {
        Map<String, String> map = new HashMap<>();
        map.put("orgId", SPDao.getOrgId());
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/manager/getUnitListByOrgId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<ProjectBaseSurveyBean.UnitInfo>> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            Type type = new TypeToken<List<ProjectBaseSurveyBean.UnitInfo>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<GoodProjectBean>>> getGoodProject() {
        Map<String, String> map = new HashMap<>();
        map.put("companyId", SPDao.getCompanyId());
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/photo/getExcellentProject";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<GoodProjectBean>> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            Type type = new TypeToken<List<GoodProjectBean>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<OrgCopyBean>>> getAllOrg() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/getOrgInfoByUserId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<OrgCopyBean>> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            Type type = new TypeToken<List<OrgCopyBean>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<OrgCopyBean>>> getAllLeader() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/getLeaderInfoByUserId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<OrgCopyBean>> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            Type type = new TypeToken<List<OrgCopyBean>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<MissionListBean>>> getMissionList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        map.put("orgId", SPDao.getOrgId());
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/getTaskInfo";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<MissionListBean>> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            Type type = new TypeToken<List<MissionListBean>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<MissionListBean.LabelListBean>>> getLabelList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/getLabelList";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<MissionListBean.LabelListBean>> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            Type type = new TypeToken<List<MissionListBean.LabelListBean>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean> addLabel(String labelName, String labelColor) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        map.put("labelName", labelName);
        map.put("labelColor", labelColor);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/addTaskLabel";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                        }
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean> addMission(AddMissionBean bean) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/addTask";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(bean))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                        }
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
     * 查询工序大小
     */
    public static Observable<Response<String>> findStandardProcess() {
        Map<String, String> map = new HashMap<>();
        map.put("projId", SPDao.getProjectId());
        map.put("sectionId", SPDao.getSectionId());
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/webAction/getStandardAction";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
    }

    /**
     * 获取标准工序图片
     */
    public static Observable<Response<String>> getStandardProcessImage() {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/getProcessPhoto";
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("projId", SPDao.getProjectId());
        taskMap.put("sectionId", SPDao.getSectionId());
        taskMap.put("userId", SPDao.getUserId());

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
    }

    /**
     * 获取单位信息
     */
    public static Observable<CommonBean<ProjectBaseSurveyBean>> getProjectBaseSurvey(String projectId, String sectionId) {
        Map<String, String> map = new HashMap<>();
        map.put("projId", projectId);
        map.put("projSectionId", sectionId);

        JSONObject json = new JSONObject(map);

        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/getUnitInfo";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<ProjectBaseSurveyBean> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ProjectBaseSurveyBean.class);
                        }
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
     * 获取考核信息
     */
    public static Observable<CommonBean<ProjectSectionScoreBean>> getProjectSectionScore(String projectId, String sectionId) {
        Map<String, String> map = new HashMap<>();
        map.put("projId", projectId);
        map.put("projSectionId", sectionId);
        map.put("userId", SPDao.getUserId());

        JSONObject json = new JSONObject(map);

        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjSectionDetailBySectionId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<ProjectSectionScoreBean> commonBean = null;
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ProjectSectionScoreBean.class);
                        }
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
