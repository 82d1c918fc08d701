/*
 * Holds a role's id and name plus a selection flag, and makes all three Parcelable so that a
 * picker's state survives being passed between Android components.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A role / unit type (user/queryRole); checked is the selection state of the pickers.
 */
public class IdentityBean implements Parcelable {
    private String roleId;
    private String roleName;
    /**
     * Unlike the selection flags of OrgCopyBean and ReviewNameBean, this one is parcelled, so a
     * checked role is still checked after unparcelling.
     */
    private boolean checked;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public IdentityBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor: roleId, roleName, then one byte for
     * checked.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roleId);
        dest.writeString(this.roleName);
        // checked travels as a single byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side would
     * shift every value.
     */
    protected IdentityBean(Parcel in) {
        this.roleId = in.readString();
        this.roleName = in.readString();
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<IdentityBean> CREATOR = new Parcelable.Creator<IdentityBean>() {
        @Override
        public IdentityBean createFromParcel(Parcel source) {
            return new IdentityBean(source);
        }

        @Override
        public IdentityBean[] newArray(int size) {
            return new IdentityBean[size];
        }
    };
}
