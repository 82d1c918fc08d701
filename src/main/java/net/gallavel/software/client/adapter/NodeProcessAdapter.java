/*
 * Lists node schedule entries as a timeline, with a submit date and a node name on each row.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.NodeProcessBean;

public class NodeProcessAdapter extends BaseQuickAdapter<NodeProcessBean.NodeSchedule, BaseViewHolder> {
    public NodeProcessAdapter() {
        super(R.layout.node_process_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, NodeProcessBean.NodeSchedule nodeSchedule) {
        holder.setText(R.id.nodeProcessItemDate, nodeSchedule.getSubmitDate());
        holder.setText(R.id.nodeProcessItemName, nodeSchedule.getNodeName());
        // The connector line is hidden on the last row so the timeline ends there; with 3 items,
        // position 2 has no line.
        if (holder.getLayoutPosition() == mData.size() - 1) {
            holder.setGone(R.id.nodeProcessItemLine, false);
        } else {
            holder.setGone(R.id.nodeProcessItemLine, true);
        }
    }
}
