/*
 * Holds one set of rectification problem counts and an assessment number as plain fields with
 * getters and setters. Nothing here is computed or checked. totalProblem is stored on its own, so
 * the class never derives it from the other five counts or checks it against them. Each int count
 * is 0 until its setter runs. assessNum is kept as a String, unlike the counts, and stays null
 * until set.
 */
package net.gallavel.software.client.module.model.bean;

public class RectificationStatisticsBean {
    private int totalProblem;
    private int finishedProblem;
    private int reviewProblem;
    private int rectifyProblem;
    private int exceptionProblem;
    private int timeoutProblem;
    private String assessNum;

    public int getTotalProblem() {
        return totalProblem;
    }

    public void setTotalProblem(int totalProblem) {
        this.totalProblem = totalProblem;
    }

    public int getFinishedProblem() {
        return finishedProblem;
    }

    public void setFinishedProblem(int finishedProblem) {
        this.finishedProblem = finishedProblem;
    }

    public int getReviewProblem() {
        return reviewProblem;
    }

    public void setReviewProblem(int reviewProblem) {
        this.reviewProblem = reviewProblem;
    }

    public int getRectifyProblem() {
        return rectifyProblem;
    }

    public void setRectifyProblem(int rectifyProblem) {
        this.rectifyProblem = rectifyProblem;
    }

    public int getExceptionProblem() {
        return exceptionProblem;
    }

    public void setExceptionProblem(int exceptionProblem) {
        this.exceptionProblem = exceptionProblem;
    }

    public int getTimeoutProblem() {
        return timeoutProblem;
    }

    public void setTimeoutProblem(int timeoutProblem) {
        this.timeoutProblem = timeoutProblem;
    }

    public String getAssessNum() {
        return assessNum;
    }

    public void setAssessNum(String assessNum) {
        this.assessNum = assessNum;
    }
}
