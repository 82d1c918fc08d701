/*
 * Stores one household of a project section as a LitePal row through DataSupport. projectId,
 * sectionId and flag place it under a check flag of a section; userId and createUser record whose
 * data it is and who made it; houseNo with houseName identify the household. DBImage has a houseNo
 * field of the same name. Every field has a plain getter and setter with no validation.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

/**
 * Household (place) of a project section under a check flag; houseNo is the key shared with the
 * server (householdNo).
 */
public class DBHouse extends DataSupport {
    /**
     * Local row identifier used by LitePal; it is not the server-side key.
     */
    private long id;
    private String projectId;
    private String sectionId;
    private String userId;
    private String createUser;
    private String flag;
    private String houseNo;
    private String houseName;
    /**
     * Stored as a String, so ordering by it compares text rather than time values.
     */
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
