/*
 * Drives a grid table whose rows are floors, whose column headers are strings and whose cells are
 * room nodes colored by status. Headers, row headers and cells each use a single view type and
 * share the Holder class. The corner view labels the floor axis on the left, and on the right it
 * shows node for checkType 0 or unit for checkType 1.
 */
package net.gallavel.software.client.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.NodeProcessByPlaceBean;

/**
 * 节点表格Adapter
 */
public class NodeProcessTableAdapter extends AbstractTableAdapter<String, NodeProcessByPlaceBean, NodeProcessByPlaceBean.RoomNode> {
    /**
     * Set at construction and read only when the corner view is built; any value other than 0 or 1
     * sets no right-hand label.
     */
    private int checkType;

    public NodeProcessTableAdapter(Context context, int checkType) {
        super(context);
        this.checkType = checkType;
    }

    @Override
    public int getColumnHeaderItemViewType(int position) {
        return 0;
    }

    @Override
    public int getRowHeaderItemViewType(int position) {
        return 0;
    }

    @Override
    public int getCellItemViewType(int position) {
        return 0;
    }

    @Override
    public AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.node_process_cell, parent, false);
        Holder holder = new Holder(layout);
        return holder;
    }

    /**
     * A null cell model skips binding, so the view keeps whatever it last showed.
     */
    @Override
    public void onBindCellViewHolder(AbstractViewHolder holder, Object cellItemModel, int columnPosition, int rowPosition) {
        Holder viewHolder = (Holder) holder;
        NodeProcessByPlaceBean.RoomNode roomNode = (NodeProcessByPlaceBean.RoomNode) cellItemModel;
        if (roomNode != null) {
            // An empty or null room number writes an empty string, so a recycled view does not
            // keep an older number.
            if (!TextUtils.isEmpty(roomNode.getRoomNo())) {
                viewHolder.nodeProcessCellText.setText(roomNode.getRoomNo());
            } else {
                viewHolder.nodeProcessCellText.setText("");
            }
            // Maps status strings to background colors: "0" and any unlisted value give white, "1"
            // the primary color, "2" orange and "3" red. The status must not be null, since a
            // switch on a null String throws NullPointerException.
            switch (roomNode.getNodeStatus()) {
                case "0":
                    viewHolder.nodeProcessCellText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
                case "1":
                    viewHolder.nodeProcessCellText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    break;
                case "2":
                    viewHolder.nodeProcessCellText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange));
                    break;
                case "3":
                    viewHolder.nodeProcessCellText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                    break;
                default:
                    viewHolder.nodeProcessCellText.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    break;
            }
        }
    }

    @Override
    public AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.node_process_column, parent, false);
        Holder holder = new Holder(layout);
        return holder;
    }

    @Override
    public void onBindColumnHeaderViewHolder(AbstractViewHolder holder, Object columnHeaderItemModel, int columnPosition) {
        // Column header models must be Strings, and the header container gets the gray background.
        Holder viewHolder = (Holder) holder;
        viewHolder.nodeProcessCellText.setText((String) columnHeaderItemModel);
        viewHolder.nodeProcessCellItem.setBackgroundResource(R.color.gray_bg);
    }

    @Override
    public AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.node_process_row, parent, false);
        Holder holder = new Holder(layout);
        return holder;
    }

    @Override
    public void onBindRowHeaderViewHolder(AbstractViewHolder holder, Object rowHeaderItemModel, int rowPosition) {
        Holder viewHolder = (Holder) holder;
        // Row header models are floor beans, and only the floor number is shown.
        NodeProcessByPlaceBean byPlaceBean = (NodeProcessByPlaceBean) rowHeaderItemModel;
        viewHolder.nodeProcessCellText.setText(byPlaceBean.getFloorNo());
    }

    @Override
    public View onCreateCornerView() {
        // Inflated without a parent. The left label is fixed text, and the right label depends on
        // checkType.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.node_process_conner, null, false);
        TextView connerLeft = layout.findViewById(R.id.connerLeft);
        TextView connerRight = layout.findViewById(R.id.connerRight);
        connerLeft.setText("楼层");
        switch (checkType) {
            case 0:
                connerRight.setText("节点");
                break;
            case 1:
                connerRight.setText("单元");
                break;
        }
        return layout;
    }

    /**
     * Shared by cells, column headers and row headers, so every inflated layout needs both ids or
     * the matching field stays null.
     */
    static class Holder extends AbstractViewHolder {
        TextView nodeProcessCellText;
        RelativeLayout nodeProcessCellItem;

        public Holder(View itemView) {
            super(itemView);
            nodeProcessCellText = itemView.findViewById(R.id.nodeProcessCellText);
            nodeProcessCellItem = itemView.findViewById(R.id.nodeProcessCellItem);
        }
    }
}
