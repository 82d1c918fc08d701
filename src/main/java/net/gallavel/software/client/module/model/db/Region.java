/*
 * Stores, through LitePal, one region the user belongs to, with its server id, display name and an
 * int switch value.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

/**
 * Region of the signed-in user (login regionInfo); the first one is the current one.
 */
public class Region extends DataSupport {
    private long id;
    private String regionId;
    private String regionName;
    /**
     * An int stored and returned unchanged. This class gives it no meaning or range and defaults
     * it to 0.
     */
    private int currentSwitch;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public int getCurrentSwitch() {
        return currentSwitch;
    }

    public void setCurrentSwitch(int currentSwitch) {
        this.currentSwitch = currentSwitch;
    }
}
