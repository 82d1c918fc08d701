/*
 * Keeps one captured problem record on the device as a LitePal row and also passes it between
 * screens as a Parcelable. The record gathers where it belongs (project, section, house, room,
 * point), the template node it is filed under (flag, category, group, item, relation), the problem
 * text fields, and upload bookkeeping. getFileAddr builds the storage key that a caller puts into
 * fileAddr. getIsSelfCheck is the one getter that computes a value instead of returning the field.
 * writeToParcel and the Parcel constructor carry all 39 fields in one fixed order, which must
 * match exactly.
 */
package net.gallavel.software.client.module.model.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.litepal.crud.DataSupport;

/**
 * Problem photo (or video, fileType 2) taken in a project section, kept locally until uploaded:
 * the file lies at filePath, goes to OSS under fileAddr, and its details go to shiceAction/save.
 * st: "01" check photo, "02" nice photo, "03" record without a photo, "00" signature.
 * isUploaded 1 once sent; needUpload 1 when an uploaded record was edited since; isValid "0" marks
 * a record replaced after upload. checked and showOrHide are the selection state of the lists.
 */
public class DBImage extends DataSupport implements Parcelable {
    /**
     * Row identifier used by LitePal. It is parcelled first as a long, so a copy rebuilt from a
     * Parcel keeps the same id.
     */
    private long id;
    private String projectId;
    private String sectionId;
    private String userId;
    /**
     * createUser and createUserId are kept apart from userId, so the account that owns the local
     * row and the person who created the record are stored independently.
     */
    private String createUser;
    private String createUserId;
    private String takePhotoTime;
    private String uploadTime;
    /**
     * fileName, fileAddr and filePath are set independently. Nothing here keeps fileAddr in step
     * with fileName or filePath after one of them changes.
     */
    private String fileName;
    private String fileAddr;
    private String filePath;
    private int fileType;
    /**
     * A String code, so comparisons must use equals on the two-character text such as "01", not a
     * number; "1" and "01" are different values.
     */
    private String st;
    private String flag;
    private String flagName;
    private String categoryId;
    private String groupId;
    private String itemId;
    private String relationId;
    private String problemNature;//轻微 个别 一般 部分 严重 普遍
    private String questionDesc;
    private String improveSuggestion;
    private String standard;
    private String niceImg;
    private String takePhotoPlace;
    private String houseNo;
    private String roomId;
    private String dotId;
    /**
     * measureIndex and indexGroup are plain ints that default to 0 for records that never set
     * them, so a stored 0 cannot be told apart from unset.
     */
    private int measureIndex;
    private int indexGroup;
    private int photoState;//0 无 (可选)，其余为已下发/整改状态
    private String stopTime;//rectification deadline (repairDate)
    private String unitName;
    /**
     * isUploaded and needUpload are ints used as 0/1 flags and default to 0. A freshly created
     * record therefore counts as not uploaded and not needing re-upload.
     */
    private int isUploaded;
    private int needUpload;
    /**
     * Initialised to "1" so a new record counts as valid without a setter call. A record rebuilt
     * from a Parcel takes whatever value was written, which replaces this default.
     */
    private String isValid = "1";
    private String isSelfCheck;
    /**
     * checked and showOrHide are parcelled along with the data fields, so a copy passed to another
     * screen keeps its selection.
     */
    private int checked;
    private int showOrHide;

    /**
     * Leaves every field at its type's default, except isValid, which starts at "1".
     */
    public DBImage() {
    }

