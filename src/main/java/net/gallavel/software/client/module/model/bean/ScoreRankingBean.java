/*
 * Holds one score entry for a project section, with ids, names, score values and type strings,
 * plus two extra fields, processVisible and isGood. The only constructor requires processVisible,
 * so every instance built in code must supply it. getScore is the one accessor with a rule and
 * replaces a missing score with "0".
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

/**
 * 评分卡
 */

public class ScoreRankingBean {
    private String projId;
    private String sectionId;
    /**
     * Kept as a String, as is avgScore; neither is parsed here.
     */
    private String score;
    private String assessType;//月度评审、动态评分
    private String projName;//真实名称
    private String sectionName;
    private String companyId;
    private String buildingType;
    private String specialType;//选择框
    private String avgScore;
    /**
     * Set by the constructor and changeable later through setProcessVisible.
     */
    private int processVisible;//当前操作的流程是否可见
    /**
     * Defaults to false until setGood is called.
     */
    private boolean isGood;

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getScore() {
        // Null or empty becomes "0", so a caller that parses the result as a number gets 0 for a
        // missing score instead of failing on null or "". avgScore has no such default.
        return TextUtils.isEmpty(score) ? "0" : score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAssessType() {
        return assessType;
    }

    public void setAssessType(String assessType) {
        this.assessType = assessType;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public boolean isGood() {
        return isGood;
    }

    public void setGood(boolean good) {
        isGood = good;
    }

    public int getProcessVisible() {
        return processVisible;
    }

    public void setProcessVisible(int processVisible) {
        this.processVisible = processVisible;
    }

    /**
     * There is no no-argument constructor, so new ScoreRankingBean() does not compile; each
     * creation must pass processVisible.
     */
    public ScoreRankingBean(int processVisible) {
        this.processVisible = processVisible;
    }
}
