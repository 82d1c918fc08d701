/*
 * Describes one video for a project section. It holds the address, cover, remark, assessment date,
 * an optional local File, and the angle identifier and id of timed videos.
 */
package net.gallavel.software.client.module.model.bean;

import java.io.File;

public class VideoSectionBean {
    private String projId;
    private String sectionId;
    private String videoAddr;
    private String projName;
    private String createTime;
    private String videoRemark;
    /**
     * A local file reference kept separate from videoAddr and videoCover. Any of them may be null,
     * and no method checks that they match.
     */
    private File file;
    private String videoCover;
    /**
     * The assessment date is kept as unparsed text, so any formatting or comparison works on the
     * raw string.
     */
    private String assessDate;
    private String cname;//计时视频的角度标识符
    private String deviceId;//计时视频的角度id

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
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

    /**
     * videoRemark, cname and deviceId have getters but no setters, so this class's own methods can
     * read them but never assign them.
     */
    public String getVideoRemark() {
        return videoRemark;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getAssessDate() {
        return assessDate;
    }

    public void setAssessDate(String assessDate) {
        this.assessDate = assessDate;
    }

    public String getCname() {
        return cname;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
