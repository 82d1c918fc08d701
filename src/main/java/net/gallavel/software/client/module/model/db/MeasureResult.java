/*
 * Stores one measured result as a LitePal row: the measured, design and result values as strings,
 * an optional image path and name, the place and house number, and ids linking it to a project,
 * section, user, item, sub-item, judge standard, detection point and drawing dot. Two int fields,
 * indexGroup and resultAdapterIndex, hold positions used for grouping and list display, and
 * hasUploaded records whether the point was uploaded.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

public class MeasureResult extends DataSupport {
    /**
     * LitePal's auto primary key, assigned on save and 0 before it.
     */
    private long id;
    private String itemId;
    private String subItemId;
    /**
     * resultValue starts initialised while measureValue and designValue start null, so a new
     * result can return null for the latter two but not for the first.
     */
    private String resultValue = "";
    /**
     * Values are strings, so any numeric use, such as against JudgeStandard's minValue and
     * maxValue, which are strings as well, needs parsing first.
     */
    private String measureValue;
    private String designValue;
    private String categoryId;//JudgeStandard  structure本表是result   之间的字段
    private String imgPath;
    private String imgName;
    private String createUser;
    private String projectId;
    private String judgeStandardId;
    private String resultPlace;
    private String sectionId;
    private String userId;
    /**
     * indexGroup and resultAdapterIndex are ints at 0 by default, so an unset result sits in group
     * 0 and at adapter position 0 alike.
     */
    private int indexGroup;//分区的分组下标
    private String relationId;//检测点id  对应RealmMeasureResult中的relationId
    /**
     * An int flag starting at 0; with LitePal's update calls a 0 is not written, so resetting it
     * on a saved row needs setToDefault.
     */
    private int hasUploaded;//是否已经上传过(点位)
    private String houseNo;
    private int resultAdapterIndex;//为适配器的索引
    private String partId = "";
    private String flag = "";
    /**
     * Has the same name as DrawingMarker's dotId, tying a result to a marked point on a drawing
     * when set; it is null until then.
     */
    private String dotId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getResultValue() {
        return resultValue;
    }

    public void setResultValue(String resultValue) {
        this.resultValue = resultValue;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgName() {
        return imgName;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setJudgeStandardId(String judgeStandardId) {
        this.judgeStandardId = judgeStandardId;
    }

    public void setResultAdapterIndex(int resultAdapterIndex) {
        this.resultAdapterIndex = resultAdapterIndex;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getJudgeStandardId() {
        return judgeStandardId;
    }

    public int getResultAdapterIndex() {
        return resultAdapterIndex;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getResultPlace() {
        return resultPlace;
    }

    public void setResultPlace(String resultPlace) {
        this.resultPlace = resultPlace;
    }

    public String getMeasureValue() {
        return measureValue;
    }

    public void setMeasureValue(String measureValue) {
        this.measureValue = measureValue;
    }

    public String getDesignValue() {
        return designValue;
    }

    public void setDesignValue(String designValue) {
        this.designValue = designValue;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getIndexGroup() {
        return indexGroup;
    }

    public void setIndexGroup(int indexGroup) {
        this.indexGroup = indexGroup;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getHasUploaded() {
        return hasUploaded;
    }

    public void setHasUploaded(int hasUploaded) {
        this.hasUploaded = hasUploaded;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getDotId() {
        return dotId;
    }

    public void setDotId(String dotId) {
        this.dotId = dotId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
