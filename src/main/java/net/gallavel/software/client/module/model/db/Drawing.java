/*
 * Holds one drawing record that LitePal stores as a table row and that Android can pass between
 * components as a Parcelable. Callers fill it through the setters and persist it through the
 * inherited DataSupport methods. For cross-component transfer, writeToParcel writes all twelve
 * fields in one fixed order, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same order.
 */
package net.gallavel.software.client.module.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * Drawing (floor plan) of a real section, as listed by checkHousehold/getDrawingInfoByRealSectionId
 * and cached per project and user once its file is downloaded to drawingPath. id is the LitePal row
 * key (0 until saved); the server's key is drawingId. Width and height are kept as text.
 */
public class Drawing extends DataSupport implements Parcelable {
    private long id;
    private String drawingId;
    private String drawingName;
    private String drawingAddr;
    private String drawingPath;
    private String width;
    private String height;
    private String projId;
    private String realSectionId;
    private String roomId;
    private String userId;
    /**
     * Written to and read from the parcel like every other field, so a selection made before
     * passing the object survives the transfer.
     */
    private boolean checked;

    public Drawing() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDrawingId() {
        return drawingId;
    }

    public void setDrawingId(String drawingId) {
        this.drawingId = drawingId;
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

    public String getDrawingPath() {
        return drawingPath;
    }

    public void setDrawingPath(String drawingPath) {
        this.drawingPath = drawingPath;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getRealSectionId() {
        return realSectionId;
    }

    public void setRealSectionId(String realSectionId) {
        this.realSectionId = realSectionId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only case that would need a
        // special content flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor one for one.
        // Parcel values carry no names, so inserting or moving a single line shifts every later
        // value into the wrong field.
        dest.writeLong(this.id);
        dest.writeString(this.drawingId);
        dest.writeString(this.drawingName);
        dest.writeString(this.drawingAddr);
        dest.writeString(this.drawingPath);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.projId);
        dest.writeString(this.realSectionId);
        dest.writeString(this.roomId);
        dest.writeString(this.userId);
        // Parcel has no boolean writer in this form, so true travels as byte 1 and false as byte
        // 0.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    /**
     * CREATOR builds instances through this constructor. Each read consumes the next value in the
     * stream, in the order writeToParcel wrote it.
     */
    protected Drawing(Parcel in) {
        this.id = in.readLong();
        this.drawingId = in.readString();
        this.drawingName = in.readString();
        this.drawingAddr = in.readString();
        this.drawingPath = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.projId = in.readString();
        this.realSectionId = in.readString();
        this.roomId = in.readString();
        this.userId = in.readString();
        // Any nonzero byte reads back as true, so the 1 written for true restores it exactly.
        this.checked = in.readByte() != 0;
    }

    /**
     * Android locates the unmarshalling factory by this exact public static field name, so
     * renaming it breaks reading Drawing from an Intent or Bundle.
     */
    public static final Parcelable.Creator<Drawing> CREATOR = new Parcelable.Creator<Drawing>() {
        @Override
        public Drawing createFromParcel(Parcel source) {
            return new Drawing(source);
        }

        @Override
        public Drawing[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null. The framework fills
            // them afterwards.
            return new Drawing[size];
        }
    };
}
