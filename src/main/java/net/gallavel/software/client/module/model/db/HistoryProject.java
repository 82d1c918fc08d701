/*
 * Persists, through LitePal, one project search keyword per row, tagged with the owning user and
 * the time of the search.
 */
package net.gallavel.software.client.module.model.db;

import org.litepal.crud.DataSupport;

/**
 * Recent project search keywords; createTime is "yyyy-MM-dd HH:mm:ss", so text order is time
 * order.
 */
public class HistoryProject extends DataSupport {
    private long id;
    private String userId;
    /**
     * Text comparison matches time order only while every value is zero padded to the fixed
     * pattern. For example, a month written as "2020-3-01" sorts after "2020-10-01".
     */
    private String createTime;
    private String searchContent;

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

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
