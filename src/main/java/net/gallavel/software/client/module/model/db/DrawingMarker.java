/*
 * Stores one marked point on a drawing as a LitePal-persisted row and lets it travel between
 * Android components as a Parcelable. Position and size are kept as strings (x, y, width, height),
 * next to ids tying the point to a user, room, drawing, project and section. writeToParcel and the
 * Parcel constructor must stay mirrored: both handle id first, then the twelve strings in the same
 * order, then dotType last.
 */
package net.gallavel.software.client.module.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 图纸标记点
 */

public class DrawingMarker extends DataSupport implements Parcelable {
    /**
     * LitePal fills this primary key when the row is saved; a marker built in code keeps 0 until
     * then.
     */
    private long id;
    private String userId;
    private String dotId;

    private String roomId;
    private String drawingId;
    /**
     * Coordinates are strings, so any arithmetic needs parsing by the caller, and a null or
     * non-numeric value surfaces there, not here.
     */
    private String x;
    private String y;
    private String drawingName;
    private String drawingAddr;
    private String projectId;
    private String sectionId;
    private String width;
    private String height;
    private int dotType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDotId() {
        return dotId;
    }

    public void setDotId(String dotId) {
        this.dotId = dotId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDrawingId() {
        return drawingId;
    }

    public void setDrawingId(String drawingId) {
        this.drawingId = drawingId;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getDrawingName() {
        return drawingName;
    }

    public void setDrawingName(String drawingName) {
        this.drawingName = drawingName;
    }

    public String getDrawingAddr() {
        return drawingAddr;
    }

    public void setDrawingAddr(String drawingAddr) {
        this.drawingAddr = drawingAddr;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public void setDotType(int dotType) {
        this.dotType = dotType;
    }

    public int getDotType() {
        return dotType;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in a fixed order with typed writes; adding a field means adding a write here
     * and the matching read at the same position in the Parcel constructor, or every later field
     * is read shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.dotId);
        dest.writeString(this.roomId);
        dest.writeString(this.drawingId);
        dest.writeString(this.x);
        dest.writeString(this.y);
        dest.writeString(this.drawingName);
        dest.writeString(this.drawingAddr);
        dest.writeString(this.projectId);
        dest.writeString(this.sectionId);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeInt(this.dotType);
    }

    public DrawingMarker() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, since each read advances the parcel
     * position; if the first two string reads were swapped, userId would receive the dotId value.
     */
    protected DrawingMarker(Parcel in) {
        this.id = in.readLong();
        this.userId = in.readString();
        this.dotId = in.readString();
        this.roomId = in.readString();
        this.drawingId = in.readString();
        this.x = in.readString();
        this.y = in.readString();
        this.drawingName = in.readString();
        this.drawingAddr = in.readString();
        this.projectId = in.readString();
        this.sectionId = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.dotType = in.readInt();
    }

    /**
     * Android rebuilds markers through this static CREATOR; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<DrawingMarker> CREATOR = new Parcelable.Creator<DrawingMarker>() {
        @Override
        public DrawingMarker createFromParcel(Parcel source) {
            return new DrawingMarker(source);
        }

        @Override
        public DrawingMarker[] newArray(int size) {
            return new DrawingMarker[size];
        }
    };
}
