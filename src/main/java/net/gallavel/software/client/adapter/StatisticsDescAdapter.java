/*
 * Binds per-section statistics rows: the section name, a finished-count over unqualified-count
 * figure, and the good and bad item texts, with "暂无" shown when either text is empty. The count
 * and both item texts share the bean's description color. The two threshold labels are built from
 * the bean's average.
 */
package net.gallavel.software.client.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.StatisticsDescBean;

public class StatisticsDescAdapter extends BaseQuickAdapter<StatisticsDescBean, BaseViewHolder> {
    public StatisticsDescAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticsDescBean item) {
        helper.setText(R.id.statistics_desc_title, item.getSectionName());
        helper.setText(R.id.statistics_desc_number,
                item.getAllFinishCount() + "/" + item.getUnQualityCount());
        helper.setText(R.id.statistics_desc_good_items,
                TextUtils.isEmpty(item.getGoodItems()) ? "暂无" : item.getGoodItems());
        helper.setText(R.id.statistics_desc_bad_items,
                TextUtils.isEmpty(item.getBadItems()) ? "暂无" : item.getBadItems());
        helper.setTextColor(R.id.statistics_desc_number, item.getDescColor());
        helper.setTextColor(R.id.statistics_desc_good_items, item.getDescColor());
        helper.setTextColor(R.id.statistics_desc_bad_items, item.getDescColor());
        // The average is multiplied by 100 to print as a percent, so an average of 0.5 appears as
        // 50.0 in both labels.
        helper.setText(R.id.statistics_desc_good, "优秀项(大于" + item.getAverage() * 100.0F + "%):");
        helper.setText(R.id.statistics_desc_bad, "较差项(小于" + item.getAverage() * 100.0F + "%):");
    }
}
