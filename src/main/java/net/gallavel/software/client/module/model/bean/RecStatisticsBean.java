/*
 * Read-only totals for one project section: problem counts by state plus a sequence value. All
 * counts are ints, so a count that was never filled reads as 0, not null. Only getters are
 * defined.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * 返回整改提醒
 */
@SuppressWarnings("unused")
public class RecStatisticsBean {

    private String projId;
    private String projName;
    private String sectionId;
    private String sectionName;
    private int totalNum;
    private int waitRectifyNum;
    private int reviewerNum;
    private int completedNum;
    private int exceptionNum;
    private String sequence;
    /**
     * Also an int count, so it defaults to 0 like the others.
     */
    private int timeoutProblem;

    public String getProjId() {
        return projId;
    }

    public String getProjName() {
        return projName;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getWaitRectifyNum() {
        return waitRectifyNum;
    }

    public int getReviewerNum() {
        return reviewerNum;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public int getExceptionNum() {
        return exceptionNum;
    }

    public String getSequence() {
        return sequence;
    }

    public int getTimeoutProblem() {
        return timeoutProblem;
    }
}
