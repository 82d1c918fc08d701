/*
 * Describes a building and its units, each with an id, a number and a mutable check flag used for
 * selection. Only the check flags have setters; from outside the class, the ids, the numbers and
 * the unit list can only be read.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

public class BuildInfoBean {
    private String buildId;
    private String buildNo;
    private List<UnitInfo> unitNoInfoList;
    private boolean isCheck;

    public String getBuildNo() {
        return buildNo;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getBuildId() {
        return buildId;
    }

    public List<UnitInfo> getUnitNoInfoList() {
        return unitNoInfoList;
    }

    /**
     * Returning buildNo means any view that renders the object as text shows the building number;
     * the result is null when buildNo was never set.
     */
    @Override
    public String toString() {
        return buildNo;
    }

    public static class UnitInfo {
        private String unitId;
        private String unitNo;
        private boolean isCheck;

        public String getUnitNo() {
            return unitNo;
        }

        public String getUnitId() {
            return unitId;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        @Override
        public String toString() {
            return unitNo;
        }
    }
}
