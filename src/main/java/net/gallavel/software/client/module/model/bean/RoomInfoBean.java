/*
 * Describes one floor, with its number, its id and its rooms, and the nested RoomInfo describes
 * one room. Both are Parcelable so they can be passed through an Android Parcel. The outer
 * writeToParcel writes two strings and then the room list, and writeList sends each RoomInfo
 * through its own writeToParcel. Each Parcel constructor must read back in the same order its
 * writeToParcel wrote. Both isCheck flags live only in memory, so a copy rebuilt from a Parcel
 * starts unchecked.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomInfoBean implements Parcelable {

    /**
     * Selection flag for the whole floor, separate from each room's own isCheck; setting one does
     * not change the other.
     */
    private boolean isCheck;
    /**
     * floorNo, floorId and roomInfoList have no setters; in this file only the Parcel constructor
     * fills them.
     */
    private String floorNo;
    private String floorId;
    private List<RoomInfo> roomInfoList;

    public String getFloorNo() {
        return floorNo;
    }

    public String getFloorId() {
        return floorId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public List<RoomInfo> getRoomInfoList() {
        return roomInfoList;
    }

    @Override
    public String toString() {
        // Returns only floorNo, so any code that prints or lists this object shows the floor
        // number, or null if it was never filled.
        return floorNo;
    }

    public static class RoomInfo implements Parcelable {

        private String roomId;
        private String roomNo;
        private String location;
        private boolean isCheck;

        public String getRoomId() {
            // Null or empty roomId becomes "", while roomNo and location are returned as stored.
            return TextUtils.isEmpty(roomId) ? "" : roomId;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public String getLocation() {
            return location;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        @Override
        public String toString() {
            return roomNo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order is roomNo, roomId, location; isCheck is not written.
            dest.writeString(this.roomNo);
            dest.writeString(this.roomId);
            dest.writeString(this.location);
        }

        public RoomInfo() {
        }

        protected RoomInfo(Parcel in) {
            // Reads must follow the write order exactly; swapping two reads would put roomId into
            // roomNo and the other way round, since both are plain strings.
            this.roomNo = in.readString();
            this.roomId = in.readString();
            this.location = in.readString();
        }

        public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
            @Override
            public RoomInfo createFromParcel(Parcel source) {
                return new RoomInfo(source);
            }

            @Override
            public RoomInfo[] newArray(int size) {
                return new RoomInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // floorNo then floorId then the list; the constructor below reads them back in that same
        // order.
        dest.writeString(this.floorNo);
        dest.writeString(this.floorId);
        dest.writeList(this.roomInfoList);
    }

    public RoomInfoBean() {
    }

    protected RoomInfoBean(Parcel in) {
        this.floorNo = in.readString();
        this.floorId = in.readString();
        // A new ArrayList is created before readList fills it, so getRoomInfoList on an unparceled
        // copy returns a list rather than null.
        this.roomInfoList = new ArrayList<RoomInfo>();
        // The RoomInfo class loader is passed so readList can recreate RoomInfo objects through
        // their CREATOR.
        in.readList(this.roomInfoList, RoomInfo.class.getClassLoader());
    }

    public static final Creator<RoomInfoBean> CREATOR = new Creator<RoomInfoBean>() {
        @Override
        public RoomInfoBean createFromParcel(Parcel source) {
            return new RoomInfoBean(source);
        }

        @Override
        public RoomInfoBean[] newArray(int size) {
            return new RoomInfoBean[size];
        }
    };
}
