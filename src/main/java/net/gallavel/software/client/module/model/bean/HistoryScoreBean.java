/*
 * Holds one past score with its season and month, all kept as text, as in the sample "88.49" and
 * "201807". Nothing here parses or checks them, so a caller must parse them before comparing or
 * adding.
 */
package net.gallavel.software.client.module.model.bean;

public class HistoryScoreBean {

    /**
     * assessSeason : 3
     * score : 88.49
     * assessMonth : 201807
     */

    private String assessSeason;
    private String score;
    private String assessMonth;

    public String getAssessMonth() {
        return assessMonth;
    }

    public void setAssessMonth(String assessMonth) {
        this.assessMonth = assessMonth;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAssessSeason() {
        return assessSeason;
    }

    public void setAssessSeason(String assessSeason) {
        this.assessSeason = assessSeason;
    }
}
