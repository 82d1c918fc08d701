/*
 * Holds the addresses and generation times for the word and excel versions of a summary table as
 * four independent Strings. Each address pairs with its own time, for example wordAddr with
 * wordTime, but nothing here keeps the pair in step, and any field may be null.
 */
package net.gallavel.software.client.module.model.bean;

public class SectionFileBean {
    /**
     * word版本的分部汇总表地址
     */
    private String wordAddr;
    /**
     * excel版本的分部汇总表地址
     */
    private String excelAddr;
    /**
     * word版本的生成时间
     */
    private String wordTime;
    /**
     * excel版本的生成时间
     */
    private String excelTime;

    public String getWordTime() {
        return wordTime;
    }

    public void setWordTime(String wordTime) {
        this.wordTime = wordTime;
    }

    public String getWordAddr() {
        return wordAddr;
    }

    public void setWordAddr(String wordAddr) {
        this.wordAddr = wordAddr;
    }

    public String getExcelTime() {
        return excelTime;
    }

    public void setExcelTime(String excelTime) {
        this.excelTime = excelTime;
    }

    public String getExcelAddr() {
        return excelAddr;
    }

    public void setExcelAddr(String excelAddr) {
        this.excelAddr = excelAddr;
    }
}
