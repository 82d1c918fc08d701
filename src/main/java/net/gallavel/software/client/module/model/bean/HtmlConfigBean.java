/*
 * Describes one downloadable HTML module: its id, folder, start page, version, download address,
 * and internal and display names, with plain accessors only. moduleId is the only int and is 0 if
 * unset. The other fields are strings that stay null until set.
 */
package net.gallavel.software.client.module.model.bean;

public class HtmlConfigBean {

    /**
     * moduleId : 1
     * folderName : index
     * homePage : index.html
     * versionNo : 1.0.0
     * moduleName : bpm
     * moduleCname : 流程表单
     */

    private int moduleId;
    private String folderName;
    private String homePage;
    /**
     * Version kept as text such as "1.0.0"; with two dots it can't be parsed as one number, and
     * nothing here compares versions.
     */
    private String versionNo;
    /**
     * Absent from the sample in the class comment, but stored and returned like the other fields.
     */
    private String downloadAddr;
    private String moduleName;
    private String moduleCname;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getDownloadAddr() {
        return downloadAddr;
    }

    public void setDownloadAddr(String downloadAddr) {
        this.downloadAddr = downloadAddr;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleCname() {
        return moduleCname;
    }

    public void setModuleCname(String moduleCname) {
        this.moduleCname = moduleCname;
    }
}
