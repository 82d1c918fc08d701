/*
 * Shows an expandable two-level list. Title rows show a name and child count and expand or
 * collapse their SubTZContentItem children when tapped. Content rows show the part of a
 * SubTestingZoneBean. Each class returns one fixed value as both its item type and its level, 0
 * for titles and 1 for content, and the constructor maps each type to its layout.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.SubTestingZoneBean;

public class SubTestingZoneAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These values serve both as view types registered with addItemType and as the expansion
     * levels returned by getLevel.
     */
    public static final int SUB_TZ_TITLE = 0;
    public static final int SUB_TZ_CONTENT = 1;

    public SubTestingZoneAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(SUB_TZ_TITLE, R.layout.testing_zone_item);
        addItemType(SUB_TZ_CONTENT, R.layout.sub_testing_zone_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case SUB_TZ_TITLE:
                // The cast relies on SubTZTitleItem being the class here that reports type 0; any
                // other entity reporting that type would throw ClassCastException.
                SubTZTitleItem tzTitleItem = (SubTZTitleItem) item;
                helper.setText(R.id.testingZoneItemName, tzTitleItem.titleName + "("
                        + (tzTitleItem.hasSubItem() ? tzTitleItem.getSubItems().size() : 0) + ")");
                helper.itemView.setOnClickListener(v -> {
                    // The position is read at click time because expanding or collapsing rows
                    // above shifts this row after it was bound.
                    int pos = helper.getAdapterPosition();
                    if (tzTitleItem.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;

            case SUB_TZ_CONTENT:
                SubTZContentItem tzContentItem = (SubTZContentItem) item;
                SubTestingZoneBean zoneBean = tzContentItem.zoneBean;
                if (zoneBean != null) {
                    helper.setText(R.id.subTestingZoneItemName, zoneBean.getPart());
                }
                break;
            default:
                break;
        }
    }

    public static class SubTZTitleItem extends AbstractExpandableItem<SubTZContentItem> implements MultiItemEntity {
        private String titleName;

        public SubTZTitleItem(String titleName) {
            this.titleName = titleName;
        }

        @Override
        public int getLevel() {
            return SUB_TZ_TITLE;
        }

        @Override
        public int getItemType() {
            return SUB_TZ_TITLE;
        }
    }

    public static class SubTZContentItem extends AbstractExpandableItem<SubTestingZoneBean> implements MultiItemEntity {
        private SubTestingZoneBean zoneBean;

        public SubTZContentItem(SubTestingZoneBean zoneBean) {
            this.zoneBean = zoneBean;
        }

        public SubTestingZoneBean getZoneBean() {
            return zoneBean;
        }

        @Override
        public int getLevel() {
            return SUB_TZ_CONTENT;
        }

        @Override
        public int getItemType() {
            return SUB_TZ_CONTENT;
        }
    }
}
