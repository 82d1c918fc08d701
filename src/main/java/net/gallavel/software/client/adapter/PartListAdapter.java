/*
 * Lists parts grouped under headers from DBBigItem flags. morePart decides whether header add
 * buttons and row delete buttons appear at all. canAdd further limits the add button. A coloured
 * dot shows each part's upload state. Add and delete taps are registered as child clicks, so the
 * screen that owns the adapter handles them.
 */
package net.gallavel.software.client.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.DBBigItem;
import net.gallavel.software.client.module.model.db.Part;

public class PartListAdapter extends BaseSectionQuickAdapter<PartListAdapter.MultiMeasureSection, BaseViewHolder> {


    /**
     * Zero hides every add and delete control; any other value allows them.
     */
    private int morePart;
    private boolean canAdd;
    public PartListAdapter(List<MultiMeasureSection> data, int morePart, boolean canAdd) {
        super(R.layout.multi_measure_item, R.layout.multi_measure_item_title, data);
        this.morePart = morePart;
        this.canAdd = canAdd;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MultiMeasureSection item) {
        helper.setText(R.id.multiMeasureTitle, item.header);

        // When morePart is 0 the add button is hidden whatever canAdd says.
        if (morePart == 0) {
            // 隐藏添加按钮
            helper.setGone(R.id.multiMeasureTitleAdd, false);
        }else {
            if (canAdd) {
                helper.setGone(R.id.multiMeasureTitleAdd, true);
                // Registers the add button as a child click, so its tap reaches the adapter's
                // child-click listener instead of the row.
                helper.addOnClickListener(R.id.multiMeasureTitleAdd);
            }else {
                helper.setGone(R.id.multiMeasureTitleAdd, false);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiMeasureSection item) {
        if (item.t != null) {
            helper.setText(R.id.multiMeasureItem, item.t.getPartName());
            if (morePart == 0) {
                // 隐藏删除按钮
                helper.setGone(R.id.multiMeasureItemDelete, false);
            }else {
                // 显示删除按钮
                helper.setGone(R.id.multiMeasureItemDelete, true);
                // Delete shows on every part once morePart is non-zero; canAdd does not affect it.
                helper.addOnClickListener(R.id.multiMeasureItemDelete);
            }
            // An upload value of 0 gives a green dot; any other value gives orange.
            helper.setBackgroundRes(R.id.multiMeasureItemDot,item.t.getUploaded()==0? R.drawable.circle_green:R.drawable.circle_orange);
        }

    }



    public static class MultiMeasureSection extends SectionEntity<Part> {


        public DBBigItem flagTitle;
        public MultiMeasureSection(boolean isHeader, DBBigItem flagTitle) {
            // The header text comes from the flag's name, and the whole DBBigItem is kept for
            // later use by the header's handlers.
            super(isHeader, flagTitle.getFlagName());
            this.flagTitle = flagTitle;
        }

        /**
         * Item sections leave flagTitle null.
         */
        public MultiMeasureSection(Part part) {
            super(part);

        }
    }
}
