/*
 * Shows a mission's labels as coloured chips, optionally with a delete button whose taps go to the
 * adapter's child-click listener. It can also join all label ids into one comma-separated string.
 */
package net.gallavel.software.client.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.mission.MissionListBean;

public class MissionLabelAdapter extends BaseQuickAdapter<MissionListBean.LabelListBean, BaseViewHolder> {
    /**
     * Set once at construction; decides whether every chip shows its delete button.
     */
    boolean canDelete;

    public MissionLabelAdapter(@Nullable List<MissionListBean.LabelListBean> data, boolean canDelete) {
        super(R.layout.mission_label_item, data);
        this.canDelete = canDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, MissionListBean.LabelListBean item) {
        // An empty colour falls back to red. Otherwise Color.parseColor must accept the string,
        // such as #RRGGBB, or it throws IllegalArgumentException.
        if (TextUtils.isEmpty(item.getLabelColor())) {
            helper.setBackgroundColor(R.id.missionLabelLayout, ContextCompat.getColor(mContext, R.color.red));
        } else {
            helper.setBackgroundColor(R.id.missionLabelLayout, Color.parseColor(item.getLabelColor()));
        }
        helper.setGone(R.id.missionLabelDelete, canDelete);
        helper.setText(R.id.missionLabel, item.getLabelName());
        helper.addOnClickListener(R.id.missionLabelDelete);
    }

    /**
     * 获取标签id ,拼接成id1,id2,id3.....
     */
    public String getLabelIds() {
        // Labels with ids 4, 7 and 9 give "4,7,9"; an empty list gives an empty string.
        StringBuilder ids = new StringBuilder();
        if (mData.size() > 0) {
            for (MissionListBean.LabelListBean labelListBean : mData) {
                if (ids.length() > 0) {
                    ids.append("," + labelListBean.getLabelId());
                } else {
                    ids.append(labelListBean.getLabelId());
                }
            }
        }
        return ids.toString();
    }
}
