/*
 * Shows each JudgeStandard as one text row with its standard content, or "*" when the content is
 * null or empty.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.db.JudgeStandard;

public class MeasureStandardAdapter extends BaseQuickAdapter<JudgeStandard, BaseViewHolder> {
    public MeasureStandardAdapter(List<JudgeStandard> judgeStandardList) {
        super(R.layout.measure_standard_item, judgeStandardList);
    }

    @Override
    public void convert(BaseViewHolder helper, JudgeStandard data) {
        // TextUtils.isEmpty treats null and "" alike, so both show the asterisk.
        if (!TextUtils.isEmpty(data.getStandardContent())) {
            helper.setText(R.id.measure_standard_item_text, data.getStandardContent());
        } else {
            helper.setText(R.id.measure_standard_item_text, "*");
        }
    }
}
