/*
 * Holds one row of an assessment schedule as five strings: city, section, leader, planned date and
 * weekday, each with a plain getter and setter. planDate and weekday are stored separately with no
 * check that they agree, and no value is parsed here.
 */
package net.gallavel.software.client.module.model.bean;

public class AssessProcessBean {

    private String cityName;
    private String sectionName;
    private String leaderName;
    private String planDate;
    private String weekday;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }
}
