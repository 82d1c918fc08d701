/*
 * Shows a ranking list with two row kinds, chosen per item by its itemType. Ranked section rows
 * color their rank badge by screen position: red, orange and green for the first three, gray after
 * that. They then fill in rank, project name, section name and score from the bean. The other row
 * kind only displays its own fixed layout.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.LastTurnSectionBean;

/**
 * @description:       工务段排名
 */
public class SectionRankingAdapter extends BaseMultiItemQuickAdapter<SectionRankingAdapter.SectionRankingItem, BaseViewHolder> {
    /**
     * Type keys tied to the two layouts registered in the constructor; every SectionRankingItem
     * should carry one of them.
     */
    public static final int SECTION_ITEM = 0;
    public static final int CHECK_ALL_RANKING_ITEM = 1;

    public SectionRankingAdapter(List<SectionRankingItem> data) {
        super(data);
        addItemType(SECTION_ITEM, R.layout.section_ranking_item);
        addItemType(CHECK_ALL_RANKING_ITEM, R.layout.leader_home_all_ranking);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionRankingItem item) {
        LastTurnSectionBean.ProDataInfo section = item.getSectionBean();
        switch (item.getItemType()) {
            case SECTION_ITEM:
                if (section != null) {
                    // The color follows the row's layout position, not section.getRank(). So any
                    // added header or reordering shifts which rows get red, orange and green.
                    switch (helper.getLayoutPosition()) {
                        case 0:
                            helper.setBackgroundRes(R.id.sectionRankingNum, R.drawable.circle_red);
                            break;
                        case 1:
                            helper.setBackgroundRes(R.id.sectionRankingNum, R.drawable.circle_orange);
                            break;
                        case 2:
                            helper.setBackgroundRes(R.id.sectionRankingNum, R.drawable.circle_green);
                            break;
                        default:
                            helper.setBackgroundRes(R.id.sectionRankingNum, R.drawable.circle_gray);
                            break;
                    }

                    // The rank is turned into text by concatenation with an empty string, while
                    // the score is passed straight to setText.
                    helper.setText(R.id.sectionRankingNum, section.getRank() + "");
                    helper.setText(R.id.sectionRankingProjectName, section.getProjName());
                    helper.setText(R.id.sectionRankingSectionName, section.getSectionName());
                    helper.setText(R.id.sectionRankingSectionScore, section.getScore());
                }
                break;
            // This row binds nothing, so its layout is shown exactly as inflated.
            case CHECK_ALL_RANKING_ITEM:

                break;
        }
    }

    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        // Setting an empty view also clears loaded rows, so the adapter holds no data afterwards.
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Pairs a section bean with its row type. The check-all row never reads the bean, so it may be
     * built with null.
     */
    public static class SectionRankingItem implements MultiItemEntity {
        private LastTurnSectionBean.ProDataInfo sectionBean;
        private int itemType;

        public SectionRankingItem(LastTurnSectionBean.ProDataInfo section, int itemType) {
            this.sectionBean = section;
            this.itemType = itemType;
        }

        public LastTurnSectionBean.ProDataInfo getSectionBean() {
            return sectionBean;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
