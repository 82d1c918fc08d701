/*
 * Carries the full detail of one inspection record in three groups. The check fields describe what
 * was inspected, the approve fields describe the approving side, and the submit fields describe
 * the submitting side. Apart from getCheckTypeId, every getter returns its field exactly as set,
 * so any of them may return null, and approveStatus reads 0 until set. Nothing here links the two
 * sides or checks that an id matches its name.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

public class ReviewDetailBean {
    private String checkTypeId;
    private String checkType;
    private String checkName;
    private String quantity;
    private String descContent;
    private String choosePlace;
    private String acceptRelaId;

    /**
     * Fields on the approving side; each approve field has a submit-side counterpart further down,
     * for example approveUnit pairs with submitUnit.
     */
    private String approveId;
    private String approveUnit;
    private String approveUser;
    private String approveUserId;
    private String approveContent;
    private String approveSignAddr;
    private String approveImgAddr;
    private String approveFileAddr;
    private String approveVideoAddr;
    private String approveUserPhone;

    /**
     * Fields on the submitting side. The media fields imgAddr, fileAddr and videoAddr have no
     * submit prefix but pair with approveImgAddr, approveFileAddr and approveVideoAddr.
     */
    private String submitId;
    private String submitUnit;
    private String submitUser;
    private String submitUserId;
    private String submitDate;
    private String submitSignAddr;
    /**
     * Kept apart from approveImgAddr, so setting one side's media never changes the other side's.
     */
    private String imgAddr;
    private String fileAddr;
    private String videoAddr;
    private String submitUserPhone;
    private int approveStatus;//报验状态

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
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

    public String getApproveUser() {
        return approveUser;
    }

    public void setApproveUser(String approveUser) {
        this.approveUser = approveUser;
    }

    public String getApproveUnit() {
        return approveUnit;
    }

    public void setApproveUnit(String approveUnit) {
        this.approveUnit = approveUnit;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public String getApproveContent() {
        return approveContent;
    }

    public void setApproveContent(String approveContent) {
        this.approveContent = approveContent;
    }

    public String getApproveSignAddr() {
        return approveSignAddr;
    }

    public void setApproveSignAddr(String approveSignAddr) {
        this.approveSignAddr = approveSignAddr;
    }

    public String getSubmitUnit() {
        return submitUnit;
    }

    public void setSubmitUnit(String submitUnit) {
        this.submitUnit = submitUnit;
    }

    public String getSubmitUser() {
        return submitUser;
    }

    public void setSubmitUser(String submitUser) {
        this.submitUser = submitUser;
    }

    public String getSubmitSignAddr() {
        return submitSignAddr;
    }

    public void setSubmitSignAddr(String submitSignAddr) {
        this.submitSignAddr = submitSignAddr;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getImgAddr() {
        return imgAddr;
    }

    public void setImgAddr(String imgAddr) {
        this.imgAddr = imgAddr;
    }

    public String getVideoAddr() {
        return videoAddr;
    }

    public void setVideoAddr(String videoAddr) {
        this.videoAddr = videoAddr;
    }

    public String getCheckTypeId() {
        // Null or empty becomes "", which makes checkTypeId the one field in this class that never
        // comes back as null; checkType and checkName are not normalized this way.
        return TextUtils.isEmpty(checkTypeId) ? "" : checkTypeId;
    }

    public void setCheckTypeId(String checkTypeId) {
        this.checkTypeId = checkTypeId;
    }

    public String getAcceptRelaId() {
        return acceptRelaId;
    }

    public void setAcceptRelaId(String acceptRelaId) {
        this.acceptRelaId = acceptRelaId;
    }

    public String getApproveUserId() {
        return approveUserId;
    }

    public void setApproveUserId(String approveUserId) {
        this.approveUserId = approveUserId;
    }

    public String getSubmitUserId() {
        return submitUserId;
    }

    public void setSubmitUserId(String submitUserId) {
        this.submitUserId = submitUserId;
    }

    public String getFileAddr() {
        return fileAddr;
    }

    public void setFileAddr(String fileAddr) {
        this.fileAddr = fileAddr;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getApproveUserPhone() {
        return approveUserPhone;
    }

    public void setApproveUserPhone(String approveUserPhone) {
        this.approveUserPhone = approveUserPhone;
    }

    public String getSubmitUserPhone() {
        return submitUserPhone;
    }

    public void setSubmitUserPhone(String submitUserPhone) {
        this.submitUserPhone = submitUserPhone;
    }

    public String getSubmitId() {
        return submitId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public String getApproveId() {
        return approveId;
    }

    public void setApproveId(String approveId) {
        this.approveId = approveId;
    }

    public String getApproveImgAddr() {
        return approveImgAddr;
    }

    public void setApproveImgAddr(String approveImgAddr) {
        this.approveImgAddr = approveImgAddr;
    }

    public String getApproveVideoAddr() {
        return approveVideoAddr;
    }

    public void setApproveVideoAddr(String approveVideoAddr) {
        this.approveVideoAddr = approveVideoAddr;
    }

    public String getApproveFileAddr() {
        return approveFileAddr;
    }

    public void setApproveFileAddr(String approveFileAddr) {
        this.approveFileAddr = approveFileAddr;
    }

}
