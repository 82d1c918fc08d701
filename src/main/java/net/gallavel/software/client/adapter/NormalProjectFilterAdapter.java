/*
 * Shows check types grouped under section headers, and a tap leaves at most one of them checked.
 * Header entries bind only their title. Item entries style a button by the type's checked flag,
 * and on a tap they uncheck every other type, flip the tapped one and redraw. The checked state
 * lives in the NormalProjectCheckType objects, which getFilterKey reads and resetChecked clears.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.NormalProjectCheckType;

public class NormalProjectFilterAdapter extends BaseSectionQuickAdapter<NormalProjectFilterAdapter.NormalProjectFilterSection, BaseViewHolder> {
    public NormalProjectFilterAdapter(List<NormalProjectFilterSection> data) {
        super(R.layout.project_check_filter_item, R.layout.project_check_filter_title_item, data);
    }

    /**
     * A section row is a header when built from a title string, and an item carrying a check type
     * when built from one.
     */
    public static class NormalProjectFilterSection extends SectionEntity<NormalProjectCheckType> {

        public NormalProjectFilterSection(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public NormalProjectFilterSection(NormalProjectCheckType response) {
            super(response);
        }
    }

    @Override
    protected void convertHead(BaseViewHolder helper, NormalProjectFilterSection item) {
        helper.setText(R.id.dataEnterFilterTitleItem, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, NormalProjectFilterSection item) {
        // Rows without a check type bind nothing and get no click listener.
        if (item != null && item.t != null) {
            NormalProjectCheckType checkType = item.t;
            helper.setText(R.id.dateEnterFilterItem, checkType.getCheckName());
            if (checkType.isChecked()) {
                helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.blue_round_button);
                helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.white));
            } else {
                helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.project_check_edit_bg);
                helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.black));
            }
            helper.itemView.setOnClickListener(v -> {
                // Headers and empty rows are skipped, and the identity comparison keeps the tapped
                // type out of the clearing pass.
                for (NormalProjectFilterSection datum : mData) {
                    if (datum != null && !datum.isHeader && datum.t != null) {
                        NormalProjectCheckType filter = datum.t;
                        if (filter != checkType) {
                            if (filter.isChecked()) filter.setChecked(false);
                        }
                    }
                }
                // Flips the tapped type, so tapping a type that is already checked leaves nothing
                // checked.
                checkType.setChecked(!checkType.isChecked() ? true : false);
                notifyDataSetChanged();
            });
        }
    }

    /**
     * 获取选中检查类型的key，以逗号分隔
     */
    public String getFilterKey() {
        // Stays an empty string when there is no data or nothing is checked.
        String key = "";
        if (mData != null && mData.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (NormalProjectFilterSection datum : mData) {
                if (datum != null && !datum.isHeader && datum.t != null) {
                    NormalProjectCheckType filter = datum.t;
                    if (filter.isChecked()) {
                        // Each checked type appends its key and a comma. With types 2 and 5
                        // checked the builder holds "2,5,", and the trailing comma is removed
                        // below to give "2,5".
                        builder.append(filter.getCheckType() + ",");
                    }
                }
            }
            if (!TextUtils.isEmpty(builder.toString())) {
                if (builder.toString().endsWith(",")) {
                    builder.deleteCharAt(builder.length() - 1);
                    key = builder.toString();
                } else {
                    key = builder.toString();
                }
            }
        }
        return key;
    }

    /**
     * Unchecks every check type and redraws, but only when the adapter holds data.
     */
    public void resetChecked() {
        if (mData != null && mData.size() > 0) {
            for (NormalProjectFilterSection datum : mData) {
                if (datum != null && !datum.isHeader && datum.t != null) {
                    NormalProjectCheckType filter = datum.t;
                    if (filter.isChecked()) {
                        filter.setChecked(false);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
