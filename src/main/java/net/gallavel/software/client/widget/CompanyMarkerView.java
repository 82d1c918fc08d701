/*
 * Chart marker view that shows a company's name and score next to a highlighted chart entry. A
 * caller fills the two text views with setData. Each time the chart refreshes the marker, the
 * entry's x value is first reported through RankingMarkerViewCallback, so the host can react to
 * which point is shown. The view does not consume touch events.
 */
package net.gallavel.software.client.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.text.DecimalFormat;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.model.bean.CompanyRankingBean;

public class CompanyMarkerView extends MarkerView {

    private TextView sectionName;
    private TextView score;

    private CompanyRankingBean rankingBean;
    private Context context;
    private RankingMarkerViewCallback callback;

    public CompanyMarkerView(Context context, int layoutResource, RankingMarkerViewCallback callback) {
        super(context, layoutResource);
        this.context = context;
        this.callback = callback;
        this.sectionName = findViewById(R.id.rankingMarkerSection);
        this.score = findViewById(R.id.rankingMarkerRank);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The callback must be non-null. It is told the x position before the base class refreshes
        // the marker content.
        callback.onShowMarkerView(e.getX());
        super.refreshContent(e, highlight);
    }

    @Override
    public void markViewClick() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so it goes on to other views.
        return false;
    }

    public void setData(CompanyRankingBean companyRankingBean) {
        this.rankingBean = companyRankingBean;
        sectionName.setText(companyRankingBean.getCompanyName());
        // The score string is parsed as a float and shown multiplied by 100 with two decimals, so
        // "0.856" becomes "85.60". A score of exactly "0" gets fixed text without parsing. A null
        // or non-numeric score throws here.
        if (companyRankingBean.getScore().equals("0")) {
            score.setText("分数：0.00");
        } else {
            score.setText("分数：" + new DecimalFormat(".00").format(
                    Float.parseFloat(companyRankingBean.getScore()) * 100));
        }
    }

    public interface RankingMarkerViewCallback {
        void onShowMarkerView(float position);

        void onMarkerViewClick(CompanyRankingBean rankingBean);
    }
}
