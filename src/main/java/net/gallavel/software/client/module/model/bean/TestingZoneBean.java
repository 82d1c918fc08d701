package net.gallavel.software.client.module.model.bean;

/**
 * A testing zone title: the flag name and how many zones it holds.
 */
public class TestingZoneBean {
    private String flagName;
    private int number;

    public String getFlagName() {
        return flagName;
    }

    public int getNumber() {
        return number;
    }
}
