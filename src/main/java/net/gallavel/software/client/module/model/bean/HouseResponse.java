/*
 * Wraps the household list of one answer. The outer class only holds the list, and each
 * HouseListBean carries one household's project, section, number and creation record as strings.
 * No field is checked or converted, so an absent list or field reads as null, and callers must
 * null-check getHouseList before iterating.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

/**
 * deliveryAction/getHousehold answer: the households stored for a project.
 */
public class HouseResponse {
    /**
     * The getter and setter hand over the list reference itself, so a change made through a
     * caller's reference is seen by every holder of this object.
     */
    private List<HouseListBean> houseList;

    public List<HouseListBean> getHouseList() {
        return houseList;
    }

    public void setHouseList(List<HouseListBean> houseList) {
        this.houseList = houseList;
    }

    /**
     * Static nested, so rows can be created without an outer HouseResponse instance.
     */
    public static class HouseListBean {
        private String projId;
        private String projSectionId;
        private String householdNo;
        /**
         * flag is an opaque string; the class gives none of its values a meaning.
         */
        private String flag;
        private String empNo;
        private String rsrId;
        /**
         * Kept as the raw string, so any ordering by creation time compares text.
         */
        private String createTime;
        private String createUser;

        public String getProjId() {
            return projId;
        }

        public void setProjId(String projId) {
            this.projId = projId;
        }

        public String getProjSectionId() {
            return projSectionId;
        }

        public void setProjSectionId(String projSectionId) {
            this.projSectionId = projSectionId;
        }

        public String getHouseholdNo() {
            return householdNo;
        }

        public void setHouseholdNo(String householdNo) {
            this.householdNo = householdNo;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getEmpNo() {
            return empNo;
        }

        public void setEmpNo(String empNo) {
            this.empNo = empNo;
        }

        public String getRsrId() {
            return rsrId;
        }

        public void setRsrId(String rsrId) {
            this.rsrId = rsrId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }
    }
}
