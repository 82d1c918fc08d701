/*
 * Holds one process step of a project section: image address, description, state code and
 * operator, all as strings with getters and setters.
 */
package net.gallavel.software.client.module.model.bean;

public class StandardProcessBean {
    private String imgAddr;
    private String operator;
    private String processDesc;
    private String projId;
    private String projSectionId;
    private String stateCode;

    /**
     * Arguments come in this order: the two ids, then image address, description and state code.
     * The operator is not a parameter, so it stays null until setOperator is called.
     */
    public StandardProcessBean(String projId, String projSectionId, String imgAddr, String processDesc, String stateCode) {
        this.projId = projId;
        this.projSectionId = projSectionId;
        this.imgAddr = imgAddr;
        this.processDesc = processDesc;
        this.stateCode = stateCode;
    }

    public String getImgAddr() {
        return imgAddr;
    }

    public String getOperator() {
        return operator;
    }

    public String getProcessDesc() {
        return processDesc;
    }

    public String getProjId() {
        return projId;
    }

    public String getProjSectionId() {
        return projSectionId;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setImgAddr(String paramString) {
        this.imgAddr = paramString;
    }

    public void setOperator(String paramString) {
        this.operator = paramString;
    }

    public void setProcessDesc(String paramString) {
        this.processDesc = paramString;
    }

    public void setProjId(String paramString) {
        this.projId = paramString;
    }

    public void setProjSectionId(String paramString) {
        this.projSectionId = paramString;
    }

    public void setStateCode(String paramString) {
        this.stateCode = paramString;
    }
}
