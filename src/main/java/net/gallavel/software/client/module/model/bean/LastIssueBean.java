/*
 * Keeps the ids and names of the fixer, the auditor and the copied person from one assignment. All
 * six are set once in the constructor and there are no setters, so a changed choice needs a new
 * instance.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * The people chosen at the last rectification assignment, offered again on the next one
 * (kept in App for the session).
 */
public class LastIssueBean {
    /**
     * Each id is paired with the name that follows it; the class does not check that a pair
     * matches or that either part is non-null.
     */
    private String fixUserId;
    private String fixUser;
    private String auditId;
    private String auditName;
    private String copyUserId;
    private String copyUserName;

    public LastIssueBean(String fixUserId, String fixUser, String auditId, String auditName,
                         String copyUserId, String copyUserName) {
        this.fixUserId = fixUserId;
        this.fixUser = fixUser;
        this.auditId = auditId;
        this.auditName = auditName;
        this.copyUserId = copyUserId;
        this.copyUserName = copyUserName;
    }

    public String getFixUserId() {
        return fixUserId;
    }

    public String getFixUser() {
        return fixUser;
    }

    public String getAuditId() {
        return auditId;
    }

    public String getAuditName() {
        return auditName;
    }

    public String getCopyUserId() {
        return copyUserId;
    }

    public String getCopyUserName() {
        return copyUserName;
    }
}
