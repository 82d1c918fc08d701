/*
 * Lists flag buttons, drawing the row at selectPosition in yellow and all other rows in white. It
 * also keeps the flag and flag name of the first item passed to the constructor.
 */
package net.gallavel.software.client.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.DBBigItem;

public class FlagClickAdapter extends BaseQuickAdapter<DBBigItem, BaseViewHolder> {

    private String flag;
    private String flagName;
    private int selectPosition = 0;

    public FlagClickAdapter(int layoutResId, @Nullable List<DBBigItem> data) {
        super(layoutResId, data);
        // flag and flagName stay null when data is null or empty. Later selections through
        // setSelectPosition never change them.
        if (data != null && data.size() > 0) {
            flag = data.get(0).getFlag();
            flagName = data.get(0).getFlagName();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DBBigItem item) {
        if (selectPosition == helper.getLayoutPosition()) {
            helper.setTextColor(R.id.flag_click_bt, Color.YELLOW);
        } else {
            helper.setTextColor(R.id.flag_click_bt, Color.WHITE);
        }
        helper.setText(R.id.flag_click_bt, item.getFlagName());
        // Registers the button with the base adapter's child-click callback, so the host hears
        // about taps and calls setSelectPosition itself.
        helper.addOnClickListener(R.id.flag_click_bt);
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Rebinds every row, so the old selection turns white and the new one turns yellow.
        notifyDataSetChanged();
    }

    public String getFlag(){
        return flag;
    }

    public String getFlagName(){
        return flagName;
    }

}
