/*
 * Models a project-details record as plain data. An outer holder keeps one base-info object, which
 * holds many scalar fields plus three lists of team, section and unit-user entries. The base-info
 * object and all three entry types implement Android's Parcelable, so a filled instance can be
 * written into a Parcel and rebuilt through each class's CREATOR. Each class writes its fields in
 * a fixed order in writeToParcel and reads them back in the same order in its Parcel constructor,
 * and any change must keep that pairing intact. Lists are written element by element, so the entry
 * types are parceled inside the base-info parcel.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level wrapper that only holds the base-info object. It does not implement Parcelable itself,
 * so code that passes project data through a Parcel passes the nested ProjBaseInfoBean instead.
 */
public class ProjectDetailsBean {

    /**
     * Null until setProjBaseInfo is called. The getter hands back this same reference, so edits
     * made through it change the stored object.
     */
    private ProjBaseInfoBean projBaseInfo;

    public ProjBaseInfoBean getProjBaseInfo() {
        return projBaseInfo;
    }

    public void setProjBaseInfo(ProjBaseInfoBean projBaseInfo) {
        this.projBaseInfo = projBaseInfo;
    }

    /**
     * Parcel layout, in order: 20 strings (id through remark), the two ints readonly and editflag,
     * 17 more strings (createTime through isVersion), then the team, section and unit-user lists.
     * writeToParcel and the Parcel constructor both walk this exact sequence. Inserting, dropping
     * or reordering a field in only one of them shifts every later read into the wrong field.
     */
    public static class ProjBaseInfoBean implements android.os.Parcelable {

        /**
         * Kept as text here. The nested entry types store their own id as an int and carry a
         * separate String projId.
         */
        private String id;
        private String projName;
        private String assessNo;
        /**
         * Dates and times in this class are plain strings. Nothing here parses or validates them,
         * so the getters and the parcel return whatever format they were set with.
         */
        private String assessDate;
        private String assessEndDate;
        private String templateId;
        private String landAgent;
        private String cityCode;
        private String buildingType;
        private String productType;
        private String assessType;
        private String assessNum;
        private String projAddr;
        private String buildArea;
        private String structStyle;
        private String deliveryDate;
        private String deliveryStandard;
        private String deliveredCondition;
        private String otherArea;
        private String remark;
        /**
         * Plain ints that default to 0 when never set. Their values are copied as they are through
         * the parcel and are not interpreted anywhere in this class.
         */
        private int readonly;
        private int editflag;
        private String createTime;
        private String createUser;
        private String modifyTime;
        private String modifyUser;
        /**
         * proj_leader and projLeader are two independent fields with separate accessors and
         * separate parcel slots, so setting one leaves the other untouched.
         */
        private String proj_leader;
        private String last_proj_id;
        private String projLeader;
        private String mrqDate;
        private String qrDate;
        private String scDate;
        private String mbDate;
        private String companyName;
        private String proj_area;
        private String formItem;
        private String specialType;
        private String specialTypeName;
        private String isVersion;
        /**
         * The three list fields start as null on a no-arg instance. An instance rebuilt from a
         * Parcel always has non-null lists, because the Parcel constructor creates an empty
         * ArrayList for each before filling it.
         */
        private List<TeamListBean> teamList;
        private List<SectionListBean> sectionList;
        private List<UnitUserListBean> unitUserList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProjName() {
            return projName;
        }

        public void setProjName(String projName) {
            this.projName = projName;
        }

        public String getAssessNo() {
            return assessNo;
        }

        public void setAssessNo(String assessNo) {
            this.assessNo = assessNo;
        }

        public String getAssessDate() {
            return assessDate;
        }

        public void setAssessDate(String assessDate) {
            this.assessDate = assessDate;
        }

        public String getAssessEndDate() {
            return assessEndDate;
        }

        public void setAssessEndDate(String assessEndDate) {
            this.assessEndDate = assessEndDate;
        }

