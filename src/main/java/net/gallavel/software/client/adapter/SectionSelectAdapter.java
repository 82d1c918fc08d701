/*
 * Lists sections as single-select rows. The row at selectPosition shows a marker and the primary
 * color, and every other row is black with no marker. The selection starts at the first row and
 * can be set by position or by matching a section id. getSelectedSection reads it back, and each
 * change redraws the whole list.
 */
package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.Section;

public class SectionSelectAdapter extends BaseQuickAdapter<Section, BaseViewHolder> {
    /**
     * Starts at 0, so the first row appears selected before any call. getSelectedSection treats -1
     * as no selection.
     */
    private int selectPosition = 0;

    public SectionSelectAdapter(List<Section> data) {
        super(R.layout.section_select_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Section item) {
        if (item != null) {
            helper.setText(R.id.sectionSelectItemName, item.getSectionName());
            if (selectPosition == helper.getLayoutPosition()) {
                helper.setVisible(R.id.sectionSelectItemStr, true);
                // Both branches set visibility and color, because reused row views would otherwise
                // keep the previous row's look.
                helper.setTextColor(R.id.sectionSelectItemName, ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                helper.setVisible(R.id.sectionSelectItemStr, false);
                helper.setTextColor(R.id.sectionSelectItemName, ContextCompat.getColor(mContext, R.color.textBlack));
            }
        }
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setSameSectionIdPosition(String sectionId) {
        // The first match wins, and sections with null or empty ids are skipped. If nothing
        // matches, the old selection stays.
        if (mData != null && mData.size() > 0) {
            for (Section section : mData) {
                if (section != null && !TextUtils.isEmpty(section.getSectionId())) {
                    if (section.getSectionId().equals(sectionId)) {
                        setSelectPosition(mData.indexOf(section));
                        break;
                    }
                }
            }
        }
    }

    public Section getSelectedSection() {
        if (selectPosition != -1) {
            if (mData != null && mData.size() > 0) {
                // The loop returns only the element at selectPosition; for example, 2 in a list of
                // five gives mData.get(2). A position outside the list returns null instead of
                // throwing.
                for (int i = 0; i < mData.size(); i++) {
                    if (i == selectPosition) {
                        return mData.get(i);
                    }
                }
            }
        }
        return null;
    }
}
