/*
 * Builds each network call of the client as a static factory that returns an RxJava Observable.
 * OkGo does the HTTP work, and the private getHeaders helper adds a timestamp, token, location and
 * MD5 sign to most requests. Typical methods fill a JSON body from their arguments and from
 * session values read from SPDao when the method is called. They post it, parse the body on an io
 * thread through GsonUtils into a CommonBean or RecordCommonBean, fall back to getServiceNull(),
 * and deliver on the Android main thread. Others return the raw Response or save a download
 * through FileConvert, and leave threading to the caller.
 */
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
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.FeedBackDetailBean;
import net.gallavel.software.client.module.model.bean.QueryImageBean;
import net.gallavel.software.client.module.model.bean.ReviewTemplateBean;
import net.gallavel.software.client.module.model.bean.CompanyRankingBean;
import net.gallavel.software.client.module.model.bean.HistoryScoreBean;
import net.gallavel.software.client.module.model.bean.MeasureStatisticsBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.bean.ScoreRankingBean;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.SectionListPopupUtil;
import com.lzy.okgo.request.PostRequest;
import net.gallavel.software.client.module.model.bean.HtmlConfigBean;
import net.gallavel.software.client.module.model.bean.OssStorageBean;
import net.gallavel.software.client.module.model.bean.RectificationMemberBean;
import net.gallavel.software.client.module.model.bean.SectionRankingMap;
import net.gallavel.software.client.module.model.bean.TemplateItemBean;
import net.gallavel.software.client.module.model.bean.RecStatisticsBean;
import net.gallavel.software.client.module.model.bean.RectificationStatisticsBean;
import net.gallavel.software.client.module.model.bean.RectificationUndoBean;
import net.gallavel.software.client.module.model.db.RealProject;
import org.litepal.crud.DataSupport;
import io.reactivex.functions.Function;
import net.gallavel.software.client.module.model.bean.AssessProcessBean;
import net.gallavel.software.client.module.model.bean.DrawingCheckBean;
import net.gallavel.software.client.module.model.bean.FixStatisticsImages;
import net.gallavel.software.client.module.model.bean.ManageHomeNumBean;
import net.gallavel.software.client.module.model.bean.NodeProcessBean;
import net.gallavel.software.client.module.model.bean.NodeProcessByPlaceBean;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.model.bean.ReviewBean;
import net.gallavel.software.client.module.model.bean.TemplateAliasBean;
import android.os.Environment;
import java.lang.reflect.Type;
import net.gallavel.software.client.module.model.bean.DotDetailBean;
import net.gallavel.software.client.module.model.bean.FixStatisticsNumBean;
import net.gallavel.software.client.module.model.bean.SectionStatisticsBean;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.upload.UploadDescSuggestion;
import net.gallavel.software.client.module.mission.MissionListBean;
import net.gallavel.software.client.module.model.bean.GoodProjectBean;
import net.gallavel.software.client.module.model.bean.OrgCopyBean;
import net.gallavel.software.client.module.model.bean.ProjectBaseSurveyBean;
import net.gallavel.software.client.module.model.bean.ProjectSectionScoreBean;
import net.gallavel.software.client.module.model.upload.AddDotBean;
import net.gallavel.software.client.module.model.upload.AddMissionBean;
import com.blankj.utilcode.util.TimeUtils;
import net.gallavel.software.client.module.model.bean.AssNumBean;
import net.gallavel.software.client.module.model.bean.LiveDetailBean;
import net.gallavel.software.client.module.model.bean.MissionDetailBean;
import net.gallavel.software.client.module.model.bean.ReviewDetailBean;
import net.gallavel.software.client.module.model.bean.VideoListBean;
import net.gallavel.software.client.module.model.bean.VideoSectionBean;
import net.gallavel.software.client.utils.StringUtils;
import java.util.ArrayList;
import net.gallavel.software.client.module.model.bean.BuildInfoBean;
import net.gallavel.software.client.module.model.bean.NodeBean;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.module.model.bean.ReviewNameBean;
import net.gallavel.software.client.module.model.bean.ReviewUndoNum;
import net.gallavel.software.client.module.model.bean.ReviewUserBean;
import net.gallavel.software.client.module.model.bean.RoomInfoBean;
import com.lzy.okgo.model.HttpParams;
import net.gallavel.software.client.module.base.RecordCommonBean;
import net.gallavel.software.client.module.model.bean.NoticeBoardResponseBean;
import net.gallavel.software.client.module.model.bean.OnlineDeviceBean;
import net.gallavel.software.client.module.model.bean.RealProjectBean;
import net.gallavel.software.client.module.model.bean.SectionFileBean;
import net.gallavel.software.client.module.model.bean.SometimeProjectBean;
import net.gallavel.software.client.module.model.bean.StartLiveBean;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.lzy.okgo.model.HttpHeaders;
import net.gallavel.software.client.module.model.bean.BannerBean;
import net.gallavel.software.client.module.model.bean.CreateSelfCheckUser;
import net.gallavel.software.client.module.model.bean.HomeIconBean;
import net.gallavel.software.client.module.model.bean.LastTurnSectionBean;
import net.gallavel.software.client.module.model.bean.RealSectionInfo;