        public String getTemplateId() {
            return templateId;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public String getLandAgent() {
            return landAgent;
        }

        public void setLandAgent(String landAgent) {
            this.landAgent = landAgent;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getBuildingType() {
            return buildingType;
        }

        public void setBuildingType(String buildingType) {
            this.buildingType = buildingType;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public String getAssessType() {
            return assessType;
        }

        public void setAssessType(String assessType) {
            this.assessType = assessType;
        }

        public String getAssessNum() {
            return assessNum;
        }

        public void setAssessNum(String assessNum) {
            this.assessNum = assessNum;
        }

        public String getProjAddr() {
            return projAddr;
        }

        public void setProjAddr(String projAddr) {
            this.projAddr = projAddr;
        }

        public String getBuildArea() {
            return buildArea;
        }

        public void setBuildArea(String buildArea) {
            this.buildArea = buildArea;
        }

        public String getStructStyle() {
            return structStyle;
        }

        public void setStructStyle(String structStyle) {
            this.structStyle = structStyle;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public void setDeliveryDate(String deliveryDate) {
            this.deliveryDate = deliveryDate;
        }

        public String getDeliveryStandard() {
            return deliveryStandard;
        }

        public void setDeliveryStandard(String deliveryStandard) {
            this.deliveryStandard = deliveryStandard;
        }

        public String getDeliveredCondition() {
            return deliveredCondition;
        }

        public void setDeliveredCondition(String deliveredCondition) {
            this.deliveredCondition = deliveredCondition;
        }

        public String getOtherArea() {
            return otherArea;
        }

        public void setOtherArea(String otherArea) {
            this.otherArea = otherArea;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getReadonly() {
            return readonly;
        }

        public void setReadonly(int readonly) {
            this.readonly = readonly;
        }

        public int getEditflag() {
            return editflag;
        }

        public void setEditflag(int editflag) {
            this.editflag = editflag;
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

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getModifyUser() {
            return modifyUser;
        }

        public void setModifyUser(String modifyUser) {
            this.modifyUser = modifyUser;
        }

        public String getProj_leader() {
            return proj_leader;
        }

        public void setProj_leader(String proj_leader) {
            this.proj_leader = proj_leader;
        }

        public String getLast_proj_id() {
            return last_proj_id;
        }

        public void setLast_proj_id(String last_proj_id) {
            this.last_proj_id = last_proj_id;
        }

        public String getProjLeader() {
            return projLeader;
        }

        public void setProjLeader(String projLeader) {
            this.projLeader = projLeader;
        }

        public String getMrqDate() {
            return mrqDate;
        }

        public void setMrqDate(String mrqDate) {
            this.mrqDate = mrqDate;
        }

        public String getQrDate() {
            return qrDate;
        }

        public void setQrDate(String qrDate) {
            this.qrDate = qrDate;
        }

        public String getScDate() {
            return scDate;
        }

        public void setScDate(String scDate) {
            this.scDate = scDate;
        }

        public String getMbDate() {
            return mbDate;
        }

        public void setMbDate(String mbDate) {
            this.mbDate = mbDate;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getProj_area() {
            return proj_area;
        }

        public void setProj_area(String proj_area) {
            this.proj_area = proj_area;
        }

        public String getFormItem() {
            return formItem;
        }

        public void setFormItem(String formItem) {
            this.formItem = formItem;
        }

        public String getSpecialType() {
            return specialType;
        }

        public void setSpecialType(String specialType) {
            this.specialType = specialType;
        }

        public String getSpecialTypeName() {
            return specialTypeName;
        }

        public void setSpecialTypeName(String specialTypeName) {
            this.specialTypeName = specialTypeName;
        }

        public String getIsVersion() {
            return isVersion;
        }

        public void setIsVersion(String isVersion) {
            this.isVersion = isVersion;
        }

        /**
         * Returns the stored list itself, not a copy. Adding or removing entries through it
         * changes this bean and what a later writeToParcel emits.
         */
        public List<TeamListBean> getTeamList() {
            return teamList;
        }

        public void setTeamList(List<TeamListBean> teamList) {
            this.teamList = teamList;
        }

        public List<SectionListBean> getSectionList() {
            return sectionList;
        }

        public void setSectionList(List<SectionListBean> sectionList) {
            this.sectionList = sectionList;
        }

        public List<UnitUserListBean> getUnitUserList() {
            return unitUserList;
        }

        public void setUnitUserList(List<UnitUserListBean> unitUserList) {
            this.unitUserList = unitUserList;
        }


        /**
         * 0 means writeToParcel flattens no special contents such as file descriptors, and none of
         * the fields here are of that kind.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field in the layout order described on the class. Strings go through
         * writeString, which also records null, so a null field reads back as null. Ints are
         * written raw. The flags argument is ignored, so the output does not depend on it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.projName);
            dest.writeString(this.assessNo);
            dest.writeString(this.assessDate);
            dest.writeString(this.assessEndDate);
            dest.writeString(this.templateId);
            dest.writeString(this.landAgent);
            dest.writeString(this.cityCode);
            dest.writeString(this.buildingType);
            dest.writeString(this.productType);
            dest.writeString(this.assessType);
            dest.writeString(this.assessNum);
            dest.writeString(this.projAddr);
            dest.writeString(this.buildArea);
            dest.writeString(this.structStyle);
            dest.writeString(this.deliveryDate);
            dest.writeString(this.deliveryStandard);
            dest.writeString(this.deliveredCondition);
            dest.writeString(this.otherArea);
            dest.writeString(this.remark);
            // The two ints sit between the remark and createTime strings. The constructor reads
            // them at the same position, so moving them here requires the same move there.
            dest.writeInt(this.readonly);
            dest.writeInt(this.editflag);
            dest.writeString(this.createTime);
            dest.writeString(this.createUser);
            dest.writeString(this.modifyTime);
            dest.writeString(this.modifyUser);
            dest.writeString(this.proj_leader);
            dest.writeString(this.last_proj_id);
            dest.writeString(this.projLeader);
            dest.writeString(this.mrqDate);
            dest.writeString(this.qrDate);
            dest.writeString(this.scDate);
            dest.writeString(this.mbDate);
            dest.writeString(this.companyName);
            dest.writeString(this.proj_area);
            dest.writeString(this.formItem);
            dest.writeString(this.specialType);
            dest.writeString(this.specialTypeName);
            dest.writeString(this.isVersion);
            // writeList records the list size, then each element with a type tag and the element's
            // own writeToParcel output. A null list is written as a size of -1, which the
            // constructor turns into an empty list rather than null. For example, a bean with
            // teamList == null and two section entries reads back with an empty teamList and a
            // two-element sectionList.
            dest.writeList(this.teamList);
            dest.writeList(this.sectionList);
            dest.writeList(this.unitUserList);
        }

        /**
         * Creates an empty bean to be filled through setters. Every String and list field starts
         * as null and both ints start as 0.
         */
        public ProjBaseInfoBean() {
        }

        /**
         * Rebuilds a bean from a Parcel written by writeToParcel, reading fields in exactly the
         * order they were written. The Parcel must be positioned at the start of this bean's data.
         * The CREATOR below is the usual entry point and passes the Parcel through unchanged.
         */
        protected ProjBaseInfoBean(Parcel in) {
            this.id = in.readString();
            this.projName = in.readString();
            this.assessNo = in.readString();
            this.assessDate = in.readString();
            this.assessEndDate = in.readString();
            this.templateId = in.readString();
            this.landAgent = in.readString();
            this.cityCode = in.readString();
            this.buildingType = in.readString();
            this.productType = in.readString();
            this.assessType = in.readString();
            this.assessNum = in.readString();
            this.projAddr = in.readString();
            this.buildArea = in.readString();
            this.structStyle = in.readString();
            this.deliveryDate = in.readString();
            this.deliveryStandard = in.readString();
            this.deliveredCondition = in.readString();
            this.otherArea = in.readString();
            this.remark = in.readString();
            // readInt here mirrors the two writeInt calls. Reading these as strings would consume
            // the wrong bytes and corrupt every field after them.
            this.readonly = in.readInt();
            this.editflag = in.readInt();
            this.createTime = in.readString();
            this.createUser = in.readString();
            this.modifyTime = in.readString();
            this.modifyUser = in.readString();
            this.proj_leader = in.readString();
            this.last_proj_id = in.readString();
            this.projLeader = in.readString();
            this.mrqDate = in.readString();
            this.qrDate = in.readString();
            this.scDate = in.readString();
            this.mbDate = in.readString();
            this.companyName = in.readString();
            this.proj_area = in.readString();
            this.formItem = in.readString();
            this.specialType = in.readString();
            this.specialTypeName = in.readString();
            this.isVersion = in.readString();
            // readList appends into the list it is given, so each list is created empty first. A
            // stored size of -1 or 0 leaves it empty.
            this.teamList = new ArrayList<TeamListBean>();
            // The class loader lets the Parcel resolve the element class name it wrote and find
            // that class's CREATOR. Passing the nested type's own loader makes the app's classes
            // visible to that lookup.
            in.readList(this.teamList, TeamListBean.class.getClassLoader());
            this.sectionList = new ArrayList<SectionListBean>();
            in.readList(this.sectionList, SectionListBean.class.getClassLoader());
            this.unitUserList = new ArrayList<UnitUserListBean>();
            in.readList(this.unitUserList, UnitUserListBean.class.getClassLoader());
        }

        /**
         * Required public static factory. Android finds a Parcelable's CREATOR by name when
         * reading it back. createFromParcel delegates to the Parcel constructor.
         */
        public static final Creator<ProjBaseInfoBean> CREATOR = new Creator<ProjBaseInfoBean>() {
            @Override
            public ProjBaseInfoBean createFromParcel(Parcel source) {
                return new ProjBaseInfoBean(source);
            }

            @Override
            public ProjBaseInfoBean[] newArray(int size) {
                return new ProjBaseInfoBean[size];
            }
        };

        /**
         * One team member entry. Parcel layout: int id, five strings (projId, empNo, cname,
         * empType, remark), then int isCommented. writeToParcel and the Parcel constructor below
         * must keep this order in step.
         */
        public static class TeamListBean implements android.os.Parcelable {

            /**
             * An int, so it reads as 0 when never set. Nothing here distinguishes an unset id from
             * a real id of 0.
             */
            private int id;
            private String projId;
            private String empNo;
            private String cname;
            private String empType;
            private String remark;
            /**
             * Stored and parceled as a raw int, and its values are not interpreted in this class.
             */
            private int isCommented;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProjId() {
                return projId;
            }

            public void setProjId(String projId) {
                this.projId = projId;
            }

            public String getEmpNo() {
                return empNo;
            }

            public void setEmpNo(String empNo) {
                this.empNo = empNo;
            }

            public String getCname() {
                return cname;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public String getEmpType() {
                return empType;
            }

            public void setEmpType(String empType) {
                this.empType = empType;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getIsCommented() {
                return this.isCommented;
            }

            public void setIsCommented(int isCommented) {
                this.isCommented = isCommented;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the seven fields in layout order. It runs once per element when the enclosing
             * base-info bean writes teamList.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.projId);
                dest.writeString(this.empNo);
                dest.writeString(this.cname);
                dest.writeString(this.empType);
                dest.writeString(this.remark);
                dest.writeInt(this.isCommented);
            }

            public TeamListBean() {
            }

            /**
             * Reads the seven fields back in the order writeToParcel used, with the two ints first
             * and last.
             */
            protected TeamListBean(Parcel in) {
                this.id = in.readInt();
                this.projId = in.readString();
                this.empNo = in.readString();
                this.cname = in.readString();
                this.empType = in.readString();
                this.remark = in.readString();
                this.isCommented = in.readInt();
            }

            /**
             * The enclosing bean's readList uses this to rebuild each team entry.
             */
            public static final Creator<TeamListBean> CREATOR = new Creator<TeamListBean>() {
                @Override
                public TeamListBean createFromParcel(Parcel source) {
                    return new TeamListBean(source);
                }

                @Override
                public TeamListBean[] newArray(int size) {
                    return new TeamListBean[size];
                }
            };
        }

        /**
         * One section entry. Parcel layout: int id, then 13 strings from sectionName through
         * wordAddr, in the order of the field declarations.
         */
        public static class SectionListBean implements android.os.Parcelable {

            private int id;
            private String sectionName;
            private String projId;
            private String buildNo;
            /**
             * Kept as a string. Nothing here converts it to a number or checks its range.
             */
            private String imageProgress;
            private String partProj;
            private String createTime;
            private String createUser;
            private String modifyTime;
            private String modifyUser;
            private String format_type;
            private String construction_stage;
            /**
             * excelAddr and wordAddr are plain text. This class neither opens nor validates what
             * they point to.
             */
            private String excelAddr;
            private String wordAddr;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSectionName() {
                return sectionName;
            }

            public void setSectionName(String sectionName) {
                this.sectionName = sectionName;
            }

            public String getProjId() {
                return projId;
            }

            public void setProjId(String projId) {
                this.projId = projId;
            }

            public String getBuildNo() {
                return buildNo;
            }

            public void setBuildNo(String buildNo) {
                this.buildNo = buildNo;
            }

            public String getImageProgress() {
                return imageProgress;
            }

            public void setImageProgress(String imageProgress) {
                this.imageProgress = imageProgress;
            }

            public String getPartProj() {
                return partProj;
            }

            public void setPartProj(String partProj) {
                this.partProj = partProj;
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

            public String getModifyTime() {
                return modifyTime;
            }

            public void setModifyTime(String modifyTime) {
                this.modifyTime = modifyTime;
            }

            public String getModifyUser() {
                return modifyUser;
            }

            public void setModifyUser(String modifyUser) {
                this.modifyUser = modifyUser;
            }

            public String getFormat_type() {
                return format_type;
            }

            public void setFormat_type(String format_type) {
                this.format_type = format_type;
            }

            public String getConstruction_stage() {
                return construction_stage;
            }

            public void setConstruction_stage(String construction_stage) {
                this.construction_stage = construction_stage;
            }

            public String getExcelAddr() {
                return excelAddr;
            }

            public void setExcelAddr(String excelAddr) {
                this.excelAddr = excelAddr;
            }

            public String getWordAddr() {
                return wordAddr;
            }

            public void setWordAddr(String wordAddr) {
                this.wordAddr = wordAddr;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Mirrors the field order exactly. Adding a field means adding the write here and the
             * matching read in the Parcel constructor at the same position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.sectionName);
                dest.writeString(this.projId);
                dest.writeString(this.buildNo);
                dest.writeString(this.imageProgress);
                dest.writeString(this.partProj);
                dest.writeString(this.createTime);
                dest.writeString(this.createUser);
                dest.writeString(this.modifyTime);
                dest.writeString(this.modifyUser);
                dest.writeString(this.format_type);
                dest.writeString(this.construction_stage);
                dest.writeString(this.excelAddr);
                dest.writeString(this.wordAddr);
            }

            public SectionListBean() {
            }

            /**
             * Reads the int id first, then the 13 strings in write order.
             */
            protected SectionListBean(Parcel in) {
                this.id = in.readInt();
                this.sectionName = in.readString();
                this.projId = in.readString();
                this.buildNo = in.readString();
                this.imageProgress = in.readString();
                this.partProj = in.readString();
                this.createTime = in.readString();
                this.createUser = in.readString();
                this.modifyTime = in.readString();
                this.modifyUser = in.readString();
                this.format_type = in.readString();
                this.construction_stage = in.readString();
                this.excelAddr = in.readString();
                this.wordAddr = in.readString();
            }

            /**
             * readList in the enclosing bean uses this to rebuild each section entry.
             */
            public static final Creator<SectionListBean> CREATOR = new Creator<SectionListBean>() {
                @Override
                public SectionListBean createFromParcel(Parcel source) {
                    return new SectionListBean(source);
                }

                @Override
                public SectionListBean[] newArray(int size) {
                    return new SectionListBean[size];
                }
            };
        }

        /**
         * One unit-user entry. Parcel layout: int id, 12 strings from projId through section_id,
         * int check, then string roleId last. The int between two strings is the easiest place for
         * the write and read sides to fall out of step.
         */
        public static class UnitUserListBean implements android.os.Parcelable {

            private int id;
            private String projId;
            private String contractType;
            private String contractArea;
            private String contractName;
            private String contractLeader;
            private String contractPhone;
            private String contractEmail;
            private String contractDepartment;
            private String contractJob;
            private String contractIdNum;
            private String sectionInvolved;
            /**
             * A single string kept apart from sectionInvolved. Neither is parsed or checked
             * against the section list here.
             */
            private String section_id;
            /**
             * Raw int that defaults to 0. It is copied through the parcel as it is and not
             * interpreted here.
             */
            private int check;
            private String roleId;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProjId() {
                return projId;
            }

            public void setProjId(String projId) {
                this.projId = projId;
            }

            public String getContractType() {
                return contractType;
            }

            public void setContractType(String contractType) {
                this.contractType = contractType;
            }

            public String getContractArea() {
                return contractArea;
            }

            public void setContractArea(String contractArea) {
                this.contractArea = contractArea;
            }

            public String getContractName() {
                return contractName;
            }

            public void setContractName(String contractName) {
                this.contractName = contractName;
            }

            public String getContractLeader() {
                return contractLeader;
            }

            public void setContractLeader(String contractLeader) {
                this.contractLeader = contractLeader;
            }

            public String getContractPhone() {
                return contractPhone;
            }

            public void setContractPhone(String contractPhone) {
                this.contractPhone = contractPhone;
            }

            public String getContractEmail() {
                return contractEmail;
            }

            public void setContractEmail(String contractEmail) {
                this.contractEmail = contractEmail;
            }

            public String getContractDepartment() {
                return contractDepartment;
            }

            public void setContractDepartment(String contractDepartment) {
                this.contractDepartment = contractDepartment;
            }

            public String getContractJob() {
                return contractJob;
            }

            public void setContractJob(String contractJob) {
                this.contractJob = contractJob;
            }

            public String getContractIdNum() {
                return contractIdNum;
            }

            public void setContractIdNum(String contractIdNum) {
                this.contractIdNum = contractIdNum;
            }

            public String getSectionInvolved() {
                return sectionInvolved;
            }

            public void setSectionInvolved(String sectionInvolved) {
                this.sectionInvolved = sectionInvolved;
            }

            public String getSection_id() {
                return section_id;
            }

            public void setSection_id(String section_id) {
                this.section_id = section_id;
            }

            public void setRoleId(String roleId) {
                this.roleId = roleId;
            }

            public String getRoleId() {
                return roleId;
            }

            public int getCheck() {
                return check;
            }

            public void setCheck(int check) {
                this.check = check;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id, the 12 strings, check, then roleId, and the constructor must read them in
             * this same sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.projId);
                dest.writeString(this.contractType);
                dest.writeString(this.contractArea);
                dest.writeString(this.contractName);
                dest.writeString(this.contractLeader);
                dest.writeString(this.contractPhone);
                dest.writeString(this.contractEmail);
                dest.writeString(this.contractDepartment);
                dest.writeString(this.contractJob);
                dest.writeString(this.contractIdNum);
                dest.writeString(this.sectionInvolved);
                dest.writeString(this.section_id);
                dest.writeInt(this.check);
                dest.writeString(this.roleId);
            }

            public UnitUserListBean() {
            }

            protected UnitUserListBean(Parcel in) {
                this.id = in.readInt();
                this.projId = in.readString();
                this.contractType = in.readString();
                this.contractArea = in.readString();
                this.contractName = in.readString();
                this.contractLeader = in.readString();
                this.contractPhone = in.readString();
                this.contractEmail = in.readString();
                this.contractDepartment = in.readString();
                this.contractJob = in.readString();
                this.contractIdNum = in.readString();
                this.sectionInvolved = in.readString();
                this.section_id = in.readString();
                // check is read as an int right after section_id, matching its write position, and
                // roleId follows as the final string.
                this.check = in.readInt();
                this.roleId = in.readString();
            }

            /**
             * The enclosing bean's readList uses this to rebuild each unit-user entry.
             */
            public static final Creator<UnitUserListBean> CREATOR = new Creator<UnitUserListBean>() {
                @Override
                public UnitUserListBean createFromParcel(Parcel source) {
                    return new UnitUserListBean(source);
                }

                @Override
                public UnitUserListBean[] newArray(int size) {
                    return new UnitUserListBean[size];
                }
            };
        }
    }
}
