package net.gallavel.software.client.module.model.bean;

/**
 * One zone under a testing zone title; part is the zone's name.
 */
public class SubTestingZoneBean {
    private String part;

    public String getPart() {
        return part;
    }
}
