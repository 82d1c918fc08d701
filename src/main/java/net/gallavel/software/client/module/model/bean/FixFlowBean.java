/*
 * Carries a list of DataMapBean steps. Each step records one operation on an image: the operator,
 * the responsible unit, an operation code, a time, a description, two addresses and a fix image.
 * getOperatorName and getRespUnitName add "(me)" when their id field equals SPDao.getUserId().
 * getNoMeOperateName and getNoMeRespUnitName return the stored names without that suffix.
 * getOperateCode never returns null; the other getters return fields as stored.
 */
package net.gallavel.software.client.module.model.bean;

import android.text.TextUtils;

import java.util.List;

import net.gallavel.software.client.module.model.operate.SPDao;

@SuppressWarnings("unused")
public class FixFlowBean {
    /**
     * Null until set; no empty list is created here.
     */
    private List<DataMapBean> dataMap;

    public List<DataMapBean> getDataMap() {
        return dataMap;
    }

    public void setDataMap(List<DataMapBean> dataMap) {
        this.dataMap = dataMap;
    }

    public static class DataMapBean {
        private String id;

        private String imgName;

        private String respUnit;

        private String operator;

        private String operatorAddr;

        private String respUnitAddr;

        private String operateCode;

        private String operateTime;

        private String operateDesc;

        private String operatorName;

        private String respUnitName;

        private String fixImg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgName() {
            return imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public String getRespUnit() {
            return respUnit;
        }

        public void setRespUnit(String respUnit) {
            this.respUnit = respUnit;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getFixImg() {
            return fixImg;
        }

        public void setFixImg(String fixImg) {
            this.fixImg = fixImg;
        }

        /**
         * Maps null or "" to "", so callers can call equals on the result without a null check.
         */
        public String getOperateCode() {
            return TextUtils.isEmpty(operateCode) ? "" : operateCode;
        }

        public void setOperateCode(String operateCode) {
            this.operateCode = operateCode;
        }

        public String getOperateTime() {
            return operateTime;
        }

        public void setOperateTime(String operateTime) {
            this.operateTime = operateTime;
        }

        public String getOperateDesc() {
            return operateDesc;
        }

        public void setOperateDesc(String operateDesc) {
            this.operateDesc = operateDesc;
        }

        public String getOperatorName() {
            // SPDao.getUserId() is read on each call. If operator is "u7" and that call returns
            // "u7", an operatorName of "Name" comes back as "Name(我)". An empty operator skips the
            // check and returns the name unchanged.
            if (!TextUtils.isEmpty(operator) && operator.equals(SPDao.getUserId())) {
                return operatorName + "(我)";
            }
            return operatorName;
        }

        /**
         * Stored operatorName without the "(我)" suffix, whoever the current user is.
         */
        public String getNoMeOperateName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public String getRespUnitName() {
            // Same rule as getOperatorName, keyed on respUnit.
            if (!TextUtils.isEmpty(respUnit) && respUnit.equals(SPDao.getUserId())) {
                return respUnitName + "(我)";
            }
            return respUnitName;
        }

        /**
         * Stored respUnitName without the "(我)" suffix.
         */
        public String getNoMeRespUnitName() {
            return respUnitName;
        }

        public void setRespUnitName(String respUnitName) {
            this.respUnitName = respUnitName;
        }

        public String getOperatorAddr() {
            return operatorAddr;
        }

        public String getRespUnitAddr() {
            return respUnitAddr;
        }

        public void setOperatorAddr(String operatorAddr) {
            this.operatorAddr = operatorAddr;
        }

        public void setRespUnitAddr(String respUnitAddr) {
            this.respUnitAddr = respUnitAddr;
        }
    }
}
