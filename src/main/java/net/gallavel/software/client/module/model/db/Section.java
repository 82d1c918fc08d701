/*
 * Persists one section as a LitePal row that belongs to a Project: its project field is the many
 * side of Project's sectionList, and LitePal records the link as a foreign key when the section is
 * saved with project set. It also carries a projId string, a checked flag, a color int and its own
 * report addresses.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

public class Section extends DataSupport {
    private long id;
    private String sectionId;
    private String sectionName;
    private String userId;
    private String projId;
    /**
     * With LitePal's update calls false is a default and is not written, so unchecking a saved
     * section needs setToDefault.
     */
    private boolean checked;//是否选择了此分区 默认为false
    private int sectionColor;
    private String excelAddr;
    private String wordAddr;
    /**
     * Not filled by a plain LitePal find; it stays null unless loaded eagerly.
     */
    private Project project;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSectionColor() {
        return sectionColor;
    }

    public void setSectionColor(int sectionColor) {
        this.sectionColor = sectionColor;
    }

    public String getExcelAddr() {
        return excelAddr;
    }

    public void setExcelAddr(String excelAddr) {
        this.excelAddr = excelAddr;
    }

    public String getWordAddr() {
        return wordAddr;
    }

    public void setWordAddr(String wordAddr) {
        this.wordAddr = wordAddr;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }
}
