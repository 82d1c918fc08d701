package net.gallavel.software.client.api;

import android.text.TextUtils;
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
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.FeedBackDetailBean;
import net.gallavel.software.client.module.model.bean.QueryImageBean;
import net.gallavel.software.client.module.model.bean.ReviewTemplateBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GsonUtils;

import org.json.JSONObject;

public class ApiTask {
    /**
     * 获取审查模板列表
     */
    public static Observable<CommonBean<List<ReviewTemplateBean>>> getReviewTemplate() {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/getReviewTemplate";
        final Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        map.put("orgId", SPDao.getOrgId());
        JSONObject jsonObject = new JSONObject(map);
        Observable<CommonBean<List<ReviewTemplateBean>>> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<ReviewTemplateBean>> listCommonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        listCommonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<ReviewTemplateBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return map1;
    }

    /**
     * 修改审查模板
     */
    public static Observable<CommonBean> changeTemplate(String templateId, String name, String fixUserId, String auditUserId, String reviewUserId, String copyUserId) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/changeReviewTemplate";
        final Map<String, String> changeMap = new HashMap<>();
        changeMap.put("userId", SPDao.getUserId());
        changeMap.put("id", templateId);
        changeMap.put("name", name);
        changeMap.put("fixUserId", fixUserId);
        changeMap.put("auditUserId", auditUserId);
        changeMap.put("reviewUserId", reviewUserId);
        changeMap.put("copyUserId", copyUserId);
        JSONObject jsonObject = new JSONObject(changeMap);
        Observable<CommonBean> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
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
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return map1;
    }

    public static Observable<CommonBean> createTemplate(String name, String fixUserId, String auditUserId, String reviewUserId, String copyUserId) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/createReviewTemplate";
        final Map<String, String> changeMap = new HashMap<>();
        changeMap.put("userId", SPDao.getUserId());
        changeMap.put("templateName", name);
        changeMap.put("fixUserId", fixUserId);
        changeMap.put("auditUserId", auditUserId);
        changeMap.put("reviewUserId", reviewUserId);
        changeMap.put("copyUserId", copyUserId);
        changeMap.put("orgId", SPDao.getOrgId());
        JSONObject jsonObject = new JSONObject(changeMap);
        Observable<CommonBean> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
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
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return map1;
    }

    public static Observable<CommonBean> deleteTemplate(String templateId) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/deleteReviewTemplate";
        final Map<String, String> changeMap = new HashMap<>();
        changeMap.put("id", templateId);
        JSONObject jsonObject = new JSONObject(changeMap);
        Observable<CommonBean> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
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
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return map1;
    }

    /**
     * 修改人员是管理员状态
     */
    public static Observable<CommonBean> changeOrgUserAdmin(String userId, String isAdmin) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/org/changeUserAdminState";
        final Map<String, String> changeMap = new HashMap<>();
        changeMap.put("orgId", SPDao.getOrgId());
        changeMap.put("companyId", SPDao.getCompanyId());
        changeMap.put("userId", userId);
        changeMap.put("isAdmin", isAdmin);
        changeMap.put("operateUserId", SPDao.getUserId());

        JSONObject jsonObject = new JSONObject(changeMap);
        Observable<CommonBean> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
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
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return map1;
    }

    /**
     * 删除组织成员
     */
    public static Observable<CommonBean> deleteOrgMember(String userId) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/org/deleteGroupMember";
        final Map<String, String> map = new HashMap<>();
        map.put("orgId", SPDao.getOrgId());
        map.put("companyId", SPDao.getCompanyId());
        map.put("groupMembers", userId);
        map.put("userId", SPDao.getUserId());
        JSONObject jsonObject = new JSONObject(map);
        Observable<CommonBean> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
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
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return map1;
    }

    /**
     * 获取收藏的图片
     */
    public static Observable<CommonBean<DownloadImageResponse>> getCollectImage() {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/getCollectiontPhotos";
        final Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        JSONObject jsonObject = new JSONObject(map);
        Observable<CommonBean<DownloadImageResponse>> map1 = OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<DownloadImageResponse> listCommonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        listCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, DownloadImageResponse.class);
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        return map1;
    }

    /**
     * 取消收藏
     */
    public static Observable<CommonBean> removeCollectImage(String images) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/collect/removeCollect";
        final Map<String, String> map = new HashMap<>();
        map.put("imgName", images);
        map.put("userId", SPDao.getUserId());
        JSONObject jsonObject = new JSONObject(map);
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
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
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 添加收藏
     */
    public static Observable<CommonBean> addCollectImage(String images, String projectId) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/collect/addCollect";
        final Map<String, String> map = new HashMap<>();
        map.put("imgName", images);
        map.put("userId", SPDao.getUserId());
        map.put("projId", projectId);
        JSONObject jsonObject = new JSONObject(map);
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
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
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 过滤图片
     */
    public static Observable<CommonBean<DownloadImageResponse>> getAllImage(String projId, String sectionId, String realProjId
            , String startTime, String endTime, String source, String flag, String categoryId, String groupId, String itemId
            , String keyWord, String pageNum, String nature, String photoState, String houseHold, String sortCondition, String sortWay, String position
            , String assessNum, String unitId, String realSectionId, String roomId, String timeout, String hasDesc) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/findProblemImagesNew";
        QueryImageBean requestBean = new QueryImageBean(projId, sectionId, SPDao.getCompanyId(), realProjId, startTime, endTime, source
                , flag, categoryId, groupId, itemId, keyWord, pageNum, nature, photoState, houseHold, sortCondition, sortWay, position, assessNum, unitId, realSectionId, roomId
                , timeout, hasDesc, false);
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(requestBean))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<DownloadImageResponse> listCommonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        listCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, DownloadImageResponse.class);
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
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
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/shiceAction/findProblemImagesForImgCircle";
        QueryImageBean requestBean = new QueryImageBean(projId, sectionId, SPDao.getCompanyId(), realProjectId, startTime, endTime, source
                , flag, categoryId, groupId, itemId, keyWord, pageNum, nature, photoState, houseHold, sortCondition, sortWay, position, assessNum, unitId, realSectionId, roomId
                , timeout, hasDesc, isPush);
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(GsonUtils.toJson(requestBean))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<DownloadImageResponse> listCommonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        listCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, DownloadImageResponse.class);
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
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
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/photo/findImageByImgName";
        final Map<String, String> map = new HashMap<>();
        map.put("imgName", imageName);
        JSONObject jsonObject = new JSONObject(map);
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<DownloadImageResponse.ABean> aBeanCommonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        aBeanCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, DownloadImageResponse.ABean.class);
                    }
                    if (aBeanCommonBean == null) {
                        aBeanCommonBean = CommonBean.getServiceNull();
                    }
                    return aBeanCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取反馈条目数
     */
    public static Observable<CommonBean<String>> getFeedBackNum() {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/getProblemNum";
        final Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        JSONObject jsonObject = new JSONObject(map);
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<String> aBeanCommonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        aBeanCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class, String.class);
                    }
                    if (aBeanCommonBean == null) {
                        aBeanCommonBean = CommonBean.getServiceNull();
                    }
                    return aBeanCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取反馈列表
     */
    public static Observable<CommonBean<List<FeedBackDetailBean>>> getFeedBackList() {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/getReplyInfo";
        final Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        JSONObject jsonObject = new JSONObject(map);
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<FeedBackDetailBean>> listCommonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        listCommonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class, new TypeToken<List<FeedBackDetailBean>>() {
                        }.getType());
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
                    return listCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 已读反馈
     */
    public static Observable<CommonBean> changeReadState(String feedBackId) {
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/user/changeReplyStatus";
        final Map<String, String> map = new HashMap<>();
        map.put("userId", SPDao.getUserId());
        map.put("id", TextUtils.isEmpty(feedBackId) ? "" : feedBackId);
        JSONObject jsonObject = new JSONObject(map);
        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(jsonObject)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>()).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean aBeanCommonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        aBeanCommonBean = GsonUtils.fromJson(response.body(), CommonBean.class);
                    }
                    if (aBeanCommonBean == null) {
                        aBeanCommonBean = CommonBean.getServiceNull();
                    }
                    return aBeanCommonBean;
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
