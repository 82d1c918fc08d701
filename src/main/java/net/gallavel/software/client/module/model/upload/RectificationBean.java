/*
 * Maps downloaded image records to rectification upload rows inside an RxJava map, one row per
 * image, so the mapping runs only on subscription. Each row takes its image name from the record.
 * All rows share the same project, section, responsible unit, reviewers and repair date, the fixed
 * operate code "10", and the current user as both operator and distributor.
 */
package net.gallavel.software.client.module.model.upload;

import android.text.TextUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * Description :上传整改登记
 */

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class RectificationBean {
    public String imgName;
    public String respUnit;
    public String operator;
    public String isSelfCheck;
    public String operateCode;
    public String auditor;
    public String reviewer;
    public String ccUser;
    public String projId;
    public String projSectionId;
    public String repairDate;
    public String distributeUser;

    // fixId is stored as the responsible unit. An empty input list yields an empty list, and the
    // optional unit, auditor, reviewer and cc ids become "" when empty.
    public static Observable<List<RectificationBean>> getUploadList(List<DownloadImageResponse.ABean> dbImages,
                                                                    String projId, String projSectionId, String isSelfCheck, String fixId, String repairDate, String auditor,
                                                                    String reviewer, String ccUser) {
        return Observable.just(dbImages)
                .map(images -> {
                    List<RectificationBean> uploadBeans = new ArrayList<>();
                    for (DownloadImageResponse.ABean image : images) {
                        RectificationBean bean = new RectificationBean();
                        bean.imgName = image.getImgName();
                        bean.respUnit = TextUtils.isEmpty(fixId) ? "" : fixId;
                        bean.operator = SPDao.getUserId();
                        // String concatenation turns a null isSelfCheck into the text "null"
                        // rather than leaving it null.
                        bean.isSelfCheck = isSelfCheck + "";
                        bean.operateCode = "10";
                        // The repair date and the project and section ids are copied unchanged,
                        // with no empty-string default.
                        bean.repairDate = repairDate;
                        bean.auditor = TextUtils.isEmpty(auditor) ? "" : auditor;
                        bean.reviewer = TextUtils.isEmpty(reviewer) ? "" : reviewer;
                        bean.ccUser = TextUtils.isEmpty(ccUser) ? "" : ccUser;
                        bean.distributeUser = SPDao.getUserId();
                        bean.projId = projId;
                        bean.projSectionId = projSectionId;
                        uploadBeans.add(bean);
                    }
                    return uploadBeans;
                });
    }
}
