/*
 * Binds MeasureItem rows into a list that runs in two modes, kept in each item's showOrHide flag.
 * In mode 0 (browse), tapping a row opens its details; in mode 1 (selection), tapping toggles the
 * row's checkbox. The bulk methods below change per-item flags (mode, checked, hasHide,
 * downloadStatus) across mData and then call notifyDataSetChanged, so convert redraws every row
 * from those flags alone. Only setHide and setCancelHide also save the changed items through
 * update; the other bulk methods change the in-memory items only.
 */
package net.gallavel.software.client.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.measure.MeasureDetailsActivity;
import net.gallavel.software.client.module.model.db.MeasureItem;

public class MeasureListAdapter extends BaseQuickAdapter<MeasureItem, BaseViewHolder> {
    /**
     * flagName and canAdd are only forwarded to MeasureDetailsActivity.startEngineer when a row is
     * opened in browse mode.
     */
    private String flagName;
    private boolean canAdd;

    /**
     * May be null; when set, it is told the item id on every browse-mode tap, before the details
     * screen opens.
     */
    private OnItemIntentListener listener;

    @Override
    public void convert(BaseViewHolder helper, final MeasureItem data) {
        if (data == null) return;
        final ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        // Height is set on every bind because row views are recycled. In browse mode a hidden item
        // (hasHide 1) collapses to height 0. Selection mode and any other mode value keep the 70dp
        // row, so hidden items can still be picked.
        switch (data.getShowOrHide()) {
            case 0:
                // The arrow and checkbox are swapped only when the arrow is currently gone,
                // meaning the recycled view was last shown in selection mode; setGone with true
                // makes a view visible.
                if (helper.getView(R.id.measureListItemNext).getVisibility() == View.GONE) {
                    helper.setGone(R.id.measureListItemNext, true);
                    helper.setGone(R.id.measureListItemCheck, false);
                }
                if (data.getHasHide() == 1) {
                    layoutParams.height = 0;
                } else {
                    layoutParams.height = SizeUtils.dp2px(70);
                }
                break;
            case 1:
                if (helper.getView(R.id.measureListItemCheck).getVisibility() == View.GONE) {
                    helper.setGone(R.id.measureListItemNext, false);
                    helper.setGone(R.id.measureListItemCheck, true);
                }
                layoutParams.height = SizeUtils.dp2px(70);
                break;
            default:
                layoutParams.height = SizeUtils.dp2px(70);
                break;
        }
        // Status 1 tints the row and shows the progress view, and 3 shows the failure text.
        // Statuses 0 and 2 reset both views to the idle look. Any other value leaves whatever the
        // recycled view showed before.
        switch (data.getDownloadStatus()) {
            case 0:
                helper.setBackgroundColor(R.id.trueMeasureLayout, ContextCompat.getColor(mContext, R.color.white));
                helper.setGone(R.id.measureListItemDownloadStatus, false);
                helper.setGone(R.id.measureListItemDownloadProgress, false);
                break;
            case 1:
                helper.setBackgroundColor(R.id.trueMeasureLayout, ContextCompat.getColor(mContext, R.color.download_measure_processing));
                helper.setGone(R.id.measureListItemDownloadStatus, false);
                helper.setGone(R.id.measureListItemDownloadProgress, true);
                break;
            case 2:
                helper.setBackgroundColor(R.id.trueMeasureLayout, ContextCompat.getColor(mContext, R.color.white));
                helper.setGone(R.id.measureListItemDownloadStatus, false);
                helper.setGone(R.id.measureListItemDownloadProgress, false);
                break;
            case 3:
                helper.setBackgroundColor(R.id.trueMeasureLayout, ContextCompat.getColor(mContext, R.color.white));
                helper.setGone(R.id.measureListItemDownloadStatus, true);
                helper.setText(R.id.measureListItemDownloadStatus, "下载失败");
                helper.setGone(R.id.measureListItemDownloadProgress, false);
                break;
        }
        // Setting the mutated params again makes the row lay itself out with the height chosen
        // above.
        helper.itemView.setLayoutParams(layoutParams);
        //隐藏
        helper.setAlpha(R.id.trueMeasureLayout, data.getHasHide() == 1 ? 0.2f : 1f);
        //目录名称
        if (!TextUtils.isEmpty(data.getItemsName())) {
            helper.setText(R.id.measureListItemName, data.getItemsName());
        }
        // Shows the pass count over the finished count; for example, 8 passed of 10 finished
        // renders as 合格:8/总:10.
        helper.setText(R.id.measureListItemYield, "合格:" + data.getPassResultCount() + "/总:" + data.getFinishResultCount());
        //上次上传时间
        if (!TextUtils.isEmpty(data.getLastUpTime())) {
            helper.setText(R.id.measureListItemTime,
                    "上次上传时间：" + data.getLastUpTime());
        } else {
            helper.setText(R.id.measureListItemTime, "无上传记录");
        }
        //上传状态
        switch (data.getUploadState()) {
            // The upload state picks a coloured dot drawn right of the name: 0 is orange, 1 is
            // green and 2 is red. setBounds is required because setCompoundDrawables draws nothing
            // for a drawable without bounds. Any other state leaves the previous row's dot in
            // place.
            case 0:
                Drawable mDotOrange = ContextCompat.getDrawable(mContext, R.drawable.circle_orange);
                if (mDotOrange != null) {
                    mDotOrange.setBounds(0, 0, mDotOrange.getMinimumWidth(), mDotOrange.getMinimumHeight());
                    ((TextView) helper.getView(R.id.measureListItemName)).setCompoundDrawables(null, null, mDotOrange, null);
                }
                break;
            case 1:
                Drawable mDotGreen = ContextCompat.getDrawable(mContext, R.drawable.circle_green);
                if (mDotGreen != null) {
                    mDotGreen.setBounds(0, 0, mDotGreen.getMinimumWidth(), mDotGreen.getMinimumHeight());
                    ((TextView) helper.getView(R.id.measureListItemName)).setCompoundDrawables(null, null, mDotGreen, null);
                }
                break;
            case 2:
                Drawable mDotRed = ContextCompat.getDrawable(mContext, R.drawable.circle_red);
                if (mDotRed != null) {
                    mDotRed.setBounds(0, 0, mDotRed.getMinimumWidth(), mDotRed.getMinimumHeight());
                    ((TextView) helper.getView(R.id.measureListItemName)).setCompoundDrawables(null, null, mDotRed, null);
                }
                break;
        }
        //选中
        ((CheckBox) helper.getView(R.id.measureListItemCheck)).setOnCheckedChangeListener((buttonView, isChecked) -> data.setChecked(isChecked ? 1 : 0));
        // The listener is attached before the state is restored, so this programmatic setChecked
        // writes the same value into this item and not into the item the recycled view held
        // before. Values other than 0 or 1 leave the box as it was.
        switch (data.getChecked()) {
            case 0:
                helper.setChecked(R.id.measureListItemCheck, false);
                break;
            case 1:
                helper.setChecked(R.id.measureListItemCheck, true);
                break;
        }
        // The tap re-reads showOrHide from the item, so the behaviour follows the mode at click
        // time, not at bind time.
        helper.itemView.setOnClickListener(v -> {
            switch (data.getShowOrHide()) {
                case 0:
                    if (listener != null) {
                        listener.onItemIntent(data.getId());
                    }
                    // A row that is mid-download (status 1) still notifies the listener but does
                    // not open the details screen.
                    if (data.getDownloadStatus() != 1) {
                        MeasureDetailsActivity.startEngineer(mContext,
                                data.getFlag(), flagName, data.getPartId(), data.getItemsId(), canAdd);
                    }
                    break;
                case 1:
                    // The item and its checkbox are toggled directly, without a rebind; the
                    // checkbox listener then writes the same value into the item again.
                    switch (data.getChecked()) {
                        case 0:
                            data.setChecked(1);
                            helper.setChecked(R.id.measureListItemCheck, true);
                            break;
                        case 1:
                            data.setChecked(0);
                            helper.setChecked(R.id.measureListItemCheck, false);
                            break;
                    }
                    break;
            }
        });
    }

