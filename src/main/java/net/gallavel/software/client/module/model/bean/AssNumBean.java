package net.gallavel.software.client.module.model.bean;

/**
 * Assessment round (project/getAssessNumInfo): assessId keys the ranking requests, assessNum is
 * its display name.
 */
public class AssNumBean {
    private String assessId;
    private String assessNum;

    public String getAssessId() {
        return assessId;
    }

    public void setAssessId(String assessId) {
        this.assessId = assessId;
    }

    public String getAssessNum() {
        return assessNum;
    }

    public void setAssessNum(String assessNum) {
        this.assessNum = assessNum;
    }
}
