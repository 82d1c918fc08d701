/*
 * Describes a live view of one section: project and section names, assessment, building and
 * special type names, the leader's employee number, name, type, phone and picture address, plus
 * lists of followers and users. The outer class and both nested list-item classes implement
 * Parcelable by hand. In each class, writeToParcel writes the fields in a fixed order and the
 * Parcel constructor reads them back in exactly that order. Each CREATOR rebuilds instances
 * through that constructor. Adding, removing or moving a field means editing both methods in step;
 * otherwise every later value lands in the wrong field.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LiveDetailBean implements Parcelable {

    private String projName;
    private String sectionName;
    private String assessTypeName;
    private String buildingTypeName;
    private String specialTypeName;
    private String leaderEmpNo;
    private String leaderName;
    private String leaderEmpType;
    private String mobilePhone;
    private String leaderPicAddr;
    /**
     * Followers and users are held by reference; the getters return these same lists and the
     * setters store what they are given.
     */
    private List<FollowerListBean> followerList;
    private List<UserListBean> userList;

    public String getProjName() {
        return projName;
    }

    public void setProjName(String projName) {
        this.projName = projName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getAssessTypeName() {
        return assessTypeName;
    }

    public void setAssessTypeName(String assessTypeName) {
        this.assessTypeName = assessTypeName;
    }

    public String getBuildingTypeName() {
        return buildingTypeName;
    }

    public void setBuildingTypeName(String buildingTypeName) {
        this.buildingTypeName = buildingTypeName;
    }

    public String getSpecialTypeName() {
        return specialTypeName;
    }

    public void setSpecialTypeName(String specialTypeName) {
        this.specialTypeName = specialTypeName;
    }

    public String getLeaderEmpNo() {
        return leaderEmpNo;
    }

    public void setLeaderEmpNo(String leaderEmpNo) {
        this.leaderEmpNo = leaderEmpNo;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getLeaderEmpType() {
        return leaderEmpType;
    }

    public void setLeaderEmpType(String leaderEmpType) {
        this.leaderEmpType = leaderEmpType;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getLeaderPicAddr() {
        return leaderPicAddr;
    }

    public void setLeaderPicAddr(String leaderPicAddr) {
        this.leaderPicAddr = leaderPicAddr;
    }

    public List<FollowerListBean> getFollowerList() {
        return followerList;
    }

    public void setFollowerList(List<FollowerListBean> followerList) {
        this.followerList = followerList;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back: ten strings in field
        // order, then the follower list, then the user list.
        dest.writeString(this.projName);
        dest.writeString(this.sectionName);
        dest.writeString(this.assessTypeName);
        dest.writeString(this.buildingTypeName);
        dest.writeString(this.specialTypeName);
        dest.writeString(this.leaderEmpNo);
        dest.writeString(this.leaderName);
        dest.writeString(this.leaderEmpType);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.leaderPicAddr);
        // writeList writes each element together with its class information; the elements are
        // Parcelable, so each one is written through its own writeToParcel.
        dest.writeList(this.followerList);
        dest.writeList(this.userList);
    }

    /**
     * Empty constructor for building an instance field by field with the setters; every field
     * starts null.
     */
    public LiveDetailBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so reordering either side shifts every later
     * field.
     */
    protected LiveDetailBean(Parcel in) {
        this.projName = in.readString();
        this.sectionName = in.readString();
        this.assessTypeName = in.readString();
        this.buildingTypeName = in.readString();
        this.specialTypeName = in.readString();
        this.leaderEmpNo = in.readString();
        this.leaderName = in.readString();
        this.leaderEmpType = in.readString();
        this.mobilePhone = in.readString();
        this.leaderPicAddr = in.readString();
        // The list is created here before readList fills it, so after unparcelling both
        // followerList and userList are non-null ArrayLists.
        this.followerList = new ArrayList<>();
        // Passing the element class's loader lets readList find FollowerListBean when it rebuilds
        // each entry.
        in.readList(this.followerList, FollowerListBean.class.getClassLoader());
        this.userList = new ArrayList<>();
        // Same as the follower list, using UserListBean's loader for the user entries.
        in.readList(this.userList, UserListBean.class.getClassLoader());
    }

    /**
     * Android's Parcelable machinery looks up this static CREATOR field to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<LiveDetailBean> CREATOR = new Parcelable.Creator<LiveDetailBean>() {
        @Override
        public LiveDetailBean createFromParcel(Parcel source) {
            return new LiveDetailBean(source);
        }

        @Override
        public LiveDetailBean[] newArray(int size) {
            return new LiveDetailBean[size];
        }
    };

    /**
     * One user entry, with employee number, name, type code and type name, parcelled as four
     * strings in that order.
     */
    public static class UserListBean implements Parcelable {

        private String empNo;
        private String cname;
        private String empType;
        private String empTypeName;

        public String getEmpNo() {
            return empNo;
        }

        public void setEmpNo(String empNo) {
            this.empNo = empNo;
        }

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public String getEmpType() {
            return empType;
        }

        public void setEmpType(String empType) {
            this.empType = empType;
        }

        public String getEmpTypeName() {
            return empTypeName;
        }

        public void setEmpTypeName(String empTypeName) {
            this.empTypeName = empTypeName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the reads in UserListBean(Parcel).
            dest.writeString(this.empNo);
            dest.writeString(this.cname);
            dest.writeString(this.empType);
            dest.writeString(this.empTypeName);
        }

        public UserListBean() {
        }

        /**
         * Reads the four strings in the order writeToParcel wrote them.
         */
        protected UserListBean(Parcel in) {
            this.empNo = in.readString();
            this.cname = in.readString();
            this.empType = in.readString();
            this.empTypeName = in.readString();
        }

        /**
         * Used by readList in the outer class to rebuild each user entry from the parcel.
         */
        public static final Parcelable.Creator<UserListBean> CREATOR = new Parcelable.Creator<UserListBean>() {
            @Override
            public UserListBean createFromParcel(Parcel source) {
                return new UserListBean(source);
            }

            @Override
            public UserListBean[] newArray(int size) {
                return new UserListBean[size];
            }
        };
    }

    /**
     * One follower entry with four string fields, parcelled the same way as UserListBean.
     */
    public static class FollowerListBean implements Parcelable {
        /**
         * followerEmpNo  关注人工号
         * followerName  关注人姓名
         * followerEmpType  关注人的员工类型
         * followerPicAddr  关注人的头像
         */
        private String followerEmpNo;
        private String followerName;
        private String followerEmpType;
        private String followerPicAddr;

        public String getFollowerEmpNo() {
            return followerEmpNo;
        }

        public void setFollowerEmpNo(String followerEmpNo) {
            this.followerEmpNo = followerEmpNo;
        }

        public String getFollowerName() {
            return followerName;
        }

        public void setFollowerName(String followerName) {
            this.followerName = followerName;
        }

        public String getFollowerEmpType() {
            return followerEmpType;
        }

        public void setFollowerEmpType(String followerEmpType) {
            this.followerEmpType = followerEmpType;
        }

        public String getFollowerPicAddr() {
            return followerPicAddr;
        }

        public void setFollowerPicAddr(String followerPicAddr) {
            this.followerPicAddr = followerPicAddr;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the reads in FollowerListBean(Parcel) below.
            dest.writeString(this.followerEmpNo);
            dest.writeString(this.followerName);
            dest.writeString(this.followerEmpType);
            dest.writeString(this.followerPicAddr);
        }

        public FollowerListBean() {
        }

        /**
         * Reads the four strings back in write order.
         */
        protected FollowerListBean(Parcel in) {
            this.followerEmpNo = in.readString();
            this.followerName = in.readString();
            this.followerEmpType = in.readString();
            this.followerPicAddr = in.readString();
        }

        /**
         * Used by readList in the outer class to rebuild each follower entry.
         */
        public static final Parcelable.Creator<FollowerListBean> CREATOR = new Parcelable.Creator<FollowerListBean>() {
            @Override
            public FollowerListBean createFromParcel(Parcel source) {
                return new FollowerListBean(source);
            }

            @Override
            public FollowerListBean[] newArray(int size) {
                return new FollowerListBean[size];
            }
        };
    }
}
