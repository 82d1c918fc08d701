/*
 * Shows rooms grouped under grey title rows in a sectioned list. Header sections show their text,
 * and item sections show the room number. Each item section also keeps the name of its group,
 * which can be read back through getHeader.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.RoomInfoBean;

public class PlaceSectionAdapter extends BaseSectionQuickAdapter<PlaceSectionAdapter.PlaceSelectSection
        , BaseViewHolder> {

    /**
     * Starts with no data; sections are supplied later through the base adapter.
     */
    public PlaceSectionAdapter() {
        super(R.layout.square_text_item, R.layout.grey_text_title_item, null);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PlaceSelectSection item) {
        // The nested class is accessible here, so item.header reads PlaceSelectSection's own
        // private field.
        helper.setText(R.id.titleText, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaceSelectSection item) {
        if (item != null) {
            helper.setText(R.id.squareTextView, item.t.getRoomNo());
        }
    }


    public static class PlaceSelectSection extends SectionEntity<RoomInfoBean.RoomInfo> {

        /**
         * This private field hides the base class's header inside this class. It is also set for
         * room rows, which the base item constructor is not given.
         */
        private String header;
        public PlaceSelectSection(boolean isHeader, String header) {
            super(isHeader, header);
            this.header = header;
        }

        /**
         * The header argument records which group the room belongs to, even though the row is not
         * a header.
         */
        public PlaceSelectSection(RoomInfoBean.RoomInfo roomInfoBean, String header) {
            super(roomInfoBean);
            this.header = header;
        }

        public String getHeader() {
            return header;
        }
    }
}