/**
 * :Desc 用于OKGO请求参数创建、请求UUrl管理
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ApiTask {

    //用户登陆
    public static Observable<CommonBean<LoginResponseBean>> userLogin(String phoneNum, String verifyCode, String password) {
        // The body starts as a String-to-String map, so every field reaches the server as a JSON
        // string, including the constant zone below.
        Map<String, String> map = new HashMap<>();

        // The phone number goes in under cuserId without normalisation. A null argument enters the
        // map as is, unlike the code and password on the next two lines.
        map.put("cuserId", phoneNum);
        // Login accepts either a verification code or a password. Whichever one is null or empty
        // is sent as an empty string, so both keys are always present in the body.
        map.put("code", TextUtils.isEmpty(verifyCode) ? "" : verifyCode);
        map.put("password", TextUtils.isEmpty(password) ? "" : password);
        // appkey and zone are constants sent with every login. They do not depend on the arguments
        // or on anything SPDao holds.
        map.put("appkey", "YOUR_APP_KEY");
        map.put("zone", "86");
        // The map is turned into the JSONObject that upJson posts with a JSON content type.
        JSONObject jsonObject = new JSONObject(map);

        // The same address is handed to getHeaders so the location header and sign match the
        // posted path. The token header is read from SPDao now, before this login has returned
        // anything.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/loginNew")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/loginNew"))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Starts as null so that an empty body and a body GsonUtils could not turn
                    // into a bean both reach the same fallback.
                    CommonBean<LoginResponseBean> beanCommonBean = null;
                    // Only the body text is tested here. The response object is used without a
                    // null check, whereas many later methods test it first.
                    if (!TextUtils.isEmpty(response.body())) {

                        // GsonUtils is given CommonBean as the outer class and LoginResponseBean
                        // as its type argument, so the login payload is read into the generic slot
                        // of the wrapper.
                        beanCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, LoginResponseBean.class);

                    }
                    // RxJava 2 does not let map emit null. Substituting
                    // CommonBean.getServiceNull() keeps the stream alive and gives subscribers one
                    // object type to inspect for both outcomes.
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }

                    // The bean leaves the io thread here. The trailing observeOn moves its
                    // delivery to the Android main thread, so subscribers may update views
                    // directly.
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    //用户注册
    public static Observable<CommonBean> userRegister(String phone, String userName) {
        // Registration sends two fields only: the phone number under id and the user name under
        // cname. Neither is normalised, so null arguments go into the map unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("cname", userName);
        JSONObject jsonObject = new JSONObject(map);

        // No session values are read for this body. getHeaders still reads the token and user id
        // from SPDao, whatever they hold before an account exists.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/register")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/register"))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The raw CommonBean type is used because registration returns no typed
                    // payload to the caller.
                    CommonBean commonBean = null;
                    if (!TextUtils.isEmpty(response.body())) {

                        // Only CommonBean.class is passed, so GsonUtils gets no type for a data
                        // part and the result is a raw wrapper.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);

                    }
                    // Any exception thrown inside this lambda reaches the subscriber's onError
                    // instead. Only a null result is replaced by the fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }

                    // Delivered later on the main thread by the final observeOn of the chain.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //获取项目list
    public static Observable<CommonBean<List<ProjectInfoBean>>> getProjectListWithPage(int pageNum, String orgId,
                                                                                String keyword, String assessType, String buildingType, String specialType, String startTime, String endTime,
                                                                                String selfCheck, String checkType) {

        // A paged project query. Every filter is a string, and the user, role, company and staff
        // flag are taken from SPDao at call time.
        Map<String, String> map = new HashMap<>();

        // roleID is filled from SPDao.getUnitProperty(), not from a value named role.
        map.put("userID", SPDao.getUserId());
        map.put("roleID", SPDao.getUnitProperty());
        // String concatenation converts the page number, so 3 becomes "3". It pairs with the fixed
        // page size of ten on the next line.
        map.put("pageNum", "" + pageNum);
        map.put("companyId", SPDao.getCompanyId());
        map.put("pageSize", "10"); //本页显示项目数量
        // Optional filters are normalised so that null and empty both reach the server as an empty
        // string, which keeps the JSON keys stable across calls.
        map.put("orgId", TextUtils.isEmpty(orgId) ? "" : orgId);//虚拟机构
        // The boolean staff flag is encoded as "1" for true and "0" for false.
        map.put("isOurStaff", SPDao.getOurStaff() ? "1" : "0");//是否自家人员
        map.put("keyWord", TextUtils.isEmpty(keyword) ? "" : keyword);
        map.put("buildingType", TextUtils.isEmpty(buildingType) ? "" : buildingType);//建筑分类
        map.put("assessType", TextUtils.isEmpty(assessType) ? "" : assessType);//鉴定类型
        map.put("specialType", TextUtils.isEmpty(specialType) ? "" : specialType);//专业类型
        map.put("startTime", TextUtils.isEmpty(startTime) ? "" : startTime);//开始时间
        map.put("endTime", TextUtils.isEmpty(endTime) ? "" : endTime);//结束时间
        map.put("checkType", TextUtils.isEmpty(checkType) ? "" : checkType);//检测分类
        // selfCheck is the one filter here that is not normalised, so a null argument enters the
        // map unchanged.
        map.put("selfCheck", selfCheck);
        // The JSONObject is built once, at call time, so later changes to SPDao do not alter an
        // Observable that has already been created.
        JSONObject jsonObject = new JSONObject(map);

        // The request runs on an io thread and parsing stays on io. Only the final bean is handed
        // to the Android main thread.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/projectList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/projectList"))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The declared type carries the list element type that the TypeToken below
                    // must match.
                    CommonBean<List<ProjectInfoBean>> responseBean = null;
                    // This lambda also guards against a null response, not just an empty body.
                    if (response != null && !TextUtils.isEmpty(response.body())) {

                        // A generic list cannot be described by a Class because of type erasure.
                        // The anonymous TypeToken subclass captures List<ProjectInfoBean> as a
                        // full Type for GsonUtils.fromJson2List.
                        responseBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<ProjectInfoBean>>() {
                        }.getType());

                    }
                    // An empty body, a null response or an unparsable body all end here, so
                    // subscribers never receive null.
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    // The typed list bean, or the fallback, is what the main-thread subscriber
                    // receives.
                    return responseBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据公司获取机构模板
    public static Observable<CommonBean<List<OrgTemplateBean>>> findOrgTemplate() {

        // Templates are looked up for the company and organisation currently held by SPDao. The
        // method takes no arguments, so switching organisation changes its result.
        Map<String, String> map = new HashMap<>();
        map.put("companyId", SPDao.getCompanyId());
        // SPDao.getOrgId() is read when the method is called, not when the Observable is
        // subscribed.
        map.put("orgId", SPDao.getOrgId());

        // Both ids travel as JSON strings in a single object.
        JSONObject jsonObject = new JSONObject(map);
        // The headers are computed now, so the timestamp in them reflects call time even if
        // subscription happens later.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/findOrgTemplate")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/findOrgTemplate"))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The element type here must match the TypeToken on the next line, or the list
                    // will hold the wrong element class.
                    CommonBean<List<OrgTemplateBean>> responseBean = null;
                    // Null response and empty body are both treated as no data.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // fromJson2List receives the wrapper class and the full list Type, so
                        // generic information survives erasure.
                        responseBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<OrgTemplateBean>>() {
                        }.getType());

                    }
                    // Falls back to getServiceNull() because map may not emit null in RxJava 2.
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    // Emitted on io, then moved to the main thread by the last operator of the
                    // chain.
                    return responseBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据组织机构id获取成员
    public static Observable<CommonBean<List<UserBean>>> findOrgMember(String orgId) {
        // Members are listed for an organisation given by the caller, within the company from
        // SPDao.
        Map<String, String> map = new HashMap<>();
        map.put("companyId", SPDao.getCompanyId());
        // A null or empty orgId is sent as an empty string rather than left out.
        map.put("orgId", TextUtils.isEmpty(orgId) ? "" : orgId);

        JSONObject jsonObject = new JSONObject(map);
        // retryCount(1) lets OkGo repeat the request once after a failed attempt before the error
        // reaches the subscriber.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/orgMember")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/orgMember"))
                .upJson(jsonObject)
                .retryCount(1)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The result is a list of UserBean, the same shape findAllMember and
                    // findOrgMemberWithProjectId return.
                    CommonBean<List<UserBean>> responseBean = null;
                    // Both a null response and an empty body skip parsing.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // The TypeToken keeps List<UserBean> intact for Gson.
                        responseBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<UserBean>>() {
                        }.getType());

                    }
                    // The fallback guarantees a non-null emission.
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    // Handed on to the main thread by the chain's last observeOn.
                    return responseBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //[分配项目专用]获取项目专用section-group
    public static Observable<CommonBean<List<UserBean>>> findOrgMemberWithProjectId(String projId, String sectionId) {
        // Scoped by project and section instead of organisation. No company or organisation id
        // from SPDao goes into this body.
        Map<String, String> map = new HashMap<>();
        map.put("projId", projId);
        // The sectionId argument is sent under the key projSectionId.
        map.put("projSectionId", sectionId);

        // Neither id is normalised, so a null argument is placed into the map as is.
        JSONObject jsonObject = new JSONObject(map);
        // Like findOrgMember, this request is retried once by OkGo before failing.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/orgMemberInfo")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/orgMemberInfo"))
                .upJson(jsonObject)
                .retryCount(1)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The result has the same element type as the other member lists, so the same
                    // adapters can display it.
                    CommonBean<List<UserBean>> responseBean = null;
                    // Parsing is skipped when there is no response or its body is empty.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // The list element type is captured through an anonymous TypeToken.
                        responseBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<UserBean>>() {
                        }.getType());

                    }
                    // Fallback bean instead of null.
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    // Returned from the io thread and delivered on main.
                    return responseBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据公司获取所有成员
    public static Observable<CommonBean<List<UserBean>>> findAllMember() {
        // Lists every member for the company and organisation in SPDao. It sends the same body as
        // findOrgTemplate, but to a different endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("companyId", SPDao.getCompanyId());
        // Read from SPDao at call time.
        map.put("orgId", SPDao.getOrgId());

        // The body carries only the two session ids.
        JSONObject jsonObject = new JSONObject(map);
        // No retry is configured here, unlike findOrgMember.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/getMembers")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/getMembers"))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // A list of UserBean is expected.
                    CommonBean<List<UserBean>> responseBean = null;
                    // Empty or missing bodies are left as null for the fallback below.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // The TypeToken passes the full generic list type.
                        responseBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<UserBean>>() {
                        }.getType());

                    }
                    // Keeps the emission non-null.
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    // Delivered on the main thread.
                    return responseBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //创建项目请求
    public static Observable<CommonBean> createProject(CreateProjectAdapter.CreateProjectBean createProjectBean) {
        // No map is built. The whole CreateProjectBean is serialised by GsonUtils.toJson, so that
        // class's field names decide the JSON keys.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/insertProject")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/insertProject"))
                .upJson(GsonUtils.toJson(createProjectBean))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Project creation yields a raw CommonBean with no typed payload.
                    CommonBean responseBean = null;
                    // Guards against a null response and an empty body.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Only the wrapper class is supplied to GsonUtils.
                        responseBean = GsonUtils.fromJson(response.body(), CommonBean.class);

                    }
                    // Any unparsable reply becomes the fallback bean.
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }

                    // Emitted to the main-thread subscriber.
                    return responseBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据信息获取BaseInfo单/群
    public static Observable<Response<File>> getProjectItemFile(Context context, String serviceProjectId, String templeId,
                                                                String assessType, String buildingType, String specialType,
                                                                String realSectionId, String flag, String isVersion) {
        // The template text for one project is requested with seven body fields, all taken
        // unchanged from the arguments.
        Map<String, String> jsonMap = new HashMap<>();
        jsonMap.put("projId", serviceProjectId);
        //判断拉取模板类型
        jsonMap.put("templateId", templeId);
        jsonMap.put("assessType", assessType);
        jsonMap.put("buildingType", buildingType);
        jsonMap.put("specialType", specialType);
        // realSectionId and flag are passed through unchanged; null values are not replaced here.
        jsonMap.put("realSectionId", realSectionId);
        // flag is also part of the saved file name below, so it must be usable in a path.
        jsonMap.put("flag", flag);
        // The body is fixed when the method runs.
        JSONObject jsonObject = new JSONObject(jsonMap);

        // FileConvert writes the response into the proTxt folder of the app's external files
        // directory, named projectId + flag + ".txt". For example, project P1 with flag A is saved
        // as P1A.txt. No schedulers or parsing are attached, so the caller picks the threads and
        // reads the File.
        return OkGo.<File>post("http://203.0.113.10:8003/pdClientForGroupLeader/downloadTemplAction/downProjectItemPH")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/downloadTemplAction/downProjectItemPH"))
                .upJson(jsonObject)
                .converter(new FileConvert(context.getExternalFilesDir(null) + "/proTxt", serviceProjectId + flag + ".txt"))
                .adapt(new ObservableResponse<>());
    }

    //测量-分部选取
    public static Observable<CommonBean<List<MeasurePartResponse>>> getMeasureParts(String serviceProjectId, String projectSectionId) {
        // Partitions are fetched for the project and section given by the caller.
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("projId", serviceProjectId);
        // The projectSectionId argument is sent under the key projSectionId.
        uploadMap.put("projSectionId", projectSectionId);
        // The map is wrapped inline with new JSONObject when the body is attached.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/findPartition")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/findPartition"))
                .upJson(new JSONObject(uploadMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of MeasurePartResponse.
                    CommonBean<List<MeasurePartResponse>> listCommonBean = null;
                    // Skips parsing without a body.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // The TypeToken keeps the element type for Gson.
                        listCommonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<MeasurePartResponse>>() {
                        }.getType());
                    }
                    // Non-null fallback.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Handed to the main thread by the final observeOn.
                    return listCommonBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //获取身份列表
    //手中权限列表
    public static Observable<CommonBean<List<IdentityBean>>> getRoleList() {
        // No body is attached, because neither upJson nor params is called. The server receives
        // only the headers, which carry the token and user id.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/queryRole")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/queryRole"))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The reply is read as a list of IdentityBean.
                    CommonBean<List<IdentityBean>> listCommonBean = null;
                    // Parsing is skipped for an empty body.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Uses an anonymous TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<IdentityBean>>() {
                        }.getType());
                    }
                    // Keeps the emission non-null.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //根据用户ID获取用户信息
    public static Observable<CommonBean<LoginResponseBean>> getUserInfo() {
        // Refreshes the signed-in user's profile using only the user id in SPDao.
        Map<String, String> userMap = new HashMap<>();
        userMap.put("userId", SPDao.getUserId());
        // Returns the same LoginResponseBean payload type as userLogin, so the same handling code
        // can consume both.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/getInfoNew")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/getInfoNew"))
                .upJson(new JSONObject(userMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Starts null for the shared fallback path.
                    CommonBean<LoginResponseBean> beanCommonBean = null;
                    // Only the body is tested, not the response object itself.
                    if (!TextUtils.isEmpty(response.body())) {

                        // The payload is read as LoginResponseBean inside the CommonBean wrapper.
                        beanCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, LoginResponseBean.class);

                    }
                    // Fallback when nothing could be parsed.
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }

                    // Emitted, then delivered on the main thread.
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改成员的角色&修改职位
    public static Observable<CommonBean> changeUserPosition(String userId, String roleId) {
        // operateId is the signed-in user from SPDao, while userId is the member whose role is
        // being changed.
        Map<String, String> changeMap = new HashMap<>();
        changeMap.put("operateId", SPDao.getUserId());
        changeMap.put("userId", userId);
        // roleId is forwarded exactly as given.
        changeMap.put("roleId", roleId);
        changeMap.put("orgId", SPDao.getOrgId());
        // Organisation and company come from SPDao, not from arguments.
        changeMap.put("companyId", SPDao.getCompanyId());
        // A raw CommonBean is the result. Callers can check only the common fields, since no
        // payload type is supplied.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/changeUserPosition")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/changeUserPosition"))
                .upJson(new JSONObject(changeMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // No typed payload for this update.
                    CommonBean commonBean = null;
                    // Both the null response and the empty body are guarded.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Parsed with only the wrapper class.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //修改自家人员信息
    public static Observable<CommonBean> changeUserInfo(String unitName) {
        // Only the unit name and the current user id are sent.
        Map<String, String> changeMap = new HashMap<>();
        // A null or empty unit name becomes an empty string.
        changeMap.put("unitName", TextUtils.isEmpty(unitName) ? "" : unitName);
        changeMap.put("userId", SPDao.getUserId());
        // Posted as JSON with signed headers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/changeUserInfo")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/changeUserInfo"))
                .upJson(new JSONObject(changeMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // No typed payload.
                    CommonBean commonBean = null;
                    // Guards null and empty.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //申请加入某个机构
    public static Observable<CommonBean> joinOrg(String orgId, String companyId) {
        // The user comes from SPDao, but the target organisation and company come from the
        // arguments.
        Map<String, String> changeMap = new HashMap<>();
        changeMap.put("userId", SPDao.getUserId());
        changeMap.put("orgId", orgId);
        // companyId is taken from the caller, not from SPDao.getCompanyId().
        changeMap.put("companyId", companyId);
        // The result is a plain CommonBean.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/joinOrg")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/joinOrg"))
                .upJson(new JSONObject(changeMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Guard against missing data.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 获取审查模板列表
     */
    public static Observable<CommonBean<List<ReviewTemplateBean>>> getReviewTemplate() {
        // The address is kept in a local so the same string reaches both post and getHeaders, and
        // the signed location always matches the posted path.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/getReviewTemplate";
        final Map<String, String> map = new HashMap<>();
        // The template list is scoped to the current user and organisation from SPDao.
        map.put("userId", SPDao.getUserId());
        map.put("orgId", SPDao.getOrgId());
        // Built once per call.
        JSONObject jsonObject = new JSONObject(map);
        // The chain is stored in map1 and returned unchanged; the variable adds no behaviour.
        Observable<CommonBean<List<ReviewTemplateBean>>> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of ReviewTemplateBean.
                    CommonBean<List<ReviewTemplateBean>> listCommonBean = null;
                    // Skip parsing when there is no body.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // The TypeToken carries the list element type.
                        listCommonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<ReviewTemplateBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Emitted from io and observed on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Returns the stored chain.
        return map1;
    }

    /**
     * 修改审查模板
     */
    public static Observable<CommonBean> changeTemplate(String templateId, String name, String fixUserId, String auditUserId, String reviewUserId, String copyUserId) {
        // The address is shared with getHeaders through this local.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/changeReviewTemplate";
        final Map<String, String> changeMap = new HashMap<>();
        // userId is the editor from SPDao, and the template itself is identified by id.
        changeMap.put("userId", SPDao.getUserId());
        changeMap.put("id", templateId);
        // In this update the name goes under the key name, whereas createTemplate uses
        // templateName.
        changeMap.put("name", name);
        // The four user-id fields are forwarded unchanged. Null values are not normalised.
        changeMap.put("fixUserId", fixUserId);
        changeMap.put("auditUserId", auditUserId);
        changeMap.put("reviewUserId", reviewUserId);
        changeMap.put("copyUserId", copyUserId);
        // All fields are strings in the JSON body.
        JSONObject jsonObject = new JSONObject(changeMap);
        // Assigned to map1 and returned as is.
        Observable<CommonBean> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Returns the chain built above.
        return map1;
    }

    // Creates a review template owned by the current user and organisation. The result is an
    // untyped CommonBean.
    public static Observable<CommonBean> createTemplate(String name, String fixUserId, String auditUserId, String reviewUserId, String copyUserId) {
        // Kept local so the signed location matches the posted path.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/createReviewTemplate";
        final Map<String, String> changeMap = new HashMap<>();
        changeMap.put("userId", SPDao.getUserId());
        // The name argument is sent under templateName.
        changeMap.put("templateName", name);
        changeMap.put("fixUserId", fixUserId);
        changeMap.put("auditUserId", auditUserId);
        changeMap.put("reviewUserId", reviewUserId);
        changeMap.put("copyUserId", copyUserId);
        // orgId from SPDao ties the new template to the current organisation; changeTemplate does
        // not send it.
        changeMap.put("orgId", SPDao.getOrgId());
        // The body is built at call time.
        JSONObject jsonObject = new JSONObject(changeMap);
        // Stored in map1 and returned.
        Observable<CommonBean> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Returns the chain.
        return map1;
    }

    // Deletes one template by id. No session value is added to the body, only to the headers.
    public static Observable<CommonBean> deleteTemplate(String templateId) {
        // Shared with getHeaders.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/deleteReviewTemplate";
        final Map<String, String> changeMap = new HashMap<>();
        // The templateId argument is sent under id without normalisation.
        changeMap.put("id", templateId);
        // Single-field JSON body.
        JSONObject jsonObject = new JSONObject(changeMap);
        // Stored and returned unchanged.
        Observable<CommonBean> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Returns the chain.
        return map1;
    }

    /**
     * 修改人员是管理员状态
     */
    public static Observable<CommonBean> changeOrgUserAdmin(String userId, String isAdmin) {
        // Local address used for both post and signature.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/org/changeUserAdminState";
        final Map<String, String> changeMap = new HashMap<>();
        // Organisation and company come from SPDao.
        changeMap.put("orgId", SPDao.getOrgId());
        changeMap.put("companyId", SPDao.getCompanyId());
        changeMap.put("userId", userId);
        // isAdmin is forwarded as the caller's string. No mapping from a boolean happens here.
        changeMap.put("isAdmin", isAdmin);
        // operateUserId records who made the change, taken from SPDao.
        changeMap.put("operateUserId", SPDao.getUserId());

        // JSON body built now.
        JSONObject jsonObject = new JSONObject(changeMap);
        // Stored and returned.
        Observable<CommonBean> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Returns the chain.
        return map1;
    }

    /**
     * 删除组织成员
     */
    public static Observable<CommonBean> deleteOrgMember(String userId) {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/org/deleteGroupMember";
        final Map<String, String> map = new HashMap<>();
        map.put("orgId", SPDao.getOrgId());
        map.put("companyId", SPDao.getCompanyId());
        // The member to remove travels under groupMembers, while userId on the next line is the
        // operator from SPDao.
        map.put("groupMembers", userId);
        // The operator is the signed-in user.
        map.put("userId", SPDao.getUserId());
        // Body fixed at call time.
        JSONObject jsonObject = new JSONObject(map);
        // Stored and returned.
        Observable<CommonBean> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Returns the chain.
        return map1;
    }

    /**
     * 获取收藏的图片
     */
    public static Observable<CommonBean<DownloadImageResponse>> getCollectImage() {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/getCollectiontPhotos";
        final Map<String, String> map = new HashMap<>();
        // The only body field is the current user id.
        map.put("userId", SPDao.getUserId());
        // Single-field body.
        JSONObject jsonObject = new JSONObject(map);
        // Stored in map1.
        Observable<CommonBean<DownloadImageResponse>> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The payload is a single DownloadImageResponse, not a list.
                    CommonBean<DownloadImageResponse> listCommonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Parsed with DownloadImageResponse as the type argument.
                        listCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, DownloadImageResponse.class);
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Returns the chain.
        return map1;
    }

    /**
     * 取消收藏
     */
    public static Observable<CommonBean> removeCollectImage(String images) {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/collect/removeCollect";
        final Map<String, String> map = new HashMap<>();
        // The images string is sent unchanged under imgName.
        map.put("imgName", images);
        // Scoped to the current user.
        map.put("userId", SPDao.getUserId());
        // Built at call time.
        JSONObject jsonObject = new JSONObject(map);
        // Returned directly, without a local variable.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 添加收藏
     */
    public static Observable<CommonBean> addCollectImage(String images, String projectId) {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/collect/addCollect";
        final Map<String, String> map = new HashMap<>();
        // The images string goes under imgName, as in removeCollectImage.
        map.put("imgName", images);
        map.put("userId", SPDao.getUserId());
        // Adding a favourite also records the project id, which removal does not send.
        map.put("projId", projectId);
        // Body built now.
        JSONObject jsonObject = new JSONObject(map);
        // Returned directly.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 过滤图片
     */
    public static Observable<CommonBean<DownloadImageResponse>> getAllImage(String projId, String sectionId, String realProjId
            , String startTime, String endTime, String source, String flag, String categoryId, String groupId, String itemId
            , String keyWord, String pageNum, String nature, String photoState, String houseHold, String sortCondition, String sortWay, String position
            , String assessNum, String unitId, String realSectionId, String roomId, String timeout, String hasDesc) {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/findProblemImagesNew";
        // QueryImageBean takes its values positionally, so argument order must match its
        // constructor. The company id from SPDao is inserted third, and the final argument is
        // fixed to false here, while getAllFixFlowImage passes its isPush flag in that slot.
        QueryImageBean requestBean = new QueryImageBean(projId, sectionId, SPDao.getCompanyId(), realProjId, startTime, endTime, source
                , flag, categoryId, groupId, itemId, keyWord, pageNum, nature, photoState, houseHold, sortCondition, sortWay, position, assessNum, unitId, realSectionId, roomId
                , timeout, hasDesc, false);
        // The bean is serialised by GsonUtils.toJson, so its field names become the JSON keys.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(requestBean))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The filtered images arrive as one DownloadImageResponse.
                    CommonBean<DownloadImageResponse> listCommonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Parsed with DownloadImageResponse as the type argument.
                        listCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, DownloadImageResponse.class);
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取流程图片
     */
    public static Observable<CommonBean<DownloadImageResponse>> getAllFixFlowImage(String projId, String sectionId, String realProjectId
            , String startTime, String endTime, String source, String flag, String categoryId, String groupId, String itemId
            , String keyWord, String pageNum, String nature, String photoState, String houseHold, String sortCondition, String sortWay, String position
            , String assessNum, String unitId, String realSectionId, String roomId, String timeout, String hasDesc, boolean isPush) {
        // Same filters as getAllImage, sent to a different endpoint.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/findProblemImagesForImgCircle";
        // Built positionally like getAllImage, except that isPush fills the last slot.
        QueryImageBean requestBean = new QueryImageBean(projId, sectionId, SPDao.getCompanyId(), realProjectId, startTime, endTime, source
                , flag, categoryId, groupId, itemId, keyWord, pageNum, nature, photoState, houseHold, sortCondition, sortWay, position, assessNum, unitId, realSectionId, roomId
                , timeout, hasDesc, isPush);
        // Serialised with GsonUtils.toJson.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(requestBean))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // One DownloadImageResponse is expected.
                    CommonBean<DownloadImageResponse> listCommonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Typed parse.
                        listCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, DownloadImageResponse.class);
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取图片详情
     *
     * @param imageName 图片名
     */
    public static Observable<CommonBean<DownloadImageResponse.ABean>> getImageDetail(String imageName) {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/photo/findImageByImgName";
        final Map<String, String> map = new HashMap<>();
        // A single image is looked up by name.
        map.put("imgName", imageName);
        // Single-field body.
        JSONObject jsonObject = new JSONObject(map);
        // Returned directly.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The payload is the nested DownloadImageResponse.ABean, the same type each
                    // element of a filtered image list uses.
                    CommonBean<DownloadImageResponse.ABean> aBeanCommonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Parsed with the nested class as the type argument.
                        aBeanCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, DownloadImageResponse.ABean.class);
                    }
                    // Fallback bean.
                    if (aBeanCommonBean == null) {
                        aBeanCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return aBeanCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取反馈条目数
     */
    public static Observable<CommonBean<String>> getFeedBackNum() {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/getProblemNum";
        final Map<String, String> map = new HashMap<>();
        // Counts are requested for the current user only.
        map.put("userId", SPDao.getUserId());
        // Single-field body.
        JSONObject jsonObject = new JSONObject(map);
        // Returned directly.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The payload is read as a String, so any number comes back as text for the
                    // caller to convert.
                    CommonBean<String> aBeanCommonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Parsed with String as the type argument.
                        aBeanCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, String.class);
                    }
                    // Fallback bean.
                    if (aBeanCommonBean == null) {
                        aBeanCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return aBeanCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取反馈列表
     */
    public static Observable<CommonBean<List<FeedBackDetailBean>>> getFeedBackList() {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/getReplyInfo";
        final Map<String, String> map = new HashMap<>();
        // Lists the replies for the current user.
        map.put("userId", SPDao.getUserId());
        // Single-field body.
        JSONObject jsonObject = new JSONObject(map);
        // Returned directly.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of FeedBackDetailBean.
                    CommonBean<List<FeedBackDetailBean>> listCommonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // The TypeToken carries the element type.
                        listCommonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<FeedBackDetailBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 已读反馈
     */
    public static Observable<CommonBean> changeReadState(String feedBackId) {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/changeReplyStatus";
        final Map<String, String> map = new HashMap<>();
        // Marks one reply as read for the current user.
        map.put("userId", SPDao.getUserId());
        // A null or empty id is sent as an empty string.
        map.put("id", TextUtils.isEmpty(feedBackId) ? "" : feedBackId);
        // Body built now.
        JSONObject jsonObject = new JSONObject(map);
        // Returned directly.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Untyped wrapper.
                    CommonBean aBeanCommonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        aBeanCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (aBeanCommonBean == null) {
                        aBeanCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return aBeanCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param sectionName 标段名称
     * @desc 标段列表
     */
    public static Observable<CommonBean<List<SectionListPopupUtil.SectionBean>>> getSectionList(String sectionName) {
        // Sections are searched by name within the user, organisation and company from SPDao.
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPDao.getUserId());
        // A null or empty name becomes an empty string.
        params.put("sectionName", TextUtils.isEmpty(sectionName) ? "" : sectionName);
        params.put("orgId", SPDao.getOrgId());
        // Company from SPDao completes the scope.
        params.put("companyId", SPDao.getCompanyId());
        // The address literal is repeated for getHeaders, so both copies must stay identical for
        // the sign to cover the posted path.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getSectionInfo").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getSectionInfo"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The element type is the nested SectionListPopupUtil.SectionBean.
                    CommonBean<List<SectionListPopupUtil.SectionBean>> data = null;
                    // Without braces, this if guards only the assignment that follows it.
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<SectionListPopupUtil.SectionBean>>() {
                                }.getType()));
                    // Also brace-less: only the fallback assignment depends on the null test.
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    // Delivered on main.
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
        // Looks for similar photos. All nine filters are normalised, so null and empty both become
        // empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        // The current user is added from SPDao.
        params.put("userId", SPDao.getUserId());
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        params.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        params.put("photoDescription", TextUtils.isEmpty(photoDescription) ? "" : photoDescription);
        params.put("originPhotoName", TextUtils.isEmpty(originPhotoName) ? "" : originPhotoName);
        // The key orginProjId is spelled as shown, and the server receives exactly this name.
        params.put("orginProjId", TextUtils.isEmpty(orginProjId) ? "" : orginProjId);
        params.put("originProjSectionId", TextUtils.isEmpty(originProjSectionId) ? "" : originProjSectionId);
        // isSelfCheck is forwarded as text.
        params.put("isSelfCheck", TextUtils.isEmpty(isSelfCheck) ? "" : isSelfCheck);
        // The address is repeated for getHeaders and must match the posted one.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/photo/getSimilarPhoto").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/photo/getSimilarPhoto"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The result is a list of the nested image bean.
                    CommonBean<List<DownloadImageResponse.ABean>> data = null;
                    // Only the next assignment depends on this test.
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<DownloadImageResponse.ABean>>() {
                                }.getType()));
                    // Brace-less fallback to a non-null bean.
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    // Delivered on main.
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 班组列表
     */
    public static Observable<Response<String>> getOrgList() {
        // Organisation list for the current user and company.
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPDao.getUserId());
        // Company from SPDao.
        params.put("companyId", SPDao.getCompanyId());
        // Returns the raw Response<String> with no parsing or schedulers, so the caller decodes
        // the body and chooses threads.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/org/getOrgList").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/org/getOrgList"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
    }

    /**
     * @desc 历史月评分
     */
    public static Observable<CommonBean<List<HistoryScoreBean>>> getHistoryScoreMonth() {

        // Monthly history for the session filters held in SPDao.
        Map<String, String> params = new HashMap<>();
        params.put("buildingType", SPDao.getBuildingType());
        params.put("orgId", SPDao.getOrgId());
        params.put("companyId", SPDao.getCompanyId());
        // The date is today, formatted as yyyy-MM-dd by DateUtil at call time.
        params.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        params.put("userId", SPDao.getUserId());
        // assessType and specialType come from SPDao, so changing the filter there changes this
        // query.
        params.put("assessType", SPDao.getAssessType());
        params.put("specialType", SPDao.getSpecialType());
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreByMonth").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreByMonth"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of HistoryScoreBean.
                    CommonBean<List<HistoryScoreBean>> data = null;
                    // Only the next assignment is guarded.
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<HistoryScoreBean>>() {
                                }.getType()));
                    // Brace-less fallback.
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    // Delivered on main.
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
        // Household scores. Every filter is normalised to an empty string when missing.
        Map<String, String> params = new HashMap<>();
        params.put("realSectionId", TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        // The unitId argument is sent under the key unitProperty.
        params.put("unitProperty", TextUtils.isEmpty(unitId) ? "" : unitId);
        // roomId narrows the query to one room when given.
        params.put("roomId", TextUtils.isEmpty(roomId) ? "" : roomId);
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        params.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getCheckHouseholdScore").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getCheckHouseholdScore"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of MeasureStatisticsBean.
                    CommonBean<List<MeasureStatisticsBean>> data = null;
                    // Guards only the next statement.
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<MeasureStatisticsBean>>() {
                                }.getType()));
                    // Brace-less fallback.
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    // Delivered on main.
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 历史季度评分
     */
    public static Observable<CommonBean<List<HistoryScoreBean>>> getHistoryScoreSeason() {

        // Season history with the same session filters as the monthly query, except that the
        // company id is not sent.
        Map<String, String> params = new HashMap<>();
        params.put("userId", SPDao.getUserId());
        params.put("orgId", SPDao.getOrgId());
        params.put("buildingType", SPDao.getBuildingType());
        // Today's date in yyyy-MM-dd.
        params.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        params.put("assessType", SPDao.getAssessType());
        params.put("specialType", SPDao.getSpecialType());
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreBySeason").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreBySeason"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Same element type as the monthly query.
                    CommonBean<List<HistoryScoreBean>> data = null;
                    // Guards only the next statement.
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<HistoryScoreBean>>() {
                                }.getType()));
                    // Brace-less fallback.
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    // Delivered on main.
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

        // Filtered history. Session scope comes from SPDao, and the template path (flag, category,
        // group, item) comes from the arguments.
        Map<String, String> params = new HashMap<>();
        params.put("companyId", SPDao.getCompanyId());
        params.put("orgId", SPDao.getOrgId());
        params.put("userId", SPDao.getUserId());
        params.put("buildingType", SPDao.getBuildingType());
        params.put("assessType", SPDao.getAssessType());
        params.put("specialType", SPDao.getSpecialType());
        // The four template levels are each normalised to an empty string when missing.
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        params.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        params.put("date", "2018-12-01");
        // sectionId is normalised the same way.
        params.put("sectionId", TextUtils.isEmpty(sectionId) ? "" : sectionId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/monthScoreByItems").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/monthScoreByItems"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of HistoryScoreBean.
                    CommonBean<List<HistoryScoreBean>> data = null;
                    // Guards only the next statement.
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<HistoryScoreBean>>() {
                                }.getType()));
                    // Brace-less fallback.
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    // Delivered on main.
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 全部项排名
     */
    public static Observable<CommonBean<List<ScoreRankingBean>>> getAllRanking(String assessId) {

        // Ranking across all items for today and the session filters.
        Map<String, String> params = new HashMap<>();
        params.put("companyId", SPDao.getCompanyId());
        params.put("userId", SPDao.getUserId());
        // Today's date in yyyy-MM-dd.
        params.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        params.put("buildingType", SPDao.getBuildingType());
        params.put("assessType", SPDao.getAssessType());
        // assessId is normalised to an empty string when missing.
        params.put("assessId", TextUtils.isEmpty(assessId) ? "" : assessId);
        params.put("specialType", SPDao.getSpecialType());
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreRankingAll").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreRankingAll"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of ScoreRankingBean.
                    CommonBean<List<ScoreRankingBean>> data = null;
                    // Guards only the next statement.
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<ScoreRankingBean>>() {
                                }.getType()));
                    // Brace-less fallback.
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    // Delivered on main.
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
        // Ranking for one template path, combined with session filters and today's date.
        Map<String, String> params = new HashMap<>();
        params.put("companyId", SPDao.getCompanyId());
        params.put("assessId", TextUtils.isEmpty(assessId) ? "" : assessId);
        // Today's date in yyyy-MM-dd.
        params.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        params.put("buildingType", SPDao.getBuildingType());
        params.put("assessType", SPDao.getAssessType());
        params.put("userId", SPDao.getUserId());
        params.put("specialType", SPDao.getSpecialType());
        // Template levels are normalised to empty strings.
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        params.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreBySelectedItem").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreBySelectedItem"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Same element type as getAllRanking.
                    CommonBean<List<ScoreRankingBean>> data = null;
                    // Guards only the next statement.
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<ScoreRankingBean>>() {
                                }.getType()));
                    // Brace-less fallback.
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    // Delivered on main.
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
        // Company comparison for today, the session filters and an optional template path.
        Map<String, String> params = new HashMap<>();
        params.put("companyId", SPDao.getCompanyId());
        params.put("buildingType", SPDao.getBuildingType());
        params.put("userId", SPDao.getUserId());
        params.put("assessType", SPDao.getAssessType());
        params.put("specialType", SPDao.getSpecialType());
        // Today's date in yyyy-MM-dd.
        params.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        // Template levels are normalised to empty strings.
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        params.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/industryResult").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/industryResult"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of CompanyRankingBean.
                    CommonBean<List<CompanyRankingBean>> data = null;
                    // Guards only the next statement.
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<CompanyRankingBean>>() {
                                }.getType()));
                    // Brace-less fallback.
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    // Delivered on main.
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

        // Template items. Unlike most score queries, the building, assess and special types come
        // from the arguments, not SPDao.
        Map<String, String> params = new HashMap<>();
        params.put("companyId", SPDao.getCompanyId());
        params.put("userId", SPDao.getUserId());
        // These three type arguments are not normalised, so null goes into the map unchanged.
        params.put("buildingType", buildingType);
        params.put("assessType", assessType);
        params.put("specialType", specialType);
        // The template path is normalised to empty strings.
        params.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        params.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        params.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryItems").headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryItems"))
                .upJson(new JSONObject(params))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of RankingScoreTemplateBean.
                    CommonBean<List<RankingScoreTemplateBean>> data = null;
                    // Guards only the next statement.
                    if (response != null && !TextUtils.isEmpty(response.body()))
                        data = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                (new TypeToken<List<RankingScoreTemplateBean>>() {
                                }.getType()));
                    // Brace-less fallback.
                    if (data == null)
                        data = CommonBean.getServiceNull();
                    // Delivered on main.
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
        // urlType 1 selects the full export address; any other value, such as 0 or 2, selects the
        // simple one. The same choice is repeated for getHeaders so the sign covers the chosen
        // path. exportParams is posted verbatim as the JSON body, and the no-argument FileConvert
        // leaves the target file to OkGo's defaults.
        return OkGo.<File>post(urlType == 1 ? "http://203.0.113.10:8003/pdClientForGroupLeader/word/exportAnalysisData" : "http://203.0.113.10:8003/pdClientForGroupLeader/word/exportAnalysisDataSimple").headers(getHeaders(urlType == 1 ? "http://203.0.113.10:8003/pdClientForGroupLeader/word/exportAnalysisData" : "http://203.0.113.10:8003/pdClientForGroupLeader/word/exportAnalysisDataSimple"))
                .upJson(exportParams)
                .converter(new FileConvert())
                .adapt(new ObservableResponse<File>());
    }

    // Looks up the version config of one web module. The name is first mapped to a numeric id as a
    // string, then the config is parsed into HtmlConfigBean.
    public static Observable<CommonBean<HtmlConfigBean>> getHtmlModuleConfig(String moduleName, String version) {
        //模块名对应服务器端的模块id
        String moduleId = "";
        // A switch on a String throws NullPointerException when moduleName is null, so callers
        // must pass a name. For example, "reviewFlow" sends moduleId "9", and an unlisted name
        // falls to default and sends an empty id.
        switch (moduleName) {
            // Each case assigns the server-side id and breaks, so exactly one id is chosen.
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
            // Unknown names leave moduleId as the empty string set above.
            default:
                break;
        }
        // The mapped id and the caller's version are the only body fields.
        Map<String, String> map = new HashMap<>();
        map.put("moduleId", moduleId);
        // version is forwarded unchanged.
        map.put("version", version);
        // The cast restores the generic return type. The unchecked warning it raises is covered by
        // the SuppressWarnings on the class.
        return (Observable<CommonBean<HtmlConfigBean>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/getH5ModuleVersionConfig")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/getH5ModuleVersionConfig"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The payload is a single HtmlConfigBean.
                    CommonBean<HtmlConfigBean> bean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Typed parse.
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, HtmlConfigBean.class);
                    }
                    // Fallback bean.
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取存在问题图片的模板项
     */
    public static Observable<CommonBean<List<RankingScoreTemplateBean>>> getHasImageTemplate(String flag, String categoryId, String groupId) {
        // Template items that have problem photos, for the project and section currently in SPDao.
        Map<String, String> map = new HashMap<>();
        map.put("projId", SPDao.getProjectId());
        // The section comes from SPDao.getSectionId().
        map.put("projSectionId", SPDao.getSectionId());
        // The template path is normalised to empty strings.
        map.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        map.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        map.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        // Built at call time.
        JSONObject json = new JSONObject(map);
        // The cast restores the generic type, as in getHtmlModuleConfig.
        return (Observable<CommonBean<List<RankingScoreTemplateBean>>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryItemsWhenProblemImgExist")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryItemsWhenProblemImgExist"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of RankingScoreTemplateBean.
                    CommonBean<List<RankingScoreTemplateBean>> bean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // TypeToken for the list type.
                        bean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<RankingScoreTemplateBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取项目信息
     */
    public static Observable<CommonBean<ProjectInfoBean>> getProjectDetail(String projectId) {
        // Project details keyed only by the given id.
        Map<String, String> map = new HashMap<>();
        map.put("projId", projectId);
        // Single-field body.
        JSONObject json = new JSONObject(map);
        // The cast restores the generic type.
        return (Observable<CommonBean<ProjectInfoBean>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/findMessagesByProjId")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/findMessagesByProjId"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The payload is one ProjectInfoBean.
                    CommonBean<ProjectInfoBean> bean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Typed parse.
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, ProjectInfoBean.class);
                    }
                    // Fallback bean.
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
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
        // People responsible for fixing the problem shown in one image.
        Map<String, String> map = new HashMap<>();
        map.put("imgName", imageName);
        // Single-field body.
        JSONObject json = new JSONObject(map);
        // The cast restores the generic type.
        return (Observable<CommonBean<RectificationMemberBean>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/customerAction/getFixUserNames")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/customerAction/getFixUserNames"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The payload is one RectificationMemberBean.
                    CommonBean<RectificationMemberBean> bean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Typed parse.
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, RectificationMemberBean.class);
                    }
                    // Fallback bean.
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取分数排名
     */
    public static Observable<CommonBean<SectionRankingMap>> getScoreRanking(String numSize, String assessId) {

        // Section ranking for today and the session filters.
        Map<String, String> map = new HashMap<>();
        map.put("companyId", SPDao.getCompanyId());
        map.put("userId", SPDao.getUserId());
        // Today's date in yyyy-MM-dd.
        map.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        // numSize is forwarded unchanged.
        map.put("numSize", numSize);
        map.put("buildingType", SPDao.getBuildingType());
        map.put("assessType", SPDao.getAssessType());
        map.put("specialType", SPDao.getSpecialType());
        // assessId is normalised to an empty string.
        map.put("assessId", TextUtils.isEmpty(assessId) ? "" : assessId);
        JSONObject json = new JSONObject(map);
        // The cast restores the generic type.
        return (Observable<CommonBean<SectionRankingMap>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreRanking")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreRanking"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The payload is one SectionRankingMap.
                    CommonBean<SectionRankingMap> bean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Typed parse.
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, SectionRankingMap.class);
                    }
                    // Fallback bean.
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取存储对象
     */
    public static Observable<CommonBean<OssStorageBean>> getOssStorage() {
        // No body is sent. This chain ends with observeOn(io), so the bean arrives on an io thread
        // and the caller must switch to the main thread before touching views.
        return (Observable<CommonBean<OssStorageBean>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/aliyun/mobileClient")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/aliyun/mobileClient"))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The payload is one OssStorageBean.
                    CommonBean<OssStorageBean> bean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Typed parse.
                        bean = GsonUtils.fromJson(response.body(), CommonBean.class, OssStorageBean.class);
                    }
                    // Fallback bean.
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    // Emitted on io; no main-thread hop follows.
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * 删除检测分区
     */
    public static Observable<com.lzy.okgo.model.Response<String>> deleteMeasureParts(String projectId, String sectionId, String flag, String partId, String partName) {
        // Removes one partition identified by project, section, flag, id and name, all passed
        // through unchanged.
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("projId", projectId);
        uploadMap.put("projSectionId", sectionId);
        uploadMap.put("flag", flag);
        uploadMap.put("partId", partId);
        // The partition name is sent as well as its id.
        uploadMap.put("partName", partName);
        // Built at call time.
        JSONObject json = new JSONObject(uploadMap);
        // Returns the raw Response; the caller parses it and picks the threads.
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
        // Adds one partition to a room.
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("projId", projectId);
        uploadMap.put("projSectionId", sectionId);
        uploadMap.put("flag", flag);
        uploadMap.put("roomId", roomId);
        // createUser is the user name from SPDao, not the user id.
        uploadMap.put("createUser", SPDao.getUserName());
        uploadMap.put("partName", partName);
        // Built at call time.
        JSONObject json = new JSONObject(uploadMap);
        // Raw Response with no schedulers.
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
        // The caller's string is posted verbatim as the JSON body, so it must already be valid
        // JSON.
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
        // Fetches measured values for one template path and partition.
        Map<String, String> uploadMap = new HashMap<>();
        uploadMap.put("projId", projectId);
        // measureId is sent under templateId.
        uploadMap.put("templateId", measureId);
        // categoryId is sent under groupId, not categoryId.
        uploadMap.put("groupId", categoryId);
        // sectionId is sent under projSectionId.
        uploadMap.put("projSectionId", sectionId);
        uploadMap.put("partId", partId);
        uploadMap.put("specialType", specialType);
        uploadMap.put("flag", flag);
        // Built at call time.
        JSONObject json = new JSONObject(uploadMap);
        // Raw Response with no schedulers.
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
        // The caller supplies the JSON text, posted unchanged.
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
        // The extraction result is looked up by project id and section name.
        Map<String, String> map = new HashMap<>();
        map.put("projId", projectId);
        map.put("sectionName", sectionName);
        // Built at call time.
        JSONObject json = new JSONObject(map);
        // Raw Response with no schedulers.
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
        // Top-level template items of one project.
        Map<String, String> map = new HashMap<>();
        map.put("projId", projectId);
        // Single-field body.
        JSONObject json = new JSONObject(map);
        // The cast restores the generic type.
        return (Observable<CommonBean<List<TemplateItemBean>>>) OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/findMenuItem")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/findMenuItem"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of TemplateItemBean.
                    CommonBean<List<TemplateItemBean>> bean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // TypeToken for the list type.
                        bean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class,
                                new TypeToken<List<TemplateItemBean>>() {
                                }.getType());
                    }
                    // Fallback bean.
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 版本更新
     */
    public static Observable<Response<String>> updateVersion() {
        // The version query carries one fixed field and nothing from the session in its body.
        Map<String, String> map = new HashMap<>();
        // ver_type is a constant for this client.
        map.put("ver_type", "09");
        // Single-field body.
        JSONObject json = new JSONObject(map);
        // Raw Response, decoded by the caller.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/getVersion")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/getVersion"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // Approval list under the PDManage service. getHeaders strips that service's root to form the
    // signed location.
    public static Observable<com.lzy.okgo.model.Response<String>> getApprovalDetails(String status) {
        Map<String, String> map = new HashMap<>();
        // reviewUserId and starttime are always sent empty, so only the status argument filters
        // the list.
        map.put("reviewUserId", "");
        // The status argument is forwarded unchanged.
        map.put("reviewStatus", status);
        map.put("starttime", "");
        JSONObject json = new JSONObject(map);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/PDManage/approvalAction/findApprovalProjByEmp")
                .headers(getHeaders("http://203.0.113.10:8003/PDManage/approvalAction/findApprovalProjByEmp"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // Sets the approval status of one record by id.
    public static Observable<com.lzy.okgo.model.Response<String>> setApprovalStatus(String id, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("reviewStatus", status);
        JSONObject json = new JSONObject(map);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/PDManage/approvalAction/checkApprovalProj")
                .headers(getHeaders("http://203.0.113.10:8003/PDManage/approvalAction/checkApprovalProj"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }


    // Team comments for one project by the current user. The keys use snake_case here, proj_id and
    // evaluation_person.
    public static Observable<Response<String>> getCommentList(String projectId) {
        Map<String, String> map = new HashMap<>();
        map.put("proj_id", projectId);
        // The evaluator is the signed-in user.
        map.put("evaluation_person", SPDao.getUserId());
        JSONObject json = new JSONObject(map);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/PDManage/userAction/findTeamEvaluate")
                .headers(getHeaders("http://203.0.113.10:8003/PDManage/userAction/findTeamEvaluate"))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // The comment string is posted as the JSON body unchanged.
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
        // Deletes measured data for one template row and index group; all six values are passed
        // through.
        Map<String, String> map = new HashMap<>();
        map.put("projId", projId);
        map.put("projSectionId", projSectionId);
        map.put("templRelaId", templRelaId);
        map.put("templRelaDetId", templRelaDetId);
        map.put("partId", partId);
        // indexGroup selects the group within the partition.
        map.put("indexGroup", indexGroup);
        JSONObject json = new JSONObject(map);
        // Raw Response with no schedulers.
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
        // The caller's JSON text is posted unchanged.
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
        // Single-field body keyed by project.
        Map<String, String> map = new HashMap<>();
        map.put("projId", projId);
        JSONObject json = new JSONObject(map);
        // Raw Response with no schedulers.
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
        // Uses form parameters instead of a JSON body; with a File part OkGo sends a multipart
        // request. The server path is assembled from the ids and the file name, so project P,
        // section S and file a.jpg become /Pictures/P/S/a.jpg. The file part is keyed by its own
        // name.
        PostRequest<String> postRequest = OkGo.<String>post("http://files.example:9302//PhotoProgram/file/upload")
                .headers(getHeaders("http://files.example:9302//PhotoProgram/file/upload"))
                .params("empNo", "YOUR_EMP_NO")
                .params("password", "YOUR_PASSWORD")
                .params("filePath", "/Pictures/" + projectId + "/" + sectionId + "/" + file.getName())
                .params(file.getName(), file)
                .converter(new StringConvert());
        // The converter is set before adapt, so the reply body is read as text.
        return postRequest.adapt(new ObservableResponse<>());
    }


    // Downloads an office file through a fixed service address. No headers are attached, so no
    // token or sign is sent.
    public static Observable<Response<File>> downloadOfficeFile(String dirName, String fileName, String url, boolean isWord) {
        // The address is fixed and does not depend on the url argument.
        String allPath = "http://vpn.construction-site.example:9302//PhotoProgram/file/downloadFile";
        // isWord picks the saved file's extension: .docx when true, .xlsx otherwise.
        String suffix = isWord ? ".docx" : ".xlsx";
        Map<String, String> taskMap = new HashMap<>();
        // The server file name is the url argument with a leading slash, so docs/a becomes
        // /docs/a.
        taskMap.put("fileName", "/" + url);
        // Single-field body.
        JSONObject jsonObject = new JSONObject(taskMap);
        // FileConvert saves the download as dirName/fileName + suffix, for example report.xlsx
        // when isWord is false.
        return OkGo.<File>post(allPath)
                .upJson(jsonObject)
                .converter(new FileConvert(dirName, fileName + suffix))
                .adapt(new ObservableResponse<>());
    }

    // Generates a Word or Excel file for a project and saves it locally, retrying once on failure.
    public static Observable<Response<File>> downloadSelfOfficeFile(String dirName, String projId, String fileName, boolean isWord) {
        String allPath;
        // isWord selects the generating endpoint; the two addresses differ only in their last path
        // segment.
        if (isWord) {
            allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/word/createWord";
        } else {
            allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/word/createExcel";
        }
        Map<String, String> taskMap = new HashMap<>();
        // Only the project id is sent.
        taskMap.put("projId", projId);
        JSONObject jsonObject = new JSONObject(taskMap);
        // No headers are attached, and retryCount(1) allows one extra attempt.
        return OkGo.<File>post(allPath)
                .retryCount(1)
                .upJson(jsonObject)
                .converter(new FileConvert(dirName, isWord ? fileName + ".docx" : fileName + ".xlsx"))
                .adapt(new ObservableResponse<>());
    }

    // The project id travels in the query string, and the request has no body.
    public static Observable<Response<File>> createSelfOfficeFile(String dirName, String projId, String fileName) {
        // The id is appended directly without URL encoding, so it must contain only characters
        // safe in a query.
        String allPath = "http://vpn.construction-site.example:9312/pdwisdomsite/newsletterAction/generateInspectionNewsLetter?projectId=" + projId;
        // Headers are computed from the address without its query, so the signed location never
        // includes the project id.
        return OkGo.<File>post(allPath)
                .headers(ApiTask.getHeaders("http://vpn.construction-site.example:9312/pdwisdomsite/newsletterAction/generateInspectionNewsLetter"))
                .retryCount(1)
                .converter(new FileConvert(dirName, fileName + ".docx"))
                .adapt(new ObservableResponse<>());
    }

    // Sends only the user id; no image data is part of this request.
    public static Observable<Response<String>> uploadUserAvatar() {
        // A different host from most other requests.
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/user/updateUserImg";
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("id", SPDao.getUserId());
        JSONObject jsonObject = new JSONObject(taskMap);
        // Raw Response with no schedulers.
        return OkGo.<String>post(allPath)
                .headers(getHeaders(allPath))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // Uploads a file as multipart form data to the path the caller chooses.
    public static Observable<Response<String>> uploadAvatarFile(String path, File file) {
        // The address is fixed; path is used verbatim as filePath below.
        String allPath = "http://vpn.construction-site.example:9302//PhotoProgram/file/upload";
        // empNo and password are constant form fields sent with every upload.
        PostRequest<String> postRequest = OkGo.<String>post(allPath)
                .headers(getHeaders(allPath))
                .params("empNo", "demo_user")
                .params("password", "YOUR_PASSWORD")
                .params("filePath", path)
                .params(file.getName(), file);
        // The converter is attached here, after the form fields.
        return postRequest
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // Checks the current user against a project scanned by the caller.
    public static Observable<Response<String>> scanSuccessProject(String projId) {
        String allPath = "http://203.0.113.78:8003/PDManage/customerAction/validateUnitUser";
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("projId", projId);
        // loginId is the signed-in user.
        taskMap.put("loginId", SPDao.getUserId());
        JSONObject jsonObject = new JSONObject(taskMap);
        // Raw Response with no schedulers.
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // The caller's JSON text is posted unchanged to the PDManage service.
    public static Observable<Response<String>> addProject(String param) {
        String allPath = "http://203.0.113.78:8003/PDManage/customerAction/addOrUpdateUnitUser";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(param)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // Posts without getHeaders, so no token, timestamp or sign is attached.
    public static Observable<Response<String>> register(String loginId, String password) {
        String allPath = "http://203.0.113.78:8003/PDManage/userAction/register";
        Map<String, String> taskMap = new HashMap<String, String>();
        taskMap.put("password", password);
        taskMap.put("loginId", loginId);
        // Body holds the login id and password.
        JSONObject jsonObject = new JSONObject(taskMap);
        // Raw Response with no schedulers.
        return OkGo.<String>post(allPath)
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // Posts the caller's JSON and converts the reply into an untyped CommonBean.
    public static Observable<CommonBean> issuePhoto(String param) {
        // Address shared with getHeaders.
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/ImgFixWorkflow";
        return OkGo.<String>post(allPath)
                .headers(getHeaders(allPath))
                .upJson(param)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Untyped wrapper.
                    CommonBean bean = null;
                    // Only the body is tested, not the response object.
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        // Wrapper-only parse.
                        bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Chooses endpoint and key from position. "0" returns early with the organisation-wide list.
    // "1" to "4" set a role key for the personal list, so "3" sends key auditor. Any other value
    // sends an empty key. A null position throws at the switch.
    public static Observable<Response<String>> getRectificationPhotos(String position, String props, String realSectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        // realSectionId is sent under the key orgId.
        taskMap.put("orgId", realSectionId);
        // photoState is normalised to an empty string.
        taskMap.put("photoState", TextUtils.isEmpty(props) ? "" : props);
        // Stays empty unless a role case below assigns it.
        String key = "";
        switch (position) {
            // Position "0" posts the map as it stands, without a key entry, and skips the code
            // after the switch.
            case "0": {
                String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/findOrgFixImage";
                // Raw Response with no schedulers.
                return OkGo.<String>post(allPath)
                        .headers(ApiTask.getHeaders(allPath))
                        .upJson(new JSONObject(taskMap))
                        .converter(new StringConvert())
                        .adapt(new ObservableResponse<>());
            }
            // Role cases only set key and break out to the shared request below.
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
            // Unlisted positions keep key as the empty string.
            default:
                break;
        }
        // key is added only on the path that reaches here, never for position "0".
        taskMap.put("key", key);
        // All role positions share this endpoint.
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/findFixImage";
        // Raw Response with no schedulers.
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // The organisation-wide list without the photoState filter that getRectificationPhotos adds.
    public static Observable<Response<String>> getAllRectificationPhotos(String realSectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        // realSectionId again travels under orgId.
        taskMap.put("orgId", realSectionId);
        // Same endpoint as position "0" above.
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/findOrgFixImage";
        // Raw Response with no schedulers.
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // Pending counts for one position within the session scope from SPDao.
    public static Observable<CommonBean<RectificationUndoBean>> getRectificationUndoNum(String position) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("companyId", SPDao.getCompanyId());
        // position is forwarded unchanged.
        taskMap.put("position", position);
        // Address shared with getHeaders.
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/getUndoNum";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one RectificationUndoBean.
                    CommonBean<RectificationUndoBean> beanCommonBean = null;
                    // Only the body is tested.
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        // Typed parse.
                        beanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, RectificationUndoBean.class);
                    }
                    // Fallback bean.
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Problem counts for a date range and location, scoped by the session values.
    public static Observable<CommonBean<RectificationStatisticsBean>> getRectificationStatistics(String startTime, String endTime, String key, String realSectionId, String roomId, String unitId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        // Dates and key are normalised to empty strings.
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("key", TextUtils.isEmpty(key) ? "" : key);
        // unitId is sent under unitProperty.
        taskMap.put("unitProperty", TextUtils.isEmpty(unitId) ? "" : unitId);
        taskMap.put("roomId", TextUtils.isEmpty(roomId) ? "" : roomId);
        taskMap.put("realSectionId", TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        // Address shared with getHeaders.
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/getProblemNumNew";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one RectificationStatisticsBean.
                    CommonBean<RectificationStatisticsBean> beanCommonBean = null;
                    // Only the body is tested.
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        // Typed parse.
                        beanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, RectificationStatisticsBean.class);
                    }
                    // Fallback bean.
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Problem counts across every real project stored locally. The map holds objects because one
    // value is a list.
    public static Observable<CommonBean<RectificationStatisticsBean>> getRectifyCircleStatistics(String startTime, String endTime, String key, String splitKey) {
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        // Region from SPDao.
        taskMap.put("regionId", SPDao.getRegionId());
        // DataSupport.findAll is a synchronous LitePal query, run on the calling thread when this
        // method is called. Every locally saved RealProject is included, not just their ids.
        taskMap.put("realProjIdList", DataSupport.findAll(RealProject.class));
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("key", TextUtils.isEmpty(key) ? "" : key);
        // splitKey is sent under dataSource.
        taskMap.put("dataSource", TextUtils.isEmpty(splitKey) ? "" : splitKey);
        // Address shared with getHeaders.
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/getProblemNumForImgCircle";
        // GsonUtils.toJson serialises the map, so each RealProject becomes a nested JSON object.
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(GsonUtils.toJson(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Same payload type as getRectificationStatistics.
                    CommonBean<RectificationStatisticsBean> beanCommonBean = null;
                    // Only the body is tested.
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        // Typed parse.
                        beanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, RectificationStatisticsBean.class);
                    }
                    // Fallback bean.
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Counts for one household within a date range.
    public static Observable<CommonBean<RectificationStatisticsBean>> getOneHouseRectificationStatistics(String startTime, String endTime, String realSectionId, String roomId, String unitId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        // unitId is sent under unitProperty.
        taskMap.put("unitProperty", TextUtils.isEmpty(unitId) ? "" : unitId);
        taskMap.put("roomId", TextUtils.isEmpty(roomId) ? "" : roomId);
        // realSectionId is normalised to an empty string.
        taskMap.put("realSectionId", TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        // Address shared with getHeaders.
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/getCheckHouseholdProblemNum";
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one RectificationStatisticsBean.
                    CommonBean<RectificationStatisticsBean> beanCommonBean = null;
                    // Only the body is tested.
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        // Typed parse.
                        beanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, RectificationStatisticsBean.class);
                    }
                    // Fallback bean.
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // The workflow history of one image, keyed by its name.
    public static Observable<Response<String>> getRectificationFlow(String imgName) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("imgName", imgName);
        // Address shared with getHeaders.
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/findWorkFlow";
        // Raw Response with no schedulers.
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    // Section-level rectify info for the locally stored real projects and the session filters.
    public static Observable<CommonBean<List<RecStatisticsBean>>> getSectionRectifyInfo(String startTime, String endTime, String key, String splitKey) {
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("regionId", SPDao.getRegionId());
        // Loads every RealProject synchronously on the calling thread.
        taskMap.put("realProjIdList", DataSupport.findAll(RealProject.class));
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("key", TextUtils.isEmpty(key) ? "" : key);
        // splitKey is sent under dataSource.
        taskMap.put("dataSource", TextUtils.isEmpty(splitKey) ? "" : splitKey);
        // Address shared with getHeaders.
        String allPath = "http://203.0.113.78:8003/pdClientForGroupLeader/customerAction/getRectifyInfoNew";
        // The map, list included, is handed to the JSONObject constructor rather than to
        // GsonUtils.toJson.
        return OkGo.<String>post(allPath)
                .headers(ApiTask.getHeaders(allPath))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of RecStatisticsBean.
                    CommonBean<List<RecStatisticsBean>> listCommonBean = null;
                    // Nested checks: first the response, then its body.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken for the list type.
                            listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<RecStatisticsBean>>() {
                            }.getType());
                        }
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /** 获取质料与样板校验情况 */
    public static Observable<CommonBean<List<ReviewBean>>> getHomeAccept(String keyWord, String realSectionId, String startTime, String endTime,String type,String status,String buildId,String unitId,String floorId,String roomId, String pageNum) {
        //请求参数
        Map<String, String> taskMap = new HashMap<>();
        // Paged list of material and sample checks. Every optional filter is normalised to an
        // empty string.
        taskMap.put("keyWord", TextUtils.isEmpty(keyWord) ? "" : keyWord);
        taskMap.put("realSectionId",TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        // Organisation from SPDao.
        taskMap.put("orgId", SPDao.getOrgId());
        // pageNum is passed through as given, unlike the filters around it.
        taskMap.put("pageNum", pageNum);
        // Fixed page size of ten.
        taskMap.put("pageSize","10");
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("type", TextUtils.isEmpty(type) ? "" : type);
        taskMap.put("status", TextUtils.isEmpty(status) ? "" : status);
        taskMap.put("buildId", TextUtils.isEmpty(buildId) ? "" : buildId);
        taskMap.put("unitId", TextUtils.isEmpty(unitId) ? "" : unitId);
        taskMap.put("floorId", TextUtils.isEmpty(floorId) ? "" : floorId);
        // roomId is the narrowest location filter.
        taskMap.put("roomId",TextUtils.isEmpty(roomId) ? "" : roomId);

        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getMateriaOrSamplelList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getMateriaOrSamplelList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<ReviewBean>>>() {
                    // An anonymous Function performs the same conversion the lambdas do elsewhere,
                    // taking the Response<String> produced by ObservableResponse.
                    @Override
                    public CommonBean<List<ReviewBean>> apply(Response<String> stringResponse) {
                        // Expects a list of ReviewBean.
                        CommonBean<List<ReviewBean>> listBean = null;
                        // Guards a null response and an empty body.
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken for the list type.
                            listBean=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<ReviewBean>>(){}.getType());
                        }
                        // Fallback bean.
                        if (listBean == null) {
                            listBean = CommonBean.getServiceNull();
                        }
                        // Returned from apply, then delivered on main.
                        return listBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取验收节点（质量验收流程)根据位置
     */
    public static Observable<CommonBean<List<NodeProcessByPlaceBean>>> getNodeProcessByPlace(String realSectionId,String buildId,String unitId) {
        // Acceptance nodes by location. Each id is normalised to an empty string.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId",TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        taskMap.put("buildId", TextUtils.isEmpty(buildId) ? "" : buildId);
        // unitId narrows within the building.
        taskMap.put("unitId", TextUtils.isEmpty(unitId) ? "" : unitId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getFloorNodeList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getFloorNodeList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<NodeProcessByPlaceBean>>>() {
                    // Anonymous Function used for parsing.
                    @Override
                    public CommonBean<List<NodeProcessByPlaceBean>> apply(Response<String> stringResponse) {
                        // Expects a list of NodeProcessByPlaceBean.
                        CommonBean<List<NodeProcessByPlaceBean>> listBean = null;
                        // Guard.
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken for the list type.
                            listBean=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<NodeProcessByPlaceBean>>(){}.getType());
                        }
                        // Fallback bean.
                        if (listBean == null) {
                            listBean = CommonBean.getServiceNull();
                        }
                        // Delivered on main.
                        return listBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 获取验收节点（质量验收流程)根据节点ID
     */
    public static Observable<CommonBean<List<NodeProcessByPlaceBean>>> getNodeProcessByNode(String realSectionId, String buildId, String nodeId) {
        // Acceptance nodes by node id instead of unit; same result type as getNodeProcessByPlace.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId",TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        taskMap.put("buildId", TextUtils.isEmpty(buildId) ? "" : buildId);
        // nodeId replaces unitId in this query.
        taskMap.put("nodeId", TextUtils.isEmpty(nodeId) ? "" : nodeId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getFloorAndRoomNodeList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getFloorAndRoomNodeList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<NodeProcessByPlaceBean>>>() {
                    // Anonymous Function used for parsing.
                    @Override
                    public CommonBean<List<NodeProcessByPlaceBean>> apply(Response<String> stringResponse) {
                        // Same element type as the place query.
                        CommonBean<List<NodeProcessByPlaceBean>> listBean = null;
                        // Guard.
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken for the list type.
                            listBean=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<NodeProcessByPlaceBean>>(){}.getType());
                        }
                        // Fallback bean.
                        if (listBean == null) {
                            listBean = CommonBean.getServiceNull();
                        }
                        // Delivered on main.
                        return listBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 某个相同节点和位置信息一致的质量安全验收流程
     */
    public static Observable<CommonBean<NodeProcessBean>> getNodeProcess(PlaceSelectBean placeSelectBean) {
        // Reads five location ids from the given PlaceSelectBean, which must not be null. Each id
        // is normalised.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId",TextUtils.isEmpty(placeSelectBean.getRealSectionId()) ? "" : placeSelectBean.getRealSectionId());
        taskMap.put("buildId", TextUtils.isEmpty(placeSelectBean.getBuildId()) ? "" : placeSelectBean.getBuildId());
        taskMap.put("roomId", TextUtils.isEmpty(placeSelectBean.getRoomId()) ? "" : placeSelectBean.getRoomId());
        taskMap.put("unitId",TextUtils.isEmpty(placeSelectBean.getUnitId()) ? "" : placeSelectBean.getUnitId());
        // floorId completes the location.
        taskMap.put("floorId",TextUtils.isEmpty(placeSelectBean.getFloorId()) ? "" : placeSelectBean.getFloorId());
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getNodeSchedule")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getNodeSchedule"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<NodeProcessBean>>() {
                    // Anonymous Function used for parsing.
                    @Override
                    public CommonBean<NodeProcessBean> apply(Response<String> stringResponse) {
                        // The payload is one NodeProcessBean.
                        CommonBean<NodeProcessBean> nodeProcessBeanBean = null;
                        // Only the body is tested.
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Typed parse.
                            nodeProcessBeanBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, NodeProcessBean.class);
                        }
                        // Fallback bean.
                        if (nodeProcessBeanBean == null) {
                            nodeProcessBeanBean = CommonBean.getServiceNull();
                        }
                        // Delivered on main.
                        return nodeProcessBeanBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取首页数据
     */
    public static Observable<CommonBean<ManageHomeNumBean>> getManageHomeNum(String startTime, String endTime) {
        //请求参数
        Map<String, String> taskMap = new HashMap<>();
        // Home figures for the current organisation, company and user within a date range.
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("userId", SPDao.getUserId());
        // Dates are normalised to empty strings.
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("assessType", SPDao.getAssessType());       //评估类型
        taskMap.put("buildingType",SPDao.getBuildingType());   //工程类型
        // Session types complete the scope.
        taskMap.put("specialType", SPDao.getSpecialType());      //特殊单位类型
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/showForManager")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/showForManager"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<ManageHomeNumBean>>() {
                    // Anonymous Function used for parsing.
                    @Override
                    public CommonBean<ManageHomeNumBean> apply(Response<String> stringResponse) {
                        // The payload is one ManageHomeNumBean.
                        CommonBean<ManageHomeNumBean> nodeProcessBeanBean = null;
                        // Only the body is tested.
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Typed parse.
                            nodeProcessBeanBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ManageHomeNumBean.class);
                        }
                        // Fallback bean.
                        if (nodeProcessBeanBean == null) {
                            nodeProcessBeanBean = CommonBean.getServiceNull();
                        }
                        // Delivered on main.
                        return nodeProcessBeanBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据房间Id、标段Id获取图纸地址
     */
    public static Observable<CommonBean<String>> getDrawingWithRoomId(String realSectionId, String roomId) {
        //请求参数
        Map<String, String> taskMap = new HashMap<>();
        // Both ids are forwarded without normalisation.
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("roomId", roomId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getDrawingAddrForRoom")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getDrawingAddrForRoom"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<String>>() {
                    // Anonymous Function used for parsing.
                    @Override
                    public CommonBean<String> apply(Response<String> stringResponse) {
                        // The drawing address arrives as a String payload.
                        CommonBean<String> nodeProcessBeanBean = null;
                        // Only the body is tested.
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Parsed with String as the type argument.
                            nodeProcessBeanBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, String.class);
                        }
                        // Fallback bean.
                        if (nodeProcessBeanBean == null) {
                            nodeProcessBeanBean = CommonBean.getServiceNull();
                        }
                        // Delivered on main.
                        return nodeProcessBeanBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取质量安全验收标记点数据
     *
     * @param realSectionId 标段ID
     * @param roomId        房间ID
     */
    public static Observable<CommonBean<DrawingCheckBean>> getDotWithDrawing(String realSectionId, String roomId, String dotType, String startTime, String endTime, String flag, String categoryId, String groupId, String itemId) {
        //请求参数
        Map<String, String> taskMap = new HashMap<>();
        // Section and room are required; the remaining filters are optional.
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("roomId", roomId);
        taskMap.put("companyId", SPDao.getCompanyId());         //公司id
        taskMap.put("assessType", SPDao.getAssessType());       //评估类型
        taskMap.put("buildingType", SPDao.getBuildingType());   //工程类型
        taskMap.put("specialType", SPDao.getSpecialType());      //特殊单位类型
        // dotType is normalised to an empty string.
        taskMap.put("dotType", TextUtils.isEmpty(dotType) ? "" : dotType);
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime); //开始时间
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);      //结束时间
        taskMap.put("flag", TextUtils.isEmpty(flag) ? "" : flag);              //检查方式
        taskMap.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);   //分类id
        taskMap.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);            //组 id
        // Optional filters end with the item id.
        taskMap.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);          //子项 id
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getPointInfoBySelected")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getPointInfoBySelected"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<DrawingCheckBean>>() {
                    // Anonymous Function used for parsing.
                    @Override
                    public CommonBean<DrawingCheckBean> apply(Response<String> stringResponse) {
                        // The payload is one DrawingCheckBean.
                        CommonBean<DrawingCheckBean> nodeProcessBeanBean = null;
                        // Only the body is tested.
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Typed parse.
                            nodeProcessBeanBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, DrawingCheckBean.class);
                        }
                        // Fallback bean.
                        if (nodeProcessBeanBean == null) {
                            nodeProcessBeanBean = CommonBean.getServiceNull();
                        }
                        // Delivered on main.
                        return nodeProcessBeanBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取修复统计图片
     */
    public static Observable<CommonBean<List<FixStatisticsImages>>> getFixStatisticsImages(String projectId, String status, String startTime, String endTime, String natureKey, String flag, String categoryId, String groupId, String itemId, String sectionName) {
        //请求参数
        Map<String, String> taskMap = new HashMap<>();
        // Every filter is normalised; no session value is added to the body.
        taskMap.put("projId", TextUtils.isEmpty(projectId) ? "" : projectId);
        // status is sent under operateStatus.
        taskMap.put("operateStatus", TextUtils.isEmpty(status) ? "" : status);
        taskMap.put("startTime", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endTime", TextUtils.isEmpty(endTime) ? "" : endTime);
        // natureKey is sent under problemNature.
        taskMap.put("problemNature", TextUtils.isEmpty(natureKey) ? "" : natureKey);
        taskMap.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        taskMap.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        taskMap.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        taskMap.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        // sectionName is normalised like the rest.
        taskMap.put("sectionName", TextUtils.isEmpty(sectionName) ? "" : sectionName);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjDataBySelected")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjDataBySelected"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<FixStatisticsImages>>>() {
                    // Anonymous Function used for parsing.
                    @Override
                    public CommonBean<List<FixStatisticsImages>> apply(Response<String> stringResponse) {
                        // Expects a list of FixStatisticsImages.
                        CommonBean<List<FixStatisticsImages>> listBean = null;
                        // Guard.
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken for the list type.
                            listBean=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<FixStatisticsImages>>(){}.getType());
                        }
                        // Fallback bean.
                        if (listBean == null) {
                            listBean = CommonBean.getServiceNull();
                        }
                        // Delivered on main.
                        return listBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询某个时间段内项目的检查情况
     */
    public static Observable<CommonBean<List<AssessProcessBean>>> getAssessProcess(String startTime, String endTime) {
        //请求参数
        Map<String, String> taskMap = new HashMap<>();
        // Check progress for the current user within a date range.
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("startTime", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endTime", TextUtils.isEmpty(endTime) ? "" : endTime);
        // Company from SPDao.
        taskMap.put("companyId", SPDao.getCompanyId());
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getScheduleInfo")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getScheduleInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<AssessProcessBean>>>() {
                    // Anonymous Function used for parsing.
                    @Override
                    public CommonBean<List<AssessProcessBean>> apply(Response<String> stringResponse) {
                        // Expects a list of AssessProcessBean.
                        CommonBean<List<AssessProcessBean>> assessProcessBeanBean = null;
                        // Guard.
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken for the list type.
                            assessProcessBeanBean=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<AssessProcessBean>>(){}.getType());
                        }
                        // Fallback bean.
                        if (assessProcessBeanBean == null) {
                            assessProcessBeanBean = CommonBean.getServiceNull();
                        }
                        // Delivered on main.
                        return assessProcessBeanBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取报告模板别名和id
     */
    public static Observable<CommonBean<List<TemplateAliasBean>>> getTemplateAlias() {
        //请求参数
        Map<String, String> taskMap = new HashMap<>();
        // Only the company id from SPDao is sent.
        taskMap.put("companyId",SPDao.getCompanyId());
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getTemplateAliasList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getTemplateAliasList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<TemplateAliasBean>>>() {
                    // Anonymous Function used for parsing.
                    @Override
                    public CommonBean<List<TemplateAliasBean>> apply(Response<String> stringResponse) {
                        // Expects a list of TemplateAliasBean.
                        CommonBean<List<TemplateAliasBean>> beanList = null;
                        // Guard.
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken for the list type.
                            beanList=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<TemplateAliasBean>>(){}.getType());
                        }
                        // Fallback bean.
                        if (beanList == null) {
                            beanList = CommonBean.getServiceNull();
                        }
                        // Delivered on main.
                        return beanList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 意见反馈
     */
    public static Observable<CommonBean> addFeedBack(String imagAddrs, String type, String remark, String contactNum) {
        //请求参数
        Map<String, String> taskMap = new HashMap<>();
        // Feedback from the current user. Every text field is normalised to an empty string.
        taskMap.put("userId", SPDao.getUserId());
        // imagAddrs is sent under imgAddr as one string.
        taskMap.put("imgAddr", TextUtils.isEmpty(imagAddrs) ? "" : imagAddrs);
        taskMap.put("problemDesc", TextUtils.isEmpty(remark) ? "" : remark);
        // type is sent under feedbackType.
        taskMap.put("feedbackType", TextUtils.isEmpty(type) ? "" : type);
        // contactNum is sent under contactYou.
        taskMap.put("contactYou", TextUtils.isEmpty(contactNum) ? "" : contactNum);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/addProblem")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/addProblem"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean>() {
                    // Anonymous Function returning an untyped CommonBean.
                    @Override
                    public CommonBean apply(Response<String> stringResponse) {
                        // Untyped wrapper.
                        CommonBean beanList = null;
                        // Only the body is tested.
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Wrapper-only parse.
                            beanList = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                        }
                        // Fallback bean.
                        if (beanList == null) {
                            beanList = CommonBean.getServiceNull();
                        }
                        // Delivered on main.
                        return beanList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 移交整改事件给责任单位
     */
    public static Observable<Response<String>> moveRectificationEvent(String imageName, String unitUser, String isSelfCheck) {
        // Hands an image's rectification to a responsible unit, with the signed-in user as
        // operator.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("imgName", imageName);
        taskMap.put("respUnit", unitUser);
        taskMap.put("operator", SPDao.getUserId());
        // operateCode is a fixed value for this action.
        taskMap.put("operateCode", "11");
        // isSelfCheck is forwarded as text.
        taskMap.put("isSelfCheck", isSelfCheck);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/customerAction/moveFixImage")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/customerAction/moveFixImage"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 提交整改信息
     */
    public static Observable<Response<String>> commitRectificationEvent(String imageName, String fixDesc, String fixImage) {
        // Submits the fix description and fix image for one image.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("imgName", imageName);
        taskMap.put("operator", SPDao.getUserId());
        // operateCode is fixed for this action, different from moveRectificationEvent.
        taskMap.put("operateCode", "12");
        taskMap.put("operateDesc", fixDesc);
        // fixImage is forwarded as one string under fixImg.
        taskMap.put("fixImg", fixImage);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/customerAction/submitChangeInfo")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/customerAction/submitChangeInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 审核整改信息
     */
    public static Observable<Response<String>> reviewRectificationEvent(String imageName, String reviewDesc, String operateCode, String isSelfCheck) {
        // Review of a submitted fix. Here operateCode comes from the caller, so the caller decides
        // the outcome.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("imgName", imageName);
        taskMap.put("operator", SPDao.getUserId());
        // Passed through unchanged.
        taskMap.put("operateCode", operateCode);
        taskMap.put("operateDesc", reviewDesc);
        taskMap.put("isSelfCheck", isSelfCheck);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/customerAction/addReview")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/customerAction/addReview"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 获取整改事件列表条数
     *
     * @return
     */
    public static Observable<CommonBean<FixStatisticsNumBean>> getFixNums() {
        // Counts for the current organisation and company.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("companyId", SPDao.getCompanyId());
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getFixNums")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getFixNums"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one FixStatisticsNumBean.
                    CommonBean<FixStatisticsNumBean> beanCommonBean = null;
                    // Only the body is tested.
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        // Typed parse.
                        beanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, FixStatisticsNumBean.class);
                    }
                    // Fallback bean.
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return beanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 下载统计数据
     *
     * @param proId 项目id
     * @return
     */
    public static Observable<Response<String>> downProjectStatistics(String proId) {
        // Assessment results for one project.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("projId", proId);
        // isVersion is fixed to "1" here.
        taskMap.put("isVersion", "1");
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/projectAction/downProjectItemAssessResPH")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/projectAction/downProjectItemAssessResPH"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 下载楼栋统计信息
     *
     * @param projId     项目id
     * @param sectionId  楼栋id
     * @param flag       标识
     * @param categoryId 大类id
     * @param groupId    中类id
     * @param itemId     小类id
     * @return
     */
    public static Observable<CommonBean<SectionStatisticsBean>> getSectionStatistics(String projId, String sectionId, String flag, String categoryId, String groupId, String itemId) {
        // All six ids are forwarded without normalisation.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("projId", projId);
        taskMap.put("sectionId", sectionId);
        taskMap.put("flag", flag);
        taskMap.put("categoryId", categoryId);
        taskMap.put("groupId", groupId);
        // itemId completes the template path.
        taskMap.put("itemId", itemId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/projectAction/downProjectItemNew")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/projectAction/downProjectItemNew"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one SectionStatisticsBean.
                    CommonBean<SectionStatisticsBean> bean = null;
                    // Only the body is tested.
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        // Typed parse.
                        bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, SectionStatisticsBean.class);
                    }
                    // Fallback bean.
                    if (bean == null) {
                        bean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传图片
     * @param file 图片文件
     * @return
     */
    public static Observable<Response<String>> uploadSloveImageFile(File file) {
        // Multipart upload retried once. The file lands under /Pictures/SolutionPic/ with its own
        // name, so a.jpg becomes /Pictures/SolutionPic/a.jpg, and the form fields are constants.
        PostRequest<String> postRequest = OkGo.<String>post("http://photo.server.example:9302//PhotoProgram/file/upload")
                .retryCount(1)
                .headers(getHeaders("http://photo.server.example:9302//PhotoProgram/file/upload"))
                .params("empNo", "PHOTO_ACCOUNT_PLACEHOLDER")
                .params("password", "PHOTO_PASSWORD_PLACEHOLDER")
                .params("filePath", "/Pictures/SolutionPic/" + file.getName())
                .params(file.getName(), file)
                .converter(new StringConvert());
        // Raw Response with no schedulers.
        return postRequest.adapt(new ObservableResponse<>());
    }

    /**
     * 问题描述排序统计
     * @param id uuid
     * @param state 类型
     * @return
     */
    public static Observable<Response<String>> increaseDescSuggestion(String id, int state) {
        // Counts a use of one description or suggestion.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // The int state is converted by concatenation, so 2 becomes "2".
        map.put("state", "" + state);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/userCountSuggest")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/userCountSuggest"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 用户添加标准统计
     * @param id uuid
     * @return
     */
    public static Observable<Response<String>> increaseStandard(String id) {
        // Counts a use of one standard, identified by id.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/countStandardFaq")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/countStandardFaq"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 上传描述
     * @param uds 描述实体类
     * @return
     */
    public static Observable<Response<String>> updateDesc(UploadDescSuggestion uds) {
        // The whole UploadDescSuggestion is serialised by GsonUtils.toJson; its fields become the
        // JSON keys.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/addProblemDesc")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/addProblemDesc"))
                .upJson(GsonUtils.toJson(uds))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 上传建议
     * @param uds 建议实体类
     * @return
     */
    public static Observable<Response<String>> updateSuggestion(UploadDescSuggestion uds) {
        // Serialises the same bean type as updateDesc, but posts it to the suggestion endpoint.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/addProblemSug")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/addProblemSug"))
                .upJson(GsonUtils.toJson(uds))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 上传标准
     * @param uds 标准实体类
     * @return
     */
    public static Observable<Response<String>> updateStandard(UploadDescSuggestion uds) {
        // Serialises the bean to the standard endpoint.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/addStandard")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/addStandard"))
                .upJson(GsonUtils.toJson(uds))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 搜索建议
     * @param flag 评估标识
     * @param bigId 大类id
     * @param middleId 中类id
     * @param itemId 小类id
     * @param inputSuggestion 建议输入内容
     * @return
     */
    public static Observable<Response<String>> searchSuggestion(String flag, String bigId, String middleId, String itemId, String inputSuggestion) {
        // Suggestion search. The signed-in user id travels under empNo.
        Map<String, String> map = new HashMap<>();
        map.put("empNo", SPDao.getUserId());
        // inputSuggestion is sent under suggests.
        map.put("suggests", inputSuggestion);
        map.put("flag", flag);
        // bigId and middleId map to categoryId and groupId.
        map.put("categoryId", bigId);
        map.put("groupId", middleId);
        map.put("itemId", itemId);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/findProblemSuggest2")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/findProblemSuggest2"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 搜索标准
     * @param flag 评估标识
     * @param bigId 大类id
     * @param middleId 中类id
     * @param itemId 小类id
     * @param standard 标准输入内容
     * @return
     */
    public static Observable<Response<String>> searchStandard(String flag, String bigId, String middleId, String itemId, String standard) {
        // Same scope as searchSuggestion, with the text under standard.
        Map<String, String> map = new HashMap<>();
        map.put("empNo", SPDao.getUserId());
        // standard is forwarded unchanged.
        map.put("standard", standard);
        map.put("flag", flag);
        map.put("categoryId", bigId);
        map.put("groupId", middleId);
        map.put("itemId", itemId);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/findStandard")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/findStandard"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 搜索问题
     * @param flag 评估标识
     * @param bigId 大类id
     * @param middleId 中类id
     * @param itemId 小类id
     * @param proDesc 问题输入内容
     * @return
     */
    public static Observable<Response<String>> searchProblemDesc(String flag, String bigId, String middleId, String itemId, String proDesc) {
        // Same scope again, with the text under proDesc.
        Map<String, String> map = new HashMap<>();
        map.put("empNo", SPDao.getUserId());
        map.put("flag", flag);
        map.put("categoryId", bigId);
        map.put("groupId", middleId);
        map.put("itemId", itemId);
        // proDesc is the search text.
        map.put("proDesc", proDesc);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/findProblemDesc")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/findProblemDesc"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 根据枚举类型，查询返回的数据
     *
     * @param enumType
     * @return
     */
    public static Observable<Response<String>> findMultiEvaType (String enumType) {
        // Enumerations of one type for the current company.
        Map<String, String> map = new HashMap<>();
        map.put("enumType", enumType);
        // The key is companyID with capital ID, unlike companyId elsewhere.
        map.put("companyID", SPDao.getCompanyId());
        // Built as a PostRequest and then adapted.
        PostRequest<String> postRequest = OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/webAction/getEnumTypeList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/webAction/getEnumTypeList"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert());
        // Raw Response with no schedulers.
        return postRequest.adapt(new ObservableResponse<>());
    }

    /**
     * 获取评估类型和建筑类型
     * @param assessType
     * @param buildingType
     * @return
     */
    public static Observable<Response<String>> findAssessTypes (String assessType, String buildingType) {
        // Both types are normalised to empty strings.
        Map<String, String> map = new HashMap<>();
        map.put("assessType", TextUtils.isEmpty(assessType) ? "" : assessType);
        map.put("buildingType", TextUtils.isEmpty(buildingType) ? "" : buildingType);
        // Company from SPDao.
        map.put("companyId", SPDao.getCompanyId());
        // Built as a PostRequest.
        PostRequest<String> postRequest = OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getEnumInfo")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getEnumInfo"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert());
        // Raw Response with no schedulers.
        return postRequest.adapt(new ObservableResponse<>());
    }

    /**
     * 下载计算文件
     * @param context  上下文
     * @return
     */
    public static Observable<Response<File>> downJsCalFile (Context context) {
        // Downloads into the Download folder of the app's external files directory, always as
        // counter.js, so each download targets the same file name.
        return OkGo.<File>post("http://203.0.113.10:8003/pdClientForGroupLeader/utileAction/downloadJSFile")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/utileAction/downloadJSFile"))
                .converter(new FileConvert(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/", "counter.js"))
                .adapt(new ObservableResponse<>());
    }

    /**
     * 下载html的压缩包文件
     * @return
     */
    public static Observable<Response<File>> downHtmlZip (Context context, String downloadUrl, String moduleName) {
        // Posts to the caller's address without headers. The zip is saved as
        // moduleName/moduleName.zip under the Download folder, so reviewFlow gives
        // reviewFlow/reviewFlow.zip.
        return OkGo.<File>post(downloadUrl)
                .converter(new FileConvert(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)  + "/" + moduleName, moduleName + ".zip"))
                .adapt(new ObservableResponse<>());
    }

    /**
     * 搜索精品
     * @param flag
     * @param bigId
     * @param middleId
     * @param smallId
     * @param desc
     * @param suggestion
     * @return
     */
    public static Observable<Response<String>> findNiceImage (String flag, String bigId, String middleId, String smallId, String desc, String suggestion) {
        // Search for good examples. The current user goes under empNo, and the text is combined
        // from desc and suggestion.
        Map<String, String> map = new HashMap<>();
        map.put("empNo", SPDao.getUserId());
        map.put("flag", flag);
        map.put("categoryId", bigId);
        map.put("groupId", middleId);
        // smallId is sent under itemId.
        map.put("itemId", smallId);
        // The four ifs cover every combination of empty and non-empty, so exactly one sets
        // fixDesc.
        if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(suggestion)) {
            map.put("fixDesc", "");
        }
        // Only a suggestion: it becomes the text on its own.
        if (TextUtils.isEmpty(desc) && !TextUtils.isEmpty(suggestion)) {
            map.put("fixDesc", suggestion);
        }
        // Only a description: it becomes the text on its own.
        if (!TextUtils.isEmpty(desc) && TextUtils.isEmpty(suggestion)) {
            map.put("fixDesc", desc);
        }
        // Both present: joined with a semicolon, so "crack" and "fill" give "crack;fill".
        if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(suggestion)) {
            map.put("fixDesc", (desc + ";" + suggestion));
        }
        // state is fixed to "2" here.
        map.put("state", "2");
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/findfaqImage")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/findfaqImage"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 上传精品
     * @param flag 评估标识
     * @param categoryId 大类id
     * @param groupId 中类id
     * @param itemId 小类id
     * @param flagName 评估标识名称
     * @param bigStr 大类名称
     * @param middleStr 中类名称
     * @param smallStr 小类名称
     * @param desc 描述
     * @param suggestion 建议
     * @param niceImgAddr 上传图片的地址
     * @return
     */
    public static Observable<Response<String>> addNiceImage (String flag, String categoryId, String groupId, String itemId, String flagName, String bigStr, String middleStr, String smallStr, String desc, String suggestion, String niceImgAddr) {
        // Adds a good-example image. fixDesc is built by joining the non-empty labels and texts
        // with underscores.
        Map<String, String> map = new HashMap<>();
        map.put("empNo", SPDao.getUserId());
        map.put("flag", flag);
        map.put("categoryId", categoryId);
        map.put("groupId", groupId);
        map.put("itemId", itemId);
        // niceImgAddr is sent under imgAddr.
        map.put("imgAddr", niceImgAddr);
        // createTime is the current time formatted as yyyy-MM-dd HH:mm:ss.
        map.put("createTime", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // createUser is the user name from SPDao.
        map.put("createUser", SPDao.getUserName());
        // Order matters: the flag name comes first, then the three category names, description and
        // suggestion.
        String[] strs = new String[]{flagName, bigStr, middleStr, smallStr, desc, suggestion};
        StringBuilder stringBuilder = new StringBuilder();
        // Empty entries are skipped, and an underscore is added only between kept entries. For
        // example, F, empty, M, empty, d, empty gives F_M_d.
        for (int i = 0; i < strs.length; i ++) {
            String s = strs[i];
            if (!TextUtils.isEmpty(s)) {
                // This test stops a leading underscore before the first kept entry.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("_");
                }
                stringBuilder.append(s);
            }
        }
        // The ternary yields the built string, or an empty string when every entry was empty.
        map.put("fixDesc", TextUtils.isEmpty(stringBuilder.toString()) ? "" : stringBuilder.toString());
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/addfaqImage")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/addfaqImage"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 查询精品目录
     * @param cgid  大类
     * @param ggid 中类
     * @param igid 小类
     * @return
     */
    public static Observable<Response<String>> findNiceCatalog (String cgid, String ggid, String igid) {
        // The three category ids are forwarded as cgid, ggid and igid.
        Map<String, String> map = new HashMap<>();
        map.put("cgid", cgid);
        map.put("ggid", ggid);
        map.put("igid", igid);
        // Raw Response with no schedulers.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/findCatalogue")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/findCatalogue"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>());
    }

    /**
     * 获取楼栋的图纸列表
     *
     * @param sectionId
     * @return
     */
    public static Observable<CommonBean<List<Drawing>>> getDrawingList(String sectionId) {
        // Drawings of one section.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", sectionId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/getDrawingInfoByRealSectionId")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/getDrawingInfoByRealSectionId"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of Drawing.
                    CommonBean<List<Drawing>> listCommonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // The list Type is captured in a local before parsing.
                        Type typeToken = new TypeToken<List<Drawing>>(){}.getType();
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, typeToken );
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // The chain ends with observeOn(io), so subscribers receive this list on an io
                    // thread, not on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * 获取点位详情
     *
     * @param dotId
     * @return
     */
    public static Observable<CommonBean<DotDetailBean>> getDotDetail(String dotId) {
        // Detail of one dot by id.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("dotId", dotId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getDotDetail")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getDotDetail"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one DotDetailBean.
                    CommonBean<DotDetailBean> commonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // Typed parse.
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, DotDetailBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 根据实体id获取图纸点位
     *
     * @param dotId 实体id
     */
    public static Observable<CommonBean<String>> getImageDotDetail(String dotId) {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/manager/getImageNameBySelected";
        Map<String, String> taskMap = new HashMap<>();
        // Single-field body.
        taskMap.put("dotId", dotId);

        // Returned directly.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The image name arrives as a String payload.
                    CommonBean<String> commonBean = null;
                    // Nested checks: response first, then its body.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Parsed with String as the type argument.
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, String.class);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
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
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/manager/getImageDetailByImgName";
        Map<String, String> taskMap = new HashMap<>();
        // Single-field body.
        taskMap.put("imgName", imageName);

        // Returned directly.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Same nested image bean as getImageDetail, from another endpoint.
                    CommonBean<DownloadImageResponse.ABean> commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Typed parse.
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, DownloadImageResponse.ABean.class);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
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
        // The whole list is serialised by GsonUtils.toJson, so the body is a JSON array, not an
        // object.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/addDrawingPoint";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(addDotBeans))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Wrapper-only parse.
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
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
        // The catalogue ids are passed through unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("cgid", cgid);
        map.put("ggid", ggid);
        map.put("igid", igid);
        // The page number is converted by concatenation.
        map.put("pageNum", "" + pageNum);
        // This list uses a page size of twenty, unlike the other paged requests, which use ten.
        map.put("pageSize", "20");
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/imagesManageAction/findImgFixByCatalogue";
        // Raw Response with no schedulers.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>());
    }

    // Units of one section, parsed into the nested ProjectBaseSurveyBean.UnitInfo list.
    public static Observable<CommonBean<List<ProjectBaseSurveyBean.UnitInfo>>> getUnitWithRealSectionId(String realSectionId) {
        Map<String, String> map = new HashMap<>();
        map.put("realSectionId", realSectionId);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/manager/getUnitListByRealSectionId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The element type is the nested UnitInfo.
                    CommonBean<List<ProjectBaseSurveyBean.UnitInfo>> commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken captured in a local.
                            Type type = new TypeToken<List<ProjectBaseSurveyBean.UnitInfo>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // The same result type as getUnitWithRealSectionId, scoped by the organisation in SPDao
    // instead.
    public static Observable<CommonBean<List<ProjectBaseSurveyBean.UnitInfo>>> getUnitWithOrgId() {
        Map<String, String> map = new HashMap<>();
        map.put("orgId", SPDao.getOrgId());
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/manager/getUnitListByOrgId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Same element type as the section query.
                    CommonBean<List<ProjectBaseSurveyBean.UnitInfo>> commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken captured in a local.
                            Type type = new TypeToken<List<ProjectBaseSurveyBean.UnitInfo>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Projects for the current company, parsed into a list of GoodProjectBean.
    public static Observable<CommonBean<List<GoodProjectBean>>> getGoodProject() {
        Map<String, String> map = new HashMap<>();
        map.put("companyId", SPDao.getCompanyId());
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/photo/getExcellentProject";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of GoodProjectBean.
                    CommonBean<List<GoodProjectBean>> commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken captured in a local.
                            Type type = new TypeToken<List<GoodProjectBean>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Organisations of the current user, as a list of OrgCopyBean.
    public static Observable<CommonBean<List<OrgCopyBean>>> getAllOrg() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/getOrgInfoByUserId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of OrgCopyBean.
                    CommonBean<List<OrgCopyBean>> commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken captured in a local.
                            Type type = new TypeToken<List<OrgCopyBean>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Same result type and body as getAllOrg, sent to a different endpoint.
    public static Observable<CommonBean<List<OrgCopyBean>>> getAllLeader() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/getLeaderInfoByUserId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Same element type as getAllOrg.
                    CommonBean<List<OrgCopyBean>> commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken captured in a local.
                            Type type = new TypeToken<List<OrgCopyBean>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Tasks for the current user and organisation.
    public static Observable<CommonBean<List<MissionListBean>>> getMissionList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        map.put("orgId", SPDao.getOrgId());
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/getTaskInfo";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of MissionListBean.
                    CommonBean<List<MissionListBean>> commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken captured in a local.
                            Type type = new TypeToken<List<MissionListBean>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Labels of the current user, parsed as the nested LabelListBean list.
    public static Observable<CommonBean<List<MissionListBean.LabelListBean>>> getLabelList() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/getLabelList";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The element type is nested in MissionListBean.
                    CommonBean<List<MissionListBean.LabelListBean>> commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // TypeToken captured in a local.
                            Type type = new TypeToken<List<MissionListBean.LabelListBean>>() {
                            }.getType();
                            commonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, type);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Creates a label for the current user with the given name and colour, forwarded unchanged.
    public static Observable<CommonBean> addLabel(String labelName, String labelColor) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        map.put("labelName", labelName);
        map.put("labelColor", labelColor);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/addTaskLabel";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Wrapper-only parse.
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // The whole AddMissionBean is serialised as the body.
    public static Observable<CommonBean> addMission(AddMissionBean bean) {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/task/addTask";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(bean))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Wrapper-only parse.
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询工序大小
     */
    public static Observable<Response<String>> findStandardProcess() {
        // Project and section come from SPDao.
        Map<String, String> map = new HashMap<>();
        map.put("projId", SPDao.getProjectId());
        map.put("sectionId", SPDao.getSectionId());
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/webAction/getStandardAction";
        // Raw Response with no schedulers.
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
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/getProcessPhoto";
        Map<String, String> taskMap = new HashMap<>();
        // Project, section and user all come from SPDao.
        taskMap.put("projId", SPDao.getProjectId());
        taskMap.put("sectionId", SPDao.getSectionId());
        taskMap.put("userId", SPDao.getUserId());

        // Raw Response with no schedulers.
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
        // Both ids are forwarded without normalisation.
        Map<String, String> map = new HashMap<>();
        map.put("projId", projectId);
        // sectionId is sent under projSectionId.
        map.put("projSectionId", sectionId);

        JSONObject json = new JSONObject(map);

        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/getUnitInfo";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one ProjectBaseSurveyBean.
                    CommonBean<ProjectBaseSurveyBean> commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Typed parse.
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ProjectBaseSurveyBean.class);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取考核信息
     */
    public static Observable<CommonBean<ProjectSectionScoreBean>> getProjectSectionScore(String projectId, String sectionId) {
        // Same ids as getProjectBaseSurvey, plus the current user.
        Map<String, String> map = new HashMap<>();
        map.put("projId", projectId);
        map.put("projSectionId", sectionId);
        // The user id comes from SPDao.
        map.put("userId", SPDao.getUserId());

        JSONObject json = new JSONObject(map);

        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjSectionDetailBySectionId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(json)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one ProjectSectionScoreBean.
                    CommonBean<ProjectSectionScoreBean> commonBean = null;
                    // Nested null checks.
                    if (stringResponse != null) {
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            // Typed parse.
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ProjectSectionScoreBean.class);
                        }
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据ID获取任务详情
     */
    public static Observable<CommonBean<MissionDetailBean>> getMissionDetail(String missionId) {
        // Task detail for the current organisation and user.
        Map<String, String> taskMap = new HashMap<>();
        // missionId is sent under taskId.
        taskMap.put("taskId", missionId);
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("userId", SPDao.getUserId());
        // The address literal is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/task/getTaskDetailInfo")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/task/getTaskDetailInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // The payload is one MissionDetailBean.
                    CommonBean<MissionDetailBean> commonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // Typed parse.
                        commonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class, MissionDetailBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * 获取用户空间企业排名
     */
    public static Observable<CommonBean<List<CompanyRankingBean>>> getCompanyList() {
        // Company list for the current user.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/user/getCompanyInfo")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/user/getCompanyInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // Expects a list of CompanyRankingBean, the same type getCompanyRanking
                    // returns.
                    CommonBean<List<CompanyRankingBean>> listCommonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<CompanyRankingBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取直播标段列表
     */
    public static Observable<CommonBean<List<VideoSectionBean>>> getVideoSectionList(String startTime, String endTime, String projName) {
        // Live sections for the current company within a date range.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        // Dates are not normalised, so null values go into the map.
        taskMap.put("startDate", startTime);
        taskMap.put("endDate", endTime);
        // The project name is normalised to an empty string.
        taskMap.put("projName", TextUtils.isEmpty(projName) ? "" : projName);
        // This request goes to a different port from most others; the address is repeated for
        // getHeaders.
        return OkGo.<String>post("http://203.0.113.10:9310/live/video/getLiveSectionList")
                .headers(getHeaders("http://203.0.113.10:9310/live/video/getLiveSectionList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // Expects a list of VideoSectionBean.
                    CommonBean<List<VideoSectionBean>> listCommonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoSectionBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据标段获取真正标段
     */
    public static Observable<CommonBean<List<VideoSectionBean>>> getVideoRealSectionList(String realSectionId, String startTime, String endTime, String projName) {
        // Same result type as getVideoSectionList, scoped by one real section.
        Map<String, String> taskMap = new HashMap<>();
        // realSectionId is forwarded unchanged.
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("startDate", startTime);
        taskMap.put("endDate", endTime);
        taskMap.put("projName", TextUtils.isEmpty(projName) ? "" : projName);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveUserList")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveUserList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // Expects a list of VideoSectionBean.
                    CommonBean<List<VideoSectionBean>> listCommonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoSectionBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段ID获取历史回看视频
     */
    public static Observable<CommonBean<List<VideoSectionBean>>> getRealSectionHistoryLiveVideo(String sectionId, String empNo, String startTime, String endTime) {
        // History videos for one section and employee number within a range.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("sectionId", sectionId);
        taskMap.put("startDate", startTime);
        taskMap.put("endTime", endTime);
        // empNo is forwarded unchanged.
        taskMap.put("empNo", empNo);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveVideoList")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveVideoList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // Expects a list of VideoSectionBean.
                    CommonBean<List<VideoSectionBean>> listCommonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoSectionBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取视频封面
     */
    public static Observable<CommonBean<String>> getVideoThumb(String sectionId) {
        // Cover of one section's video.
        Map<String, String> map = new HashMap<>();
        map.put("sectionId", sectionId);
        // Posted without getHeaders, so no token or sign is attached.
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getVideoCoverBySectionIdNew")
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // The cover arrives as a String payload.
                    CommonBean<String> commonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // Parsed with String as the type argument.
                        commonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class, String.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段ID获取历史回看视频
     */
    public static Observable<CommonBean<List<VideoSectionBean>>> getHistoryLiveVideo(String sectionId, String empNo) {
        // Videos for one section and employee number, with no time range.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("sectionId", sectionId);
        taskMap.put("empNo", empNo);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:9310/live/video/getLiveVideoList")
                .headers(getHeaders("http://203.0.113.10:9310/live/video/getLiveVideoList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // Expects a list of VideoSectionBean.
                    CommonBean<List<VideoSectionBean>> listCommonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoSectionBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段ID获取回看视频列表
     */
    public static Observable<CommonBean<List<VideoListBean>>> getVideoList(String sectionId, String empNo) {
        // The end time is now, expressed in whole seconds.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("empNo", empNo);
        // Current time in milliseconds, as text.
        String nowTime = String.valueOf(TimeUtils.getNowMills());
        // Dropping the last three digits divides by a thousand, so 1234567 milliseconds becomes
        // "1234" seconds.
        taskMap.put("endTime", nowTime.substring(0, nowTime.length() - 3));
        // sectionId is forwarded unchanged.
        taskMap.put("sectionId", sectionId);
        // Same address as getHistoryLiveVideo, but the result is parsed as VideoListBean.
        return OkGo.<String>post("http://203.0.113.10:9310/live/video/getLiveVideoList")
                .headers(getHeaders("http://203.0.113.10:9310/live/video/getLiveVideoList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // Expects a list of VideoListBean.
                    CommonBean<List<VideoListBean>> listCommonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoListBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段ID获取解决方案回看视频列表
     */
    public static Observable<CommonBean<List<VideoListBean>>> getSolutionVideoList(String sectionId, String empNo) {
        // Same body as getVideoList, with the current time in seconds as endTime.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("empNo", empNo);
        // Millisecond time as text.
        String nowTime = String.valueOf(TimeUtils.getNowMills());
        // The last three digits are dropped to get seconds.
        taskMap.put("endTime", nowTime.substring(0, nowTime.length() - 3));
        taskMap.put("sectionId", sectionId);
        // Posted to the smartSiteVideo endpoint instead of the live service.
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveVideoList")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/smartSiteVideo/getLiveVideoList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // Expects a list of VideoListBean.
                    CommonBean<List<VideoListBean>> listCommonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<VideoListBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取当前检查数量
     */
    public static Observable<CommonBean<List<AssNumBean>>> getAssNum() {
        // Check counts for the company and session types.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/project/getAssessNumInfo")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/project/getAssessNumInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // Expects a list of AssNumBean.
                    CommonBean<List<AssNumBean>> listCommonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(objectResponse.body(), CommonBean.class, new TypeToken<List<AssNumBean>>() {
                        }.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段获取直播项目信息
     */
    public static Observable<CommonBean<LiveDetailBean>> getLiveProjectInfo(String sectionId) {
        // Project info of one live section.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("sectionId", sectionId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:9310/live/video/getLivingProjInfo")
                .headers(getHeaders("http://203.0.113.10:9310/live/video/getLivingProjInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // The payload is one LiveDetailBean.
                    CommonBean<LiveDetailBean> detailBeanCommonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // Typed parse.
                        detailBeanCommonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class, LiveDetailBean.class);
                    }
                    // Fallback bean.
                    if (detailBeanCommonBean == null) {
                        detailBeanCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return detailBeanCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据视频标段获取回看项目信息
     */
    public static Observable<CommonBean<LiveDetailBean>> getHistoryProjectInfo(String sectionId) {
        // Same payload type as getLiveProjectInfo, from the endpoint for ended streams.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("sectionId", sectionId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:9310/live/video/getLivedProjInfo")
                .headers(getHeaders("http://203.0.113.10:9310/live/video/getLivedProjInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // The payload is one LiveDetailBean.
                    CommonBean<LiveDetailBean> detailBeanCommonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // Typed parse.
                        detailBeanCommonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class, LiveDetailBean.class);
                    }
                    // Fallback bean.
                    if (detailBeanCommonBean == null) {
                        detailBeanCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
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
        // Object-valued map, because the copy users and attachment addresses are lists.
        Map<String, Object> taskMap = new HashMap<>();
        // The record id is generated on the device by StringUtils.getUUIDStr, so each call creates
        // a new id.
        taskMap.put("id", StringUtils.getUUIDStr());
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("checkType", checkType);
        taskMap.put("realSectionId", realSectionId);
        // acceptNameId is sent under checkRelaId.
        taskMap.put("checkRelaId", acceptNameId);
        taskMap.put("buildId", buildId);
        taskMap.put("unitId", unitId);
        taskMap.put("floorId", floorId);
        taskMap.put("roomId", roomId);
        // The remark and place are normalised to empty strings.
        taskMap.put("descContent", TextUtils.isEmpty(remark) ? "" : remark);
        taskMap.put("choosePlace", TextUtils.isEmpty(place) ? "" : place);
        // reviewer is sent under auditor.
        taskMap.put("auditor", reviewer);
        // The copy-user list goes in as a list value.
        taskMap.put("ccUser", copyUser);
        taskMap.put("signatureAddr", signatureAddr);
        // The creator is the signed-in user.
        taskMap.put("createUser", SPDao.getUserId());
        // Attachment address lists go under imgAddr, videoAddr and fileAddr.
        taskMap.put("imgAddr", imageAddr);
        taskMap.put("videoAddr", videoAddrs);
        // fileAddrs is the last attachment list.
        taskMap.put("fileAddr", fileAddrs);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/clientForGroupLeader/check/addOneCheckAccept")
                .headers(getHeaders("http://203.0.113.10:8003/clientForGroupLeader/check/addOneCheckAccept"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取验收审核详情信息
     */
    public static Observable<CommonBean<ReviewDetailBean>> getReviewDetail(String reviewId, String readState) {
        // Review detail by id. It also identifies the reader when the item is unread.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("id", reviewId);
        // The current user is sent as ccuserId only when readState is exactly "0". A null, empty
        // or any other state, such as "1", sends an empty string.
        taskMap.put("ccuserId", !TextUtils.isEmpty(readState) && readState.equals("0") ? SPDao.getUserId() : "");
        // This address is on a different port and service root; the address is repeated for
        // getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8002/clientForSmartSite/check/getApproveDetailInfoNew")
                .headers(getHeaders("http://203.0.113.10:8002/clientForSmartSite/check/getApproveDetailInfoNew"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(objectResponse -> {
                    // The payload is one ReviewDetailBean.
                    CommonBean<ReviewDetailBean> commonBean = null;
                    // Guard.
                    if (objectResponse != null && !TextUtils.isEmpty(objectResponse.body())) {
                        // Typed parse.
                        commonBean = GsonUtils.fromJson(objectResponse.body(), CommonBean.class, ReviewDetailBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取校核复查数量
     */
    public static Observable<CommonBean<ReviewUndoNum>> getReviewUndoNum(String realSectionId) {
        // Counts for the current user in one real section.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("realSectionId", realSectionId);

        // Built at call time.
        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getCopyAndSubmitNum";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The payload is one ReviewUndoNum.
                    CommonBean<ReviewUndoNum> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Typed parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class, ReviewUndoNum.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取父节点树
     */
    public static Observable<CommonBean<List<NodeBean>>> getParentNodeList(String realSectionId) {
        // Top-level nodes of one real section.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);

        // Single-field body.
        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getParentNodeInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of NodeBean.
                    CommonBean<List<NodeBean>> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // TypeToken for the list type.
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<NodeBean>>() {
                                }.getType());
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取子节点树
     */
    public static Observable<CommonBean<List<NodeBean>>> getChildNodeList(String realSectionId, String roomId, String parentNodeId) {
        // Children of a parent node for a room.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("roomId", roomId);
        // parentNodeId selects the branch.
        taskMap.put("parentNodeId", parentNodeId);

        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getChildNodeInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Same element type as the parent list.
                    CommonBean<List<NodeBean>> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // TypeToken for the list type.
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<NodeBean>>() {
                                }.getType());
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取楼栋信息
     */
    public static Observable<CommonBean<List<BuildInfoBean>>> getBuildInfo(String realSectionId) {
        // Buildings and units of one real section.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);

        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/getBuildAndUnitInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of BuildInfoBean.
                    CommonBean<List<BuildInfoBean>> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // TypeToken for the list type.
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<BuildInfoBean>>() {
                                }.getType());
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取房间楼层信息
     */
    public static Observable<CommonBean<List<RoomInfoBean>>> getRoomInfo(String buildId, String unitId) {
        // Floors and rooms of one building unit.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("buildId", buildId);
        taskMap.put("unitId", unitId);

        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/getFloorAndRoomInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of RoomInfoBean.
                    CommonBean<List<RoomInfoBean>> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // TypeToken for the list type.
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<RoomInfoBean>>() {
                                }.getType());
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取区段信息
     */
    public static Observable<CommonBean<List<RealSectionBean>>> getRealSection() {
        // Real sections of the current user.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());

        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/getRealSectionInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of RealSectionBean.
                    CommonBean<List<RealSectionBean>> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // TypeToken for the list type.
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<RealSectionBean>>() {
                                }.getType());
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取取样、材料描述
     */
    public static Observable<CommonBean<String>> getMaterialDesc(String materialId, String checkTypeId) {
        // materialId is sent under id.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("id", materialId);
        // checkTypeId is forwarded unchanged.
        taskMap.put("checkTypeId", checkTypeId);

        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getMaterialDesc";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The description arrives as a String payload.
                    CommonBean<String> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Parsed with String as the type argument.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class, String.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询智慧工地系统是否存在
     */
    public static Observable<CommonBean<String>> getSmartsiteExist(String companyId) {
        // The company id comes from the argument, not from SPDao.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", companyId);

        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/smartSite/judgeDoesSmartSiteExist";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The answer arrives as a String payload.
                    CommonBean<String> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Parsed with String as the type argument.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class, String.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取取样、材料、节点列表
     *
     * @param realSectionId 区段id
     * @param reviewType    01:取样，02:材料，03:节点
     */
    public static Observable<CommonBean<List<ReviewNameBean>>> getReviewNameList(String realSectionId, String reviewType) {
        // The body is the same for all three types; only the endpoint differs.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);

        JSONObject obj = new JSONObject(taskMap);
        // Assigned by the switch below.
        String url = null;
        // A switch on a String throws NullPointerException for null, so reviewType must be given.
        // For example, "02" selects the material endpoint.
        switch (reviewType) {
            // "01" selects the sample endpoint.
            case "01":  //取样
                url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getSampleInfo";
                break;
            case "02":  //材料
                url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getMaterialInfo";
                break;
            // "03" selects the node endpoint.
            case "03":  //节点
                url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getNodeInfo";
                break;
        }

        // The chosen address is passed to both post and getHeaders.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of ReviewNameBean.
                    CommonBean<List<ReviewNameBean>> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // TypeToken for the list type.
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<ReviewNameBean>>() {
                                }.getType());
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送人员选择列表
     */
    public static Observable<CommonBean<List<ReviewUserBean>>> getReviewUserSelectList(String realSectionId) {
        // Selectable auditors of one real section.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);

        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getAuditorInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of ReviewUserBean.
                    CommonBean<List<ReviewUserBean>> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // TypeToken for the list type.
                        commonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                new TypeToken<List<ReviewUserBean>>() {
                                }.getType());
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取审核复查列表
     *
     * @param realSectionId 区段id
     * @param pageNum       页码
     */
    public static Observable<CommonBean<List<ReviewBean>>> getReviewList(String searchText,
                                                                         String acceptType,
                                                                         String approveStatus,
                                                                         String key,
                                                                         String readStatus,
                                                                         String realSectionId,
                                                                         String pageNum) {
        // The filters are passed through without normalisation, so null values enter the map.
        Map<String, String> taskMap = new HashMap<>();
        // The current user from SPDao scopes the list.
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("acceptType", acceptType);
        taskMap.put("approveStatus", approveStatus);
        taskMap.put("searchText", searchText);
        taskMap.put("readStatus", readStatus);
        // pageNum is passed as given, with a fixed page size of ten.
        taskMap.put("pageNum", pageNum);
        taskMap.put("pageSize", "10");
        // key is forwarded unchanged.
        taskMap.put("key", key);
        taskMap.put("realSectionId", realSectionId);

        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getApproveInfoByccuser";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Expects a list of ReviewBean.
                    CommonBean<List<ReviewBean>> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // TypeToken for the list type.
                        commonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                new TypeToken<List<ReviewBean>>() {
                                }.getType());
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 改变校核审核状态
     */
    public static Observable<CommonBean> changeReviewStatus(String reviewId,
                                                            String approveId,
                                                            String approveDate,
                                                            String approveContent,
                                                            String approveUser,
                                                            String approveSignAddr,
                                                            String approveStatus,
                                                            List<String> images,
                                                            List<String> videos,
                                                            List<String> docs) {
        // Object-valued map, because three values are lists.
        Map<String, Object> taskMap = new HashMap<>();
        // reviewId is sent under submitId.
        taskMap.put("submitId", reviewId);
        taskMap.put("approveId", approveId);
        taskMap.put("approveDate", approveDate);
        taskMap.put("approveContent", approveContent);
        taskMap.put("approveUser", approveUser);
        taskMap.put("approveSignAddr", approveSignAddr);
        // approveStatus is forwarded unchanged.
        taskMap.put("approveStatus", approveStatus);
        // A null list is replaced by an empty ArrayList, so the attachment fields are always
        // present as lists.
        taskMap.put("approveImageAddr", images == null ? new ArrayList<String>() : images);
        taskMap.put("approveVideoAddr", videos == null ? new ArrayList<String>() : videos);
        // The same null guard applies to documents.
        taskMap.put("approveFileAddr", docs == null ? new ArrayList<String>() : docs);

        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/changeApproveStatusNew";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // Untyped wrapper.
                    CommonBean commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 下载校核复查pdf
     */
    public static Observable<Response<File>> downReviewPdf(String reviewId,
                                                           String videoNum,
                                                           String fileNum,
                                                           String reviewTypeName,
                                                           String reviewName) {
        // Requests a PDF of one review; the counts are forwarded as given.
        Map<String, String> map = new HashMap<>();
        map.put("id", reviewId);
        map.put("videoNum", videoNum);
        // fileNum completes the body.
        map.put("fileNum", fileNum);

        JSONObject obj = new JSONObject(map);
        // A different service root, on its own port.
        String url = "http://203.0.113.10:8002/pdClientForSmartSite/word/createPDF";

        // Saved in ConstantValues.DOWN_OFFICE_DIR as type_name_timestamp.pdf. For example, types A
        // and B give A_B_ followed by yyyyMMddHHmmss and .pdf.
        return OkGo.<File>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(
                        new FileConvert(ConstantValues.DOWN_OFFICE_DIR,
                                reviewTypeName + "_" + reviewName + "_" + DateUtil.getCurrentTime("yyyyMMddHHmmss")
                                        + ".pdf"))
                .adapt(new ObservableResponse<File>());
    }

    /**
     * 导出图片为excel
     */
    public static Observable<Response<File>> exportRectifyFow(String imageNames) {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/word/createImgProblemExcel";

        // The imageNames string is posted verbatim as the JSON body. The file is named after the
        // current time in yyyyMMddHHmmss with .xlsx.
        return OkGo.<File>post(url)
                .headers(getHeaders(url))
                .upJson(imageNames)
                .converter(
                        new FileConvert(ConstantValues.DOWN_OFFICE_DIR,
                                DateUtil.getCurrentTime("yyyyMMddHHmmss")
                                        + ".xlsx"))
                .adapt(new ObservableResponse<File>());
    }

    /**
     * 获取今日工程
     */
    public static Observable<CommonBean<ProjectInfoBean>> getTodayProject() {
        // Today's project for the current user and session types.
        Map<String, String> taskMap = new HashMap<>();
        // Today's date in yyyy-MM-dd.
        taskMap.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());

        JSONObject obj = new JSONObject(taskMap);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/getTodayProjInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The payload is one ProjectInfoBean.
                    CommonBean<ProjectInfoBean> commonBean = null;
                    // Guard.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        // Typed parse.
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class,
                                ProjectInfoBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Static request builders that fetch project, section, notice, device and live-stream data
     * and map each response to a bean.
     */
    public static Observable<CommonBean<SectionFileBean>> getFileBySection(String section) {
        // The raw HashMap construction is accepted under the class-level SuppressWarnings.
        Map<String, String> taskMap = new HashMap();
        // The section argument is sent under sectionId.
        taskMap.put("sectionId", section);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/word/getFileInfoBySectionId")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/word/getFileInfoBySectionId"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one SectionFileBean.
                    CommonBean<SectionFileBean> commonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // Typed parse.
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, SectionFileBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Detail of one project; same payload type as getProjectDetail, from another endpoint.
    public static Observable<CommonBean<ProjectInfoBean>> getNormalProjectDetail(String projId) {
        Map<String, String> taskMap = new HashMap();
        // Single-field body.
        taskMap.put("projId", projId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryProjDetail")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/queryProjDetail"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one ProjectInfoBean.
                    CommonBean<ProjectInfoBean> commonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // Typed parse.
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ProjectInfoBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Serialises the same CreateProjectBean as createProject, posted to a different endpoint.
    public static Observable<CommonBean> createNormalProject(CreateProjectAdapter.CreateProjectBean uploadBean) {
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/addNormalProject")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/addNormalProject"))
                .upJson(GsonUtils.toJson(uploadBean))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Untyped wrapper.
                    CommonBean responseBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // Wrapper-only parse.
                        responseBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    }
                    // Fallback bean.
                    if (responseBean == null) {
                        responseBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return responseBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Always asks for page "0" with ten entries, so only that page is ever loaded.
    public static Observable<CommonBean<List<NoticeBoardResponseBean>>> getNoticeBoard() {
        Map<String, String> map = new HashMap<>();
        // The page number is a fixed string.
        map.put("pageNum", "0");
        map.put("pageSize", "10");
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getNoticeBoardList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getNoticeBoardList"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of NoticeBoardResponseBean.
                    CommonBean<List<NoticeBoardResponseBean>> listCommonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<NoticeBoardResponseBean>>(){}.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Multipart upload, retried once. filePath is the address argument with a leading slash, so
    // plans/a.png becomes /plans/a.png.
    public static Observable<Response<String>> uploadDrawingImage(String address, File file) {
        // The form fields are constants; the file part is keyed by its own name.
        PostRequest<String> request = OkGo.<String>post("http://files.example:9302//PhotoProgram/file/upload")
                .retryCount(1)
                .headers(getHeaders("http://files.example:9302//PhotoProgram/file/upload"))
                .params("empNo", "YOUR_EMP_NO")
                .params("password", "YOUR_PASSWORD")
                .params("filePath", "/" + address)
                .params(file.getName(), file)
                .converter(new StringConvert());
        // Raw Response with no schedulers.
        return request.adapt(new ObservableResponse<>());
    }

    // A GET whose query string carries every parameter. getHeaders is not used, so no token or
    // sign is sent.
    public static Observable<RecordCommonBean<List<OnlineDeviceBean>>> getOnlineDevice() {
        // The device list comes from a separate host.
        return OkGo.<String>get("http://203.0.113.20:80/?_a=list&_c=device&_m=api&authKey=YOUR_AUTH_KEY")
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Parsed into RecordCommonBean, a different wrapper from CommonBean.
                    RecordCommonBean<List<OnlineDeviceBean>> listCommonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // TypeToken for the list type inside RecordCommonBean.
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), RecordCommonBean.class, new TypeToken<List<OnlineDeviceBean>>(){}.getType());
                    }
                    // Fallback from RecordCommonBean, matching the wrapper type.
                    if (listCommonBean == null) {
                        listCommonBean = RecordCommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Starts a stream on the device identified by imei, with form fields instead of JSON.
    public static Observable<RecordCommonBean<StartLiveBean>> startLive(String imei, String hostBody) {
        // HttpParams holds the form fields posted below.
        HttpParams params = new  HttpParams();
        params.put("imei",imei);
        // type is fixed to startlive.
        params.put("type","startlive");
        // hostBody is sent under the lower-case key hostbody.
        params.put("hostbody",hostBody);
        // Posted without getHeaders, to the same host as getOnlineDevice.
        return OkGo.<String>post("http://203.0.113.20:80/?_a=ocxcmd&_c=ocx&_m=api&authKey=YOUR_AUTH_KEY")
                .params(params)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one StartLiveBean in RecordCommonBean.
                    RecordCommonBean<StartLiveBean> bean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // Typed parse.
                        bean = GsonUtils.fromJson(stringResponse.body(), RecordCommonBean.class, StartLiveBean.class);
                    }
                    // Fallback bean of the same wrapper.
                    if (bean == null) {
                        bean = RecordCommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return bean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Stops the stream on one device.
    public static Observable<RecordCommonBean> stopLive(String imei) {
        // Form fields, as in startLive.
        HttpParams params = new  HttpParams();
        params.put("imei",imei);
        // type is fixed to stoplive.
        params.put("type","stoplive");
        // Posted without getHeaders.
        return OkGo.<String>post("http://203.0.113.20:80/?_a=stopvideo&_c=ocx&_m=api&authKey=YOUR_AUTH_KEY")
                .params(params)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Untyped RecordCommonBean.
                    RecordCommonBean commonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // Wrapper-only parse.
                        commonBean = GsonUtils.fromJson(stringResponse.body(), RecordCommonBean.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = RecordCommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Count of projects within either today or a longer window ending today.
    public static Observable<CommonBean<String>> getSometimeProjectNum(boolean isToday) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        // isToday true makes start and end both today. Otherwise the start comes from
        // DateUtil.getOldDate(-3).
        taskMap.put("startDate", isToday ? DateUtil.getCurrentTime("yyyy-MM-dd") : DateUtil.getOldDate(-3));
        // End date is always today.
        taskMap.put("endDate", DateUtil.getCurrentTime("yyyy-MM-dd"));
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectNumWhenIdentityIsLeaderByOneOrThreeDay")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectNumWhenIdentityIsLeaderByOneOrThreeDay"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The count arrives as a String payload.
                    CommonBean<String> commonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // Parsed with String as the type argument.
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, String.class);
                    }
                    // Fallback bean.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return commonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Paged list over the same window as getSometimeProjectNum.
    public static Observable<CommonBean<List<SometimeProjectBean>>> getSometimeProject(boolean isToday, int pageNum) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("pageSize", "10");
        // The page number is converted by concatenation.
        taskMap.put("pageNum", "" + pageNum);
        // The same start-date rule as the count request.
        taskMap.put("startDate", isToday ? DateUtil.getCurrentTime("yyyy-MM-dd") : DateUtil.getOldDate(-3));
        taskMap.put("endDate", DateUtil.getCurrentTime("yyyy-MM-dd"));
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectListWhenIdentityIsLeaderByOneOrThreeDay")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectListWhenIdentityIsLeaderByOneOrThreeDay"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of SometimeProjectBean.
                    CommonBean<List<SometimeProjectBean>> listCommonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<SometimeProjectBean>>(){}.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Real projects matching a keyword within the session scope and region.
    public static Observable<CommonBean<List<RealProjectBean>>> getRealProjectWithSearch(String realProjectName) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("regionId", SPDao.getRegionId());
        // The keyword is normalised to an empty string.
        taskMap.put("keyWord", TextUtils.isEmpty(realProjectName) ? "" : realProjectName);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getRealProjInfoForHomePage")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getRealProjInfoForHomePage"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of RealProjectBean.
                    CommonBean<List<RealProjectBean>> listCommonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<RealProjectBean>>(){}.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Paged real projects. Here the types come from the arguments, unnormalised.
    public static Observable<CommonBean<List<RealProjectBean>>> getRealProject(int pageNum, String assessType, String buildingType, String specialType) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("regionId", SPDao.getRegionId());
        taskMap.put("pageSize", "10");
        // The page number is converted by concatenation.
        taskMap.put("pageNum", "" + pageNum);
        taskMap.put("assessType", assessType);
        taskMap.put("buildingType", buildingType);
        taskMap.put("specialType", specialType);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getRealProjInfoForProjList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getRealProjInfoForProjList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of RealProjectBean.
                    CommonBean<List<RealProjectBean>> listCommonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<RealProjectBean>>(){}.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Template aliases for one real section; same element type as getTemplateAlias.
    public static Observable<CommonBean<List<TemplateAliasBean>>> getTemplateWithRealSection(String realSectionId) {
        Map<String, String> taskMap = new HashMap();
        // Single-field body.
        taskMap.put("realSectionId", realSectionId);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getTemplateAliasListByRealSectionId")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getTemplateAliasListByRealSectionId"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of TemplateAliasBean.
                    CommonBean<List<TemplateAliasBean>> listCommonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<TemplateAliasBean>>(){}.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Paged projects of one real section, with the types from the arguments.
    public static Observable<CommonBean<List<SometimeProjectBean>>> getProjectWithRealSection(int pageNum, String realSectionId, String assessType, String buildingType, String specialType) {
        Map<String, String> taskMap = new HashMap();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("assessType", assessType);
        taskMap.put("buildingType", buildingType);
        taskMap.put("specialType", specialType);
        taskMap.put("pageSize", "10");
        // The page number is converted by concatenation.
        taskMap.put("pageNum", "" + pageNum);
        // The address is repeated for getHeaders.
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectListWhenIdentityIsLeader")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjectListWhenIdentityIsLeader"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of SometimeProjectBean.
                    CommonBean<List<SometimeProjectBean>> listCommonBean = null;
                    // Guard.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        // TypeToken for the list type.
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<SometimeProjectBean>>(){}.getType());
                    }
                    // Fallback bean.
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Static network calls for the self-check, score, icon, banner and section screens,
     * plus the helper that builds the request headers and signature.
     */
    /**
     * 实时计划--获取分项日流程对应的历史评分
     */
    public static Observable<CommonBean<List<HistoryScoreBean>>> getRealSectionHistoryScore(
            String realSectionId, String flag, String categoryId, String groupId, String itemId) {
        // Score history of one real section for an optional template path.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        // The template path is normalised to empty strings.
        taskMap.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        taskMap.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        taskMap.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        taskMap.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/monthScoreByItemsForProjList";

        // Returned directly.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of HistoryScoreBean.
                    CommonBean<List<HistoryScoreBean>> listCommonBean = null;
                    // Brace-less: only the parse depends on this test.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<HistoryScoreBean>>() {
                        }.getType());
                    // The fallback sits on one line with its test.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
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
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/icon/getIconListForMobilePhone";
        // upJson("") posts an empty JSON body; the request carries only headers.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson("")
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of HomeIconBean.
                    CommonBean<List<HomeIconBean>> listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<HomeIconBean>>() {
                        }.getType());
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取实时计划分项信息的各个按钮
     */
    public static Observable<CommonBean<List<HomeIconBean>>> getRealSectionButtonIcon(String realProjId, String realSectionId) {
        // Object-valued map, though every value here is a string.
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("realProjId", realProjId);
        taskMap.put("realSectionId", realSectionId);
        // The current user completes the body.
        taskMap.put("userId", SPDao.getUserId());
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/icon/getSmartSiteIconListForMobilePhone";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Same element type as getHomeButton.
                    CommonBean<List<HomeIconBean>> listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<HomeIconBean>>() {
                        }.getType());
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 首页--获取轮播图
     */
    public static Observable<CommonBean<List<BannerBean>>> getHomeBanner() {
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/banner/getBannerListForMobilePhone";
        // An empty JSON body, as for getHomeButton.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson("")
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of BannerBean.
                    CommonBean<List<BannerBean>> listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<BannerBean>>() {
                        }.getType());
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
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
        // Paged self-check list for the session scope and current user.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        taskMap.put("userId", SPDao.getUserId());
        // keyWord and the dates are not normalised, so null values enter the map.
        taskMap.put("keyWord", keyWord);
        taskMap.put("startTime", startTime);
        taskMap.put("endTime", endTime);
        taskMap.put("checkType", checkType);
        // Fixed page size of ten.
        taskMap.put("pageSize", "10");
        // The page number is converted by concatenation.
        taskMap.put("pageNum", pageNum + "");
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/selfCheck/getSelfCheckProjListForGroupLeader";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of ProjectInfoBean.
                    CommonBean<List<ProjectInfoBean>> listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<ProjectInfoBean>>() {
                        }.getType());
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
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
        // Object-valued map holding the locally stored RealProject list.
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("regionId", SPDao.getRegionId());
        // A synchronous LitePal query on the calling thread.
        taskMap.put("realProjIdList", DataSupport.findAll(RealProject.class));
        // keyWord is sent under projName.
        taskMap.put("projName",keyWord);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/selfCheck/getRealProjInfoAndRealSectionInfoForGroupLeader";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of RealProjectBean.
                    CommonBean<List<RealProjectBean>> listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<RealProjectBean>>() {
                        }.getType());
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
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
        // People searchable by name within the current company.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("userId", SPDao.getUserId());
        // keyWord is sent under userName.
        taskMap.put("userName", keyWord);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/selfCheck/getGroupLeaderInfoByCompanyId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Expects a list of CreateSelfCheckUser.
                    CommonBean<List<CreateSelfCheckUser>> listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<CreateSelfCheckUser>>() {
                        }.getType());
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 创建自检
     */
    public static Observable<CommonBean> createSelfCheck(String projName, String checkType, String realProjId, String realSectionId, List<CreateSelfCheckUser> userList) {
        // Object-valued map, because the user list is nested.
        Map<String, Object> taskMap = new HashMap<>();
        // The project id is made on the device as SELF followed by a new UUID string, so every
        // call creates a distinct id.
        taskMap.put("projId", "SELF" + StringUtils.getUUIDStr());
        taskMap.put("projectName", projName);
        taskMap.put("checkType", checkType);
        taskMap.put("realProjId", realProjId);
        taskMap.put("realSectionId", realSectionId);
        // The creator is the signed-in user.
        taskMap.put("createUser", SPDao.getUserId());
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        // The selected users go in as a list.
        taskMap.put("userList", userList);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/selfCheck/addSelfCheckProject";
        // GsonUtils.toJson serialises the map, nested user beans included.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Untyped wrapper.
                    CommonBean listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取自检信息详情
     */
    public static Observable<CommonBean<ProjectSectionScoreBean>> getSelfCheckDetail(String projectId) {
        // Object-valued map with the single project id.
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("projId", projectId);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/selfCheck/getProjDetailForSelfCheck";
        // Serialised with GsonUtils.toJson.
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one ProjectSectionScoreBean.
                    CommonBean<ProjectSectionScoreBean> listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ProjectSectionScoreBean.class);
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 最近一轮考核的分项排名
     */
    public static Observable<CommonBean<LastTurnSectionBean>> getLastTurnSectionRanking() {
        // Ranking from the latest round for the session scope, region and user.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());
        // Region from SPDao.
        taskMap.put("regionId", SPDao.getRegionId());
        taskMap.put("userId", SPDao.getUserId());
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/scoreRankingByLatestAssessNum";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one LastTurnSectionBean.
                    CommonBean<LastTurnSectionBean> listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, LastTurnSectionBean.class);
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取分项最新的项目信息
     */
    public static Observable<CommonBean<RealSectionInfo>> getRealSectionInfo(String realSectionId) {
        // Latest project info of one real section.
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);
        // Local address for post and sign.
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/getLatestProjInfoByRealSectionId";
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // The payload is one RealSectionInfo.
                    CommonBean<RealSectionInfo> listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, RealSectionInfo.class);
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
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
        // A GET whose user id and key are appended as path segments. For example, user U and key K
        // end the path with /U/K, and neither is URL-encoded.
        return OkGo.<String>get(url + "/" + SPDao.getUserId() + "/" + webKey)
                .headers(getHeaders(url))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    // Untyped wrapper.
                    CommonBean listCommonBean = null;
                    // Guards only the parse.
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body()))
                        listCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                    // Fallback bean.
                    if (listCommonBean == null) listCommonBean = CommonBean.getServiceNull();
                    // Delivered on main.
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Builds the signed headers shared by most requests. Since it runs when a request method is
    // called, the timestamp and token are fixed at call time.
    private static HttpHeaders getHeaders(String url) {
        // Current time in milliseconds as text. The same value goes into the timeStamp header and
        // into the sign, so the two always agree.
        String nowTime = String.valueOf(TimeUtils.getNowMills());
        HttpHeaders httpHeaders = new HttpHeaders();
        // mark is a constant sent with every signed request.
        httpHeaders.put("mark", "mp");
        httpHeaders.put("timeStamp", nowTime);
        // The token is read from SPDao on each call, so the value after login is used by requests
        // built after it.
        httpHeaders.put("token", SPDao.getUserToken());
        httpHeaders.put("testToken", "TEST_TOKEN_PLACEHOLDER");
        // The app version name is read from the installed package.
        httpHeaders.put("version", AppUtils.getAppVersionName());
        httpHeaders.put("User-Agent", "Android");
        // The signed location is the request path after the service root
        String urlSign = "";
        // The first marker found in the address decides which root is stripped, checked in the
        // order written. An address under the pdClientForGroupLeader root ending in user/loginNew
        // yields location user/loginNew. An address with none of the markers leaves location
        // empty.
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
        // The stripped path is sent as location so it can be checked against the sign.
        httpHeaders.put("location", urlSign);
        // The user id header is read from SPDao like the token.
        httpHeaders.put("userId", SPDao.getUserId());
        // The sign is the MD5 hex digest, in lower case, of location, timestamp, token and a
        // constant suffix, concatenated in that order. Changing any of the four, or their order,
        // produces a different sign.
        httpHeaders.put("sign", EncryptUtils.encryptMD5ToString(urlSign + nowTime + SPDao.getUserToken() + "SIGN_SALT_PLACEHOLDER").toLowerCase());
        // A fresh HttpHeaders is returned per call, so requests never share a header object.
        return httpHeaders;
    }
}
