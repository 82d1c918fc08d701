/*
 * Holds an id and display name for one reviewable entry plus a row flag. Only the id and name are
 * parcelled, so the entry can move between Android components.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sample, material or node a review can be about (check/getSampleInfo, getMaterialInfo,
 * getNodeInfo). check marks the previously chosen row and is not parcelled.
 */
public class ReviewNameBean implements Parcelable {
    private String id;
    private String name;
    /**
     * Defaults to false, and every unparcelled copy has it false again because writeToParcel skips
     * it.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two strings, id then name, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    /**
     * Leaves id and name null; the class has no setters for them.
     */
    public ReviewNameBean() {
    }

    protected ReviewNameBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Creator<ReviewNameBean> CREATOR = new Creator<ReviewNameBean>() {
        @Override
        public ReviewNameBean createFromParcel(Parcel source) {
            return new ReviewNameBean(source);
        }

        @Override
        public ReviewNameBean[] newArray(int size) {
            return new ReviewNameBean[size];
        }
    };
}
