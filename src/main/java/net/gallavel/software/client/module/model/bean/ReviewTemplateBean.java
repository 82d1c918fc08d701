/*
 * Holds one saved assignment template as four role pairs (fix, audit, review, copy), each a user
 * id with its display name, plus the template's own id and name. Only the Parcel constructor
 * assigns fields in this class, so an instance made with the public constructor reads all nulls
 * until it is filled from outside. writeToParcel and the Parcel constructor must keep the same
 * field order, because a Parcel is read back by position.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved assignment template (user/getReviewTemplate): who fixes, audits, reviews and is copied
 * when a problem image is issued.
 */
public class ReviewTemplateBean implements Parcelable {
    private String id;
    private String name;
    private String fixUserId;
    private String fixUserName;
    private String auditUserId;
    private String auditUserName;
    private String reviewUserId;
    private String reviewUserName;
    private String copyUserId;
    private String copyUserName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFixUserId() {
        return fixUserId;
    }

    public String getFixUserName() {
        return fixUserName;
    }

    public String getAuditUserId() {
        return auditUserId;
    }

    public String getAuditUserName() {
        return auditUserName;
    }

    public String getReviewUserId() {
        return reviewUserId;
    }

    public String getReviewUserName() {
        return reviewUserName;
    }

    public String getCopyUserId() {
        return copyUserId;
    }

    public String getCopyUserName() {
        return copyUserName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.fixUserId);
        dest.writeString(this.fixUserName);
        dest.writeString(this.auditUserId);
        dest.writeString(this.auditUserName);
        dest.writeString(this.reviewUserId);
        dest.writeString(this.reviewUserName);
        dest.writeString(this.copyUserId);
        dest.writeString(this.copyUserName);
    }

    public ReviewTemplateBean() {
    }

    /**
     * Called by CREATOR.createFromParcel; a field that was written as null reads back as null.
     */
    protected ReviewTemplateBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.fixUserId = in.readString();
        this.fixUserName = in.readString();
        this.auditUserId = in.readString();
        this.auditUserName = in.readString();
        this.reviewUserId = in.readString();
        this.reviewUserName = in.readString();
        this.copyUserId = in.readString();
        this.copyUserName = in.readString();
    }

    public static final Creator<ReviewTemplateBean> CREATOR = new Creator<ReviewTemplateBean>() {
        @Override
        public ReviewTemplateBean createFromParcel(Parcel source) {
            return new ReviewTemplateBean(source);
        }

        @Override
        public ReviewTemplateBean[] newArray(int size) {
            return new ReviewTemplateBean[size];
        }
    };
}
