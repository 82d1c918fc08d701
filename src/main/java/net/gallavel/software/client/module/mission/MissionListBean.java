/*
 * Holds one task of the list with its labels; it has only getters, so its fields are filled by
 * whatever deserializes it. LabelListBean can be put in a Parcel; its three strings go through it
 * while checked stays outside, so a label rebuilt from a parcel always starts unchecked.
 */
package net.gallavel.software.client.module.mission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One task of the task list (task/getTaskInfo). taskState 2 marks an urgent task.
 */
public class MissionListBean {
    private String taskId;
    private String taskName;
    private String createUser;
    private String createTime;
    private String endTime;
    /**
     * An int, so a missing value reads as 0 rather than any special state.
     */
    private int taskState;
    private List<LabelListBean> labelList;

    public String getTaskId() {
        return taskId;
    }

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

    public int getTaskState() {
        return taskState;
    }

    public List<LabelListBean> getLabelList() {
        return labelList;
    }

    /**
     * A task label of the user (task/getLabelList); labelColor is a colour string such as
     * "#FF0000". checked is the picker's selection flag and is not parcelled.
     */
    public static class LabelListBean implements Parcelable {
        private String labelId;
        private String labelName;
        private String labelColor;
        /**
         * Defaults to false; only setChecked changes it.
         */
        private boolean checked;

        public String getLabelId() {
            return labelId;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getLabelColor() {
            return labelColor;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor; adding a field
            // means adding it to both at the same position.
            dest.writeString(this.labelId);
            dest.writeString(this.labelName);
            dest.writeString(this.labelColor);
        }

        public LabelListBean() {
        }

        /**
         * Reads the strings back in the order writeToParcel wrote them, leaving checked false.
         */
        protected LabelListBean(Parcel in) {
            this.labelId = in.readString();
            this.labelName = in.readString();
            this.labelColor = in.readString();
        }

        /**
         * Android rebuilds labels from a Parcel through this static field, which Parcelable
         * requires.
         */
        public static final Creator<LabelListBean> CREATOR = new Creator<LabelListBean>() {
            @Override
            public LabelListBean createFromParcel(Parcel source) {
                return new LabelListBean(source);
            }

            @Override
            public LabelListBean[] newArray(int size) {
                return new LabelListBean[size];
            }
        };
    }
}
