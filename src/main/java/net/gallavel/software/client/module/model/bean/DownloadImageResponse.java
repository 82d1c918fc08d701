/*
 * Holds a reply made of two lists of ABean records. Each ABean is one image record with its
 * problem details, project grouping, the people linked to it and its list state. ABean can be
 * passed between Android components through a Parcel, and it can be shown in a multi-type list of
 * the BRVAH adapter library through MultiItemEntity. Several getters do not simply return their
 * field. Four name getters add "(我)" when the matching id equals SPDao.getUserId(). Some text
 * getters turn null into "". getImproNuture turns a code into a label, and getSeriousFlag parses
 * its text into an int. Writing to and reading from a Parcel both walk one fixed field order.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * Both lists start as null because no initializer creates them, so a reader must expect null as
 * well as an empty list.
 */
@SuppressWarnings("unused")
public class DownloadImageResponse {

    private List<ABean> a;
    private List<ABean> b;

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this object.
     */
    public List<ABean> getA() {
        return a;
    }

    public void setA(List<ABean> a) {
        this.a = a;
    }

    public List<ABean> getB() {
        return b;
    }

    public void setB(List<ABean> b) {
        this.b = b;
    }

    /**
     * Most fields are text, even codes and flags such as improNuture and seriousFlag. Only
     * indexGroup, checked, itemType, fileType and timeout are ints, and they start at 0. The same
     * object is both a list item and a Parcel payload, so a new field has to be added to
     * writeToParcel and to the Parcel constructor at the same position.
     */
    @SuppressWarnings("WeakerAccess")
    public static class ABean implements Parcelable, MultiItemEntity {
        /**
         * 知识库图片名称id
         */
        private String id;
        /**
         * 知识库图片名称
         */
        private String imgName;
        /**
         * 项目id
         */
        private String projId;
        /**
         * 模板部位id
         */
        private String templateRelationId;
        /**
         * 是否通知巡检
         */
        private String flag;
        /**
         * 是否通知巡检(名称)
         */
        private String flagName;
        /**
         * 组号
         */
        private int indexGroup;
        /**
         * 序号
         */
        private String indexNum;
        /**
         * 状态
         */
        private String st;
        /**
         * 原始图片在服务器地址
         */
        private String imgAddr;
        /**
         * 问题描述
         */
        private String problemDesc;
        /**
         * 改进意见
         */
        private String impSug;
        /**
         * 整改时限
         */
        private String repairDate;
        /**
         * 问题性质:01:轻微02:个别03:一般04:部分05:严重06:普遍
         */
        private String improNuture;
        /**
         * 执行唯一标识(自检)
         */
        private String empNo;
        /**
         * 责任单位安排时的需要上传的图片ID
         */
        private String rsrId;
        /**
         * 重大问题标识
         */
        private String seriousFlag;
        /**
         * 是否合格
         */
        private String isValid;
        /**
         * 创建时间
         */
        private String createTime;
        /**
         * 创建人
         */
        private String createUser;
        /**
         * 更新时间
         */
        private String modifyTime;
        /**
         * 更新人
         */
        private String modifyUser;
        /**
         * 改进建议
         */
        private String improveSuggestion;
        /**
         * 分段ID
         */
        private String projSectionId;
        /**
         * 分类名称
         */
        private String categoryName;
        /**
         * 分组名称
         */
        private String groupName;
        /**
         * 分项名称
         */
        private String itemName;
        /**
         * 备注
         */
        private String remark;
        /**
         * 列表条目类型
         */
        private int itemType;
        /**
         * 本地图片名称
         */
        private String imgStr;
        /**
         * 分类ID
         */
        private String categoryId;
        /**
         * 分组ID
         */
        private String groupId;
        /**
         * 分项ID
         */
        private String itemId;
        /**
         * 住户编码
         */
        private String householdNo;
        /**
         * 是否被选择
         */
        private int checked;
        /**
         * 任务下发人
         */
        private String distributeUser;
        /**
         * 任务下发人名
         */
        private String distributeUserName;
        /**
         * 设计方负责人
         */
        private String auditor;
        /**
         * 设计方负责人名
         */
        private String auditorName;
        /**
         * 责任单位
         */
        private String respUnit;
        /**
         * 责任单位名
         */
        private String respUnitName;
        /**
         * 设计经理
         */
        private String reviewer;
        /**
         * 设计经理名
         */
        private String reviewerName;
        /**
         * 抄送人
         */
        private String ccUser;
        /**
         * 抄送人名
         */
        private String ccUserName;
        /**
         * 压缩后图片名
         */
        private String niceImgAddr;
        /**
         * 标准规范
         */
        private String standard;
        /**
         * 是否已收藏
         */
        private String isCollected;
        /**
         * 是否自检
         */
        private String isSelfCheck;
        /**
         * 坐标点ID
         */
        private String dotId;
        /**
         * 文件类型
         */
        private int fileType;
        /**
         * Plain int with no derived getter; it is 0 until set and is the last value written to and
         * read from the Parcel.
         */
        private int timeout;

