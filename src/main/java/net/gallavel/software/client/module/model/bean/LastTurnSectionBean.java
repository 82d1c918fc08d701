/*
 * Carries an assessment name, its average score and per-section rows (ProDataInfo) with company,
 * project, section and type ids, names, a score and a rank. Both score getters use the same logic.
 * A blank value, a value containing "#", or a value that fails to parse becomes "/". Any other
 * value is treated as a fraction, multiplied by 100, rounded to two places and given the 分 suffix.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class LastTurnSectionBean {

    private String assessName;
    private String avgScore;
    private List<ProDataInfo> proDataInfoList;

    public String getAvgScore() {
        // The getter rewrites the field itself to "/" on blank or "#" input, so every later call
        // returns "/" straight away.
        if (TextUtils.isEmpty(avgScore)){
            avgScore = "/";
        }
        if (avgScore.contains("#")){
            avgScore = "/";
        }
        String score;
        if (avgScore.equals("/")){
            score = avgScore;
        }else {
            try {
                // Locale.US fixes '.' as the decimal separator so Float.parseFloat can read the
                // formatted text back; the ".00" pattern forces two decimals and drops a leading
                // zero, e.g. 0.005 becomes ".50".
                DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
                // Example: "0.856" gives 85.6, formatted as "85.60", parsed to 85.6 and returned
                // as "85.6分"; "1" gives "100.00" and returns "100.0分", since Float's text form
                // keeps one decimal.
                score = String.valueOf(Float.parseFloat(decimalFormat.format(100 * Float.parseFloat(avgScore)))) + "分";
            } catch (NumberFormatException e) {
                LogUtils.e("数字类型转换异常");
                score = "/";
            }
        }
        return score;
    }

    public String getAssessName() {
        return assessName;
    }

    public List<ProDataInfo> getProDataInfoList() {
        return proDataInfoList;
    }

    public static class ProDataInfo {
        private String companyId;
        private String assessType;
        private String buildingType;
        private String specialType;
        private String projId;
        private String sectionId;
        private String projName;
        private String sectionName;
        private String score;
        /**
         * rank is the only field here with a setter; the other fields have getters only.
         */
        private int rank;

        public String getCompanyId() {
            return companyId;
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

        public String getProjId() {
            return projId;
        }

        public String getSectionId() {
            return sectionId;
        }

        public String getProjName() {
            return projName;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getScore() {
            // Same rules and worked numbers as getAvgScore, applied to this row's score, including
            // rewriting the field to "/".
            if (TextUtils.isEmpty(score)){
                score = "/";
            }
            if (score.contains("#")){
                score = "/";
            }
            String str;
            if (score.equals("/")){
                str = score;
            }else {
                try {
                    DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
                    str = String.valueOf(Float.parseFloat(decimalFormat.format(100 * Float.parseFloat(score)))) + "分";
                } catch (NumberFormatException e) {
                    LogUtils.e("数字类型转换异常");
                    str = "/";
                }
            }
            return str;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
