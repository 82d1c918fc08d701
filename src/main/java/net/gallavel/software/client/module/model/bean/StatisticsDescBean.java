/*
 * Mutable summary for one section's statistics: a colour value, texts of good and bad items,
 * counts of unqualified and fully finished items, and an average.
 */
package net.gallavel.software.client.module.model.bean;

public class StatisticsDescBean {
    private int descColor;
    private String sectionName;
    private String goodItems;
    private String badItems;
    /**
     * Both counts default to 0 and accept any int, negatives included. Nothing here links them to
     * each other or to the item texts.
     */
    private int unQualityCount;
    private int allFinishCount;
    /**
     * A float with default 0, so an average that was never set reads the same as a real zero.
     */
    private float average;

    public int getDescColor() {
        return descColor;
    }

    public void setDescColor(int descColor) {
        this.descColor = descColor;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getGoodItems() {
        return goodItems;
    }

    public void setGoodItems(String goodItems) {
        this.goodItems = goodItems;
    }

    public String getBadItems() {
        return badItems;
    }

    public void setBadItems(String badItems) {
        this.badItems = badItems;
    }

    public int getUnQualityCount() {
        return unQualityCount;
    }

    public void setUnQualityCount(int unQualityCount) {
        this.unQualityCount = unQualityCount;
    }

    public int getAllFinishCount() {
        return allFinishCount;
    }

    public void setAllFinishCount(int allFinishCount) {
        this.allFinishCount = allFinishCount;
    }

    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }
}
