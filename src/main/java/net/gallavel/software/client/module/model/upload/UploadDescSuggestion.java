/*
 * Builds the upload bean for an image's problem description and improvement suggestion. Category,
 * group and item ids default to "0" when missing, and the text fields default to "". The creation
 * time is taken at call time, empNo is the user id and createUser is the user name. A null image
 * gives a bean with every field left null.
 */
package net.gallavel.software.client.module.model.upload;

import android.text.TextUtils;

import net.gallavel.software.client.module.model.db.DBImage;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.DateUtil;

public class UploadDescSuggestion {

    public String problemDesc;
    public String improveSuggestion;
    public String createTime;
    public String empNo;
    public String standard;
    public String flag;
    public String createUser;
    public String categoryId;
    public String groupId;
    public String itemId;

    public static UploadDescSuggestion getUploadDescSuggBean(DBImage dbImage) {
        UploadDescSuggestion uds = new UploadDescSuggestion();
        if (dbImage != null) {
            // A null, empty or "0" id all come out as "0", for example "" becomes "0" and "12"
            // stays "12"; the group and item ids below follow the same rule.
            uds.categoryId = !TextUtils.isEmpty(dbImage.getCategoryId()) && !dbImage.getCategoryId().equals("0") ?
                    dbImage.getCategoryId() : "0";
            uds.groupId = !TextUtils.isEmpty(dbImage.getGroupId()) &&
                    !dbImage.getGroupId().equals("0") ? dbImage.getGroupId() : "0";
            uds.itemId = !TextUtils.isEmpty(dbImage.getItemId()) ?
                    (!dbImage.getItemId().equals("0") ? dbImage.getItemId() : "0") : "0";
            uds.empNo = SPDao.getUserId();
            uds.standard = TextUtils.isEmpty(dbImage.getStandard()) ? "" : dbImage.getStandard();
            // Stamped with the current time in the pattern "yyyy-MM-dd HH:mm:ss" when this method
            // runs, not when the image was captured.
            uds.createTime = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
            uds.improveSuggestion = TextUtils.isEmpty(dbImage.getImproveSuggestion())
                    ? "" : dbImage.getImproveSuggestion();
            uds.problemDesc = TextUtils.isEmpty(dbImage.getQuestionDesc()) ? "" : dbImage.getQuestionDesc();
            uds.flag = TextUtils.isEmpty(dbImage.getFlag()) ? "" : dbImage.getFlag();
            // Unlike empNo, which holds the user id, createUser holds the user name.
            uds.createUser = SPDao.getUserName();
        }
        return uds;
    }
}
