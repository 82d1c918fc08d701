package net.gallavel.software.client.api;

import android.content.Context;
import android.os.Environment;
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
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.model.bean.DotDetailBean;
import net.gallavel.software.client.module.model.bean.FixStatisticsNumBean;
import net.gallavel.software.client.module.model.bean.SectionStatisticsBean;
import net.gallavel.software.client.module.model.db.Drawing;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.model.upload.UploadDescSuggestion;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.GsonUtils;

import org.json.JSONObject;

public class ApiTask {

    /**
     * 移交整改事件给责任单位
     */
    public static Observable<Response<String>> moveRectificationEvent(String imageName, String unitUser, String isSelfCheck) {
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("imgName", imageName);
        taskMap.put("respUnit", unitUser);
        taskMap.put("operator", SPDao.getUserId());
        taskMap.put("operateCode", "11");
        taskMap.put("isSelfCheck", isSelfCheck);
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("imgName", imageName);
        taskMap.put("operator", SPDao.getUserId());
        taskMap.put("operateCode", "12");
        taskMap.put("operateDesc", fixDesc);
        taskMap.put("fixImg", fixImage);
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("imgName", imageName);
        taskMap.put("operator", SPDao.getUserId());
        taskMap.put("operateCode", operateCode);
        taskMap.put("operateDesc", reviewDesc);
        taskMap.put("isSelfCheck", isSelfCheck);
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("orgId", SPDao.getOrgId());
        taskMap.put("companyId", SPDao.getCompanyId());
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getFixNums")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getFixNums"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<FixStatisticsNumBean> beanCommonBean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        beanCommonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, FixStatisticsNumBean.class);
                    }
                    if (beanCommonBean == null) {
                        beanCommonBean = CommonBean.getServiceNull();
                    }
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("projId", proId);
        taskMap.put("isVersion", "1");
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("projId", projId);
        taskMap.put("sectionId", sectionId);
        taskMap.put("flag", flag);
        taskMap.put("categoryId", categoryId);
        taskMap.put("groupId", groupId);
        taskMap.put("itemId", itemId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/projectAction/downProjectItemNew")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/projectAction/downProjectItemNew"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<SectionStatisticsBean> bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        bean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, SectionStatisticsBean.class);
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
     * 上传图片
     * @param file 图片文件
     * @return
     */
    public static Observable<Response<String>> uploadSloveImageFile(File file) {
        PostRequest<String> postRequest = OkGo.<String>post("http://photo.server.example:9302//PhotoProgram/file/upload")
                .retryCount(1)
                .headers(getHeaders("http://photo.server.example:9302//PhotoProgram/file/upload"))
                .params("empNo", "PHOTO_ACCOUNT_PLACEHOLDER")
                .params("password", "PHOTO_PASSWORD_PLACEHOLDER")
                .params("filePath", "/Pictures/SolutionPic/" + file.getName())
                .params(file.getName(), file)
                .converter(new StringConvert());
        return postRequest.adapt(new ObservableResponse<>());
    }

    /**
     * 问题描述排序统计
     * @param id uuid
     * @param state 类型
     * @return
     */
    public static Observable<Response<String>> increaseDescSuggestion(String id, int state) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("state", "" + state);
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
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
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
        Map<String, String> map = new HashMap<>();
        map.put("empNo", SPDao.getUserId());
        map.put("suggests", inputSuggestion);
        map.put("flag", flag);
        map.put("categoryId", bigId);
        map.put("groupId", middleId);
        map.put("itemId", itemId);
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
        Map<String, String> map = new HashMap<>();
        map.put("empNo", SPDao.getUserId());
        map.put("standard", standard);
        map.put("flag", flag);
        map.put("categoryId", bigId);
        map.put("groupId", middleId);
        map.put("itemId", itemId);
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
        Map<String, String> map = new HashMap<>();
        map.put("empNo", SPDao.getUserId());
        map.put("flag", flag);
        map.put("categoryId", bigId);
        map.put("groupId", middleId);
        map.put("itemId", itemId);
        map.put("proDesc", proDesc);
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
        Map<String, String> map = new HashMap<>();
        map.put("enumType", enumType);
        map.put("companyID", SPDao.getCompanyId());
        PostRequest<String> postRequest = OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/webAction/getEnumTypeList")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/webAction/getEnumTypeList"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert());
        return postRequest.adapt(new ObservableResponse<>());
    }

    /**
     * 获取评估类型和建筑类型
     * @param assessType
     * @param buildingType
     * @return
     */
    public static Observable<Response<String>> findAssessTypes (String assessType, String buildingType) {
        Map<String, String> map = new HashMap<>();
        map.put("assessType", TextUtils.isEmpty(assessType) ? "" : assessType);
        map.put("buildingType", TextUtils.isEmpty(buildingType) ? "" : buildingType);
        map.put("companyId", SPDao.getCompanyId());
        PostRequest<String> postRequest = OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/project/getEnumInfo")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/project/getEnumInfo"))
                .upJson(new JSONObject(map))
                .converter(new StringConvert());
        return postRequest.adapt(new ObservableResponse<>());
    }

    /**
     * 下载计算文件
     * @param context  上下文
     * @return
     */
    public static Observable<Response<File>> downJsCalFile (Context context) {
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
        Map<String, String> map = new HashMap<>();
        map.put("empNo", SPDao.getUserId());
        map.put("flag", flag);
        map.put("categoryId", bigId);
        map.put("groupId", middleId);
        map.put("itemId", smallId);
        if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(suggestion)) {
            map.put("fixDesc", "");
        }
        if (TextUtils.isEmpty(desc) && !TextUtils.isEmpty(suggestion)) {
            map.put("fixDesc", suggestion);
        }
        if (!TextUtils.isEmpty(desc) && TextUtils.isEmpty(suggestion)) {
            map.put("fixDesc", desc);
        }
        if (!TextUtils.isEmpty(desc) && !TextUtils.isEmpty(suggestion)) {
            map.put("fixDesc", (desc + ";" + suggestion));
        }
        map.put("state", "2");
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
        Map<String, String> map = new HashMap<>();
        map.put("empNo", SPDao.getUserId());
        map.put("flag", flag);
        map.put("categoryId", categoryId);
        map.put("groupId", groupId);
        map.put("itemId", itemId);
        map.put("imgAddr", niceImgAddr);
        map.put("createTime", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        map.put("createUser", SPDao.getUserName());
        String[] strs = new String[]{flagName, bigStr, middleStr, smallStr, desc, suggestion};
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strs.length; i ++) {
            String s = strs[i];
            if (!TextUtils.isEmpty(s)) {
                if (i != (strs.length - 1)) {
                    stringBuilder.append(s + "_");
                } else {
                    stringBuilder.append(s);
                }
            }
        }
        map.put("fixDesc", TextUtils.isEmpty(stringBuilder.toString()) ? "" : stringBuilder.toString());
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
        Map<String, String> map = new HashMap<>();
        map.put("cgid", cgid);
        map.put("ggid", ggid);
        map.put("igid", igid);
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("realSectionId", sectionId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/getDrawingInfoByRealSectionId")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/checkHousehold/getDrawingInfoByRealSectionId"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<List<Drawing>> listCommonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        Type typeToken = new TypeToken<List<Drawing>>(){}.getType();
                        listCommonBean = GsonUtils.fromJson2List(stringResponse.body(), CommonBean.class, typeToken );
                    }
                    if (listCommonBean == null) {
                        listCommonBean = CommonBean.getServiceNull();
                    }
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
        Map<String, String> taskMap = new HashMap<>();
        taskMap.put("dotId", dotId);
        return OkGo.<String>post("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getDotDetail")
                .headers(getHeaders("http://203.0.113.10:8003/pdClientForGroupLeader/manager/getDotDetail"))
                .upJson(new JSONObject(taskMap))
                .converter(new StringConvert())
                .adapt(new ObservableResponse<>())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<DotDetailBean> commonBean = null;
                    if (stringResponse != null && !TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, DotDetailBean.class);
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
