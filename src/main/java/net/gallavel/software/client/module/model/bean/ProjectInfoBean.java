/*
 * Holds one project's header data, flags and report links as plain fields with getters and
 * setters. getScore is the only getter that computes its result: it turns a stored 0~1 fraction
 * into 0~100 text. That call can also rewrite the stored score. The nested SectionListBean list
 * carries per-section report addresses next to the project-level excelAddr and wordAddr.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 分户项目树
 */
public class ProjectInfoBean {

    private String projId;//当前项目ID
    private String templateId;//模板ID
    private String projName;//项目名称
    private String assessDate;//施测日期
    private String assessType;//检测类型
    private String specialType;//特殊分户实测类型
    private String readOnly;//只读模式
    private String isTest;//是否自测
    private String isNewVersion;//是否新版本
    /**
     * Stored as an int, so it reads as 0 until set, and it gets no null-to-"" handling like the
     * string flags above.
     */
    private int isMorePartition;//是否是多分区项目

    /**
     * Also an int flag that defaults to 0 when never assigned.
     */
    private int checkByHousehold;//是否按户实测
    private String buildingType;
    private String allMembers;//项目成员
    /**
     * Per-section report entries, each with its own excel and word address, separate from the
     * project-level excelAddr and wordAddr below.
     */
    private List<SectionListBean> sectionList;//检测报告下载
    private String remark;//备注
    /**
     * Raw fraction text; read it through getScore, which converts it and may overwrite this field
     * with "/".
     */
    private String score;//项目总分  0~1之间

    private String excelAddr;
    private String wordAddr;
    private String createTime;
    private String realSectionId;//公区ID/户ID
    private String realSectionName;//公区/户名
    /**
     * Has a getter but no setter in this class.
     */
    private String excelStatus;

    private String checkType;
    private String checkTypeName;
    private String mrqNum;
    private String imgNum;
    private String realProjName;//实测楼盘名称

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getAssessDate() {
        return assessDate;
    }

    public void setAssessDate(String assessDate) {
        this.assessDate = assessDate;
    }

    public String getAssessType() {
        return assessType;
    }

    public void setAssessType(String assessType) {
        this.assessType = assessType;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    /**
     * getReadOnly, getIsTest and getIsNewVersion return "" for null or empty values, so callers
     * can compare the result with equals without a null check.
     */
    public String getReadOnly() {
        return TextUtils.isEmpty(readOnly) ? "" : readOnly;
    }

    public void setReadOnly(String readOnly) {
        this.readOnly = readOnly;
    }

    public String getIsTest() {
        return TextUtils.isEmpty(isTest) ? "" : isTest;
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
        return TextUtils.isEmpty(isNewVersion) ? "" : isNewVersion;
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

    public String getAllMembers() {
        return allMembers;
    }

    public void setAllMembers(String allMembers) {
        this.allMembers = allMembers;
    }

    public List<SectionListBean> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<SectionListBean> sectionList) {
        this.sectionList = sectionList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Empty text, or any text containing "#", is written back into the field as "/". After one
     * such call the stored score stays "/" and every later call returns "/" at once.
     */
    public String getScore() {
        if (TextUtils.isEmpty(score)) {
            score = "/";
        }
        if (score.contains("#")) {
            score = "/";
        }
        // score为0~1形式的分数
        if (score.equals("/")) {
            return score;
        } else {
            //将获得分数转换成 0~100的形式
            String dataStr = "";
            try {
                // Worked example: "0.92" becomes 92.0f, and the ".00" pattern gives "92.00", which
                // parses back to 92.0. "0.8567" gives "85.67". The US symbols keep "." as the
                // decimal separator, which Float.parseFloat needs; a comma locale would produce
                // text it rejects.
                float dataNum = Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(score) * 100));
                // Appending a float to "" uses Float.toString, so whole values end as "92.0", not
                // "92.00".
                dataStr += dataNum;
            } catch (NumberFormatException e) {
                LogUtils.e("数字类型转换异常");
                dataStr = "/";
            }
            return dataStr;
        }
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getExcelAddr() {
        return excelAddr;
    }

    public void setExcelAddr(String excelAddr) {
        this.excelAddr = excelAddr;
    }

    public String getWordAddr() {
        return wordAddr;
    }

    public void setWordAddr(String wordAddr) {
        this.wordAddr = wordAddr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCheckByHousehold() {
        return checkByHousehold;
    }

    public void setCheckByHousehold(int checkByHousehold) {
        this.checkByHousehold = checkByHousehold;
    }

    public String getRealSectionId() {
        return realSectionId;
    }

    public String getRealSectionName() {
        return realSectionName;
    }

    public void setRealSectionId(String realSectionId) {
        this.realSectionId = realSectionId;
    }

    public void setRealSectionName(String realSectionName) {
        this.realSectionName = realSectionName;
    }

    public String getExcelStatus() {
        return excelStatus;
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

    /**
     * Getter only; this class has no setter for realProjName.
     */
    public String getRealProjName() {
        return realProjName;
    }

    /**
     * One downloadable report entry for a sub-project, listed in sectionList.
     */
    public static class SectionListBean {
        private String sectionID;//子项目id
        private String sectionName;//子项目名称
        private String excelAddr;//excel地址
        private String wordAddr;//word地址

        public String getSectionID() {
            return sectionID;
        }

        public void setSectionID(String sectionID) {
            this.sectionID = sectionID;
        }

        public String getSectionName() {
            return sectionName;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public String getExcelAddr() {
            return excelAddr;
        }

        public void setExcelAddr(String excelAddr) {
            this.excelAddr = excelAddr;
        }

        public String getWordAddr() {
            return wordAddr;
        }

        public void setWordAddr(String wordAddr) {
            this.wordAddr = wordAddr;
        }
    }

}
