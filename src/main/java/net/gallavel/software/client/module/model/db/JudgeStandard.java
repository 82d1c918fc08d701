/*
 * Keeps one judging standard as a LitePal row, scoped by project, section, user, item and sub-item
 * ids. Its bounds and texts (minValue, maxValue, limitValue, standard and design text, calculation
 * method) are all strings left for callers to parse, while the int fields count measure and
 * detection points and the failures among them. MeasureResult carries judgeStandardId and
 * relationId fields of the same names, which lets results be matched back to a standard.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

public class JudgeStandard extends DataSupport {
    /**
     * LitePal's auto primary key, distinct from judgeStandardId, which is a separate string id
     * stored through its setter.
     */
    private long id;
    private String judgeStandardId;
    private String projectId;
    private String userId;
    private String sectionId;
    /**
     * Both bounds are strings; null means the value was never set, and any numeric check has to
     * parse them first.
     */
    private String maxValue;
    private String minValue;
    private String standardContent;
    private String standardText;
    private String limitValue;
    private String designText;
    private String relationId;//检测点id
    private String calMethod;//计算方式
    /**
     * itemId and subItemId use the same names as in MeasureResult, so queries over both tables can
     * filter on the same pair of values.
     */
    private String itemId;
    private String containsSubName;
    private String subItemId;
    /**
     * All counters start at 0 and change only through their setters; this class does no counting
     * itself.
     */
    private int measureCount;//总测点数
    private int failCount;//不合格的检测点数目
    private int measureEditCount;//测点设置为合格或者不合格
    private int detectionPoint;//计划抽测的检测点 名牌检测点的总数
    private int detectionArea;//计划抽测的检测区域 检测区域的总数
    private int measurePoint;//测点上设置的测点数目
    /**
     * With LitePal's update calls a field at its Java default is not written, so switching this
     * back to 0 on a saved row needs setToDefault on this column rather than setLastSelected(0).
     */
    private int lastSelected = 0;//Excel抽测点计划返回的锁定字段,1为锁定,0为未锁定
    /**
     * partId and flag start initialised rather than null, so their getters on a new instance do
     * not return null until a setter stores null.
     */
    private String partId = "";
    private String flag = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getJudgeStandardId() {
        return judgeStandardId;
    }

    public void setJudgeStandardId(String judgeStandardId) {
        this.judgeStandardId = judgeStandardId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getStandardContent() {
        return standardContent;
    }

    public void setStandardContent(String standardContent) {
        this.standardContent = standardContent;
    }

    public String getStandardText() {
        return standardText;
    }

    public void setStandardText(String standardText) {
        this.standardText = standardText;
    }

    public String getLimitValue() {
        return limitValue;
    }

    public void setLimitValue(String limitValue) {
        this.limitValue = limitValue;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public int getMeasureCount() {
        return measureCount;
    }

    public void setMeasureCount(int measureCount) {
        this.measureCount = measureCount;
    }

    public int getDetectionPoint() {
        return detectionPoint;
    }

    public void setDetectionPoint(int detectionPoint) {
        this.detectionPoint = detectionPoint;
    }

    public int getDetectionArea() {
        return detectionArea;
    }

    public void setDetectionArea(int detectionArea) {
        this.detectionArea = detectionArea;
    }

    public int getMeasureEditCount() {
        return measureEditCount;
    }

    public void setMeasureEditCount(int measureEditCount) {
        this.measureEditCount = measureEditCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getMeasurePoint() {
        return measurePoint;
    }

    public void setMeasurePoint(int measurePoint) {
        this.measurePoint = measurePoint;
    }

    public String getDesignText() {
        return designText;
    }

    public void setDesignText(String designText) {
        this.designText = designText;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getCalMethod() {
        return calMethod;
    }

    public void setCalMethod(String calMethod) {
        this.calMethod = calMethod;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSubItemId() {
        return subItemId;
    }

    public void setSubItemId(String subItemId) {
        this.subItemId = subItemId;
    }

    public String getContainsSubName() {
        return containsSubName;
    }

    public void setContainsSubName(String containsSubName) {
        this.containsSubName = containsSubName;
    }

    public int getLastSelected() {
        return lastSelected;
    }

    public void setLastSelected(int lastSelected) {
        this.lastSelected = lastSelected;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
