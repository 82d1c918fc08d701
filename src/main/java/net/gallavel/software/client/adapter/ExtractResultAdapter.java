/*
 * Shows extraction results as a two-level expandable list. ExtractTitleItem rows hold
 * ExtractSubTitleItem children and are labelled with how many children they have, while subtitle
 * rows show their own text. Clicking a title row asks the base adapter to expand or collapse it,
 * which inserts or removes its child rows in the list. The type each item class returns must match
 * a constant registered in the constructor, or the row has no layout.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.gallavel.software.client.R;

/**
 * 提取结果的RecyclerView的适配器
 */

public class ExtractResultAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public ExtractResultAdapter(List<MultiItemEntity> datas) {
        super(datas);
        // Type 0 maps to the title layout and type 1 to the subtitle layout. The item classes
        // below return exactly these constants from getItemType.
        addItemType(EXTRACT_RESULT_TITLE, R.layout.extract_title_item);
        addItemType(EXTRACT_RESULT_SUBTITLE, R.layout.extract_subtitle_item);
    }

    private static final int EXTRACT_RESULT_TITLE = 0;
    private static final int EXTRACT_RESULT_SUBTITLE = 1;

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case EXTRACT_RESULT_TITLE:
                final ExtractTitleItem titleItem = (ExtractTitleItem) item;
                // The label is the title, a hyphen, the child count and the suffix 处; a title
                // "Lights" with 3 children shows "Lights-3处".
                helper.setText(R.id.extract_title_item_text,titleItem.getExtractTitle() + "-" + titleItem.getSubItems().size() + "处");
                helper.itemView.setOnClickListener(v -> {
                    // The position is read at click time and not at bind time, because expanding
                    // or collapsing other titles shifts the rows below them.
                    int pos = helper.getAdapterPosition();
                    // The item's own expanded flag decides the action, and the base adapter's
                    // expand and collapse keep that flag in step with the list.
                    if (titleItem.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                });
                break;
            case EXTRACT_RESULT_SUBTITLE:
                final ExtractSubTitleItem subTitleItem = (ExtractSubTitleItem) item;
                helper.setText(R.id.extract_subtitle_item_text,subTitleItem.getExtractSubTitle());
                break;
        }
    }

    /*一级列表的Item，表示一级标题的信息*/
    public static class ExtractTitleItem extends AbstractExpandableItem<ExtractSubTitleItem> implements MultiItemEntity {

        private String extractTitle;
        public ExtractTitleItem(String extractTitle) {
            this.extractTitle = extractTitle;
        }

        public String getExtractTitle() {
            return extractTitle;
        }

        @Override
        public int getLevel() {
            // Level 0 marks top-level rows for the base adapter's expand and collapse handling.
            return 0;
        }

        @Override
        public int getItemType() {
            return EXTRACT_RESULT_TITLE;
        }
    }

    /*二级列表的Item，表示二级标题的信息*/
    public static class ExtractSubTitleItem extends AbstractExpandableItem<String> implements MultiItemEntity {

        private String extractSubTitle;

        public ExtractSubTitleItem(String extractSubTitle) {
            this.extractSubTitle = extractSubTitle;
        }

        public String getExtractSubTitle() {
            return extractSubTitle;
        }

        @Override
        public int getLevel() {
            // Level 1 places subtitle rows under a title. Their String sub-items are never bound
            // by this adapter.
            return 1;
        }

        @Override
        public int getItemType() {
            return EXTRACT_RESULT_SUBTITLE;
        }
    }

}
