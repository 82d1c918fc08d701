/*
 * Holds one project section's assessment record (ids, names, date, template and type codes, and
 * flags kept as strings) and turns stored scores into display text. Only scoreVisible has a
 * setter. getScore and the nested ScoreBean.getScore share the same formatting, and
 * scoreAndScoreName carries the per-item scores.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class SometimeProjectBean {
    private String projId;
    private String sectionId;
    private String sectionName;
    private String projName;
    private String assessDate;
    private String score; //评估总分
    private String readOnly; //是否可编辑
    private String isTest; //是不是测试楼栋
    private String isNewVersion;
    private String templateId;
    private String specialType;
    private String buildingType;
    private String assessType;
    private String assessNum;//页面日常评估编号
    private int isMorePartition;
    private boolean scoreVisible;
    private List<ScoreBean> scoreAndScoreName;

    public String getProjId() {
        return projId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getProjName() {
        return projName;
    }

    public String getAssessDate() {
        return assessDate;
    }

    public String getAssessType() {
        return assessType;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public String getSpecialType() {
        return specialType;
    }

    public String getReadOnly() {
        return readOnly;
    }

    public String getIsTest() {
        return isTest;
    }

    public int getIsMorePartition() {
        return isMorePartition;
    }

    public String getIsNewVersion() {
        return isNewVersion;
    }

    public String getTemplateId() {
        return templateId;
    }

    public boolean isScoreVisible() {
        return scoreVisible;
    }

    public String getAssessNum() {
        return assessNum;
    }

    public void setScoreVisible(boolean scoreVisible) {
        this.scoreVisible = scoreVisible;
    }

    public String getScore() {
        // A null or empty score, or any score containing '#', is overwritten with '/' in the field
        // itself, so every later call returns '/' at once.
        if (TextUtils.isEmpty(score)) {
            score = "/";
        }
        if (score.contains("#")) {
            score = "/";
        }
        if (score.equals("/")) {
            return score;
        }
        try {
            // The fraction is scaled by 100 and rounded to two decimals with '.' as the separator,
            // whatever the device locale. It is then parsed again so trailing zeros collapse:
            // '0.8567' gives '85.67' and then '85.67分', while '0.9' gives '90.00' and then
            // '90.0分'.
            return Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(score) * 100)) + "分";
        } catch (NumberFormatException e) {
            LogUtils.e("数字类型转换异常");
            return "/";
        }
    }

    public List<ScoreBean> getScoreAndScoreName() {
        return scoreAndScoreName;
    }

    /**
     * A named item inside scoreAndScoreName. Its getScore copies the outer one, including writing
     * '/' back into its own score field.
     */
    public static class ScoreBean {
        private String scoreName;
        private String score;

        public String getScore() {
            if (TextUtils.isEmpty(score)) {
                score = "/";
            }
            if (score.contains("#")) {
                score = "/";
            }
            if (score.equals("/")) {
                return score;
            }
            try {
                return Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(score) * 100)) + "分";
            } catch (NumberFormatException e) {
                LogUtils.e("数字类型转换异常");
                return "/";
            }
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
