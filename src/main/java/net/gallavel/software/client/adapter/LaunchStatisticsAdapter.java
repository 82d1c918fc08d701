/*
 * Lists score rankings under section headers as animated horizontal bars labelled with the score
 * and the project-section name. Header rows get their layout but no bound data. For each entry,
 * the bar's width carries the size of the score, while its maximum equals the animation target, so
 * the animation ends at the maximum.
 */
package net.gallavel.software.client.adapter;

import android.animation.ValueAnimator;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ScoreRankingBean;

/**
 * 发起发现统计
 */
public class LaunchStatisticsAdapter extends BaseSectionQuickAdapter<LaunchStatisticsAdapter.LaunchStatisticsSection, BaseViewHolder> {

    /**
     * When true, each entry row is sized to a third of the list height so that three rows fill it.
     */
    private boolean homePage;

    public LaunchStatisticsAdapter(List<LaunchStatisticsSection> data, boolean homePage) {
        super(R.layout.launch_statistics_item, R.layout.launch_statistics_item_title, data);
        this.homePage = homePage;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, LaunchStatisticsSection item) {
    }

    @Override
    protected void convert(BaseViewHolder helper, final LaunchStatisticsSection item) {
        if (!item.isHeader) {
            final ScoreRankingBean statisticsBean = item.t;
            ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
            if (homePage) {
                params.height = getRecyclerView().getHeight() / 3;
                helper.itemView.setLayoutParams(params);
            }
            if (statisticsBean != null) {
                ViewGroup.LayoutParams layoutParams = helper.getView(R.id.launchStatisticsItemBar).getLayoutParams();
                // Scales the score string by 100 and keeps two decimals through a US-locale
                // format, so the decimal separator is a dot before re-parsing. For example,
                // "0.4567" becomes 45.67.
                float score = Float.parseFloat(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(Float.parseFloat(statisticsBean.getScore()) * 100));
                float process = score;
                //如果是百分比
                if (statisticsBean.getProcessVisible() == 0) {
                    // In this branch both the target and the width are floored at half. A score of
                    // "0.3" gives process 50 and, on a 1080 px screen, a bar 540 px wide, while
                    // "0.8" gives 80 and 864 px.
                    if (score < 50) {
                        process = 50;
                    }
                    float screenWidth = ScreenUtils.getScreenWidth();
                    layoutParams.width = (int) (screenWidth * (Float.parseFloat(statisticsBean.getScore()) < 0.5f ? 0.5f : Float.parseFloat(statisticsBean.getScore())));
                } else {
                    // Otherwise the raw score string is used directly as a pixel width, truncated
                    // toward zero.
                    layoutParams.width = (int) Float.parseFloat(statisticsBean.getScore());
                }
                // The row's own layout width is set to match the bar.
                params.width = layoutParams.width;
                helper.getView(R.id.launchStatisticsItemBar).setLayoutParams(layoutParams);
                ((ProgressBar) helper.getView(R.id.launchStatisticsItemBar)).setMax((int) process);
                // Animates progress from 0 up to process over 500 ms, the same value that was just
                // given as the maximum.
                ValueAnimator va = ValueAnimator.ofInt(0, (int) process).setDuration(500);
                va.addUpdateListener((valueAnimator) -> ((ProgressBar) helper.getView(R.id.launchStatisticsItemBar)).setProgress((int) valueAnimator.getAnimatedValue()));
                va.start();
                helper.setText(R.id.launchStatisticsItemScore, score + "分");
                helper.setText(R.id.launchStatisticsItemSectionName, statisticsBean.getProjName()+ "-" +statisticsBean.getSectionName());
                if (statisticsBean.isGood()) {
                    ((ProgressBar) helper.getView(R.id.launchStatisticsItemBar)).setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.blue_progress_drawable));
                } else {
                    ((ProgressBar) helper.getView(R.id.launchStatisticsItemBar)).setProgressDrawable(ContextCompat.getDrawable(mContext, R.drawable.tiny_blue_progress_drawable));
                }
            }
        }
    }

    /**
     * 发起精准发现Section类
     */
    public static class LaunchStatisticsSection extends SectionEntity<ScoreRankingBean> {
        /**
         * Builds a header entry that carries the section title text.
         */
        public LaunchStatisticsSection(boolean isHeader, String header) {
            super(isHeader, header);
        }

        /**
         * Wraps one ranking bean as a data entry.
         */
        public LaunchStatisticsSection(ScoreRankingBean statisticsBean) {
            super(statisticsBean);
        }
    }

}
