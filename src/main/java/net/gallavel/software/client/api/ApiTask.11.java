package net.gallavel.software.client.api;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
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

import net.gallavel.software.client.adapter.CreateProjectAdapter;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.RecordCommonBean;
import net.gallavel.software.client.module.model.bean.NoticeBoardResponseBean;
import net.gallavel.software.client.module.model.bean.OnlineDeviceBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.RealProjectBean;
import net.gallavel.software.client.module.model.bean.SectionFileBean;
import net.gallavel.software.client.module.model.bean.SometimeProjectBean;
import net.gallavel.software.client.module.model.bean.StartLiveBean;
import net.gallavel.software.client.module.model.bean.TemplateAliasBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.GsonUtils;

import org.json.JSONObject;

/**
 * Static request builders that fetch project, section, notice, device and live-stream data
 * and map each response to a bean.
 */
public class ApiTask {
    public static Observable<CommonBean<SectionFileBean>> getFileBySection(String section) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("sectionId", section);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/word/getFileInfoBySectionId")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/word/getFileInfoBySectionId"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<SectionFileBean> commonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, SectionFileBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<ProjectInfoBean>> getNormalProjectDetail(String projId) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("projId", projId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryProjDetail")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryProjDetail"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<ProjectInfoBean> commonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ProjectInfoBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean> createNormalProject(CreateProjectAdapter.CreateProjectBean uploadBean) {
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/addNormalProject")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/addNormalProject"))
                .upJson(GsonUtils.toJson(uploadBean))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean responseBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        responseBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    }
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }
                    return responseBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<NoticeBoardResponseBean>>> getNoticeBoard() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "0");
        map.put("pageSize", "10");
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getNoticeBoardList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getNoticeBoardList"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<NoticeBoardResponseBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<NoticeBoardResponseBean>>(){}.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Response<String>> uploadDrawingImage(String address, File file) {
        PostRequest<String> request = OkGo.<String>post("http://files.example:9302//PhotoProgram/file/upload")
                .retryCount(1)
                .headers(getHeaders("http://files.example:9302//PhotoProgram/file/upload"))
                .params("empNo", "YOUR_EMP_NO")
                .params("password", "YOUR_PASSWORD")
                .params("filePath", "/" + address)
                .params(file.getName(), file)
                .converter(new StringConvert());
        return request.adapt(new ObservableResponse<>());
    }

    public static Observable<RecordCommonBean<List<OnlineDeviceBean>>> getOnlineDevice() {
        return OkGo.<String>get("http://203.0.113.20:80/?_a=list&_c=device&_m=api&authKey=YOUR_AUTH_KEY")
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    RecordCommonBean<List<OnlineDeviceBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), RecordCommonBean.class, new TypeToken<List<OnlineDeviceBean>>(){}.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = RecordCommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RecordCommonBean<StartLiveBean>> startLive(String imei, String hostBody) {
        HttpParams params = new  HttpParams();
        params.put("imei",imei);
        params.put("type","startlive");
        params.put("hostbody",hostBody);
        return OkGo.<String>post("http://203.0.113.20:80/?_a=ocxcmd&_c=ocx&_m=api&authKey=YOUR_AUTH_KEY")
                .params(params)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    RecordCommonBean<StartLiveBean> bean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson(stringResponse.body(), RecordCommonBean.class, StartLiveBean.class);
                    }
                    if (bean == null) {
                        bean = RecordCommonBean.getServiceNull();
                    }
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<RecordCommonBean> stopLive(String imei) {
        HttpParams params = new  HttpParams();
        params.put("imei",imei);
        params.put("type","stoplive");
        return OkGo.<String>post("http://203.0.113.20:80/?_a=stopvideo&_c=ocx&_m=api&authKey=YOUR_AUTH_KEY")
                .params(params)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    RecordCommonBean commonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), RecordCommonBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = RecordCommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<String>> getSometimeProjectNum(boolean isToday) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("startDate", isToday ? DateUtil.getCurrentTime("yyyy-MM-dd") : DateUtil.getOldDate(-3));
        taskMap.put("endDate", DateUtil.getCurrentTime("yyyy-MM-dd"));
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectNumWhenIdentityIsLeaderByOneOrThreeDay")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectNumWhenIdentityIsLeaderByOneOrThreeDay"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<String> commonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, String.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<SometimeProjectBean>>> getSometimeProject(boolean isToday, int pageNum) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("pageSize", "10");
        taskMap.put("pageNum", "" + pageNum);
        taskMap.put("startDate", isToday ? DateUtil.getCurrentTime("yyyy-MM-dd") : DateUtil.getOldDate(-3));
        taskMap.put("endDate", DateUtil.getCurrentTime("yyyy-MM-dd"));
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectListWhenIdentityIsLeaderByOneOrThreeDay")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectListWhenIdentityIsLeaderByOneOrThreeDay"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<SometimeProjectBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<SometimeProjectBean>>(){}.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<RealProjectBean>>> getRealProjectWithSearch(String realProjectName) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("regionId", SPDao.getRegionId());
        taskMap.put("keyWord", TextUtils.isEmpty(realProjectName) ? "" : realProjectName);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getRealProjInfoForHomePage")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getRealProjInfoForHomePage"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<RealProjectBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<RealProjectBean>>(){}.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<RealProjectBean>>> getRealProject(int pageNum, String assessType, String buildingType, String specialType) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("regionId", SPDao.getRegionId());
        taskMap.put("pageSize", "10");
        taskMap.put("pageNum", "" + pageNum);
        taskMap.put("assessType", assessType);
        taskMap.put("buildingType", buildingType);
        taskMap.put("specialType", specialType);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getRealProjInfoForProjList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getRealProjInfoForProjList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<RealProjectBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<RealProjectBean>>(){}.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<TemplateAliasBean>>> getTemplateWithRealSection(String realSectionId) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("realSectionId", realSectionId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getTemplateAliasListByRealSectionId")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getTemplateAliasListByRealSectionId"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<TemplateAliasBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<TemplateAliasBean>>(){}.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CommonBean<List<SometimeProjectBean>>> getProjectWithRealSection(int pageNum, String realSectionId, String assessType, String buildingType, String specialType) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("assessType", assessType);
        taskMap.put("buildingType", buildingType);
        taskMap.put("specialType", specialType);
        taskMap.put("pageSize", "10");
        taskMap.put("pageNum", "" + pageNum);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectListWhenIdentityIsLeader")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectListWhenIdentityIsLeader"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<SometimeProjectBean>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<SometimeProjectBean>>(){}.getType());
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
