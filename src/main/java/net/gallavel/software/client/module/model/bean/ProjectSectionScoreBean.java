/*
 * Holds a total score, per-category scores and several message lists for a score header. Its score
 * getters replace empty text, or text containing "#", with "/". Unlike ProjectInfoBean.getScore,
 * they return other values unconverted and never modify the field.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 设备、户、公区编辑页面的顶部得分
 */
public class ProjectSectionScoreBean {

    private String sumScore;
    private List<CategoryScore> scoreAndScoreName;
    /**
     * measuringInfo and content are both ProjectFlagMsg lists with getters only in this class.
     */
    private List<ProjectFlagMsg> measuringInfo;
    private List<ProjectFlagMsg> content;
    private String msg;
    /**
     * Counts are ints, so they read as 0 when never set.
     */
    private int mrqNum;
    private int imgProblenNum;
    private String imageProgress;


    public List<ProjectFlagMsg> getContent() {
        return content;
    }

    @SuppressWarnings("unused")
    public String getSumScore() {
        // Examples: null gives "/", "8#" gives "/", "0.9" gives "0.9" unchanged.
        return TextUtils.isEmpty(sumScore) ? "/" : sumScore.contains("#") ? "/" : sumScore;
    }

    public String getMsg() {
        return msg;
    }

    public int getImgProblenNum() {
        return imgProblenNum;
    }

    public int getMrqNum() {
        return mrqNum;
    }

    public void setSumScore(String sumScore) {
        this.sumScore = sumScore;
    }

    public List<CategoryScore> getScoreAndScoreName() {
        return scoreAndScoreName;
    }

    public List<ProjectFlagMsg> getMeasuringInfo() {
        return measuringInfo;
    }

    @SuppressWarnings("unused")
    public String getImageProgress() {
        return imageProgress;
    }

    public void setScoreAndScoreName(List<CategoryScore> scoreAndScoreName) {
        this.scoreAndScoreName = scoreAndScoreName;
    }

    /**
     * 分类
     */
    public static class CategoryScore {
        private String score;
        private String scoreName;

        public String getScore() {
            // Same substitution rule as getSumScore.
            return TextUtils.isEmpty(score) ? "/" : score.contains("#") ? "/" : score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScoreName() {
            return scoreName;
        }

        public void setScoreName(String scoreName) {
            this.scoreName = scoreName;
        }
    }


}