        public String getDistributeUser() {
            return distributeUser;
        }

        public void setDistributeUser(String distributeUser) {
            this.distributeUser = distributeUser;
        }

        public String getDistributeUserName() {
            return distributeUserName;
        }

        public void setDistributeUserName(String distributeUserName) {
            this.distributeUserName = distributeUserName;
        }

        public String getAuditorName() {
            // SPDao.getUserId() is read on every call, so the result follows the user id at call
            // time, not when the record was filled. Example: auditor "u1", user id "u1" and
            // auditorName "Name" give "Name(我)". An empty auditor or any other id returns
            // auditorName as stored. This getter reads the raw auditor field, not getAuditor().
            if (!TextUtils.isEmpty(auditor) && auditor.equals(SPDao.getUserId())) {
                return auditorName + "(我)";
            }
            return auditorName;
        }

        public void setAuditorName(String auditorName) {
            this.auditorName = auditorName;
        }

        public String getRespUnitName() {
            // Same rule as getAuditorName, keyed on the raw respUnit field; getRespUnit's
            // null-to-"" mapping plays no part here.
            if (!TextUtils.isEmpty(respUnit) && respUnit.equals(SPDao.getUserId())) {
                return respUnitName + "(我)";
            }
            return respUnitName;
        }

        public void setRespUnitName(String respUnitName) {
            this.respUnitName = respUnitName;
        }

        public String getReviewerName() {
            // Same rule as getAuditorName, keyed on reviewer.
            if (!TextUtils.isEmpty(reviewer) && reviewer.equals(SPDao.getUserId())) {
                return reviewerName + "(我)";
            }
            return reviewerName;
        }

        public void setReviewerName(String reviewerName) {
            this.reviewerName = reviewerName;
        }

        public String getCcUserName() {
            // Same rule as getAuditorName, keyed on ccUser.
            if (!TextUtils.isEmpty(ccUser) && ccUser.equals(SPDao.getUserId())) {
                return ccUserName + "(我)";
            }
            return ccUserName;
        }

        public void setCcUserName(String ccUserName) {
            this.ccUserName = ccUserName;
        }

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

        public String getProjId() {
            return projId;
        }

        public void setProjId(String projId) {
            this.projId = projId;
        }

        public String getTemplateRelationId() {
            return templateRelationId;
        }

        public void setTemplateRelationId(String templateRelationId) {
            this.templateRelationId = templateRelationId;
        }

        /**
         * 问题性质:01:轻微 02:个别 03:一般 04:部分 05:严重 06:普遍
         *
         * @return improNuture
         */
        public String getImproNuture() {
            // A null or empty code gives "一般", the same label as code "03". The check must stay
            // before the switch, because a switch on a null String throws NullPointerException.
            if (TextUtils.isEmpty(improNuture)) {
                return "一般";
            } else {
                // Codes must match exactly as two-character text. For example "05" returns "严重",
                // while "5" or "07" falls to default and reads "一般", like a normal code. No getter
                // returns the raw code; it leaves the object only through writeToParcel.
                switch (improNuture) {
                    case "01":
                        return "轻微";
                    case "02":
                        return "个别";
                    case "03":
                        return "一般";
                    case "04":
                        return "部分";
                    case "05":
                        return "严重";
                    case "06":
                        return "普遍";
                    default:
                        return "一般";
                }
            }
        }

