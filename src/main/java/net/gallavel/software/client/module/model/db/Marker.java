/*
 * Represents one watermark line that LitePal can store as a row and that Android can pass between
 * components as a Parcelable. Rows read from the database are filled through the setters. The
 * three-argument constructor builds in-memory lines of other types. writeToParcel and the Parcel
 * constructor move all six fields in the same fixed order.
 */
package net.gallavel.software.client.module.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * Watermark line: a user's stored marker (markerType 0), or a row built on the fly by
 * CustomWaterMarker (1 time, 2 project/place, -1 the "edit" placeholder).
 */
public class Marker extends DataSupport implements Parcelable {
    private long id;
    private String userId;
    private String markerTitle;
    private String markerContent;
    /**
     * A plain int with no range check here, so negative values such as the -1 placeholder type are
     * stored and parcelled unchanged.
     */
    private int markerType;
    private boolean checked;

    public Marker() {
    }

    /**
     * The argument order is content first, then title, the reverse of the field order, so swapped
     * arguments compile silently. id stays 0 and userId stays null on objects built here.
     */
    public Marker(String markerContent, String markerTitle, int markerType) {
        this.markerContent = markerContent;
        this.markerTitle = markerTitle;
        this.markerType = markerType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMarkerTitle() {
        return markerTitle;
    }

    public void setMarkerTitle(String markerTitle) {
        this.markerTitle = markerTitle;
    }

    public String getMarkerContent() {
        return markerContent;
    }

    public void setMarkerContent(String markerContent) {
        this.markerContent = markerContent;
    }

    public int getMarkerType() {
        return markerType;
    }

    public void setMarkerType(int markerType) {
        this.markerType = markerType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read sequence in the Parcel constructor exactly, since parcel values are
        // positional. For example, swapping the title and content lines would exchange the two
        // strings on arrival.
        dest.writeLong(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.markerTitle);
        dest.writeString(this.markerContent);
        dest.writeInt(this.markerType);
        // checked travels as byte 1 or 0 and is read back as true for any nonzero byte.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * CREATOR calls this constructor to rebuild a Marker. The reads follow writeToParcel's order,
     * ending with the int type and the checked byte.
     */
    protected Marker(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readString();
        this.markerTitle = in.readString();
        this.markerContent = in.readString();
        this.markerType = in.readInt();
        this.checked = in.readByte() != 0;
    }

    /**
     * Android requires a public static field with exactly this name to recreate Marker objects
     * from a Parcel.
     */
    public static final Parcelable.Creator<Marker> CREATOR = new Parcelable.Creator<Marker>() {
        @Override
        public Marker createFromParcel(Parcel source) {
            return new Marker(source);
        }

        @Override
        public Marker[] newArray(int size) {
            return new Marker[size];
        }
    };
}
