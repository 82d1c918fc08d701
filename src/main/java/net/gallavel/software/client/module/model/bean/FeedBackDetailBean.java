/*
 * Holds one feedback entry and its reply, and can pass through a Parcel between Android
 * components. writeToParcel writes the six strings and then isRead, and the Parcel constructor
 * reads them back in the same order; CREATOR is the entry point Android uses to rebuild the
 * object. Setters and a public no-argument constructor let it also be filled field by field.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A feedback the user sent and its reply (user/getReplyInfo); imgAddr holds the OSS keys joined by
 * ","; isRead 1 once the reply was seen.
 */
public class FeedBackDetailBean implements Parcelable {
    private String id;
    private String problemDesc;
    /**
     * One string with the keys joined by ","; an entry without images may give null or "".
     */
    private String imgAddr;
    private String createTime;
    private String replyInfo;
    private String replyDate;
    /**
     * An int, so feedback whose flag was not set reads as 0, which means unread.
     */
    private int isRead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public String getImgAddr() {
        return imgAddr;
    }

    public void setImgAddr(String imgAddr) {
        this.imgAddr = imgAddr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getReplyInfo() {
        return replyInfo;
    }

    public void setReplyInfo(String replyInfo) {
        this.replyInfo = replyInfo;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Needed explicitly because the Parcel constructor would otherwise be the only one.
     */
    public FeedBackDetailBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is part of the parcel format: it must match the reads in the Parcel constructor
        // field for field, with isRead last as an int.
        dest.writeString(this.id);
        dest.writeString(this.problemDesc);
        dest.writeString(this.imgAddr);
        dest.writeString(this.createTime);
        dest.writeString(this.replyInfo);
        dest.writeString(this.replyDate);
        dest.writeInt(this.isRead);
    }

    /**
     * Reading out of order would put strings into the wrong fields without any error.
     */
    protected FeedBackDetailBean(Parcel in) {
        this.id = in.readString();
        this.problemDesc = in.readString();
        this.imgAddr = in.readString();
        this.createTime = in.readString();
        this.replyInfo = in.readString();
        this.replyDate = in.readString();
        this.isRead = in.readInt();
    }

    /**
     * Used by Android to rebuild single objects and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<FeedBackDetailBean> CREATOR = new Parcelable.Creator<FeedBackDetailBean>() {
        @Override
        public FeedBackDetailBean createFromParcel(Parcel source) {
            return new FeedBackDetailBean(source);
        }

        @Override
        public FeedBackDetailBean[] newArray(int size) {
            return new FeedBackDetailBean[size];
        }
    };
}
