package net.gallavel.software.client.api;

import android.content.Context;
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

import net.gallavel.software.client.adapter.CreateProjectAdapter;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.model.bean.IdentityBean;
import net.gallavel.software.client.module.model.bean.LoginResponseBean;
import net.gallavel.software.client.module.model.bean.MeasurePartResponse;
import net.gallavel.software.client.module.model.bean.OrgTemplateBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GsonUtils;

import org.json.JSONObject;

/**
 * :Desc 用于OKGO请求参数创建、请求UUrl管理
 */
public class ApiTask {

    //用户登陆
    public static Observable<CommonBean<LoginResponseBean>> userLogin(String phoneNum, String verifyCode, String password) {
        Map<String, String> map = new HashMap<>();

        map.put("cuserId", phoneNum);
        map.put("code", TextUtils.isEmpty(verifyCode) ? "" : verifyCode);
        map.put("password", TextUtils.isEmpty(password) ? "" : password);
        map.put("appkey", "YOUR_APP_KEY");
        map.put("zone", "86");
        JSONObject jsonObject = new JSONObject(map);

        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/loginNew")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/loginNew"))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<LoginResponseBean> beanCommonBean = null;
                    if (!TextUtils.isEmpty(response.body())) {

                        beanCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, LoginResponseBean.class);

                    }
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }

                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    //用户注册
    public static Observable<CommonBean> userRegister(String phone, String userName) {
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("cname", userName);
        JSONObject jsonObject = new JSONObject(map);

        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/register")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/register"))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean commonBean = null;
                    if (!TextUtils.isEmpty(response.body())) {

                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);

                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }

                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //获取项目list
    public static Observable<CommonBean<List<ProjectInfoBean>>> getProjectListWithPage(int pageNum, String orgId,
                                                                                String keyword, String assessType, String buildingType, String specialType, String startTime, String endTime,
                                                                                String selfCheck, String checkType) {

        Map<String, String> map = new HashMap<>();

        map.put("userID", SPDao.getUserId());
        map.put("roleID", SPDao.getUnitProperty());
        map.put("pageNum", "" + pageNum);
        map.put("companyId", SPDao.getCompanyId());
        map.put("pageSize", "10"); //本页显示项目数量
        map.put("orgId", TextUtils.isEmpty(orgId) ? "" : orgId);//虚拟机构
        map.put("isOurStaff", SPDao.getOurStaff() ? "1" : "0");//是否自家人员
        map.put("keyWord", TextUtils.isEmpty(keyword) ? "" : keyword);
        map.put("buildingType", TextUtils.isEmpty(buildingType) ? "" : buildingType);//建筑分类
        map.put("assessType", TextUtils.isEmpty(assessType) ? "" : assessType);//鉴定类型
        map.put("specialType", TextUtils.isEmpty(specialType) ? "" : specialType);//专业类型
        map.put("startTime", TextUtils.isEmpty(startTime) ? "" : startTime);//开始时间
        map.put("endTime", TextUtils.isEmpty(endTime) ? "" : endTime);//结束时间
        map.put("checkType", TextUtils.isEmpty(checkType) ? "" : checkType);//检测分类
        map.put("selfCheck", selfCheck);
        JSONObject jsonObject = new JSONObject(map);

        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/projectList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/projectList"))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<ProjectInfoBean>> responseBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {

                        responseBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<ProjectInfoBean>>() {
                        }.getType());

                    }
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    return responseBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据公司获取机构模板
    public static Observable<CommonBean<List<OrgTemplateBean>>> findOrgTemplate() {

        Map<String, String> map = new HashMap<>();
        map.put("companyId", SPDao.getCompanyId());
        map.put("orgId", SPDao.getOrgId());

        JSONObject jsonObject = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/findOrgTemplate")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/findOrgTemplate"))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<OrgTemplateBean>> responseBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        responseBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<OrgTemplateBean>>() {
                        }.getType());

                    }
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    return responseBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据组织机构id获取成员
    public static Observable<CommonBean<List<UserBean>>> findOrgMember(String orgId) {
        Map<String, String> map = new HashMap<>();
        map.put("companyId", SPDao.getCompanyId());
        map.put("orgId", TextUtils.isEmpty(orgId) ? "" : orgId);

        JSONObject jsonObject = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/orgMember")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/orgMember"))
                .upJson(jsonObject)
                .retryCount(1)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<UserBean>> responseBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        responseBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<UserBean>>() {
                        }.getType());

                    }
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    return responseBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //[分配项目专用]获取项目专用section-group
    public static Observable<CommonBean<List<UserBean>>> findOrgMemberWithProjectId(String projId, String sectionId) {
        Map<String, String> map = new HashMap<>();
        map.put("projId", projId);
        map.put("projSectionId", sectionId);

        JSONObject jsonObject = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/orgMemberInfo")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/orgMemberInfo"))
                .upJson(jsonObject)
                .retryCount(1)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<UserBean>> responseBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        responseBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<UserBean>>() {
                        }.getType());

                    }
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    return responseBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据公司获取所有成员
    public static Observable<CommonBean<List<UserBean>>> findAllMember() {
        Map<String, String> map = new HashMap<>();
        map.put("companyId", SPDao.getCompanyId());
        map.put("orgId", SPDao.getOrgId());

        JSONObject jsonObject = new JSONObject(map);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/getMembers")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/getMembers"))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<UserBean>> responseBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        responseBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<UserBean>>() {
                        }.getType());

                    }
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    return responseBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //创建项目请求
    public static Observable<CommonBean> createProject(CreateProjectAdapter.CreateProjectBean createProjectBean) {
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/insertProject")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/insertProject"))
                .upJson(GsonUtils.toJson(createProjectBean))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean responseBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        responseBean = GsonUtils.fromJson(response.body(), CommonBean.class);

                    }
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    return responseBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据信息获取BaseInfo单/群
    public static Observable<Response<File>> getProjectItemFile(Context context, String serviceProjectId, String templeId,
                                                                String assessType, String buildingType, String specialType,
                                                                String realSectionId, String flag, String isVersion) {
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("projId", serviceProjectId);
        //判断拉取模板类型
        jsonMap.put("templateId", templeId);
        jsonMap.put("assessType", assessType);
        jsonMap.put("buildingType", buildingType);
        jsonMap.put("specialType", specialType);
        jsonMap.put("realSectionId", realSectionId);
        jsonMap.put("flag", flag);
        JSONObject jsonObject = new JSONObject(jsonMap);

        return OkGo.<File>post("http://203.0.113.10:8003/pdClientForGroupLeader/downloadTemplAction/downProjectItemPH")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/downloadTemplAction/downProjectItemPH"))
                .upJson(jsonObject)
                .converter(new FileConvert(context.getExternalFilesDir(null) + "/proTxt", serviceProjectId + flag + ".txt"))
                .adapt(new ObservableResponse<>());
    }

    //测量-分部选取
    public static Observable<CommonBean<List<MeasurePartResponse>>> getMeasureParts(String serviceProjectId, String projectSectionId) {
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("projId", serviceProjectId);
        uploadMap.put("projSectionId", projectSectionId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/findPartition")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/findPartition"))
                .upJson(new JSONObject(uploadMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<MeasurePartResponse>> listCommonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        listCommonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<MeasurePartResponse>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取身份列表
    //手中权限列表
    public static Observable<CommonBean<List<IdentityBean>>> getRoleList() {
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/queryRole")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/queryRole"))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<IdentityBean>> listCommonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        listCommonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<IdentityBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据用户ID获取用户信息
    public static Observable<CommonBean<LoginResponseBean>> getUserInfo() {
        Map<String, String> userMap = new HashMap<>();
        userMap.put("userId", SPDao.getUserId());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/getInfoNew")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/getInfoNew"))
                .upJson(new JSONObject(userMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<LoginResponseBean> beanCommonBean = null;
                    if (!TextUtils.isEmpty(response.body())) {

                        beanCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, LoginResponseBean.class);

                    }
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }

                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改成员的角色&修改职位
    public static Observable<CommonBean> changeUserPosition(String userId, String roleId) {
        Map<String, String> changeMap = new HashMap<>();
        changeMap.put("operateId", SPDao.getUserId());
        changeMap.put("userId", userId);
        changeMap.put("roleId", roleId);
        changeMap.put("orgId", SPDao.getOrgId());
        changeMap.put("companyId", SPDao.getCompanyId());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/changeUserPosition")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/changeUserPosition"))
                .upJson(new JSONObject(changeMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改自家人员信息
    public static Observable<CommonBean> changeUserInfo(String unitName) {
        Map<String, String> changeMap = new HashMap<>();
        changeMap.put("unitName", TextUtils.isEmpty(unitName) ? "" : unitName);
        changeMap.put("userId", SPDao.getUserId());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/changeUserInfo")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/changeUserInfo"))
                .upJson(new JSONObject(changeMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //申请加入某个机构
    public static Observable<CommonBean> joinOrg(String orgId, String companyId) {
        Map<String, String> changeMap = new HashMap<>();
        changeMap.put("userId", SPDao.getUserId());
        changeMap.put("orgId", orgId);
        changeMap.put("companyId", companyId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/joinOrg")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/joinOrg"))
                .upJson(new JSONObject(changeMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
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
