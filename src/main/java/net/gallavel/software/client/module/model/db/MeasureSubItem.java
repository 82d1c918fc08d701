/*
 * Stores, through LitePal, one sub-item of a measure item together with its progress counters.
 * Each row is scoped by user, project, section, part and flag, so the same subItemId can exist
 * once per combination. itemId points back to the parent item. The class holds only plain fields
 * with getters and setters and performs no calculation of its own.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

/**
 * Sub-item (template param item) of a measure item, per flag, project, section, part and user;
 * itemId is the parent MeasureItem's itemsId.
 */
public class MeasureSubItem extends DataSupport {
    /**
     * The LitePal row key, 0 until the object is saved. It is separate from subItemId, which is
     * the server's identifier.
     */
    private long id;
    private String userId;
    private String projectId;
    private String sectionId;
    private String partId;
    /**
     * Flag, project, section, part and user together form the scope a lookup filters on. Leaving
     * any of them unset stores the row with a null column that such a query would not match.
     */
    private String flag;
    private String itemId;
    private String subItemId;
    private String subItemName;
    /**
     * resultCount and finishResultCount are plain ints with no bounds or relation checked here.
     * Both start at 0 on a new object until set.
     */
    private int resultCount;
    private int finishResultCount;
    /**
     * Kept as text, so any numeric use requires parsing by the caller. A null or non-numeric value
     * passes through this class untouched.
     */
    private String measureYield;
    /**
     * Stored as an int without interpretation in this class, and 0 by default on a new object.
     */
    private int myItem;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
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

    public String getSubItemName() {
        return subItemName;
    }

    public void setSubItemName(String subItemName) {
        this.subItemName = subItemName;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    public int getFinishResultCount() {
        return finishResultCount;
    }

    public void setFinishResultCount(int finishResultCount) {
        this.finishResultCount = finishResultCount;
    }

    public String getMeasureYield() {
        return measureYield;
    }

    public void setMeasureYield(String measureYield) {
        this.measureYield = measureYield;
    }

    public int getMyItem() {
        return myItem;
    }

    public void setMyItem(int myItem) {
        this.myItem = myItem;
    }
}
