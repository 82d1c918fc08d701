/*
 * Wraps the two lists returned for a scanned project code so they can be passed as one Parcelable:
 * the project's sections and the user's existing per-section responsibility entries. The outer
 * writeToParcel hands each list to writeTypedList, which calls each element's own writeToParcel.
 * The Parcel constructor rebuilds the lists with createTypedArrayList and the nested CREATORs.
 * Both levels depend on position, so the outer order (sections, then entries) and each nested
 * class's field order must match between write and read. None of the classes has setters; only the
 * Parcel constructors assign fields here.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * What a scanned project code yields for AddProjectActivity: the project's sections and the
 * responsibility entries already on record for the user (custInfoMap, one per section).
 */
public class ScanSuccessResponse implements Parcelable {
    /**
     * May be null. The getter returns this list itself rather than a copy, so any change a caller
     * makes is seen by every holder of this instance.
     */
    private List<SectionListBean> sectionList;
    private List<CustInfoMapBean> custInfoMap;

    public List<SectionListBean> getSectionList() {
        return sectionList;
    }

    public List<CustInfoMapBean> getCustInfoMap() {
        return custInfoMap;
    }

    /**
     * One section of the scanned project: its id, display name and owning project id, parcelled as
     * three strings in that order.
     */
    public static class SectionListBean implements Parcelable {
        private String id;
        private String sectionName;
        private String projId;

        public String getId() {
            return id;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getProjId() {
            return projId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.sectionName);
            dest.writeString(this.projId);
        }

        public SectionListBean() {
        }

        /**
         * Mirrors writeToParcel above, reading id, sectionName and projId in that order.
         */
        protected SectionListBean(Parcel in) {
            this.id = in.readString();
            this.sectionName = in.readString();
            this.projId = in.readString();
        }

        public static final Creator<SectionListBean> CREATOR = new Creator<SectionListBean>() {
            @Override
            public SectionListBean createFromParcel(Parcel source) {
                return new SectionListBean(source);
            }

            @Override
            public SectionListBean[] newArray(int size) {
                return new SectionListBean[size];
            }
        };
    }

    /**
     * A person's responsibility entry for one section, with the same fields as AddProjectBean.
     */
    public static class CustInfoMapBean implements Parcelable {
        private String id;
        private String projId;
        private String projSectionId;
        private String projSectionName;
        private String unitName;
        private String unitProperty;
        private String post;
        private String responsiableArea;
        private String department;
        private String responsiableLeader;
        private String linkPhone;
        /**
         * status is the only primitive field and is parcelled last with writeInt; it reads as 0
         * when it was never set.
         */
        private int status;

        public String getId() {
            return id;
        }

        public String getProjId() {
            return projId;
        }

        public String getProjSectionId() {
            return projSectionId;
        }

        public String getProjSectionName() {
            return projSectionName;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getUnitProperty() {
            return unitProperty;
        }

        public String getPost() {
            return post;
        }

        public String getResponsiableArea() {
            return responsiableArea;
        }

        public String getDepartment() {
            return department;
        }

        public String getResponsiableLeader() {
            return responsiableLeader;
        }

        public String getLinkPhone() {
            return linkPhone;
        }

        public int getStatus() {
            return status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.projId);
            dest.writeString(this.projSectionId);
            dest.writeString(this.projSectionName);
            dest.writeString(this.unitName);
            dest.writeString(this.unitProperty);
            dest.writeString(this.post);
            dest.writeString(this.responsiableArea);
            dest.writeString(this.department);
            dest.writeString(this.responsiableLeader);
            dest.writeString(this.linkPhone);
            dest.writeInt(this.status);
        }

        public CustInfoMapBean() {
        }

        /**
         * Reads the twelve values in the order writeToParcel wrote them.
         */
        protected CustInfoMapBean(Parcel in) {
            this.id = in.readString();
            this.projId = in.readString();
            this.projSectionId = in.readString();
            this.projSectionName = in.readString();
            this.unitName = in.readString();
            this.unitProperty = in.readString();
            this.post = in.readString();
            this.responsiableArea = in.readString();
            this.department = in.readString();
            this.responsiableLeader = in.readString();
            this.linkPhone = in.readString();
            this.status = in.readInt();
        }

        public static final Creator<CustInfoMapBean> CREATOR = new Creator<CustInfoMapBean>() {
            @Override
            public CustInfoMapBean createFromParcel(Parcel source) {
                return new CustInfoMapBean(source);
            }

            @Override
            public CustInfoMapBean[] newArray(int size) {
                return new CustInfoMapBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lists are written with writeTypedList, so a null list comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // sectionList is written before custInfoMap and must also be read first, since the Parcel
        // carries no field names.
        dest.writeTypedList(this.sectionList);
        dest.writeTypedList(this.custInfoMap);
    }

    public ScanSuccessResponse() {
    }

    protected ScanSuccessResponse(Parcel in) {
        // createTypedArrayList builds each element with the nested CREATOR and returns a new
        // ArrayList, or null when null was written. An empty list comes back empty, not null.
        this.sectionList = in.createTypedArrayList(SectionListBean.CREATOR);
        this.custInfoMap = in.createTypedArrayList(CustInfoMapBean.CREATOR);
    }

    /**
     * Rebuilds the whole response, and through it both nested lists, from a Parcel in one call.
     */
    public static final Creator<ScanSuccessResponse> CREATOR = new Creator<ScanSuccessResponse>() {
        @Override
        public ScanSuccessResponse createFromParcel(Parcel source) {
            return new ScanSuccessResponse(source);
        }

        @Override
        public ScanSuccessResponse[] newArray(int size) {
            return new ScanSuccessResponse[size];
        }
    };
}
