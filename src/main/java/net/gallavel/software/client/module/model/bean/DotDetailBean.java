/*
 * Holds one inspected item: its name, design value, actual value, judging standard and a qualified
 * marker. All five are strings, so this class does no numeric parsing or comparison of the actual
 * value against the design value, and qualified is not limited to true or false.
 */
package net.gallavel.software.client.module.model.bean;

public class DotDetailBean {
    private String actualValue;
    private String designValue;
    private String itemName;
    private String judgeStandard;
    private String qualified;

    public String getActualValue() {
        return actualValue;
    }

    public void setActualValue(String actualValue) {
        this.actualValue = actualValue;
    }

    public String getDesignValue() {
        return designValue;
    }

    public void setDesignValue(String designValue) {
        this.designValue = designValue;
    }

    public String getJudgeStandard() {
        return judgeStandard;
    }

    public void setJudgeStandard(String judgeStandard) {
        this.judgeStandard = judgeStandard;
    }

    public String getQualified() {
        return qualified;
    }

    public void setQualified(String qualified) {
        this.qualified = qualified;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
