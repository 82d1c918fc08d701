/*
 * Marker popup for an MPAndroidChart chart that shows a section name and a score taken from a
 * ScoreRankingBean. When the chart refreshes the marker for an entry, the entry's x is first
 * reported to the callback. The base class then refreshes the marker, and the marker's bounds are
 * recorded. setData fills both texts, and markViewClick hands the bean from the last setData, or
 * null before any, back to the callback.
 */
package net.gallavel.software.client.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.ScoreRankingBean;

/**
 * 描述：成绩排名图点击marker view
 */

public class SectionMarkerView extends MarkerView {
    private Context context;
    private TextView sectionName, score;
    private RankingMarkerViewCallback callback;
    private ScoreRankingBean rankingBean;
    private float minusBtnLeft, minusBtnTop, minusBtnRight, minusBtnBottom;

    public interface RankingMarkerViewCallback {
        void onMarkerViewClick(ScoreRankingBean scoreRankingBean);

        void onShowMarkerView(float x);
    }

    public SectionMarkerView(Context context, int layoutResource, RankingMarkerViewCallback callback) {
        super(context, layoutResource);
        this.context = context;
        this.callback = callback;
        sectionName = (TextView) findViewById(R.id.rankingMarkerSection);
        score = (TextView) findViewById(R.id.rankingMarkerRank);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        callback.onShowMarkerView(e.getX());
        super.refreshContent(e, highlight);
        minusBtnLeft = getLeft();
        minusBtnTop = getTop();
        minusBtnRight = getRight();
        minusBtnBottom = getBottom();
    }

    public void setData(ScoreRankingBean scoreRankingBean) {
        this.rankingBean = scoreRankingBean;
        String name = scoreRankingBean.getSectionName();
        sectionName.setText(name);
        // Only the exact string "0" skips parsing. Any other value is parsed as a float,
        // multiplied by 100 and shown with two decimals. For example, "0.25" shows 25.00 and
        // "0.001" shows .10, because the ".00" pattern has no integer digit.
        if (scoreRankingBean.getScore().equals("0")) {
            score.setText("分数：0.00");
        } else {
            score.setText("分数：" + new DecimalFormat(".00").format(Float.parseFloat(scoreRankingBean.getScore()) * 100));
        }
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker horizontally over the point, with its bottom edge on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void markViewClick() {
        callback.onMarkerViewClick(rankingBean);
    }
}
