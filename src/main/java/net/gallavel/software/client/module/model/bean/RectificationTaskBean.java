/*
 * Wraps a single List of DownloadImageResponse.ABean under the name dataMap, even though the field
 * is a List and not a map; the getter returns the held list itself, null if never set.
 */
package net.gallavel.software.client.module.model.bean;

import java.util.List;

public class RectificationTaskBean {
    private List<DownloadImageResponse.ABean> dataMap;

    public List<DownloadImageResponse.ABean> getDataMap() {
        return dataMap;
    }

    public void setDataMap(List<DownloadImageResponse.ABean> dataMap) {
        this.dataMap = dataMap;
    }
}
