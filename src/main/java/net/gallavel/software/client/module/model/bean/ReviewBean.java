/*
 * Carries one inspection submission record as mostly String fields with plain accessors. Only
 * getAcceptType adds a rule: it turns null or empty into "". Every other String getter returns the
 * raw value, null included.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

public class ReviewBean {
    private String id;
    private String acceptType;
    private String acceptRelaId;//验收对象id
    private String quantity;//数量
    private String descContent;//描述
    private String choosePlace;//选择部位
    private String submitDate;//报验时间
    private String cname;//承包商单位
    /**
     * Stored as an int, so a record whose status was never set reads as 0.
     */
    private int approveStatus;//报验状态
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAcceptType() {
        // TextUtils.isEmpty covers both null and "", so callers can compare or concatenate the
        // result without a null check.
        return TextUtils.isEmpty(acceptType) ? "" : acceptType;
    }

    public void setAcceptType(String acceptType) {
        this.acceptType = acceptType;
    }

    public String getAcceptRelaId() {
        return acceptRelaId;
    }

    public void setAcceptRelaId(String acceptRelaId) {
        this.acceptRelaId = acceptRelaId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public String getChoosePlace() {
        return choosePlace;
    }

    public void setChoosePlace(String choosePlace) {
        this.choosePlace = choosePlace;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
