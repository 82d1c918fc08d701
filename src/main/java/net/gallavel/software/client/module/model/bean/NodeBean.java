package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An acceptance node of a real section (check/getParentNodeInfo, getChildNodeInfo). parentName is
 * set by the picker on the chosen child; checked is the picker's selection flag and is not
 * parcelled.
 */
public class NodeBean implements Parcelable {
    private String id;
    private String name;
    private String statusName;
    private String parentName;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The name is what the drop-down list shows.
     */
    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.statusName);
        dest.writeString(this.parentName);
    }

    public NodeBean() {
    }

    protected NodeBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.statusName = in.readString();
        this.parentName = in.readString();
    }

    public static final Creator<NodeBean> CREATOR = new Creator<NodeBean>() {
        @Override
        public NodeBean createFromParcel(Parcel source) {
            return new NodeBean(source);
        }

        @Override
        public NodeBean[] newArray(int size) {
            return new NodeBean[size];
        }
    };
}
