package net.gallavel.software.client.module.model.bean;

/**
 * One measurement part (zone) of a project section, as listed by shiceAction/findPartition.
 */
public class MeasurePartResponse {
    private String partId;
    private String partName;
    private String flag;
    private String flagName;
    private String roomId;

    public String getPartId() {
        return partId;
    }

    public String getPartName() {
        return partName;
    }

    public String getFlag() {
        return flag;
    }

    public String getFlagName() {
        return flagName;
    }

    public String getRoomId() {
        return roomId;
    }
}
