/*
 * Holds one organisation member with id, name, role and admin level, plus two list-state fields
 * that an adapter changes through setChecked and setCheckVisible. Unlike the check flag of
 * ReviewUserBean, both list-state fields here are parcelled. A member passed to another screen
 * therefore keeps its checked and visible state.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of the organisation (org/orgMember, org/orgMemberInfo). isAdmin is 0 member, 1 admin,
 * 2 lead admin (audits issued images). checked and checkVisible are list state (checkVisible 1
 * shows the check box).
 */
public class UserBean implements Parcelable {
    private String userId;
    private String userName;
    private String roleId;
    private String roleName;
    private int isAdmin;
    private boolean checked;
    private int checkVisible;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    /**
     * isAdmin can be set while the identity fields cannot, so a screen can change a member's level
     * locally. The setter does no range check against the 0 to 2 levels.
     */
    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCheckVisible() {
        return checkVisible;
    }

    public void setCheckVisible(int checkVisible) {
        this.checkVisible = checkVisible;
    }

    /**
     * The name is what the drop-down list shows.
     */
    @Override
    public String toString() {
        // Returns null when userName was never set.
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        dest.writeInt(this.isAdmin);
        // checked goes out as one byte, 1 for true and 0 for false. The Parcel constructor turns
        // any non-zero byte back into true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.checkVisible);
    }

    public UserBean() {
    }

    protected UserBean(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.roleId = in.readString();
        this.roleName = in.readString();
        this.isAdmin = in.readInt();
        this.checked = in.readByte() != 0;
        this.checkVisible = in.readInt();
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
