/*
 * Carries a task's header fields, progress counts, labels and unit rows, and implements Parcelable
 * so the whole task can pass between Android components as one object. Labels and rows reuse the
 * Parcelable nested types of MissionListBean and AddMissionBean, whose CREATORs rebuild them on
 * read. Apart from parcelling, the class is read-only: it has getters but no setters.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.gallavel.software.client.module.mission.MissionListBean;
import net.gallavel.software.client.module.model.upload.AddMissionBean;

/**
 * One task with its unit rows (task/getTaskDetailInfo). taskState "2" marks an urgent task;
 * completedNum of totalNum unit rows are done. Passed to MissionDetailActivity as a Parcelable.
 */
public class MissionDetailBean implements Parcelable {
    private String taskName;
    private String createUser;
    private String createTime;
    private String endTime;
    private String orgName;
    private String taskState;
    /**
     * Plain ints with no check that completedNum stays between 0 and totalNum; for example, 3 of 5
     * rows done reads as completedNum 3 and totalNum 5.
     */
    private int totalNum;
    private int completedNum;
    /**
     * The element types live in other packages, so their own writeToParcel and CREATOR must stay
     * in step with the reads in the Parcel constructor.
     */
    private List<MissionListBean.LabelListBean> labelList;
    private List<AddMissionBean.DetailBean> taskDetailList;

    public String getTaskName() {
        return taskName;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getTaskState() {
        return taskState;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public List<MissionListBean.LabelListBean> getLabelList() {
        return labelList;
    }

    public List<AddMissionBean.DetailBean> getTaskDetailList() {
        return taskDetailList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists are written with writeTypedList, so a null list comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskName);
        dest.writeString(this.createUser);
        dest.writeString(this.createTime);
        dest.writeString(this.endTime);
        dest.writeString(this.orgName);
        dest.writeString(this.taskState);
        // The two ints sit between the six strings and the two lists, and the constructor reads
        // them at the same position.
        dest.writeInt(this.totalNum);
        dest.writeInt(this.completedNum);
        dest.writeTypedList(this.labelList);
        dest.writeTypedList(this.taskDetailList);
    }

    public MissionDetailBean() {
    }

    /**
     * Must read in writeToParcel's order: six strings, two ints, then the two typed lists. Each
     * list is rebuilt as a new ArrayList through its element type's CREATOR.
     */
    protected MissionDetailBean(Parcel in) {
        this.taskName = in.readString();
        this.createUser = in.readString();
        this.createTime = in.readString();
        this.endTime = in.readString();
        this.orgName = in.readString();
        this.taskState = in.readString();
        this.totalNum = in.readInt();
        this.completedNum = in.readInt();
        this.labelList = in.createTypedArrayList(MissionListBean.LabelListBean.CREATOR);
        this.taskDetailList = in.createTypedArrayList(AddMissionBean.DetailBean.CREATOR);
    }

    public static final Creator<MissionDetailBean> CREATOR = new Creator<MissionDetailBean>() {
        @Override
        public MissionDetailBean createFromParcel(Parcel source) {
            return new MissionDetailBean(source);
        }

        @Override
        public MissionDetailBean[] newArray(int size) {
            return new MissionDetailBean[size];
        }
    };
}
