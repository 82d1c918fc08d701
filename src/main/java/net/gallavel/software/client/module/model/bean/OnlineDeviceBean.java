/*
 * Carries one device record made of seven String fields. Each getter and setter passes the value
 * through unchanged, with no validation.
 */
package net.gallavel.software.client.module.model.bean;

public class OnlineDeviceBean {
    private String hostbody;
    private String imei;//设备id
    /**
     * Kept as a String rather than a boolean, so callers must compare its text themselves; it is
     * null until set.
     */
    private String lineon;//是否上线
    private String unitname;//单位名称
    private String hostname;
    private String hostcode;
    private String danwei; //设备单位

    public String getHostbody() {
        return hostbody;
    }

    public void setHostbody(String hostbody) {
        this.hostbody = hostbody;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLineon() {
        return lineon;
    }

    public void setLineon(String lineon) {
        this.lineon = lineon;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getHostcode() {
        return hostcode;
    }

    public void setHostcode(String hostcode) {
        this.hostcode = hostcode;
    }

    /**
     * Separate from unitname: the class keeps no link between the two unit fields, so each must be
     * set on its own.
     */
    public String getDanwei() {
        return danwei;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }
}
