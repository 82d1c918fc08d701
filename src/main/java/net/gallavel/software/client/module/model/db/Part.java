/*
 * Stores, through LitePal, one measurement part of a check flag for a project, section and user.
 * Parts arrive from the server as MeasurePartResponse objects. saveDBPartWithService turns each
 * into a new row, taking the user, project and section from SPDao preferences at the moment of the
 * call. Every other field is a plain getter and setter pair.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

import net.gallavel.software.client.module.model.bean.MeasurePartResponse;
import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * Measurement part (zone) of a check flag, cached per project, section and user.
 */
public class Part extends DataSupport {
    private long id;
    private String userId;
    private String projectId;
    private String sectionId;
    private String flag;
    /**
     * flagName is not filled by saveDBPartWithService, so rows saved through that method keep it
     * null.
     */
    private String flagName;
    private String partId;
    private String partName;
    private String roomId;
    /**
     * An int flag that saveDBPartWithService never sets, so rows saved through it start at 0.
     */
    private int uploaded;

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

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getUploaded() {
        return uploaded;
    }

    public void setUploaded(int uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * Stores one part of the server list (shiceAction/findPartition) under the open project and
     * section and the signed-in user, the keys the part list is read back by.
     */
    public static void saveDBPartWithService(MeasurePartResponse response) {
        // Builds a fresh object every time, so each call inserts a new row. Saving the same
        // response twice leaves two duplicate rows rather than updating one.
        Part part = new Part();
        // The three SPDao values are read when this method runs, so the project and section must
        // already be selected. A part saved before the selection changes keeps the old keys.
        part.setUserId(SPDao.getUserId());
        part.setProjectId(SPDao.getProjectId());
        part.setSectionId(SPDao.getSectionId());
        part.setFlag(response.getFlag());
        part.setPartId(response.getPartId());
        part.setPartName(response.getPartName());
        part.setRoomId(response.getRoomId());
        // LitePal inserts the row here. The boolean result is ignored, so a failed insert goes
        // unnoticed by the caller.
        part.save();
    }
}
