package net.gallavel.software.client.module.model.bean;

import java.util.List;

/**
 * Scores of one section at one level of the template (projectAction/downProjectItemNew), with
 * the average score of that level.
 */
public class SectionStatisticsBean {
    private List<AssessResBean> assessRes;
    private String avgScore;

    public List<AssessResBean> getAssessRes() {
        return assessRes;
    }

    public String getAvgScore() {
        return avgScore;
    }

    /**
     * One scored node. score is a fraction as text (or "#DIV/0!" when nothing was measured),
     * scoreLevel the depth of the node, realFlag the flag to drill into for level-2 rows, and next
     * above 0 when the node has a level below it.
     */
    public static class AssessResBean {
        private String flag;
        private String realFlag;
        private String categoryId;
        private String groupId;
        private String itemId;
        private String scoreName;
        private String score;
        private int scoreLevel;
        private int next;
        private int calcPoint;
        private int unqualifiedPoint;

        public String getFlag() {
            return flag;
        }

        public String getRealFlag() {
            return realFlag;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getItemId() {
            return itemId;
        }

        public String getScoreName() {
            return scoreName;
        }

        public String getScore() {
            return score;
        }

        public int getScoreLevel() {
            return scoreLevel;
        }

        public int getNext() {
            return next;
        }

        public int getCalcPoint() {
            return calcPoint;
        }

        public int getUnqualifiedPoint() {
            return unqualifiedPoint;
        }
    }
}