    /**
     * 设置显示view为影藏
     */
    public void setHideValue() {
        // Puts every item into selection mode and clears all earlier checks, so a new selection
        // starts empty.
        if (mData != null && mData.size() > 0) {
            for (MeasureItem itemsBean : mData) {
                itemsBean.setShowOrHide(1);
                if (itemsBean.getChecked() == 1) {
                    itemsBean.setChecked(0);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns every item to browse mode but, unlike setHide and setCancelHide, leaves checked
     * flags as they are.
     */
    public void setShowValue() {
        if (mData != null && mData.size() > 0) {
            for (MeasureItem item : mData) {
                item.setShowOrHide(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置全部选择
     */
    public void setAllChecked() {
        // Only items with hasHide 0 are checked; hidden items keep their old checked value.
        if (mData != null && mData.size() > 0) {
            for (MeasureItem itemsBean : mData) {
                if (itemsBean.getHasHide() == 0) {
                    itemsBean.setChecked(1);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置开始下载状态
     *
     * @param type false 全部 true 已选中
     */
    public void startDownloadStatus(boolean type) {
        // With type true, an item is marked downloading only if it is not hidden, is checked and
        // is in selection mode. With type false, every item that is not hidden is marked. A
        // checked hidden item is skipped in both cases.
        if (mData != null && mData.size() > 0) {
            for (MeasureItem itemsBean : mData) {
                if (type) {
                    if ((itemsBean.getHasHide() == 0)
                            && (itemsBean.getChecked() == 1) && (itemsBean.getShowOrHide() == 1)) {
                        itemsBean.setDownloadStatus(1);
                    }
                } else {
                    if (itemsBean.getHasHide() == 0) {
                        itemsBean.setDownloadStatus(1);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置结束下载状态
     */
    public void setDownloadEnd(long measureItemId, int downloadStatus) {
        // Only the first item with a matching id is changed: it gets the new status and returns to
        // browse mode unchecked. The list is redrawn even when no id matches.
        if (mData != null && mData.size() > 0) {
            for (MeasureItem itemsBean : mData) {
                if (itemsBean.getId() == measureItemId) {
                    itemsBean.setDownloadStatus(downloadStatus);
                    itemsBean.setShowOrHide(0);
                    itemsBean.setChecked(0);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 隐藏
     */
    public void setHide() {
        // Each checked item becomes hidden and is saved via update(id). Unchecked items only leave
        // selection mode and are not saved.
        if (mData != null && mData.size() > 0) {
            for (MeasureItem itemsBean : mData) {
                itemsBean.setShowOrHide(0);
                if (itemsBean.getChecked() == 1) {
                    itemsBean.setChecked(0);
                    itemsBean.setHasHide(1);
                    itemsBean.update(itemsBean.getId());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 取消隐藏
     */
    public void setCancelHide() {
        if (mData != null && mData.size() > 0) {
            for (MeasureItem itemsBean : mData) {
                itemsBean.setShowOrHide(0);
                if (itemsBean.getChecked() == 1) {
                    itemsBean.setChecked(0);
                    itemsBean.setHasHide(0);
                    // setHasHide(0) and setToDefault("hasHide") are both applied before
                    // update(id); keep them together when changing how unhidden items are saved.
                    itemsBean.setToDefault("hasHide");
                    itemsBean.update(itemsBean.getId());
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * data may be null. Each row uses the measure_item_item layout, and flagName, canAdd and
     * listener are kept for row taps.
     */
    public MeasureListAdapter(String flagName, boolean canAdd, @Nullable List<MeasureItem> data, OnItemIntentListener listener) {
        super(R.layout.measure_item_item, data);
        this.flagName = flagName;
        this.canAdd = canAdd;
        this.listener = listener;
    }

    /**
     * Called with the item's id when a row is tapped in browse mode, before any details screen
     * opens.
     */
    public interface OnItemIntentListener {
        void onItemIntent(long id);
    }
}
