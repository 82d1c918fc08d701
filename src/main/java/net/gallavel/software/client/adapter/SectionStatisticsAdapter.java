/*
 * Draws one bar per assessment result. Each score string is read as a fraction, scaled to a
 * percent and rounded to two decimals. That percent sizes the bar's width as a share of screen
 * width and is animated into the bar from 0 over 500 ms. The name and the numeric score are then
 * written as text.
 */
package net.gallavel.software.client.adapter;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.SectionStatisticsBean;

/**
 * 分析统计序列数据适配器
 */
public class SectionStatisticsAdapter extends BaseQuickAdapter<SectionStatisticsBean.AssessResBean, BaseViewHolder> {
    public SectionStatisticsAdapter() {
        super(R.layout.statistics_item);
    }

    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        if (mData != null && mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionStatisticsBean.AssessResBean item) {
        if (item != null) {
            // Formatting with a US locale keeps a dot as the decimal separator, so parseFloat can
            // read the string back. For example, "0.8567" becomes 85.67.
            float score = Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(item.getScore()) * 100));
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.statisticsItemProgress).getLayoutParams();
            // At 85.67 on a 1080-pixel-wide screen, the bar is (int)(85.67 * 1080 / 100) = 925
            // pixels wide.
            layoutParams.width = (int) (score * ScreenUtils.getScreenWidth() / 100);
            helper.getView(R.id.statisticsItemProgress).setLayoutParams(layoutParams);
            ((ProgressBar) helper.getView(R.id.statisticsItemProgress)).setMax((int) score);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, (int) score).setDuration(500);
            valueAnimator.addUpdateListener(valueAnimator1 ->
                    ((ProgressBar) helper.getView(R.id.statisticsItemProgress)).setProgress((Integer) valueAnimator1.getAnimatedValue())
            );
            valueAnimator.start();

            helper.setText(R.id.statisticsItemName, item.getScoreName());
            // Shows the rounded float, e.g. 85.67; a whole value prints as 85.0 through
            // float-to-string conversion.
            helper.setText(R.id.statisticsItemNum, score + "");
        }
    }
}
