/*
 * Describes a project survey: a leader name, an assessment time and a list of units. Each unit in
 * the list has a unit property, a name and a property name.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

public class ProjectBaseSurveyBean {

    private String projLeaderName;
    private String assessTime;
    /**
     * Null until set; the getter hands back this same list, so changes a caller makes to it show
     * up in the bean.
     */
    private List<UnitInfo> unitInfo;

    public String getProjLeaderName() {
        return projLeaderName;
    }

    public void setProjLeaderName(String projLeaderName) {
        this.projLeaderName = projLeaderName;
    }

    public String getAssessTime() {
        return assessTime;
    }

    public void setAssessTime(String assessTime) {
        this.assessTime = assessTime;
    }

    public List<UnitInfo> getUnitInfo() {
        return unitInfo;
    }

    public void setUnitInfo(List<UnitInfo> unitInfo) {
        this.unitInfo = unitInfo;
    }

    /**
     * Static, so units can be built without an outer bean instance. The class keeps no link
     * between unitProperty and unitPropertyName.
     */
    public static class UnitInfo {

        private String unitProperty;
        private String unitName;
        private String unitPropertyName;

        public String getUnitProperty() {
            return unitProperty;
        }

        public void setUnitProperty(String unitProperty) {
            this.unitProperty = unitProperty;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getUnitPropertyName() {
            return unitPropertyName;
        }

        public void setUnitPropertyName(String unitPropertyName) {
            this.unitPropertyName = unitPropertyName;
        }
    }
}
