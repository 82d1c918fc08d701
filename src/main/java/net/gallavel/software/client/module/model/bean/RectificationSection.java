/*
 * Wraps a map row for a grouped list, either as a header row carrying a title or as a content row
 * carrying the map.
 */
package net.gallavel.software.client.module.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.Map;

/**
 * 带分组头的整改列表项
 */
@SuppressWarnings("unused")
public class RectificationSection extends SectionEntity<Map<String, Object>> {
    /**
     * Header row: isHeader marks it and header is its title.
     */
    public RectificationSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Content row holding the map as its data.
     */
    public RectificationSection(Map<String, Object> map) {
        super(map);
    }
}
