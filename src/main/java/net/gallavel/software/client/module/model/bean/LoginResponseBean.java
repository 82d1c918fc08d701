/*
 * Holds the signed-in user's profile, token and access lists. Scalar fields cover identity and
 * unit, a CompanyMapBean holds the company, Region and RealProject lists come from the db package,
 * and ModuleInfo entries carry per-module switches. Every value is a plain field with a getter and
 * setter and nothing is validated, so missing values are null, or 0 and false for primitives.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

import net.gallavel.software.client.module.model.db.RealProject;
import net.gallavel.software.client.module.model.db.Region;

/**
 * Signed-in user, as answered by user/loginNew and user/getInfoNew.
 */
public class LoginResponseBean {
    private String cuserId;
    private String cname;
    private String phone;
    private String post;
    /**
     * token and validDate are stored as given; this class never checks expiry or format.
     */
    private String token;
    private String validDate;
    /**
     * An int, not a boolean; the class gives its values no meaning beyond the default 0.
     */
    private int groupLeader;
    private String unitProperty;
    private String unitPropertyName;
    private String unitName;
    private String picAddr;
    /**
     * Its accessors are named isIsOurStaff and setIsOurStaff, so code that looks for isOurStaff()
     * or getIsOurStaff() will not find them; the value is false until set.
     */
    private boolean isOurStaff;
    private CompanyMapBean companyMap;
    /**
     * These lists use the db package types directly rather than separate answer classes.
     */
    private List<Region> regionInfo;
    private List<RealProject> realProjInfo;
    /**
     * Each entry pairs a module name with an int switch. Finding one module means scanning the
     * list, and nothing here prevents duplicate names.
     */
    private List<ModuleInfo> moduleInfo;

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    /**
     * Returned exactly as stored, so it is null if nothing ever set it.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public int getGroupLeader() {
        return groupLeader;
    }

    public void setGroupLeader(int groupLeader) {
        this.groupLeader = groupLeader;
    }

    public String getUnitProperty() {
        return unitProperty;
    }

    public void setUnitProperty(String unitProperty) {
        this.unitProperty = unitProperty;
    }

    public String getUnitPropertyName() {
        return unitPropertyName;
    }

    public void setUnitPropertyName(String unitPropertyName) {
        this.unitPropertyName = unitPropertyName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getPicAddr() {
        return picAddr;
    }

    public void setPicAddr(String picAddr) {
        this.picAddr = picAddr;
    }

    public boolean isIsOurStaff() {
        return isOurStaff;
    }

    public void setIsOurStaff(boolean isOurStaff) {
        this.isOurStaff = isOurStaff;
    }

    public CompanyMapBean getCompanyMap() {
        return companyMap;
    }

    public void setCompanyMap(CompanyMapBean companyMap) {
        this.companyMap = companyMap;
    }

    public List<Region> getRegionInfo() {
        return regionInfo;
    }

    public void setRegionInfo(List<Region> regionInfo) {
        this.regionInfo = regionInfo;
    }

    public List<RealProject> getRealProjInfo() {
        return realProjInfo;
    }

    public void setRealProjInfo(List<RealProject> realProjInfo) {
        this.realProjInfo = realProjInfo;
    }

    public List<ModuleInfo> getModuleInfo() {
        return moduleInfo;
    }

    public void setModuleInfo(List<ModuleInfo> moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    /**
     * Static nested holder for the company id and name; getCompanyMap returns null when none was
     * set, so callers must check before reading it.
     */
    public static class CompanyMapBean {
        private String companyId;
        private String companyName;

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }

    /**
     * enabled is an int flag, not a boolean, and the class does not say which values mean on.
     */
    public static class ModuleInfo {
        private String moduleName;
        private int enabled;

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public int getEnabled() {
            return enabled;
        }

        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }
    }
}
