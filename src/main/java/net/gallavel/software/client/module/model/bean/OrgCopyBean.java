/*
 * Holds an organisation's id and name with its leader's id and name, plus a selection flag. The
 * four strings are parcelled so a choice can be handed between Android components. There are no
 * setters for the strings, so apart from the Parcel constructor nothing in this class assigns
 * them.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An organisation and its leader, as offered by the mission pickers (task/getOrgInfoByUserId,
 * task/getLeaderInfoByUserId). checked is the picker's selection flag and is not parcelled.
 */
public class OrgCopyBean implements Parcelable {
    private String orgId;
    private String orgName;
    private String leaderId;
    private String leaderName;
    private boolean checked;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes orgId, orgName, leaderId and leaderName in that order, the same order the Parcel
     * constructor reads. checked is left out, so a rebuilt copy always starts as false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.leaderId);
        dest.writeString(this.leaderName);
    }

    /**
     * Leaves every string null and checked false.
     */
    public OrgCopyBean() {
    }

    protected OrgCopyBean(Parcel in) {
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.leaderId = in.readString();
        this.leaderName = in.readString();
    }

    public static final Creator<OrgCopyBean> CREATOR = new Creator<OrgCopyBean>() {
        @Override
        public OrgCopyBean createFromParcel(Parcel source) {
            return new OrgCopyBean(source);
        }

        @Override
        public OrgCopyBean[] newArray(int size) {
            return new OrgCopyBean[size];
        }
    };
}
