/*
 * Holds one enum-style option (key, value, type and description) or an organisation (company id,
 * org id, name and image), plus a checked flag for selection. The two static helpers build fixed
 * filter options by wrapping options built here in ProjectCheckFilterAdapter sections. toString
 * returns orgName, so list or text display shows the organisation name.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.adapter.ProjectCheckFilterAdapter;

public class MultiTypeResponse {

    private String companyId;

    private String enumKey;

    private String enumValue;

    private String enumType;

    private String enumDesc;

    private String orgName;
    private String orgId;
    private String imgAddr;

    public String getEnumKey() {
        return enumKey;
    }

    public void setEnumKey(String enumKey) {
        this.enumKey = enumKey;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public void setEnumValue(String enumValue) {
        this.enumValue = enumValue;
    }

    public String getEnumType() {
        return enumType;
    }

    public void setEnumType(String enumType) {
        this.enumType = enumType;
    }

    public String getEnumDesc() {
        return enumDesc;
    }

    public void setEnumDesc(String enumDesc) {
        this.enumDesc = enumDesc;
    }

    /**
     * The selection state; false for a new instance.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getImgAddr() {
        return imgAddr;
    }

    /**
     * Neither constructor shown sets orgName, so for options made through them this returns null.
     */
    @Override
    public String toString(){
        return orgName;
    }

    public MultiTypeResponse(){

    }

    /**
     * Builds an enum-style option only; companyId, orgId, orgName and imgAddr stay null.
     */
    public MultiTypeResponse(String enumKey, String enumValue, String enumType, String enumDesc) {
        this.enumKey = enumKey;
        this.enumValue = enumValue;
        this.enumType = enumType;
        this.enumDesc = enumDesc;
    }

    /**
     * 项目类型过滤条件集合
     */
    public static List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> getProjectTypes(){
        // A new list is built on each call, so callers can change the checked state of one list
        // without affecting another.
        List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> projectTypes=new ArrayList<>();

        // Two project-type options under enumType "PROJECT_TYPE", with keys "1" and "0".
        projectTypes.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(new MultiTypeResponse("1","正式项目","PROJECT_TYPE","项目类型")));
        projectTypes.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(new MultiTypeResponse("0","测试项目","PROJECT_TYPE","项目类型")));

        return projectTypes;
    }

    /**
     * 项目状态过滤条件集合
     */
    public static List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> getProjectStatus(){
        // A new list on each call, holding two options under enumType "PROJECT_STATUS".
        List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> projectStatus=new ArrayList<>();

        // The status keys are "0" and "2" as written; nothing here uses "1" for this type.
        projectStatus.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(new MultiTypeResponse("0","未关闭项目","PROJECT_STATUS","项目状态")));
        projectStatus.add(new ProjectCheckFilterAdapter.ProjectCheckFilterSection(new MultiTypeResponse("2","已关闭项目","PROJECT_STATUS","项目状态")));

        return projectStatus;
    }
}