        public void setImproNuture(String improNuture) {
            this.improNuture = improNuture;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFlagName() {
            return flagName;
        }

        public int getIndexGroup() {
            return indexGroup;
        }

        public void setIndexGroup(int indexGroup) {
            this.indexGroup = indexGroup;
        }

        public String getIndexNum() {
            return indexNum;
        }

        public void setIndexNum(String indexNum) {
            this.indexNum = indexNum;
        }

        public String getSt() {
            // Only null becomes "" and an empty string passes through, so callers never receive
            // null.
            return st == null ? "" : st;
        }

        public void setSt(String st) {
            this.st = st;
        }

        public String getImgAddr() {
            return imgAddr;
        }

        public void setImgAddr(String imgAddr) {
            this.imgAddr = imgAddr;
        }

        public String getProblemDesc() {
            // TextUtils.isEmpty covers both null and "", so the result is never null.
            return TextUtils.isEmpty(problemDesc) ? "" : problemDesc;
        }

        public void setProblemDesc(String problemDesc) {
            this.problemDesc = problemDesc;
        }

        public String getImpSug() {
            return impSug;
        }

        public void setImpSug(String impSug) {
            this.impSug = impSug;
        }

        public String getRespUnit() {
            // Returns "" for null, which differs from getRespUnitName, since that getter checks
            // the raw field.
            return TextUtils.isEmpty(respUnit) ? "" : respUnit;
        }

        public void setRespUnit(String respUnit) {
            this.respUnit = respUnit;
        }

        public String getRepairDate() {
            // Never null; a missing date reads as "".
            return TextUtils.isEmpty(repairDate) ? "" : repairDate;
        }

        public void setRepairDate(String repairDate) {
            this.repairDate = repairDate;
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

        public int getSeriousFlag() {
            // Parses the stored text on each call: null or "" gives 0, and "1" gives 1. Non-empty
            // text has to be a plain decimal integer, otherwise Integer.parseInt throws
            // NumberFormatException. The setter takes a String, so this getter and its setter use
            // different types.
            return !TextUtils.isEmpty(seriousFlag) ? Integer.parseInt(seriousFlag) : 0;
        }

        public void setSeriousFlag(String seriousFlag) {
            this.seriousFlag = seriousFlag;
        }

        public String getIsValid() {
            return isValid;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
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

        public String getImproveSuggestion() {
            return improveSuggestion;
        }

        public void setImproveSuggestion(String improveSuggestion) {
            this.improveSuggestion = improveSuggestion;
        }

        public String getProjSectionId() {
            return projSectionId;
        }

        public void setProjSectionId(String projSectionId) {
            this.projSectionId = projSectionId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getImgStr() {
            return imgStr;
        }

        public void setImgStr(String imgStr) {
            this.imgStr = imgStr;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getHouseholdNo() {
            return householdNo;
        }

        public void setHouseholdNo(String householdNo) {
            this.householdNo = householdNo;
        }

        public void setAuditor(String auditor) {
            this.auditor = auditor;
        }

        public String getAuditor() {
            // Never null. The name getters above read the auditor field directly, not through this
            // method.
            return TextUtils.isEmpty(auditor) ? "" : auditor;
        }

        public void setReviewer(String reviewer) {
            this.reviewer = reviewer;
        }

        public String getReviewer() {
            // Never null; getReviewerName reads the raw field instead.
            return TextUtils.isEmpty(reviewer) ? "" : reviewer;
        }

        public void setCcUser(String ccUser) {
            this.ccUser = ccUser;
        }

        public String getCcUser() {
            // Never null; getCcUserName reads the raw field instead.
            return TextUtils.isEmpty(ccUser) ? "" : ccUser;
        }

        public String getNiceImgAddr() {
            return niceImgAddr;
        }

        public void setNiceImgAddr(String niceImgAddr) {
            this.niceImgAddr = niceImgAddr;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getIsCollected() {
            return isCollected;
        }

        public void setIsCollected(String isCollected) {
            this.isCollected = isCollected;
        }

        /**
         * Selection state held as an int that starts at 0; nothing here limits it to 0 and 1.
         */
        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }

        /**
         * Sets the value that getItemType returns. Items never given a type all report 0.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getIsSelfCheck() {
            return isSelfCheck;
        }

        public void setIsSelfCheck(String isSelfCheck) {
            this.isSelfCheck = isSelfCheck;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public String getDotId() {
            return dotId;
        }

        public void setDotId(String dotId) {
            this.dotId = dotId;
        }

        public int getTimeout() {
            return timeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        @Override
        public int getItemType() {
            // Required by MultiItemEntity; the BRVAH multi-item adapter calls it to pick the
            // layout for this item.
            return itemType;
        }

        @Override
        public int describeContents() {
            // 0 tells Parcelable that the content holds no file descriptors, which matches the
            // strings and ints written here.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes all fields in one fixed order: 47 strings, with the indexGroup int placed
            // after flagName, then checked, itemType, fileType and timeout as ints. The raw fields
            // are written, not getter results, so "(我)" suffixes and severity labels are not
            // stored. Parcel values carry no names, so the Parcel constructor must read in exactly
            // this order. Moving or adding a line on only one side shifts every later value into
            // the wrong field.
            dest.writeString(this.id);
            dest.writeString(this.imgName);
            dest.writeString(this.projId);
            dest.writeString(this.templateRelationId);
            dest.writeString(this.flag);
            dest.writeString(this.flagName);
            dest.writeInt(this.indexGroup);
            dest.writeString(this.indexNum);
            dest.writeString(this.st);
            dest.writeString(this.imgAddr);
            dest.writeString(this.problemDesc);
            dest.writeString(this.impSug);
            dest.writeString(this.repairDate);
            dest.writeString(this.improNuture);
            dest.writeString(this.empNo);
            dest.writeString(this.rsrId);
            dest.writeString(this.seriousFlag);
            dest.writeString(this.isValid);
            dest.writeString(this.createTime);
            dest.writeString(this.createUser);
            dest.writeString(this.modifyTime);
            dest.writeString(this.modifyUser);
            dest.writeString(this.improveSuggestion);
            dest.writeString(this.projSectionId);
            dest.writeString(this.categoryName);
            dest.writeString(this.groupName);
            dest.writeString(this.itemName);
            dest.writeString(this.remark);
            dest.writeString(this.imgStr);
            dest.writeString(this.categoryId);
            dest.writeString(this.groupId);
            dest.writeString(this.itemId);
            dest.writeString(this.householdNo);
            dest.writeString(this.distributeUser);
            dest.writeString(this.distributeUserName);
            dest.writeString(this.auditor);
            dest.writeString(this.auditorName);
            dest.writeString(this.respUnit);
            dest.writeString(this.respUnitName);
            dest.writeString(this.reviewer);
            dest.writeString(this.reviewerName);
            dest.writeString(this.ccUser);
            dest.writeString(this.ccUserName);
            dest.writeString(this.niceImgAddr);
            dest.writeString(this.standard);
            dest.writeString(this.isCollected);
            dest.writeString(this.isSelfCheck);
            dest.writeString(this.dotId);
            dest.writeInt(this.checked);
            dest.writeInt(this.itemType);
            dest.writeInt(this.fileType);
            dest.writeInt(this.timeout);
        }

        /**
         * Leaves every field null or 0 until setters fill it.
         */
        public ABean() {
        }

        /**
         * Rebuilds a record from a Parcel made by writeToParcel, reading each value in the same
         * order it was written.
         */
        protected ABean(Parcel in) {
            this.id = in.readString();
            this.imgName = in.readString();
            this.projId = in.readString();
            this.templateRelationId = in.readString();
            this.flag = in.readString();
            this.flagName = in.readString();
            this.indexGroup = in.readInt();
            this.indexNum = in.readString();
            this.st = in.readString();
            this.imgAddr = in.readString();
            this.problemDesc = in.readString();
            this.impSug = in.readString();
            this.repairDate = in.readString();
            this.improNuture = in.readString();
            this.empNo = in.readString();
            this.rsrId = in.readString();
            this.seriousFlag = in.readString();
            this.isValid = in.readString();
            this.createTime = in.readString();
            this.createUser = in.readString();
            this.modifyTime = in.readString();
            this.modifyUser = in.readString();
            this.improveSuggestion = in.readString();
            this.projSectionId = in.readString();
            this.categoryName = in.readString();
            this.groupName = in.readString();
            this.itemName = in.readString();
            this.remark = in.readString();
            this.imgStr = in.readString();
            this.categoryId = in.readString();
            this.groupId = in.readString();
            this.itemId = in.readString();
            this.householdNo = in.readString();
            this.distributeUser = in.readString();
            this.distributeUserName = in.readString();
            this.auditor = in.readString();
            this.auditorName = in.readString();
            this.respUnit = in.readString();
            this.respUnitName = in.readString();
            this.reviewer = in.readString();
            this.reviewerName = in.readString();
            this.ccUser = in.readString();
            this.ccUserName = in.readString();
            this.niceImgAddr = in.readString();
            this.standard = in.readString();
            this.isCollected = in.readString();
            this.isSelfCheck = in.readString();
            this.dotId = in.readString();
            this.checked = in.readInt();
            this.itemType = in.readInt();
            this.fileType = in.readInt();
            this.timeout = in.readInt();
        }

        /**
         * Android's Parcelable mechanism looks up this static field by the name CREATOR to rebuild
         * ABean objects. newArray returns an array of the given size with all slots null.
         */
        public static final Creator<ABean> CREATOR = new Creator<ABean>() {
            @Override
            public ABean createFromParcel(Parcel source) {
                return new ABean(source);
            }

            @Override
            public ABean[] newArray(int size) {
                return new ABean[size];
            }
        };
    }
}
