/*
 * Stores one cached big item as a LitePal row through DataSupport. projectId and userId tie the
 * row to the project and user it was cached for, and flag with flagName hold the item itself.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

/**
 * Big item (check flag) of a project, cached per project and user from project/findMenuItem.
 */
public class DBBigItem extends DataSupport {
    /**
     * A long field named id, which LitePal uses as the row's identifier.
     */
    private long id;
    private String projectId;
    private String userId;
    private String flag;
    private String flagName;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlagName() {
        return flagName;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }
}
