/*
 * Binds each scoring project bean to a row with its assess number and score, and nests a
 * two-column grid of the bean's score entries inside the row. Only one row's grid is meant to show
 * at a time. setScrollVisible flags one bean by index and refreshes the list, and convert reads
 * that flag back on each bind.
 */
package net.gallavel.software.client.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.SometimeProjectBean;

/**
 * 功能描述：平时检查记分
 */
public class RealSectionAdapter extends BaseQuickAdapter<SometimeProjectBean, BaseViewHolder> {
    public RealSectionAdapter() {
        super(R.layout.section_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SometimeProjectBean item) {
        helper.setText(R.id.realSectionItemAssessNum, item.getAssessNum());
        helper.setText(R.id.realSectionItemScore, item.getScore());
        // setGone shows the grid when the flag is true and removes it from layout when the flag is
        // false.
        helper.setGone(R.id.realSectionItemScoreRv, item.isScoreVisible());
        // Only the first bean in the data list shows the "new" marker; indexOf finds a bean's
        // index by equals.
        if (mData.indexOf(item) == 0)
            helper.setGone(R.id.realSectionItemNew, true);
        else
            helper.setGone(R.id.realSectionItemNew, false);
        // Pads an odd-length score list with a null so the two-column grid fills evenly: three
        // entries become four, giving two full rows with an empty last cell. The bean's own list
        // is changed, so later binds find it even and add nothing.
        if (item.getScoreAndScoreName() != null &&
                item.getScoreAndScoreName().size() > 0 && item.getScoreAndScoreName().size() % 2 == 1) {
            item.getScoreAndScoreName().add(null);
        }
        RealSectionCategoryAdapter adapter = new RealSectionCategoryAdapter(item.getScoreAndScoreName());
        ((RecyclerView) helper.getView(R.id.realSectionItemScoreRv)).setLayoutManager(new GridLayoutManager(mContext, 2));
        ((RecyclerView) helper.getView(R.id.realSectionItemScoreRv)).setAdapter(adapter);
        helper.addOnClickListener(R.id.realSectionItemScoreRv);
    }

    public void setScrollVisible(int position) {
        if (mData != null && mData.size() > 0) {
            for (SometimeProjectBean datum : mData) {
                // For position 1 of three rows the flags become false, true, false; a position
                // outside the list clears them all.
                datum.setScoreVisible(position == mData.indexOf(datum));
            }
            notifyDataSetChanged();
        }
    }

    public static class RealSectionCategoryAdapter extends BaseQuickAdapter<SometimeProjectBean.ScoreBean, BaseViewHolder> {
        public RealSectionCategoryAdapter(List<SometimeProjectBean.ScoreBean> scoreBeans) {
            super(R.layout.project_survey_score_item, scoreBeans);
        }

        @Override
        protected void convert(BaseViewHolder helper, SometimeProjectBean.ScoreBean item) {
            // Null entries come from the padding step and get no text set.
            if (item != null) {
                helper.setText(R.id.projectSurveyCategoryName, item.getScoreName());
                helper.setText(R.id.projectSurveyCategoryScore, item.getScore());
            }
        }
    }
}
