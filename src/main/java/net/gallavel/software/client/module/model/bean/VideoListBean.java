/*
 * Describes one video tied to a project. It holds longitude and latitude, the remote address,
 * project name, creation time, an enum value, an optional local File, and the device id and angle
 * name that mark timed videos.
 */
package net.gallavel.software.client.module.model.bean;

import java.io.File;

public class VideoListBean {
    private String projId;
    /**
     * Coordinates stay as strings, so callers must do any numeric parsing and handle empty or null
     * values.
     */
    private String lon;
    private String lat;
    private String videoAddr;
    private String projName;
    private String createTime;
    /**
     * Per the existing note, a non-empty deviceId together with cname marks a timed video. Other
     * videos may leave both null.
     */
    private String deviceId; //区别计时视频和其他视频
    private String cname; //计时视频拍摄角度
    private String enumValue;
    /**
     * Held next to videoAddr, but either may be null and nothing here keeps the two in step.
     */
    private File file;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getVideoAddr() {
        return videoAddr;
    }

    public void setVideoAddr(String videoAddr) {
        this.videoAddr = videoAddr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public void setEnumValue(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
