/*
 * Persists one measure item per user, project and section as a LitePal row, with counts of
 * finished and passed results and several int flags for display, download choice, download
 * progress and upload. It is also marked Serializable, so an instance can be passed whole through
 * Java serialization.
 */
package net.gallavel.software.client.module.model.db;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class MeasureItem extends DataSupport implements Serializable {
    private String itemsId;
    private String userId;
    private String projectId;
    private String sectionId;
    /**
     * LitePal's auto primary key; itemsId is the separate string id of the item.
     */
    private long id;
    private String itemsName;
    /**
     * finishResultCount and passResultCount are stored numbers that this class never recomputes;
     * they change only through their setters.
     */
    private int finishResultCount;
    private int passResultCount;
    /**
     * The flags are ints rather than booleans, and at their 0 default a new item is hidden, not
     * downloaded and not chosen for download.
     */
    private int showOrHide;//1 显示(勾选)  0  隐藏(未勾选)
    private int downloadStatus;//该分项检测项目下的  0 尚未下载   1 为下载完成    -1 下载失败
    private int checked;//此分项是否被选择下载  1 是  0 不是
    /**
     * uploadState and hasHide carry no value meanings in this class; they start at 0 like the
     * other flags.
     */
    private int uploadState;//上传状态
    private int hasHide;
    /**
     * partId and flag start initialised, so their getters on a new instance do not return null.
     */
    private String partId = "";
    private String flag = "";
    /**
     * Kept as a string, so ordering or comparing times needs parsing by the caller.
     */
    private String lastUpTime;

    public String getItemsId() {
        return itemsId;
    }

    public void setItemsId(String itemsId) {
        this.itemsId = itemsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItemsName() {
        return itemsName;
    }

    public void setItemsName(String itemsName) {
        this.itemsName = itemsName;
    }

    public int getFinishResultCount() {
        return finishResultCount;
    }

    public void setFinishResultCount(int finishResultCount) {
        this.finishResultCount = finishResultCount;
    }

    public int getPassResultCount() {
        return passResultCount;
    }

    public void setPassResultCount(int passResultCount) {
        this.passResultCount = passResultCount;
    }

    public String getLastUpTime() {
        return lastUpTime;
    }

    public void setLastUpTime(String lastUpTime) {
        this.lastUpTime = lastUpTime;
    }

    public int getShowOrHide() {
        return showOrHide;
    }

    public void setShowOrHide(int showOrHide) {
        this.showOrHide = showOrHide;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public int getHasHide() {
        return hasHide;
    }

    public void setHasHide(int hasHide) {
        this.hasHide = hasHide;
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

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
