package net.gallavel.software.client.api;
import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Response;
import com.lzy.okrx2.adapter.ObservableResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.model.bean.AssessProcessBean;
import net.gallavel.software.client.module.model.bean.DrawingCheckBean;
import net.gallavel.software.client.module.model.bean.FixStatisticsImages;
import net.gallavel.software.client.module.model.bean.ManageHomeNumBean;
import net.gallavel.software.client.module.model.bean.NodeProcessBean;
import net.gallavel.software.client.module.model.bean.NodeProcessByPlaceBean;
import net.gallavel.software.client.module.model.bean.PlaceSelectBean;
import net.gallavel.software.client.module.model.bean.ReviewBean;
import net.gallavel.software.client.module.model.bean.TemplateAliasBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GsonUtils;

import org.json.JSONObject;

public class ApiTask {

    /** 获取质料与样板校验情况 */
    public static Observable<CommonBean<List<ReviewBean>>> getHomeAccept(String keyWord, String realSectionId, String startTime, String endTime,String type,String status,String buildId,String unitId,String floorId,String roomId, String pageNum) {
        //请求参数
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("keyWord", TextUtils.isEmpty(keyWord) ? "" : keyWord);
        taskMap.put("realSectionId",TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("pageNum", pageNum);
        taskMap.put("pageSize","10");
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("type", TextUtils.isEmpty(type) ? "" : type);
        taskMap.put("status", TextUtils.isEmpty(status) ? "" : status);
        taskMap.put("buildId", TextUtils.isEmpty(buildId) ? "" : buildId);
        taskMap.put("unitId", TextUtils.isEmpty(unitId) ? "" : unitId);
        taskMap.put("floorId", TextUtils.isEmpty(floorId) ? "" : floorId);
        taskMap.put("roomId",TextUtils.isEmpty(roomId) ? "" : roomId);

        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getMateriaOrSamplelList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getMateriaOrSamplelList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<ReviewBean>>>() {
                    @Override
                    public CommonBean<List<ReviewBean>> apply(Response<String> stringResponse) {
                        CommonBean<List<ReviewBean>> listBean = null;
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            listBean=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<ReviewBean>>(){}.getType());
                        }
                        if (listBean == null) {
                            listBean = CommonBean.getServiceNull();
                        }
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId",TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        taskMap.put("buildId", TextUtils.isEmpty(buildId) ? "" : buildId);
        taskMap.put("unitId", TextUtils.isEmpty(unitId) ? "" : unitId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getFloorNodeList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getFloorNodeList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<NodeProcessByPlaceBean>>>() {
                    @Override
                    public CommonBean<List<NodeProcessByPlaceBean>> apply(Response<String> stringResponse) {
                        CommonBean<List<NodeProcessByPlaceBean>> listBean = null;
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            listBean=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<NodeProcessByPlaceBean>>(){}.getType());
                        }
                        if (listBean == null) {
                            listBean = CommonBean.getServiceNull();
                        }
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId",TextUtils.isEmpty(realSectionId) ? "" : realSectionId);
        taskMap.put("buildId", TextUtils.isEmpty(buildId) ? "" : buildId);
        taskMap.put("nodeId", TextUtils.isEmpty(nodeId) ? "" : nodeId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getFloorAndRoomNodeList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getFloorAndRoomNodeList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<NodeProcessByPlaceBean>>>() {
                    @Override
                    public CommonBean<List<NodeProcessByPlaceBean>> apply(Response<String> stringResponse) {
                        CommonBean<List<NodeProcessByPlaceBean>> listBean = null;
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            listBean=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<NodeProcessByPlaceBean>>(){}.getType());
                        }
                        if (listBean == null) {
                            listBean = CommonBean.getServiceNull();
                        }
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId",TextUtils.isEmpty(placeSelectBean.getRealSectionId()) ? "" : placeSelectBean.getRealSectionId());
        taskMap.put("buildId", TextUtils.isEmpty(placeSelectBean.getBuildId()) ? "" : placeSelectBean.getBuildId());
        taskMap.put("roomId", TextUtils.isEmpty(placeSelectBean.getRoomId()) ? "" : placeSelectBean.getRoomId());
        taskMap.put("unitId",TextUtils.isEmpty(placeSelectBean.getUnitId()) ? "" : placeSelectBean.getUnitId());
        taskMap.put("floorId",TextUtils.isEmpty(placeSelectBean.getFloorId()) ? "" : placeSelectBean.getFloorId());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getNodeSchedule")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getNodeSchedule"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<NodeProcessBean>>() {
                    @Override
                    public CommonBean<NodeProcessBean> apply(Response<String> stringResponse) {
                        CommonBean<NodeProcessBean> nodeProcessBeanBean = null;
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            nodeProcessBeanBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, NodeProcessBean.class);
                        }
                        if (nodeProcessBeanBean == null) {
                            nodeProcessBeanBean = CommonBean.getServiceNull();
                        }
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
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("companyId", SPDao.getCompanyId());
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("assessType", SPDao.getAssessType());       //评估类型
        taskMap.put("buildingType",SPDao.getBuildingType());   //工程类型
        taskMap.put("specialType", SPDao.getSpecialType());      //特殊单位类型
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/showForManager")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/showForManager"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<ManageHomeNumBean>>() {
                    @Override
                    public CommonBean<ManageHomeNumBean> apply(Response<String> stringResponse) {
                        CommonBean<ManageHomeNumBean> nodeProcessBeanBean = null;
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            nodeProcessBeanBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ManageHomeNumBean.class);
                        }
                        if (nodeProcessBeanBean == null) {
                            nodeProcessBeanBean = CommonBean.getServiceNull();
                        }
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
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("roomId", roomId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getDrawingAddrForRoom")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getDrawingAddrForRoom"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<String>>() {
                    @Override
                    public CommonBean<String> apply(Response<String> stringResponse) {
                        CommonBean<String> nodeProcessBeanBean = null;
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            nodeProcessBeanBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, String.class);
                        }
                        if (nodeProcessBeanBean == null) {
                            nodeProcessBeanBean = CommonBean.getServiceNull();
                        }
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
        taskMap.put("realSectionId", realSectionId);
        taskMap.put("roomId", roomId);
        taskMap.put("companyId", SPDao.getCompanyId());         //公司id
        taskMap.put("assessType", SPDao.getAssessType());       //评估类型
        taskMap.put("buildingType", SPDao.getBuildingType());   //工程类型
        taskMap.put("specialType", SPDao.getSpecialType());      //特殊单位类型
        taskMap.put("dotType", TextUtils.isEmpty(dotType) ? "" : dotType);
        taskMap.put("startDate", TextUtils.isEmpty(startTime) ? "" : startTime); //开始时间
        taskMap.put("endDate", TextUtils.isEmpty(endTime) ? "" : endTime);      //结束时间
        taskMap.put("flag", TextUtils.isEmpty(flag) ? "" : flag);              //检查方式
        taskMap.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);   //分类id
        taskMap.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);            //组 id
        taskMap.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);          //子项 id
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getPointInfoBySelected")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getPointInfoBySelected"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<DrawingCheckBean>>() {
                    @Override
                    public CommonBean<DrawingCheckBean> apply(Response<String> stringResponse) {
                        CommonBean<DrawingCheckBean> nodeProcessBeanBean = null;
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            nodeProcessBeanBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, DrawingCheckBean.class);
                        }
                        if (nodeProcessBeanBean == null) {
                            nodeProcessBeanBean = CommonBean.getServiceNull();
                        }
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
        taskMap.put("projId", TextUtils.isEmpty(projectId) ? "" : projectId);
        taskMap.put("operateStatus", TextUtils.isEmpty(status) ? "" : status);
        taskMap.put("startTime", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endTime", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("problemNature", TextUtils.isEmpty(natureKey) ? "" : natureKey);
        taskMap.put("flag", TextUtils.isEmpty(flag) ? "" : flag);
        taskMap.put("categoryId", TextUtils.isEmpty(categoryId) ? "" : categoryId);
        taskMap.put("groupId", TextUtils.isEmpty(groupId) ? "" : groupId);
        taskMap.put("itemId", TextUtils.isEmpty(itemId) ? "" : itemId);
        taskMap.put("sectionName", TextUtils.isEmpty(sectionName) ? "" : sectionName);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjDataBySelected")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getProjDataBySelected"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<FixStatisticsImages>>>() {
                    @Override
                    public CommonBean<List<FixStatisticsImages>> apply(Response<String> stringResponse) {
                        CommonBean<List<FixStatisticsImages>> listBean = null;
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            listBean=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<FixStatisticsImages>>(){}.getType());
                        }
                        if (listBean == null) {
                            listBean = CommonBean.getServiceNull();
                        }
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
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("startTime", TextUtils.isEmpty(startTime) ? "" : startTime);
        taskMap.put("endTime", TextUtils.isEmpty(endTime) ? "" : endTime);
        taskMap.put("companyId", SPDao.getCompanyId());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getScheduleInfo")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getScheduleInfo"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<AssessProcessBean>>>() {
                    @Override
                    public CommonBean<List<AssessProcessBean>> apply(Response<String> stringResponse) {
                        CommonBean<List<AssessProcessBean>> assessProcessBeanBean = null;
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            assessProcessBeanBean=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<AssessProcessBean>>(){}.getType());
                        }
                        if (assessProcessBeanBean == null) {
                            assessProcessBeanBean = CommonBean.getServiceNull();
                        }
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
        taskMap.put("companyId",SPDao.getCompanyId());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getTemplateAliasList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getTemplateAliasList"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean<List<TemplateAliasBean>>>() {
                    @Override
                    public CommonBean<List<TemplateAliasBean>> apply(Response<String> stringResponse) {
                        CommonBean<List<TemplateAliasBean>> beanList = null;
                        if (stringResponse != null&&!TextUtils.isEmpty(stringResponse.body())) {
                            beanList=GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, new TypeToken<List<TemplateAliasBean>>(){}.getType());
                        }
                        if (beanList == null) {
                            beanList = CommonBean.getServiceNull();
                        }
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
        taskMap.put("userId", SPDao.getUserId());
        taskMap.put("imgAddr", TextUtils.isEmpty(imagAddrs) ? "" : imagAddrs);
        taskMap.put("problemDesc", TextUtils.isEmpty(remark) ? "" : remark);
        taskMap.put("feedbackType", TextUtils.isEmpty(type) ? "" : type);
        taskMap.put("contactYou", TextUtils.isEmpty(contactNum) ? "" : contactNum);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/user/addProblem")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/user/addProblem"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Response<String>, CommonBean>() {
                    @Override
                    public CommonBean apply(Response<String> stringResponse) {
                        CommonBean beanList = null;
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            beanList = GsonUtils.fromJson(stringResponse.body(), CommonBean.class);
                        }
                        if (beanList == null) {
                            beanList = CommonBean.getServiceNull();
                        }
                        return beanList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
