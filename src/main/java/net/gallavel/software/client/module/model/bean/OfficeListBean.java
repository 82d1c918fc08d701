/*
 * Holds one office document entry: its server path, type, generated web-view URL, name and
 * creation time. Each value is read and written through a plain getter and setter, with no checks
 * or conversion.
 */
package net.gallavel.software.client.module.model.bean;

public class OfficeListBean {
    private String officePath;  //文件在服务器的地址
    /**
     * An int, so it reads 0 until it is set, while the String fields read null.
     */
    private int officeType;   //文件类型
    private String officeUrl;    //产生的webviewURL
    private String fileName;    //文件名字
    private String createTime;  //文件创建时间

    public String getOfficePath() {
        return officePath;
    }

    public void setOfficePath(String officePath) {
        this.officePath = officePath;
    }

    public int getOfficeType() {
        return officeType;
    }

    public void setOfficeType(int officeType) {
        this.officeType = officeType;
    }

    public String getOfficeUrl() {
        return officeUrl;
    }

    public void setOfficeUrl(String officeUrl) {
        this.officeUrl = officeUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
