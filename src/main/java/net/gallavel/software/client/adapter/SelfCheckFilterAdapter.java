/*
 * Shows filter choices grouped under header rows, and taps keep at most one choice checked.
 * Tapping a choice unchecks all the others and toggles the tapped one, so tapping the checked one
 * again leaves none checked. resetChecked clears every choice, and getFilterType returns the type
 * of the first checked choice. The check state is kept on the NormalProjectCheckType beans, so
 * rows redraw from it after each notifyDataSetChanged.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.NormalProjectCheckType;

/**
 * @description:       自检筛选适配器
 */
public class SelfCheckFilterAdapter extends BaseSectionQuickAdapter<SelfCheckFilterAdapter.SelfCheckFilterSection, BaseViewHolder> {
    public SelfCheckFilterAdapter(List<SelfCheckFilterSection> data) {
        super(R.layout.project_check_filter_item, R.layout.project_check_filter_title_item, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SelfCheckFilterSection item) {
        helper.setText(R.id.dataEnterFilterTitleItem, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelfCheckFilterSection item) {
        if (item != null && item.t != null) {
            NormalProjectCheckType filter = item.t;
            helper.setText(R.id.dateEnterFilterItem, filter.getCheckName());
            // Checked choices get the blue rounded background with white text. The else branch
            // restores both, which is needed because row views are reused.
            if (filter.isChecked()) {
                helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.blue_round_button);
                helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.white));
            } else {
                helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.project_check_edit_bg);
                helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.black));
            }

            helper.itemView.setOnClickListener(v -> {
                for (SelfCheckFilterSection selfCheckFilterSection : mData) {
                    if (selfCheckFilterSection != null && !selfCheckFilterSection.isHeader && selfCheckFilterSection.t != null) {
                        NormalProjectCheckType check = selfCheckFilterSection.t;
                        // Beans are compared by reference, so only the tapped bean is skipped. For
                        // example, with X checked, tapping Y unchecks X and then checks Y, and
                        // tapping Y again unchecks it.
                        if (check != filter) {
                            if (check.isChecked()) {
                                check.setChecked(false);
                            }
                        }
                    }
                }
                // The toggle runs after the loop, and the loop never touches the tapped bean, so
                // its original state is what gets flipped.
                filter.setChecked(!filter.isChecked());
                notifyDataSetChanged();
            });
        }
    }

    public void resetChecked() {
        if (mData != null && mData.size() > 0) {
            for (SelfCheckFilterSection selfCheckFilterSection : mData) {
                if (selfCheckFilterSection != null && !selfCheckFilterSection.isHeader && selfCheckFilterSection.t != null) {
                    NormalProjectCheckType check = selfCheckFilterSection.t;
                    if (check.isChecked()) {
                        check.setChecked(false);
                    }
                }
            }
            // The redraw happens only when rows exist, because it sits inside the size check.
            notifyDataSetChanged();
        }
    }

    public String getFilterType() {
        if (mData != null && mData.size() > 0) {
            for (SelfCheckFilterSection selfCheckFilterSection : mData) {
                if (selfCheckFilterSection != null && !selfCheckFilterSection.isHeader && selfCheckFilterSection.t != null) {
                    NormalProjectCheckType check = selfCheckFilterSection.t;
                    // Returns the first checked choice in list order. If none is checked, or the
                    // list is empty, the empty string is returned.
                    if (check.isChecked()) {
                        return check.getCheckType();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Header sections carry only a title, and item sections carry one bean with no title.
     */
    public static class SelfCheckFilterSection extends SectionEntity<NormalProjectCheckType> {
        public SelfCheckFilterSection(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public SelfCheckFilterSection(NormalProjectCheckType filterBean) {
            super(filterBean);
        }
    }
}
