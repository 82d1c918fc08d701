/*
 * Holds one photo record of the statistics answer as ten string fields, each with a getter and
 * setter. No field is computed, checked or defaulted, so any field that is never set reads as null
 * and callers must handle that. Grouping by month and labelling by problem nature are not done
 * here; the class only carries the values.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * A problem photo in the rectification statistics (project/getProjDataBySelected); assessMonth
 * groups them, enumValue is the problem nature text.
 */
public class FixStatisticsImages {
    /**
     * imgName and imgAddr describe the picture itself; the other fields say which project,
     * section, month and check item the picture belongs to.
     */
    private String imgName;
    private String imgAddr;
    private String projId;
    private String projName;
    private String sectionName;
    /**
     * Kept as a plain string, so any sort or grouping on it compares text, not dates.
     */
    private String assessMonth;
    private String categoryName;
    private String groupName;
    private String itemName;
    private String enumValue;

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgAddr() {
        return imgAddr;
    }

    public void setImgAddr(String imgAddr) {
        this.imgAddr = imgAddr;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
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

    public String getAssessMonth() {
        return assessMonth;
    }

    public void setAssessMonth(String assessMonth) {
        this.assessMonth = assessMonth;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public void setEnumValue(String enumValue) {
        this.enumValue = enumValue;
    }
}
