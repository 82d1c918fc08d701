/*
 * Draws each statistics entry as a horizontal progress bar whose width and fill come from the
 * entry's sequence value, read as a fraction. Each row also gets a percentage text and a
 * project-section label, and the fill animates from zero each time a row is bound.
 */
package net.gallavel.software.client.adapter;

import android.animation.ValueAnimator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.RecStatisticsBean;

/**
 * 功能描述：过程记录数量统计Adapter
 */
public class RecStatisticsAdapter extends BaseQuickAdapter<RecStatisticsBean, BaseViewHolder> {

    public RecStatisticsAdapter() {
        super(R.layout.launch_statistics_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecStatisticsBean item) {
        if (item != null) {
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.launchStatisticsItemBar).getLayoutParams();
            // US symbols keep the decimal point a dot, so Float.parseFloat can read the formatted
            // text back in any device locale.
            DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
            // Rounds the fraction to a two-decimal percentage: sequence "0.456" gives 45.6,
            // formatted "45.60", parsed back as 45.6. A sequence that is not a number throws
            // NumberFormatException.
            float score = Float.parseFloat(decimalFormat.format(Float.parseFloat(item.getSequence()) * 100));
            // The bar's share of the screen width is what shows the fraction: 0.456 makes it 45.6%
            // of the screen wide.
            layoutParams.width = (int) (ScreenUtils.getScreenWidth() * Float.parseFloat(item.getSequence()));
            helper.getView(R.id.launchStatisticsItemBar).setLayoutParams(layoutParams);
            ((ProgressBar) helper.getView(R.id.launchStatisticsItemBar)).setMax((int) score);
            // The max and the animation end use the same truncated value (45 for 45.6), so the bar
            // always ends full within its width.
            ValueAnimator animator = ValueAnimator.ofInt(0, (int) score).setDuration(500);
            animator.addUpdateListener(valueAnimator ->
                    ((ProgressBar) helper.getView(R.id.launchStatisticsItemBar)).setProgress((int) valueAnimator.getAnimatedValue()));
            animator.start();
            helper.setText(R.id.launchStatisticsItemScore, score + "%");
            if (!TextUtils.isEmpty(item.getSectionName())) {
                helper.setText(R.id.launchStatisticsItemSectionName, item.getProjName() + "-" + item.getSectionName());
            } else {
                helper.setText(R.id.launchStatisticsItemSectionName, item.getProjName());
            }
            ((ProgressBar) helper.getView(R.id.launchStatisticsItemBar)).setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.blue_progress_drawable));
        }
    }
}
