/*
 * Binds mission summaries: the title, a creation line, a deadline line, a state marker, and a
 * nested horizontal list of the mission's labels.
 */
package net.gallavel.software.client.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.mission.MissionListBean;

public class MissionListAdapter extends BaseQuickAdapter<MissionListBean, BaseViewHolder> {

    public MissionListAdapter() {
        super(R.layout.mission_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MissionListBean item) {
        helper.setText(R.id.missionListItemTitle, item.getTaskName());
        // The creation line is the time, two spaces, the creator and the published suffix; the
        // deadline line is the end time with the deadline suffix.
        helper.setText(R.id.missionListItemCreateDetail, item.getCreateTime() + "  " + item.getCreateUser() + "发布");
        helper.setText(R.id.missionListItemDoneDetail, item.getEndTime() + "  截止");
        // The state view is shown only when taskState is 2.
        helper.setGone(R.id.missionListItemState, item.getTaskState() == 2);
        // A new label adapter, with deleting off, and a new layout manager are made on every bind,
        // so the nested list always shows this mission's labels.
        MissionLabelAdapter missionLabelAdapter = new MissionLabelAdapter(item.getLabelList(), false);
        ((RecyclerView) helper.getView(R.id.missionListItemLabelList)).setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) helper.getView(R.id.missionListItemLabelList)).setAdapter(missionLabelAdapter);
    }
}
