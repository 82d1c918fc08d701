package net.gallavel.software.client.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

import net.gallavel.software.client.R;

/**
 * 描述：折线图点击marker view，显示所选点的分数
 */
public class MyMarkerView extends MarkerView {

    private TextView markerContent;

    /**
     * The layout passed in must contain a TextView with the id markerContent.
     */
    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerContent = (TextView) findViewById(R.id.markerContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Shows the point's y value with two decimals, e.g. 85.6 shows as "85.60".
        markerContent.setText(new DecimalFormat("0.00").format(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally over the point with its bottom edge on it.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
