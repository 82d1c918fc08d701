/*
 * Shows a checkable list of labels, each with a coloured dot, and collects the ones the user has
 * checked.
 */
package net.gallavel.software.client.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.mission.MissionListBean;
import net.gallavel.software.client.widget.CircleView;

public class LabelListAdapter extends BaseQuickAdapter<MissionListBean.LabelListBean, BaseViewHolder> {

    public LabelListAdapter() {
        super(R.layout.label_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MissionListBean.LabelListBean item) {
        // Color.parseColor throws IllegalArgumentException on text it cannot parse. An empty
        // colour falls back to red.
        if (!TextUtils.isEmpty(item.getLabelColor())) {
            ((CircleView) helper.getView(R.id.labelListItemColor)).setBackgroundColor(Color.parseColor(item.getLabelColor()));
        } else {
            ((CircleView) helper.getView(R.id.labelListItemColor)).setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
        }
        helper.setText(R.id.labelListItemName, item.getLabelName());
        helper.setBackgroundRes(R.id.labelListItemSelect, item.isChecked() ? R.drawable.circle_blue : R.drawable.circle_white_stoke);
        // A tap flips the bean's own checked flag and rebinds all rows, so the select circle swaps
        // between blue and the white outline.
        helper.itemView.setOnClickListener((v) -> {
            item.setChecked(!item.isChecked());
            notifyDataSetChanged();
        });
    }

    /**
     * Returns a new list of the checked beans in list order, empty when none are checked.
     */
    public List<MissionListBean.LabelListBean> getSelectBean() {
        List<MissionListBean.LabelListBean> beanList = new ArrayList<>();
        if (mData.size() > 0) {
            for (MissionListBean.LabelListBean datum : mData) {
                if (datum.isChecked()) {
                    beanList.add(datum);
                }
            }
        }
        return beanList;
    }

}
