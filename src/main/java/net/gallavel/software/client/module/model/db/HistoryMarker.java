/*
 * Persists, through LitePal, one previously entered watermark title and content per row, tagged
 * with the owning user and the time it was created.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

/**
 * Recently created watermark texts; createTime is "yyyy-MM-dd HH:mm:ss", so text order is time
 * order.
 */
public class HistoryMarker extends DataSupport {
    private long id;
    private String userId;
    /**
     * Comparing this column as text gives chronological order only while every value keeps the
     * fixed-width pattern. For example, "2020-01-02 9:05:00" without zero padding would sort after
     * "2020-01-02 10:00:00".
     */
    private String createTime;
    private String markerTitle;
    private String markerContent;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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
}
