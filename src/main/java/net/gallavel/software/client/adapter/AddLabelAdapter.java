package net.gallavel.software.client.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

import net.gallavel.software.client.R;
import net.gallavel.software.client.widget.CircleView;

/**
 * The label colours to choose from (the colours of LabelColorUtil), one row each with a marker on
 * the selected one.
 */
public class AddLabelAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * -1 until a row is tapped, so no colour is chosen at first.
     */
    private int selectPosition = -1;

    public AddLabelAdapter() {
        super(R.layout.item_add_label, new ArrayList<>(Arrays.asList(R.color.red, R.color.colorBlue,
                R.color.green, R.color.orange, R.color.purple_color)));
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ((CircleView) helper.getView(R.id.addLabelItemColor)).setBackgroundColor(ContextCompat.getColor(mContext, item));
        helper.setVisible(R.id.addLabelItemSelect, helper.getLayoutPosition() == selectPosition);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * The chosen colour as "#RRGGBB" (what Color.parseColor reads back in the label lists), or null
     * when none is chosen.
     */
    public String getSelectColor() {
        if (selectPosition < 0 || selectPosition >= mData.size() || mContext == null) {
            return null;
        }
        int color = ContextCompat.getColor(mContext, mData.get(selectPosition));
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
