/*
 * Wraps either a DBImage row or a header title, so a BRVAH sectioned list can mix headers and
 * image items.
 */
package net.gallavel.software.client.module.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import net.gallavel.software.client.module.model.db.DBImage;

public class ImageSection extends SectionEntity<DBImage> {

    public ImageSection(DBImage dbImage) {
        super(dbImage);
    }

    public ImageSection(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
