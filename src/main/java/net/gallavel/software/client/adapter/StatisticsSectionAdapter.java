/*
 * Lists sections as checkboxes, writing each toggle back into the Section object and then calling
 * the supplied CheckChangeListener so the owner can react to the new selection.
 */
package net.gallavel.software.client.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.Section;

public class StatisticsSectionAdapter extends BaseQuickAdapter<Section, BaseViewHolder> {
    private CheckChangeListener checkChangeListener;

    public StatisticsSectionAdapter(CheckChangeListener checkChangeListener, @Nullable List<Section> data) {
        super(R.layout.statistics_section_item, data);
        this.checkChangeListener = checkChangeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Section item) {
        helper.setText(R.id.section_check, item.getSectionName());
        ((CheckBox) helper.getView(R.id.section_check)).setOnCheckedChangeListener(null);
        helper.setChecked(R.id.section_check, item.isChecked());
        helper.setTextColor(R.id.section_check, item.getSectionColor());
        ((CheckBox) helper.getView(R.id.section_check)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setChecked(isChecked);
            checkChangeListener.onCheckChange();
        });
    }

    /**
     * Called after the item's checked flag has been updated, so a listener that reads the sections
     * sees the new state.
     */
    public interface CheckChangeListener {
        void onCheckChange();
    }
}
