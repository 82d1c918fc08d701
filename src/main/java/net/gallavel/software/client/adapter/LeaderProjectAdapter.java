/*
 * Lists live projects, each row showing the name, assessment date, image and a nested list of the
 * project's sections with their scores. Each row keeps an expanded flag on the project bean.
 * Collapsed rows show at most the first two sections and a "更多" toggle, and expanded rows show all
 * sections and "收起". Tapping the toggle flips that flag and rebinds only that row, which builds
 * its nested adapter afresh. Tapping any section opens the project screen with the project's id,
 * name and full section list.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.menu.RealProjectActivity;
import net.gallavel.software.client.module.model.bean.RealProjectBean;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.utils.GlideUtils;

/**
 * 领导巡视之实时项目列表Adapter
 */
public class LeaderProjectAdapter extends BaseQuickAdapter<RealProjectBean, BaseViewHolder> {


    public LeaderProjectAdapter() {
        super(R.layout.real_section_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RealProjectBean item) {
        if (item != null) {
            helper.setText(R.id.realSectionItemProjectName, item.getRealProjName());
            helper.setText(R.id.realSectionItemEvaDate, item.getAssessDate());
            GlideUtils.loadProjectUrl(mContext, helper.getView(R.id.realSectionItemProjectImage), item.getImgAddr());
            // A new nested adapter is created on every bind, so it starts empty and the two
            // addData calls below yield exactly two rows.
            final LeaderProjectSectionAdapter sectionAdapter = new LeaderProjectSectionAdapter();
            // The click ignores which section was tapped; every section row in this project opens
            // the same screen with the same arguments.
            sectionAdapter.setOnItemClickListener((adapter, view, position) -> RealProjectActivity.start(mContext, item.getRealProjId(), item.getRealProjName(), (ArrayList<RealSectionBean>) item.getRealSectionInfoList()));
            helper.<RecyclerView>getView(R.id.realSectionItemSectionRv).setLayoutManager(new LinearLayoutManager(mContext));
            helper.<RecyclerView>getView(R.id.realSectionItemSectionRv).setAdapter(sectionAdapter);
            //默认显示前两条
            if (item.isSectionVisible()) {
                helper.setText(R.id.realSectionItemSectionMore, "收起");
                if (item.getRealSectionInfoList() != null && item.getRealSectionInfoList().size() > 0) {
                    // setGone with true makes the toggle visible, and false removes it from the
                    // layout. An empty or null section list hides it in both states.
                    helper.setGone(R.id.realSectionItemSectionMore, true);
                    sectionAdapter.setNewData(item.getRealSectionInfoList());
                } else {
                    helper.setGone(R.id.realSectionItemSectionMore, false);
                    sectionAdapter.setNewData(null);
                }
            } else {
                helper.setText(R.id.realSectionItemSectionMore, "更多");
                if (item.getRealSectionInfoList() != null && item.getRealSectionInfoList().size() > 0) {
                    // For example, a collapsed project with five sections shows sections 0 and 1
                    // plus the toggle. A project with two sections is shown whole with no toggle,
                    // since nothing is hidden.
                    if (item.getRealSectionInfoList().size() > 2) {
                        helper.setGone(R.id.realSectionItemSectionMore, true);
                        sectionAdapter.addData(item.getRealSectionInfoList().get(0));
                        sectionAdapter.addData(item.getRealSectionInfoList().get(1));
                    } else {
                        helper.setGone(R.id.realSectionItemSectionMore, false);
                        sectionAdapter.setNewData(item.getRealSectionInfoList());
                    }
                } else {
                    helper.setGone(R.id.realSectionItemSectionMore, false);
                    sectionAdapter.setNewData(null);
                }
            }
            helper.getView(R.id.realSectionItemSectionMore).setOnClickListener((v) -> {
                item.setSectionVisible(!item.isSectionVisible());
                // notifyItemChanged rebinds just this row using the flipped flag.
                notifyItemChanged(helper.getLayoutPosition());
            });
        }
    }

    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        // Installing an empty view also clears the loaded projects so that the empty view becomes
        // visible.
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Binds one section's name and score, marking the score with an arrow and a colour chosen from
     * compareType.
     */
    public static class LeaderProjectSectionAdapter extends BaseQuickAdapter<RealSectionBean, BaseViewHolder> {
        public LeaderProjectSectionAdapter() {
            super(R.layout.real_section_score_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, RealSectionBean item) {
            helper.setText(R.id.realSectionScoreItemName, item.getRealSectionName());
            switch (item.getCompareType()) {
                // 上升
                case 1:
                    helper.setText(R.id.realSectionScoreItemScore, item.getScore() + "↑");
                    helper.setTextColor(R.id.realSectionScoreItemScore, ContextCompat.getColor(mContext, R.color.colorBlue));
                    break;
                // 下降
                case 2:
                    helper.setText(R.id.realSectionScoreItemScore, item.getScore() + "↓");
                    helper.setTextColor(R.id.realSectionScoreItemScore, ContextCompat.getColor(mContext, R.color.red));
                    break;
                // Any compareType other than 1 or 2 shows a dash in green.
                default:
                    helper.setText(R.id.realSectionScoreItemScore, item.getScore() + " - ");
                    helper.setTextColor(R.id.realSectionScoreItemScore, ContextCompat.getColor(mContext, R.color.green));
                    break;
            }
        }
    }

}
