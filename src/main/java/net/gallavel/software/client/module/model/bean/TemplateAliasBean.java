/*
 * Describes one template by company, assess type, building type and special type, with a display
 * alias and a check flag used for selection.
 */
package net.gallavel.software.client.module.model.bean;

import android.support.annotation.NonNull;

public class TemplateAliasBean {
    private String companyId;
    private String assessType;
    private String buildingType;
    private String specialType;
    private String aliasName;
    /**
     * The selection state lives on the bean itself, so one instance shown in several lists shares
     * a single checked state.
     */
    private boolean check;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAssessType() {
        return assessType;
    }

    public void setAssessType(String assessType) {
        this.assessType = assessType;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the alias is returned, so anything that renders items through toString shows just
        // aliasName.
        return aliasName;
    }
}
