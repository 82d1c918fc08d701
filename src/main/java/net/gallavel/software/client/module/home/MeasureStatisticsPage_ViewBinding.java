/*
 * Binds the views of a MeasureStatisticsPage found inside a given source view, and sends clicks on
 * the filter and reset text views to the page's onViewClicked. The constructor looks up each
 * required view by id and stores it in the page's fields. It keeps its own references to the two
 * clickable views so that unbind can later detach their listeners. unbind may run only once; it
 * clears the page's view fields and the listeners, so the binding no longer refers to the page or
 * its views.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class MeasureStatisticsPage_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings were already
     * cleared.
     */
    private MeasureStatisticsPage target;

    /**
     * Kept only so that unbind can remove the click listener; the page's field holds the same
     * view.
     */
    private View measureStatisticsFilterView;
    private View measureStatisticsResetView;

    @UiThread
    public MeasureStatisticsPage_ViewBinding(final MeasureStatisticsPage target, View source) {
        this.target = target;

        View view;
        target.measureStatisticsFilterLayout = Utils.findRequiredViewAsType(source, R.id.measureStatisticsFilterLayout, "field 'measureStatisticsFilterLayout'", RelativeLayout.class);
        // This view is both stored in a field and given a listener, so it is looked up untyped
        // first and cast afterwards; a missing view fails with a message naming the description
        // string.
        view = Utils.findRequiredView(source, R.id.measureStatisticsFilter, "field 'measureStatisticsFilter' and method 'onViewClicked'");
        target.measureStatisticsFilter = Utils.castView(view, R.id.measureStatisticsFilter, "field 'measureStatisticsFilter'", TextView.class);
        measureStatisticsFilterView = view;
        // A debouncing listener drops a second click that arrives before the first has been
        // dispatched, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.measureStatisticsReset, "field 'measureStatisticsReset' and method 'onViewClicked'");
        target.measureStatisticsReset = Utils.castView(view, R.id.measureStatisticsReset, "field 'measureStatisticsReset'", TextView.class);
        measureStatisticsResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.measureStatisticsChart = Utils.findRequiredViewAsType(source, R.id.measureStatisticsChart, "field 'measureStatisticsChart'", LineChart.class);
        target.measureStatisticsRefresh = Utils.findRequiredViewAsType(source, R.id.measureStatisticsRefresh, "field 'measureStatisticsRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeasureStatisticsPage target = this.target;
        // A second call throws at once rather than touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.measureStatisticsFilterLayout = null;
        target.measureStatisticsFilter = null;
        target.measureStatisticsReset = null;
        target.measureStatisticsChart = null;
        target.measureStatisticsRefresh = null;

        // The listeners are detached as well as the fields nulled, because each anonymous listener
        // captures the page and would keep it reachable from the view.
        measureStatisticsFilterView.setOnClickListener(null);
        measureStatisticsFilterView = null;
        measureStatisticsResetView.setOnClickListener(null);
        measureStatisticsResetView = null;
    }
}
