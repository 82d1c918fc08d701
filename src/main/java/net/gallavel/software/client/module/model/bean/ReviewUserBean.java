/*
 * Describes one candidate reviewer or copied person with id, display name and role, plus a check
 * flag that a picker toggles through setCheck. Only id, cname, roleId and roleName travel through
 * the Parcel, in that order on both sides.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person who can review or be copied on an acceptance check of a real section
 * (check/getAuditorInfo). check is the picker's selection flag and is not parcelled.
 */
public class ReviewUserBean implements Parcelable {
    private String id;
    private String cname;
    private String roleId;
    private String roleName;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * check is the only mutable field; the identity fields have no setters.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.cname);
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
    }

    public ReviewUserBean() {
    }

    /**
     * check is not read here, so every instance rebuilt from a Parcel starts unchecked (false)
     * whatever the sender had. A selection has to be carried across some other way.
     */
    protected ReviewUserBean(Parcel in) {
        this.id = in.readString();
        this.cname = in.readString();
        this.roleId = in.readString();
        this.roleName = in.readString();
    }

    public static final Creator<ReviewUserBean> CREATOR = new Creator<ReviewUserBean>() {
        @Override
        public ReviewUserBean createFromParcel(Parcel source) {
            return new ReviewUserBean(source);
        }

        @Override
        public ReviewUserBean[] newArray(int size) {
            return new ReviewUserBean[size];
        }
    };
}