    /**
     * OSS key of a project photo: image/projectId/sectionId/fileName.
     */
    public static String getFileAddr(String fileName, String projectId, String sectionId) {
        // Concatenates without checks. For example, fileName "a.jpg", projectId "P1" and sectionId
        // "S2" give "image/P1/S2/a.jpg". A null argument appears as the text "null" in the key, as
        // Java string concatenation does.
        return "image/" + projectId + "/" + sectionId + "/" + fileName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getTakePhotoTime() {
        return takePhotoTime;
    }

    public void setTakePhotoTime(String takePhotoTime) {
        this.takePhotoTime = takePhotoTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileAddr() {
        return fileAddr;
    }

    public void setFileAddr(String fileAddr) {
        this.fileAddr = fileAddr;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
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

    public void setFlagName(String flagName) {
        this.flagName = flagName;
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

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getProblemNature() {
        return problemNature;
    }

    public void setProblemNature(String problemNature) {
        this.problemNature = problemNature;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getImproveSuggestion() {
        return improveSuggestion;
    }

    public void setImproveSuggestion(String improveSuggestion) {
        this.improveSuggestion = improveSuggestion;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getNiceImg() {
        return niceImg;
    }

    public void setNiceImg(String niceImg) {
        this.niceImg = niceImg;
    }

    public String getTakePhotoPlace() {
        return takePhotoPlace;
    }

    public void setTakePhotoPlace(String takePhotoPlace) {
        this.takePhotoPlace = takePhotoPlace;
    }

    public String getHouseNo() {
        return houseNo;
    }

    public void setHouseNo(String houseNo) {
        this.houseNo = houseNo;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDotId() {
        return dotId;
    }

    public void setDotId(String dotId) {
        this.dotId = dotId;
    }

    public int getMeasureIndex() {
        return measureIndex;
    }

    public void setMeasureIndex(int measureIndex) {
        this.measureIndex = measureIndex;
    }

    public int getIndexGroup() {
        return indexGroup;
    }

    public void setIndexGroup(int indexGroup) {
        this.indexGroup = indexGroup;
    }

    public int getPhotoState() {
        return photoState;
    }

    public void setPhotoState(int photoState) {
        this.photoState = photoState;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public int getNeedUpload() {
        return needUpload;
    }

    public void setNeedUpload(int needUpload) {
        this.needUpload = needUpload;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    /**
     * "1" for a photo of a self-check project. When not stored, it follows the project id
     * (self-check projects have ids starting with "SELF").
     */
    public String getIsSelfCheck() {
        // TextUtils.isEmpty treats both null and an empty string as not stored, so either one
        // falls back to the project id.
        if (TextUtils.isEmpty(isSelfCheck)) {
            // The test is contains, so "SELF" anywhere in the id counts. "SELF123" and "P-SELF"
            // both give "1", "P123" gives "0", and a null projectId gives "0" without throwing.
            return projectId != null && projectId.contains("SELF") ? "1" : "0";
        }
        // A stored value, including "0", takes precedence over the project id.
        return isSelfCheck;
    }

    /**
     * Setting null or empty restores the derived value on the next get.
     */
    public void setIsSelfCheck(String isSelfCheck) {
        this.isSelfCheck = isSelfCheck;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getShowOrHide() {
        return showOrHide;
    }

    public void setShowOrHide(int showOrHide) {
        this.showOrHide = showOrHide;
    }

    /**
     * Returns 0 because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.projectId);
        dest.writeString(this.sectionId);
        dest.writeString(this.userId);
        dest.writeString(this.createUser);
        dest.writeString(this.createUserId);
        dest.writeString(this.takePhotoTime);
        dest.writeString(this.uploadTime);
        dest.writeString(this.fileName);
        dest.writeString(this.fileAddr);
        dest.writeString(this.filePath);
        dest.writeInt(this.fileType);
        dest.writeString(this.st);
        dest.writeString(this.flag);
        dest.writeString(this.flagName);
        dest.writeString(this.categoryId);
        dest.writeString(this.groupId);
        dest.writeString(this.itemId);
        dest.writeString(this.relationId);
        dest.writeString(this.problemNature);
        dest.writeString(this.questionDesc);
        dest.writeString(this.improveSuggestion);
        dest.writeString(this.standard);
        dest.writeString(this.niceImg);
        dest.writeString(this.takePhotoPlace);
        dest.writeString(this.houseNo);
        dest.writeString(this.roomId);
        dest.writeString(this.dotId);
        dest.writeInt(this.measureIndex);
        dest.writeInt(this.indexGroup);
        dest.writeInt(this.photoState);
        dest.writeString(this.stopTime);
        dest.writeString(this.unitName);
        dest.writeInt(this.isUploaded);
        dest.writeInt(this.needUpload);
        // isValid is written as stored; if it was set to null, the copy holds null rather than the
        // "1" default.
        dest.writeString(this.isValid);
        dest.writeString(this.isSelfCheck);
        dest.writeInt(this.checked);
        dest.writeInt(this.showOrHide);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. Inserting a field in
     * one method and not at the same place in the other shifts every later field, and a String
     * read where an int was written corrupts the rest of the read.
     */
    protected DBImage(Parcel in) {
        this.id = in.readLong();
        this.projectId = in.readString();
        this.sectionId = in.readString();
        this.userId = in.readString();
        this.createUser = in.readString();
        this.createUserId = in.readString();
        this.takePhotoTime = in.readString();
        this.uploadTime = in.readString();
        this.fileName = in.readString();
        this.fileAddr = in.readString();
        this.filePath = in.readString();
        this.fileType = in.readInt();
        this.st = in.readString();
        this.flag = in.readString();
        this.flagName = in.readString();
        this.categoryId = in.readString();
        this.groupId = in.readString();
        this.itemId = in.readString();
        this.relationId = in.readString();
        this.problemNature = in.readString();
        this.questionDesc = in.readString();
        this.improveSuggestion = in.readString();
        this.standard = in.readString();
        this.niceImg = in.readString();
        this.takePhotoPlace = in.readString();
        this.houseNo = in.readString();
        this.roomId = in.readString();
        this.dotId = in.readString();
        this.measureIndex = in.readInt();
        this.indexGroup = in.readInt();
        this.photoState = in.readInt();
        this.stopTime = in.readString();
        this.unitName = in.readString();
        this.isUploaded = in.readInt();
        this.needUpload = in.readInt();
        // This read overwrites the "1" set by the field initializer, which runs before the
        // constructor body.
        this.isValid = in.readString();
        this.isSelfCheck = in.readString();
        this.checked = in.readInt();
        this.showOrHide = in.readInt();
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DBImage> CREATOR = new Parcelable.Creator<DBImage>() {
        @Override
        public DBImage createFromParcel(Parcel source) {
            return new DBImage(source);
        }

        @Override
        public DBImage[] newArray(int size) {
            return new DBImage[size];
        }
    };
}
