/*
 * Shows organization beans as name rows with a round marker drawn from each bean's checked flag. A
 * tap flips the flag on the bean itself and redraws the list, and getSelectBean gathers the beans
 * left checked.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.OrgCopyBean;

public class MissionOrgSelectAdapter extends BaseQuickAdapter<OrgCopyBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, OrgCopyBean item) {
        helper.setText(R.id.missionOrgItemName, item.getOrgName());
        helper.setBackgroundRes(R.id.missionOrgItemSelect, item.isChecked() ? R.drawable.circle_blue : R.drawable.circle_white_stoke);
        helper.itemView.setOnClickListener(v -> {
            item.setChecked(!item.isChecked());
            notifyDataSetChanged();
        });
    }
    /**
     * Builds a fresh list in data order that holds only checked beans; it is empty when nothing is
     * checked or the adapter holds no data.
     */
    public List<OrgCopyBean> getSelectBean() {
        List<OrgCopyBean> beanList = new ArrayList<>();
        if (mData.size() > 0) {
            for (OrgCopyBean datum : mData) {
                if (datum.isChecked()) {
                    beanList.add(datum);
                }
            }
        }
        return beanList;
    }
    public MissionOrgSelectAdapter() {
        super(R.layout.mission_org_item);
    }
}
