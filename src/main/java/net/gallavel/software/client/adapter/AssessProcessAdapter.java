/*
 * Shows an expandable two-level list: title items hold their content items as sub-items, and
 * expand or collapse from the base adapter inserts or removes those rows just after the title. The
 * caller passes the title items; each row's item type picks both its layout and the cast made in
 * convert.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.AssessProcessBean;

/**
 * Assessment plan: one title per plan date (with its weekday) and the planned assessments of that
 * day beneath it. A title click expands or collapses its rows.
 */
public class AssessProcessAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These values serve both as view types and as the levels returned by getLevel.
     */
    public static final int ASSESS_PROCESS_TITLE = 0;
    public static final int ASSESS_PROCESS_CONTENT = 1;

    public AssessProcessAdapter(List<MultiItemEntity> data) {
        super(data);
        // These ids must match what getItemType returns in the two item classes, because convert
        // casts each item on that type alone.
        addItemType(ASSESS_PROCESS_TITLE, R.layout.item_assess_process_title);
        addItemType(ASSESS_PROCESS_CONTENT, R.layout.item_assess_process_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case ASSESS_PROCESS_TITLE:
                AssessProcessTitleItem titleItem = (AssessProcessTitleItem) item;
                helper.setText(R.id.assessProcessTitleDate, titleItem.planDate);
                helper.setText(R.id.assessProcessTitleWeek, titleItem.weekDay);
                // hasSubItem is false for a null or empty list, so a title with no children shows
                // "0项" and never reads a null list.
                helper.setText(R.id.assessProcessTitleNum, (titleItem.hasSubItem() ? titleItem.getSubItems().size() : 0) + "项");
                // The listener is set again on every bind and captures the title bound now, so a
                // recycled row never toggles the item it showed before.
                helper.itemView.setOnClickListener(v -> {
                    // Read at click time, because expanding earlier titles shifts rows.
                    int pos = helper.getAdapterPosition();
                    if (titleItem.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case ASSESS_PROCESS_CONTENT:
                // The cast holds because only AssessProcessContentItem reports the content type.
                AssessProcessBean bean = ((AssessProcessContentItem) item).processBean;
                if (bean != null) {
                    helper.setText(R.id.assessProcessContentCity, bean.getCityName());
                    helper.setText(R.id.assessProcessContentSection, bean.getSectionName());
                    helper.setText(R.id.assessProcessContentLeader, bean.getLeaderName());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A plan-date title whose expandable children are content items. Level and type are both 0,
     * which the base adapter reads as the top level when it expands or collapses.
     */
    public static class AssessProcessTitleItem extends AbstractExpandableItem<AssessProcessContentItem> implements MultiItemEntity {
        private String planDate;
        private String weekDay;

        public AssessProcessTitleItem(String planDate, String weekDay) {
            this.planDate = planDate;
            this.weekDay = weekDay;
        }

        @Override
        public int getLevel() {
            return ASSESS_PROCESS_TITLE;
        }

        @Override
        public int getItemType() {
            return ASSESS_PROCESS_TITLE;
        }
    }

    /**
     * A leaf row wrapping one planned assessment. It has no sub-items, so it never expands.
     */
    public static class AssessProcessContentItem implements MultiItemEntity {
        private AssessProcessBean processBean;

        public AssessProcessContentItem(AssessProcessBean processBean) {
            this.processBean = processBean;
        }

        public AssessProcessBean getProcessBean() {
            return processBean;
        }

        @Override
        public int getItemType() {
            return ASSESS_PROCESS_CONTENT;
        }
    }
}
