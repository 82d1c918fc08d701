/*
 * Represents a user who can be picked for a self-check, with an id, a display name, a flag marking
 * the creating user and a mutable checked flag for selection. It is Parcelable, and both flags
 * travel through the Parcel as single bytes.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CreateSelfCheckUser implements Parcelable {
    /**
     * Returning cname means views that render the object as text show the user's name.
     */
    @Override
    public String toString() {
        return cname;
    }
    /**
     * cuserId : string
     * cname : string
     * isCreateUser : boolean
     */
    private String cuserId;
    private String cname;
    /**
     * It has no setter; it is set only by the three-argument constructor or from a Parcel, and the
     * two-argument constructor leaves it false.
     */
    private boolean isCreateUser;
    /**
     * It has no constructor argument, so it starts false and changes only through setChecked or a
     * Parcel.
     */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public boolean isCreateUser() {
        return isCreateUser;
    }

    /**
     * There is no no-argument constructor, so every instance gets its id and name at creation.
     */
    public CreateSelfCheckUser(String cuserId, String cname) {
        this.cuserId = cuserId;
        this.cname = cname;
    }

    public CreateSelfCheckUser(String cuserId, String cname, boolean isCreateUser) {
        this.cuserId = cuserId;
        this.cname = cname;
        this.isCreateUser = isCreateUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cuserId);
        dest.writeString(this.cname);
        // Each boolean is written as one byte, 1 for true and 0 for false, and the reader treats
        // any non-zero byte as true; the field order must match the Parcel constructor.
        dest.writeByte(this.isCreateUser ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    protected CreateSelfCheckUser(Parcel in) {
        this.cuserId = in.readString();
        this.cname = in.readString();
        this.isCreateUser = in.readByte() != 0;
        this.checked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CreateSelfCheckUser> CREATOR = new Parcelable.Creator<CreateSelfCheckUser>() {
        @Override
        public CreateSelfCheckUser createFromParcel(Parcel source) {
            return new CreateSelfCheckUser(source);
        }

        @Override
        public CreateSelfCheckUser[] newArray(int size) {
            return new CreateSelfCheckUser[size];
        }
    };
}
