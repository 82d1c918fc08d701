/*
 * Holds one row of a mission-creation list: unit name, id and remark, org name and id, copy-user
 * id and name, an image path and a visibility flag. getUnitItemBean builds such a row from
 * IdentityBean objects by joining their role names and role ids into comma-separated strings. The
 * three-argument constructor builds a row from an id, a remark and an image path.
 */
package net.gallavel.software.client.module.mission;

import java.util.List;

import net.gallavel.software.client.module.model.bean.IdentityBean;

public class CreateMissionListBean {

    private String unitName;
    private String unitId;
    private String unitRemark;
    private String orgName;
    private String orgId;
    private String copyUser;
    private String copyUserName;
    private String imagePath;
    /**
     * Defaults to 0. getUnitItemBean sets it to 1.
     */
    private int unitVisible;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitRemark() {
        return unitRemark;
    }

    public void setUnitRemark(String unitRemark) {
        this.unitRemark = unitRemark;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCopyUser() {
        return copyUser;
    }

    public void setCopyUser(String copyUser) {
        this.copyUser = copyUser;
    }

    public String getCopyUserName() {
        return copyUserName;
    }

    public void setCopyUserName(String copyUserName) {
        this.copyUserName = copyUserName;
    }

    public int getUnitVisible() {
        return unitVisible;
    }

    public void setUnitVisible(int unitVisible) {
        this.unitVisible = unitVisible;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public CreateMissionListBean() {
    }

    /**
     * Example: roles (name "A", id "1") and (name "B", id "2") give unitName "A,B" and unitId
     * "1,2". An empty list gives "" for both. A null list throws NullPointerException in the loop.
     */
    public static CreateMissionListBean getUnitItemBean(List<IdentityBean> identityBeans) {
        CreateMissionListBean missionListBean = new CreateMissionListBean();
        missionListBean.setUnitVisible(1);
        missionListBean.setImagePath("");
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (IdentityBean identityBean : identityBeans) {
            // The comma depends on the position, not the builder's length. An empty first name
            // still keeps its own slot before the comma.
            if (!first) {
                // String concatenation turns a null role name into the text "null".
                stringBuilder.append("," + identityBean.getRoleName());
            } else {
                stringBuilder.append(identityBean.getRoleName());
            }
            // Unlike the names, the id comma depends on the builder's length. Ids ["", "7"] give
            // "7" while names ["", "x"] give ",x", so the two strings need not line up slot for
            // slot.
            if (builder.length() > 0) {
                builder.append("," + identityBean.getRoleId());
            } else {
                builder.append(identityBean.getRoleId());
            }
            first = false;
        }
        missionListBean.setUnitName(stringBuilder.toString());
        missionListBean.setUnitId(builder.toString());
        return missionListBean;
    }

    /**
     * The remaining string fields stay null and unitVisible stays 0.
     */
    public CreateMissionListBean(String unitId, String unitRemark, String imagePath) {
        this.unitId = unitId;
        this.unitRemark = unitRemark;
        this.imagePath = imagePath;
    }
}
