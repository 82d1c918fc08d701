/*
 * Holds a set of summary counts and an average score, with plain getters and setters and no logic.
 * Every int starts at 0 and score starts at 0.0f until set, so an unset count can't be told apart
 * from a real zero.
 */
package net.gallavel.software.client.module.model.bean;

public class FixStatisticsNumBean {

    // 平均积分
    private float score;
    // 不合格总数
    private int totalSum;
    private int invalidNum;
    private int unnaturalNum;
    /**
     * Project ids are kept in one String, not a list; nothing here splits or checks it.
     */
    private String projIds;
    // 超期未重新发送
    private int outTimeNum;
    private int sendNum;
    // 待整改数
    private int fixNum;
    private int reviewNum;

    public int getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(int totalSum) {
        this.totalSum = totalSum;
    }

    public int getInvalidNum() {
        return invalidNum;
    }

    public void setInvalidNum(int invalidNum) {
        this.invalidNum = invalidNum;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getUnnaturalNum() {
        return unnaturalNum;
    }

    public void setUnnaturalNum(int unnaturalNum) {
        this.unnaturalNum = unnaturalNum;
    }

    public String getProjIds() {
        return projIds;
    }

    public void setProjIds(String projIds) {
        this.projIds = projIds;
    }

    public int getOutTimeNum() {
        return outTimeNum;
    }

    public void setOutTimeNum(int outTimeNum) {
        this.outTimeNum = outTimeNum;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public int getFixNum() {
        return fixNum;
    }

    public void setFixNum(int fixNum) {
        this.fixNum = fixNum;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }
}
