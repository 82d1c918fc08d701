/*
 * Lists leaders for multiple selection. Tapping a row flips that bean's checked flag and redraws
 * the list, and getSelectBean later collects the checked beans.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.OrgCopyBean;

public class MissionLeaderSelectAdapter extends BaseQuickAdapter<OrgCopyBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, OrgCopyBean item) {
        helper.setText(R.id.missionOrgItemName, item.getLeaderName());
        // Selected rows get the filled blue circle; other rows get the outlined white one.
        helper.setBackgroundRes(R.id.missionOrgItemSelect, item.isChecked() ? R.drawable.circle_blue : R.drawable.circle_white_stoke);
        helper.itemView.setOnClickListener(v -> {
            item.setChecked(!item.isChecked());
            // The whole list is redrawn, not just this row, and checks on other rows are kept.
            notifyDataSetChanged();
        });
    }

    public MissionLeaderSelectAdapter() {
        super(R.layout.mission_org_item);
    }

    /**
     * 获取选择的人员
     */
    public List<OrgCopyBean> getSelectBean() {
        // Returns a new list in display order, which is empty when nothing is checked.
        List<OrgCopyBean> beanList = new ArrayList<>();
        if (mData.size() > 0) {
            for (OrgCopyBean copyBean : mData) {
                if (copyBean.isChecked()) {
                    beanList.add(copyBean);
                }
            }
        }
        return beanList;
    }

}
