/*
 * Shows measurement sub-items with a name, a finished/total count and a percentage progress bar,
 * and highlights the row at the selected position. It also answers pairing queries: whether the
 * list, ignoring names containing "地面", holds both a "平整度" and a "垂直度" item, and which index holds
 * the item paired with a given name. selectedPosition is shared state: setSelectedPosition changes
 * it and redraws the list, and both getCurrentSelectedItem and getDoubleCheckPosition read it.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.MeasureSubItem;

public class SubItemAdapter extends BaseQuickAdapter<MeasureSubItem, BaseViewHolder> {

    /* 所操作下标 */
    private int selectedPosition = 0;

    public SubItemAdapter(List<MeasureSubItem> subItemList) {
        super(R.layout.sub_event_item, subItemList);
    }

    @Override
    public void convert(BaseViewHolder holder, MeasureSubItem data) {
        //设置数据
        if (!TextUtils.isEmpty(data.getSubItemName())) {
            holder.setText(R.id.sub_event_item_name, data.getSubItemName());
        }
        holder.setText(R.id.sub_event_item_count, data.getFinishResultCount() + "/" + data.getResultCount());
        // Progress in percent; 3 of 4 gives 3 / 0.04 = 75. A zero result count shows no progress, which
        // avoids dividing by zero.
        if (data.getResultCount() != 0) {
            holder.setProgress(R.id.sub_event_item_progressBar
                    , (int) (data.getFinishResultCount() / (data.getResultCount() * 0.01)));
        } else {
            holder.setProgress(R.id.sub_event_item_progressBar, 0);
        }
        //若当前子项为选中项
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.setTextColor(R.id.sub_event_item_name, ContextCompat.getColor(mContext, R.color.white));
            holder.setBackgroundRes(R.id.sub_event_item_name, R.color.colorBlue);
        } else {
            if (data.getMyItem() == 0) {
                holder.setBackgroundRes(R.id.sub_event_item_name, R.color.white);
            } else {
                holder.setBackgroundRes(R.id.sub_event_item_name, R.color.orange);
            }
            holder.setTextColor(R.id.sub_event_item_name, ContextCompat.getColor(mContext, R.color.black));
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // The whole list is redrawn because both the previously selected row and the newly
        // selected one change color.
        notifyDataSetChanged();
    }

    /**
     * Returns 1 when, skipping names that contain "地面", some name contains "平整度" and some name
     * contains "垂直度" (possibly the same one), and 0 otherwise. For example, ["墙面平整度", "墙面垂直度"]
     * gives 1 and ["地面平整度", "墙面垂直度"] gives 0. Each break leaves only the inner loop, but result is
     * never reset, so it stays 1. Every name must be non-null.
     */
    public int getDoubleCheck(){
        int result = 0;
        for (MeasureSubItem item : mData) {
            if (item.getSubItemName().contains("地面")){
                continue;
            }

            if (item.getSubItemName().contains("平整度")) {
                for (MeasureSubItem subItem : mData) {
                    if (subItem.getSubItemName().contains("地面")){
                        continue;
                    }
                    if (subItem.getSubItemName().contains("垂直度")){
                        result = 1;
                        break;
                    }
                }
            }else if (item.getSubItemName().contains("垂直度")){
                for (MeasureSubItem subItem : mData) {
                    if (subItem.getSubItemName().contains("地面")){
                        continue;
                    }
                    if (subItem.getSubItemName().contains("平整度")){
                        result = 1;
                        break;
                    }
                }
            }
        }
        return result;
    }
    /**
     * An empty list yields a new blank MeasureSubItem instead of null.
     */
    public MeasureSubItem getCurrentSelectedItem() {
        return mData.size() > 0 ? mData.get(selectedPosition) : new MeasureSubItem();
    }

    /**
     * 获取与当前检测项配对的检测项下标
     */
    public int getDoubleCheckPosition(String currentStr) {
        // Falls back to selectedPosition. An item whose name equals currentStr sets the result,
        // and a later exact match overwrites it. A partner, which has the opposite keyword, no
        // "地面", and the same remainder once the keyword and "表面" are removed, overwrites the
        // result and stops the scan. So "墙面平整度" pairs with "墙面表面垂直度", since both reduce to "墙面".
        // currentStr must be non-null.
        int result = selectedPosition;
        for (MeasureSubItem item : mData) {
            if (item.getSubItemName().equals(currentStr)){
                result = mData.indexOf(item);
            }
            if (currentStr.contains("平整度") && !currentStr.contains("地面")) {
                String lastSubSplitName;
                if (currentStr.contains("表面")) {
                    lastSubSplitName = currentStr.replace("平整度", "").replace("表面", "");
                } else {
                    lastSubSplitName = currentStr.replace("平整度", "");
                }
                if (item.getSubItemName().contains("垂直度") && !item.getSubItemName().contains("地面")) {
                    String nextSubSplitName ;
                    if (item.getSubItemName().contains("表面")){
                        nextSubSplitName = item.getSubItemName().replace("垂直度", "").replace("表面", "");
                    }else {
                        nextSubSplitName = item.getSubItemName().replace("垂直度", "");
                    }
                    if (lastSubSplitName.equals(nextSubSplitName)) {
                        result = mData.indexOf(item);
                        break;
                    }
                }
            } else if (currentStr.contains("垂直度") && !currentStr.contains("地面")) {
                String lastSubSplitName;
                if (currentStr.contains("表面")) {
                    lastSubSplitName = currentStr.replace("垂直度", "").replace("表面", "");
                } else {
                    lastSubSplitName = currentStr.replace("垂直度", "");
                }
                if (item.getSubItemName().contains("平整度") && !item.getSubItemName().contains("地面")) {
                    String nextSubSplitName;
                    if (item.getSubItemName().contains("表面")){
                        nextSubSplitName = item.getSubItemName().replace("平整度", "").replace("表面", "");
                    }else {
                        nextSubSplitName = item.getSubItemName().replace("平整度", "");
                    }
                    if (lastSubSplitName.equals(nextSubSplitName)) {
                        result = mData.indexOf(item);
                        break;
                    }
                }
            }
        }
        return result;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
