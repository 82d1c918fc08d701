/*
 * Holds the parsed statistics response: a list of assessment results, each a row of score data
 * tagged with its section, flag, category, group and item, plus a numeric level. The model filters
 * these rows by level and by the ids of a selected row, and uses their name fields as chart row
 * labels. String getters return "" in place of null or empty values, so callers can call equals on
 * them, and getScore also turns the "#DIV/0!" marker into "". Rows can be written to and read from
 * a Parcel, field by field in a fixed order.
 */
package net.gallavel.software.client.module.statistics;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class ProjectStatisticsResponse {
    /**
     * May be null; the model treats a null or empty list as no data.
     */
    private List<AssessResBean> assessRes;

    public List<AssessResBean> getAssessRes() {
        return assessRes;
    }

    public void setAssessRes(List<AssessResBean> assessRes) {
        this.assessRes = assessRes;
    }


    /**
     * One result row. No equals is defined, so list lookups such as contains and indexOf compare
     * references.
     */
    public static class AssessResBean implements Parcelable {
        /**
         * Required by Parcelable; rebuilds a row through the protected Parcel constructor.
         */
        public static final Creator<AssessResBean> CREATOR = new Creator<AssessResBean>() {
            @Override
            public AssessResBean createFromParcel(Parcel source) {
                return new AssessResBean(source);
            }

            @Override
            public AssessResBean[] newArray(int size) {
                return new AssessResBean[size];
            }
        };

        private String projId;
        private String sectionId;
        private String flag;
        private String flagName;
        private String categoryId;
        private String categoryName;
        private String groupId;
        private String groupName;
        private String itemId;
        private String itemName;
        private String scoreName;
        /**
         * Kept as text; the model parses it as a float, averages the raw values and multiplies
         * them by 100 for the bars.
         */
        private String score;
        /**
         * The level the model filters on; it handles 1, 2, 4, 5 and 6.
         */
        private int scoreLevel;
        /**
         * Summed per section into the finished and unqualified totals; there are no setters, so
         * within this class only the Parcel constructor writes these two.
         */
        private int calcPoint;
        private int unqualifiedPoint;

        public String getProjId() {
            return TextUtils.isEmpty(projId) ? "" : projId;
        }

        public void setProjId(String projId) {
            this.projId = projId;
        }

        public String getSectionId() {
            return TextUtils.isEmpty(sectionId) ? "" : sectionId;
        }

        public void setSectionId(String sectionId) {
            this.sectionId = sectionId;
        }

        public String getFlag() {
            return TextUtils.isEmpty(flag) ? "" : flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFlagName() {
            return TextUtils.isEmpty(flagName) ? "" : flagName;
        }

        public void setFlagName(String flagName) {
            this.flagName = flagName;
        }

        public String getCategoryId() {
            return TextUtils.isEmpty(categoryId) ? "" : categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return TextUtils.isEmpty(categoryName) ? "" : categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getGroupId() {
            return TextUtils.isEmpty(groupId) ? "" : groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return TextUtils.isEmpty(groupName) ? "" : groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getItemId() {
            return TextUtils.isEmpty(itemId) ? "" : itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return TextUtils.isEmpty(itemName) ? "" : itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getScoreName() {
            return TextUtils.isEmpty(scoreName) ? "" : scoreName;
        }

        public void setScoreName(String scoreName) {
            this.scoreName = scoreName;
        }

        public String getScore() {
            // Both empty text and the marker give "", which the model treats as no score: a zero
            // bar and no share in the average.
            return TextUtils.isEmpty(score) || score.equals("#DIV/0!") ? "" : score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public int getScoreLevel() {
            return scoreLevel;
        }

        public void setScoreLevel(int scoreLevel) {
            this.scoreLevel = scoreLevel;
        }

        public int getCalcPoint() {
            return calcPoint;
        }

        public int getUnqualifiedPoint() {
            return unqualifiedPoint;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.projId);
            dest.writeString(this.sectionId);
            dest.writeString(this.flag);
            dest.writeString(this.flagName);
            dest.writeString(this.categoryId);
            dest.writeString(this.categoryName);
            dest.writeString(this.groupId);
            dest.writeString(this.groupName);
            dest.writeString(this.itemId);
            dest.writeString(this.itemName);
            dest.writeString(this.scoreName);
            dest.writeString(this.score);
            dest.writeInt(this.scoreLevel);
            dest.writeInt(this.calcPoint);
            dest.writeInt(this.unqualifiedPoint);
        }

        public AssessResBean() {
        }

        /**
         * Reads in the order writeToParcel wrote; strings may come back null, which the getters
         * hide.
         */
        protected AssessResBean(Parcel in) {
            this.projId = in.readString();
            this.sectionId = in.readString();
            this.flag = in.readString();
            this.flagName = in.readString();
            this.categoryId = in.readString();
            this.categoryName = in.readString();
            this.groupId = in.readString();
            this.groupName = in.readString();
            this.itemId = in.readString();
            this.itemName = in.readString();
            this.scoreName = in.readString();
            this.score = in.readString();
            this.scoreLevel = in.readInt();
            this.calcPoint = in.readInt();
            this.unqualifiedPoint = in.readInt();
        }
    }
}
