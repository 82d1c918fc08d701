/*
 * Holds one row for the first-level project details list, and a row can be one of four kinds:
 * project and evaluation, team, client unit and contract, or basic site information. Each kind has
 * its own constructor, and the constructors differ only in how many String arguments they take.
 * Each constructor fills just its own group of fields and leaves the rest null. The object does
 * not record which kind it is, so code reading it has to infer the kind from which fields are
 * non-null. Every field also has a setter, so any value can be changed afterwards.
 */
package net.gallavel.software.client.module.model.bean;

/**
 * 查询项目基础信息第一层Adapter内容
 */
public class ProjectDetailsAdapterBean {
    private String projectName;  //项目名称
    private String sectionName;  //项目标段


    //项目执行人员
    private String teamManager;
    private String teamMembers;

    //项目委托人
    private String unitName;
    private String contractName;
    private String contractArea;
    private String contractPhone;

    //项目基本信息
    private String projectZone;
    private String projectAddress;
    private String projectAcreage;
    private String buildingType;
    private String formItem;


    //项目评估信息
    private String estateName;
    private String evaData;
    private String evaTime;

    /**
     * Set only by the six-argument constructor or by its setter, like estateName, evaData and
     * evaTime.
     */
    private String evaType;

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public String getEvaType() {
        return evaType;
    }

    public void setEvaType(String evaType) {
        this.evaType = evaType;
    }

    /**
     * Six arguments build the project and evaluation row. For example, ("P","S","E","D","T","Y")
     * sets projectName to "P" and evaType to "Y", and leaves the team, contract and site fields
     * null.
     */
    public ProjectDetailsAdapterBean(String projectName,String sectionName, String estateName,String evaData, String evaTime ,String evaType){
        this.projectName = projectName;
        this.sectionName = sectionName;
        this.estateName = estateName;
        this.evaData = evaData;
        this.evaTime = evaTime;
        this.evaType = evaType;
    }

    /**
     * Two arguments build the team row: the first goes to teamManager and the second to
     * teamMembers.
     */
    public ProjectDetailsAdapterBean(String teamManager,String teamMembers){
        this.teamManager = teamManager;
        this.teamMembers = teamMembers;
    }

    /**
     * Four arguments build the client row: unitName and then the three contract fields, in that
     * order.
     */
    public ProjectDetailsAdapterBean(String unitName,String contractName,String contractArea,String contractPhone){
        this.unitName = unitName;
        this.contractName = contractName;
        this.contractArea = contractArea;
        this.contractPhone = contractPhone;
    }

    /**
     * Five arguments build the basic site row. Every constructor takes only Strings, so a new
     * constructor must use a different argument count or it will not compile alongside these.
     */
    public ProjectDetailsAdapterBean(String projectZone,String projectAddress,String projectAcreage,String buildingType,String formItem){
        this.projectZone = projectZone;
        this.projectAddress = projectAddress;
        this.projectAcreage = projectAcreage;
        this.buildingType = buildingType;
        this.formItem = formItem;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getEvaTime() {
        return evaTime;
    }

    public void setEvaTime(String evaTime) {
        this.evaTime = evaTime;
    }

    public String getEvaData() {
        return evaData;
    }

    public void setEvaData(String evaData) {
        this.evaData = evaData;
    }

    public String getTeamManager() {
        return teamManager;
    }

    public void setTeamManager(String teamManager) {
        this.teamManager = teamManager;
    }

    public String getTeamMembers() {
        return teamMembers;
    }

    public void setTeamMembers(String teamMembers) {
        this.teamMembers = teamMembers;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public String getContractArea() {
        return contractArea;
    }

    public void setContractArea(String contractArea) {
        this.contractArea = contractArea;
    }

    public String getContractPhone() {
        return contractPhone;
    }

    public void setContractPhone(String contractPhone) {
        this.contractPhone = contractPhone;
    }

    public String getProjectAddress() {
        return projectAddress;
    }

    public void setProjectAddress(String projectAddress) {
        this.projectAddress = projectAddress;
    }

    public String getProjectAcreage() {
        return projectAcreage;
    }

    public void setProjectAcreage(String projectAcreage) {
        this.projectAcreage = projectAcreage;
    }

    public String getBuildingType() {
        return buildingType;
    }

    public void setBuildingType(String buildingType) {
        this.buildingType = buildingType;
    }

    public String getFormItem() {
        return formItem;
    }

    public void setFormItem(String formItem) {
        this.formItem = formItem;
    }


    /**
     * Filled only by the five-argument constructor, so it reads null on rows built by any other
     * constructor unless its setter is called.
     */
    public String getProjectZone() {
        return projectZone;
    }

    public void setProjectZone(String projectZone) {
        this.projectZone = projectZone;
    }
}
