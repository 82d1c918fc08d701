/*
 * Holds one project as a LitePal row together with its sections: the sectionList field here and
 * the project field in Section form a one-to-many association, which LitePal stores as a foreign
 * key on the section table. Besides names and ids, the row keeps report file addresses, a score,
 * counts and many mode flags, most of them strings and some ints, whose meanings are set by the
 * code that fills them.
 */
package net.gallavel.software.client.module.model.db;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class Project extends DataSupport {
    /**
     * LitePal's auto primary key; projectId is the separate string id, and Section has a projId
     * string that can hold it.
     */
    private long id;
    private String projectName;
    private String userId;
    private String projectId;
    /**
     * A plain string kept apart from sectionList; setting one does not change the other.
     */
    private String sectionStr;
    /**
     * Starts as an empty list, so getSectionList on a new Project is not null; a Project loaded
     * with a plain LitePal find also returns this list empty, since associations load only with an
     * eager query such as find(Project.class, id, true).
     */
    private List<Section> sectionList = new ArrayList<>();
    private String assessType;
    private String assessDate;
    private String specialType;
    /**
     * Flags such as readOnly, isTest, isNewVersion and selfCheck are strings, so test them with
     * equals, for example "1".equals(getSelfCheck()), not with ==.
     */
    private String readOnly;
    private String isTest;
    /**
     * isMorePartition, isOneHouse, intentType and needUpload are ints defaulting to 0, and
     * LitePal's update calls skip fields at their default, so setting any of them back to 0 on a
     * saved row needs setToDefault.
     */
    private int  isMorePartition; //该工程是否强制性分区
    private String isNewVersion; //该工程是否是新版
    private String buildingType;
    private String templateId;//模板id
    private String allMembers;
    /**
     * A string, so any sum or ranking needs parsing; null means not set.
     */
    private String score;//该工程得分
    /**
     * wordAddr and excelAddr hold file addresses at project level; Section keeps its own pair with
     * the same names.
     */
    private String wordAddr; //旧的评估报告
    private String excelAddr;
    private String selfCheck;//isSelfCheck,是否是自评模式  1：是，0：不是
    /**
     * createTime and assessDate are strings, so sorting them as stored compares text, not time.
     */
    private String createTime;
    private int intentType;
    private String remark;
    private int isOneHouse;//为1代表一户一档,默认为0
    /**
     * realSectionId and realSectionName are plain strings with no association to the Section
     * table.
     */
    private String realSectionId;
    private String realSectionName;
    private String excelStatus;
    private String checkType;
    private String checkTypeName;
    /**
     * mrqNum and imgNum are strings, not ints, so counting with them needs parsing.
     */
    private String mrqNum;
    private String imgNum;
    private int needUpload;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Section> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<Section> sectionList) {
        this.sectionList = sectionList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAssessDate() {
        return assessDate;
    }

    public void setAssessDate(String assessDate) {
        this.assessDate = assessDate;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getAssessType() {
        return assessType;
    }

    public void setAssessType(String assessType) {
        this.assessType = assessType;
    }

    public String getSectionStr() {
        return sectionStr;
    }

    public void setSectionStr(String sectionStr) {
        this.sectionStr = sectionStr;
    }

    public String getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(String readOnly) {
        this.readOnly = readOnly;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public int getIsMorePartition() {
        return isMorePartition;
    }

    public void setIsMorePartition(int isMorePartition) {
        this.isMorePartition = isMorePartition;
    }

    public String getIsNewVersion() {
        return isNewVersion;
    }

    public void setIsNewVersion(String isNewVersion) {
        this.isNewVersion = isNewVersion;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getAllMembers() {
        return allMembers;
    }

    public void setAllMembers(String allMembers) {
        this.allMembers = allMembers;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getWordAddr() {
        return wordAddr;
    }

    public void setWordAddr(String wordAddr) {
        this.wordAddr = wordAddr;
    }

    public String getExcelAddr() {
        return excelAddr;
    }

    public void setExcelAddr(String excelAddr) {
        this.excelAddr = excelAddr;
    }

    public String getSelfCheck() {
        return selfCheck;
    }

    public void setSelfCheck(String selfCheck) {
        this.selfCheck = selfCheck;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIntentType() {
        return intentType;
    }

    public void setIntentType(int intentType) {
        this.intentType = intentType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public int getIsOneHouse() {
        return isOneHouse;
    }

    public void setIsOneHouse(int isOneHouse) {
        this.isOneHouse = isOneHouse;
    }

    public String getRealSectionId() {
        return realSectionId;
    }

    public void setRealSectionId(String realSectionId) {
        this.realSectionId = realSectionId;
    }

    public String getRealSectionName() {
        return realSectionName;
    }

    public void setRealSectionName(String realSectionName) {
        this.realSectionName = realSectionName;
    }

    public String getExcelStatus() {
        return excelStatus;
    }

    public void setExcelStatus(String excelStatus) {
        this.excelStatus = excelStatus;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getCheckTypeName() {
        return checkTypeName;
    }

    public void setCheckTypeName(String checkTypeName) {
        this.checkTypeName = checkTypeName;
    }

    public String getMrqNum() {
        return mrqNum;
    }

    public void setMrqNum(String mrqNum) {
        this.mrqNum = mrqNum;
    }

    public String getImgNum() {
        return imgNum;
    }

    public void setImgNum(String imgNum) {
        this.imgNum = imgNum;
    }

    public int getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(int needUpload) {
        this.needUpload = needUpload;
    }
}
