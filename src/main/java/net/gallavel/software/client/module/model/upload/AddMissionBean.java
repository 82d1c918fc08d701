/*
 * Assembles the payload for creating a task together with its detail entries. getDetailBean builds
 * each detail with a freshly generated id and empty-string defaults, and getAddMissionBean wraps a
 * list of those details with a new task id, the current user as creator and a state derived from
 * the seriousness flag. Only DetailBean is Parcelable, so single details can be passed through
 * Android Parcels while the outer bean cannot.
 */
package net.gallavel.software.client.module.model.upload;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.StringUtils;

public class AddMissionBean {

    private String createUser;
    private String taskId;
    private String taskName;
    private String orgId;
    private String ccUser;
    private String startTime;
    private String endTime;

    private String labelId;//任务标签Id 非必传
    /**
     * Set by getAddMissionBean to "2" when the task is marked serious, otherwise "1".
     */
    private String taskState;
    private List<DetailBean> detailList;

    public AddMissionBean() {
    }

    public static class DetailBean implements Parcelable {

        private String detailId;
        private String unitProperty;
        private String taskDesc;
        private String imgAddr;
        private String unitName;
        /**
         * Defaults to 1 for every new detail; getDetailBean does not change it or set unitName.
         */
        private int unitVisible = 1;

        public DetailBean() {
        }

        /**
         * Each call generates a new UUID string as the detail id. A null or empty remark or image
         * address is stored as "", while unit is kept exactly as passed.
         */
        public static DetailBean getDetailBean(String unit, String missionRemark, String imageAddr) {
            DetailBean detailBean = new DetailBean();
            detailBean.detailId = StringUtils.getUUIDStr();
            detailBean.unitProperty = unit;
            detailBean.taskDesc = TextUtils.isEmpty(missionRemark) ? "" : missionRemark;
            detailBean.imgAddr = TextUtils.isEmpty(imageAddr) ? "" : imageAddr;
            return detailBean;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getUnitProperty() {
            return unitProperty;
        }

        public void setUnitProperty(String unitProperty) {
            this.unitProperty = unitProperty;
        }

        public String getTaskDesc() {
            return taskDesc;
        }

        public void setTaskDesc(String taskDesc) {
            this.taskDesc = taskDesc;
        }

        public String getImgAddr() {
            return imgAddr;
        }

        public void setImgAddr(String imgAddr) {
            this.imgAddr = imgAddr;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setUnitVisible(int unitVisible) {
            this.unitVisible = unitVisible;
        }

        public int getUnitVisible() {
            return unitVisible;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor, since Parcel
            // values are read back by position; a new field has to be added at the same place in
            // both.
            dest.writeString(this.detailId);
            dest.writeString(this.unitProperty);
            dest.writeString(this.taskDesc);
            dest.writeString(this.imgAddr);
            dest.writeString(this.unitName);
            dest.writeInt(this.unitVisible);
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them.
         */
        protected DetailBean(Parcel in) {
            this.detailId = in.readString();
            this.unitProperty = in.readString();
            this.taskDesc = in.readString();
            this.imgAddr = in.readString();
            this.unitName = in.readString();
            this.unitVisible = in.readInt();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild single details and arrays of them from a
         * Parcel.
         */
        public static final Parcelable.Creator<DetailBean> CREATOR = new Parcelable.Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel source) {
                return new DetailBean(source);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };
    }

    /**
     * Each call generates a new task id. The detail list is stored as given rather than copied, so
     * later changes to that list show up in the bean. orgId, ccUser and the two times are copied
     * unchanged.
     */
    public static AddMissionBean getAddMissionBean(String missionName, String orgId,
                                                   String ccUser, String startTime,
                                                   String endTime, String labelId, boolean checkSerious, List<DetailBean> detailBeans) {
        AddMissionBean missionBean = new AddMissionBean();
        missionBean.createUser = SPDao.getUserId();
        missionBean.taskId = StringUtils.getUUIDStr();
        missionBean.taskName = missionName;
        missionBean.orgId = orgId;
        missionBean.ccUser = ccUser;
        missionBean.startTime = startTime;
        missionBean.endTime = endTime;
        missionBean.taskState = checkSerious ? "2" : "1";
        // The label is optional, and a null or empty one is sent as "".
        missionBean.labelId = TextUtils.isEmpty(labelId) ? "" : labelId;
        missionBean.detailList = detailBeans;
        return missionBean;
    }

}
