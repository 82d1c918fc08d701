/*
 * Turns one locally stored DBImage record into a flat bean whose fields are all text, ready to be
 * sent as an image upload. getUploadImage copies each field across, replacing null or empty text
 * with "" and filling fixed defaults for a few ids. It calls getNatureKey to turn the
 * problem-nature label into a two-digit code.
 */
package net.gallavel.software.client.module.model.upload;

import android.text.TextUtils;

import net.gallavel.software.client.module.model.db.DBImage;

public class UploadImageBean {

    /**
     * getUploadImage never assigns id, so every bean it builds carries the empty string here.
     */
    public String id = "";

    public String projId;
    public String projSectionId;
    public String imgFilePath;
    public String templateRelationId;
    public String dotId;
    public String st;
    public String flag;
    public String isValid;//1未删，0已删
    public String indexNum;//点位index
    public String indexGroup;
    public String seriousFlag;
    public String improNuture;//01：轻微；02：个别；03：一般；04：部分；05：严重；06：普遍
    public String imgName;
    public String createTime;
    public String repairDate;
    public String rsrId;//场地信息
    public String respUnit;//责任单位
    public String createUser;
    public String createUserId;
    public String problemDesc;
    public String improveSuggestion;
    public String householdNo;//户号/房间号
    public String categoryId;//分项Id
    public String groupId;
    public String itemId;//0默认不填
    public String niceImgAddr;
    public String standard;
    public String fileType;
    public String roomId;//房间编号

    /**
     * Builds a new bean on each call. isDelete only decides isValid: "0" when true, "1" otherwise.
     * dbImage must not be null. projId, projSectionId and st are copied unchanged and may be null,
     * while the other text fields never are.
     */
    public static UploadImageBean getUploadImage(boolean isDelete, DBImage dbImage) {
        UploadImageBean uploadImage = new UploadImageBean();
        uploadImage.projId = dbImage.getProjectId();
        uploadImage.projSectionId = dbImage.getSectionId();
        uploadImage.imgFilePath = TextUtils.isEmpty(dbImage.getFileAddr()) ? "" : dbImage.getFileAddr();
        // A missing relation id is sent as "000000" rather than as an empty string.
        uploadImage.templateRelationId = TextUtils.isEmpty(dbImage.getRelationId()) ? "000000" : dbImage.getRelationId();
        uploadImage.st = dbImage.getSt();
        uploadImage.flag = TextUtils.isEmpty(dbImage.getFlag()) ? "" : dbImage.getFlag();
        uploadImage.isValid = isDelete ? "0" : "1";
        // Concatenation with "" turns these getter results into text, whatever their type.
        uploadImage.indexNum = dbImage.getMeasureIndex() + "";
        uploadImage.indexGroup = dbImage.getIndexGroup() + "";
        uploadImage.seriousFlag = dbImage.getPhotoState() + "";
        // Because of getNatureKey, an empty or unknown label is sent as "03".
        uploadImage.improNuture = getNatureKey(dbImage.getProblemNature());
        uploadImage.imgName = TextUtils.isEmpty(dbImage.getFileName()) ? "" : dbImage.getFileName();
        uploadImage.createTime = TextUtils.isEmpty(dbImage.getTakePhotoTime()) ? "" : dbImage.getTakePhotoTime();
        uploadImage.repairDate = TextUtils.isEmpty(dbImage.getStopTime()) ? "" : dbImage.getStopTime();
        uploadImage.rsrId = TextUtils.isEmpty(dbImage.getTakePhotoPlace()) ? "" : dbImage.getTakePhotoPlace();
        uploadImage.respUnit = TextUtils.isEmpty(dbImage.getUnitName()) ? "" : dbImage.getUnitName();
        uploadImage.createUser = TextUtils.isEmpty(dbImage.getCreateUser()) ? "" : dbImage.getCreateUser();
        uploadImage.createUserId = TextUtils.isEmpty(dbImage.getCreateUserId()) ? "" : dbImage.getCreateUserId();
        uploadImage.problemDesc = TextUtils.isEmpty(dbImage.getQuestionDesc()) ? "" : dbImage.getQuestionDesc();
        uploadImage.improveSuggestion = TextUtils.isEmpty(dbImage.getImproveSuggestion()) ? "" : dbImage.getImproveSuggestion();
        uploadImage.householdNo = TextUtils.isEmpty(dbImage.getHouseNo()) ? "" : dbImage.getHouseNo();
        // For the three hierarchy ids, null, empty and the literal "0" all become "0", so "0" is
        // the one value sent for an unset id.
        uploadImage.categoryId = TextUtils.isEmpty(dbImage.getCategoryId()) || dbImage.getCategoryId().equals("0") ? "0" : dbImage.getCategoryId();
        uploadImage.groupId = TextUtils.isEmpty(dbImage.getGroupId()) || dbImage.getGroupId().equals("0") ? "0" : dbImage.getGroupId();
        uploadImage.itemId = TextUtils.isEmpty(dbImage.getItemId()) || dbImage.getItemId().equals("0") ? "0" : dbImage.getItemId();
        uploadImage.niceImgAddr = TextUtils.isEmpty(dbImage.getNiceImg()) ? "" : dbImage.getNiceImg();
        uploadImage.standard = TextUtils.isEmpty(dbImage.getStandard()) ? "" : dbImage.getStandard();
        // fileType is always text here, even when the stored type is unset.
        uploadImage.fileType = "" + dbImage.getFileType();
        uploadImage.dotId = TextUtils.isEmpty(dbImage.getDotId()) ? "" : dbImage.getDotId();
        uploadImage.roomId = TextUtils.isEmpty(dbImage.getRoomId()) ? "" : dbImage.getRoomId();
        return uploadImage;
    }

    /**
     * Maps the six labels to "01" to "06" in the order they are listed. A null or empty value, or
     * any other label, falls back to "03", the same code as 一般. For example, "严重" gives "05" and
     * "未知" gives "03".
     */
    public static String getNatureKey(String value) {
        if (TextUtils.isEmpty(value)) {
            return "03";
        }
        String key;
        switch (value) {
            case "轻微":
                key = "01";
                break;
            case "个别":
                key = "02";
                break;
            case "一般":
                key = "03";
                break;
            case "部分":
                key = "04";
                break;
            case "严重":
                key = "05";
                break;
            case "普遍":
                key = "06";
                break;
            default:
                key = "03";
                break;
        }
        return key;
    }
}
