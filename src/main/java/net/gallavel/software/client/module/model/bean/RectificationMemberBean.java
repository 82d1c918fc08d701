/*
 * Holds the people and responsible unit chosen for a rectification: auditor, copy recipient and
 * reviewer, each as an id with a matching name, plus a unit code and its name. Each id and name
 * pair is stored separately, and nothing keeps the two in step.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * 发起整改的成员
 */
public class RectificationMemberBean {
    private String auditorId;
    private String auditorName;
    private String copyUserId;
    private String copyUserName;
    private String reviewerId;
    private String reviewerName;
    /**
     * Code paired with respUnitName; setting one does not change the other.
     */
    private String respUnit;//责任类型
    private String respUnitName;//责任类型名

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public String getCopyUserName() {
        return copyUserName;
    }

    public void setCopyUserName(String copyUserName) {
        this.copyUserName = copyUserName;
    }

    public String getReviewerName() {
        return reviewerName;
    }

    public void setReviewerName(String reviewerName) {
        this.reviewerName = reviewerName;
    }

    public String getAuditorId() {
        return auditorId;
    }

    /**
     * Changing an id leaves the matching name as it was, so callers must set both together.
     */
    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public String getCopyUserId() {
        return copyUserId;
    }

    public void setCopyUserId(String copyUserId) {
        this.copyUserId = copyUserId;
    }

    public String getReviewerId() {
        return reviewerId;
    }

    public void setReviewerId(String reviewerId) {
        this.reviewerId = reviewerId;
    }

    public String getRespUnit() {
        return respUnit;
    }

    public void setRespUnit(String respUnit) {
        this.respUnit = respUnit;
    }

    public String getRespUnitName() {
        return respUnitName;
    }

    public void setRespUnitName(String respUnitName) {
        this.respUnitName = respUnitName;
    }
}
