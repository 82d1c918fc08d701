/*
 * Records one picked location as seven strings: the section id and name, the display label, and
 * the build, unit, floor and room ids. Each has a getter and setter, and all are parcelled so the
 * choice can be returned between Android components. Nothing links place to the ids, so setting a
 * room id does not change the label and callers must set both.
 */
package net.gallavel.software.client.module.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place picked in BuildSelectActivity: the real section and the build, unit, floor and room
 * ids, with place as the joined label (for example "12-3-301").
 */
public class PlaceSelectBean implements Parcelable {
    private String realSectionId;
    private String sectionName;
    /**
     * Stored as given; it is never rebuilt from buildId, unitId, floorId or roomId.
     */
    private String place;
    private String buildId;
    private String unitId;
    private String floorId;
    /**
     * No field is required; any id may be left null, and a null string is written and read back as
     * null.
     */
    private String roomId;

    public String getRealSectionId() {
        return realSectionId;
    }

    public void setRealSectionId(String realSectionId) {
        this.realSectionId = realSectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must equal the read order in the Parcel constructor, so a new field has
     * to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.realSectionId);
        dest.writeString(this.sectionName);
        dest.writeString(this.place);
        dest.writeString(this.buildId);
        dest.writeString(this.unitId);
        dest.writeString(this.floorId);
        dest.writeString(this.roomId);
    }

    /**
     * Creates an empty instance that callers fill through the setters.
     */
    public PlaceSelectBean() {
    }

    protected PlaceSelectBean(Parcel in) {
        this.realSectionId = in.readString();
        this.sectionName = in.readString();
        this.place = in.readString();
        this.buildId = in.readString();
        this.unitId = in.readString();
        this.floorId = in.readString();
        this.roomId = in.readString();
    }

    public static final Creator<PlaceSelectBean> CREATOR = new Creator<PlaceSelectBean>() {
        @Override
        public PlaceSelectBean createFromParcel(Parcel source) {
            return new PlaceSelectBean(source);
        }

        @Override
        public PlaceSelectBean[] newArray(int size) {
            return new PlaceSelectBean[size];
        }
    };
}
