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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.model.bean.BuildInfoBean;
import net.gallavel.software.client.module.model.bean.NodeBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.module.model.bean.ReviewBean;
import net.gallavel.software.client.module.model.bean.ReviewNameBean;
import net.gallavel.software.client.module.model.bean.ReviewUndoNum;
import net.gallavel.software.client.module.model.bean.ReviewUserBean;
import net.gallavel.software.client.module.model.bean.RoomInfoBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.GsonUtils;

import org.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ApiTask {

    /**
     * 获取校核复查数量
     */
    public static Observable<CommonBean<ReviewUndoNum>> getReviewUndoNum(String realSectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("realSectionId", realSectionId);

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getCopyAndSubmitNum";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<ReviewUndoNum> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class, ReviewUndoNum.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取父节点树
     */
    public static Observable<CommonBean<List<NodeBean>>> getParentNodeList(String realSectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getParentNodeInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<NodeBean>> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<NodeBean>>() {
                                }.getType());
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取子节点树
     */
    public static Observable<CommonBean<List<NodeBean>>> getChildNodeList(String realSectionId, String roomId, String parentNodeId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("roomId", roomId);
        taskMap.put("parentNodeId", parentNodeId);

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getChildNodeInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<NodeBean>> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<NodeBean>>() {
                                }.getType());
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取楼栋信息
     */
    public static Observable<CommonBean<List<BuildInfoBean>>> getBuildInfo(String realSectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/getBuildAndUnitInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<BuildInfoBean>> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<BuildInfoBean>>() {
                                }.getType());
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取房间楼层信息
     */
    public static Observable<CommonBean<List<RoomInfoBean>>> getRoomInfo(String buildId, String unitId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("buildId", buildId);
        taskMap.put("unitId", unitId);

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/getFloorAndRoomInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<RoomInfoBean>> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<RoomInfoBean>>() {
                                }.getType());
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取区段信息
     */
    public static Observable<CommonBean<List<RealSectionBean>>> getRealSection() {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/getRealSectionInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<RealSectionBean>> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<RealSectionBean>>() {
                                }.getType());
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取取样、材料描述
     */
    public static Observable<CommonBean<String>> getMaterialDesc(String materialId, String checkTypeId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("id", materialId);
        taskMap.put("checkTypeId", checkTypeId);

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getMaterialDesc";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<String> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class, String.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询智慧工地系统是否存在
     */
    public static Observable<CommonBean<String>> getSmartsiteExist(String companyId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("companyId", companyId);

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/smartSite/judgeDoesSmartSiteExist";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<String> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class, String.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);

        JSONObject obj = new JSONObject(taskMap);
        String url = null;
        switch (reviewType) {
            case "01":  //取样
                url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getSampleInfo";
                break;
            case "02":  //材料
                url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getMaterialInfo";
                break;
            case "03":  //节点
                url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getNodeInfo";
                break;
        }

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<ReviewNameBean>> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson2List(response.body(),
                                CommonBean.class, new TypeToken<List<ReviewNameBean>>() {
                                }.getType());
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送人员选择列表
     */
    public static Observable<CommonBean<List<ReviewUserBean>>> getReviewUserSelectList(String realSectionId) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", realSectionId);

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getAuditorInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<ReviewUserBean>> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                new TypeToken<List<ReviewUserBean>>() {
                                }.getType());
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("acceptType", acceptType);
        taskMap.put("approveStatus", approveStatus);
        taskMap.put("searchText", searchText);
        taskMap.put("readStatus", readStatus);
        taskMap.put("pageNum", pageNum);
        taskMap.put("pageSize", "10");
        taskMap.put("key", key);
        taskMap.put("realSectionId", realSectionId);

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/getApproveInfoByccuser";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<List<ReviewBean>> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson2List(response.body(), CommonBean.class,
                                new TypeToken<List<ReviewBean>>() {
                                }.getType());
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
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
        Map<String, Object> taskMap = new HashMap<>();
        taskMap.put("submitId", reviewId);
        taskMap.put("approveId", approveId);
        taskMap.put("approveDate", approveDate);
        taskMap.put("approveContent", approveContent);
        taskMap.put("approveUser", approveUser);
        taskMap.put("approveSignAddr", approveSignAddr);
        taskMap.put("approveStatus", approveStatus);
        taskMap.put("approveImageAddr", images == null ? new ArrayList<String>() : images);
        taskMap.put("approveVideoAddr", videos == null ? new ArrayList<String>() : videos);
        taskMap.put("approveFileAddr", docs == null ? new ArrayList<String>() : docs);

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/check/changeApproveStatusNew";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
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
        Map<String, String> map = new HashMap<>();
        map.put("id", reviewId);
        map.put("videoNum", videoNum);
        map.put("fileNum", fileNum);

        JSONObject obj = new JSONObject(map);
        String url = "http://203.0.113.10:8002/pdClientForSmartSite/word/createPDF";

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
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/word/createImgProblemExcel";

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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("date", DateUtil.getCurrentTime("yyyy-MM-dd"));
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("assessType", SPDao.getAssessType());
        taskMap.put("buildingType", SPDao.getBuildingType());
        taskMap.put("specialType", SPDao.getSpecialType());

        JSONObject obj = new JSONObject(taskMap);
        String url = "http://203.0.113.10:8003/pdClientForGroupLeader/project/getTodayProjInfo";

        return OkGo.<String>post(url)
                .headers(getHeaders(url))
                .upJson(obj)
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    CommonBean<ProjectInfoBean> commonBean = null;
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        commonBean = GsonUtils.fromJson(response.body(), CommonBean.class,
                                ProjectInfoBean.class);
                    }
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
