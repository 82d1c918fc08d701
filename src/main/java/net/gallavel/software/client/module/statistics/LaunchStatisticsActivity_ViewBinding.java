/*
 * Looks up each of the activity's annotated views by id, stores them in its fields and connects
 * two of them to onViewClicked through debouncing click listeners. unbind undoes all of it.
 * Binding has to happen before the activity touches those fields. unbind works only once: it
 * clears target and throws on a second call.
 */
package net.gallavel.software.client.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import net.gallavel.software.client.R;

public class LaunchStatisticsActivity_ViewBinding implements Unbinder {
    private LaunchStatisticsActivity target;

    /**
     * Keeps the two clickable views so unbind can remove their listeners.
     */
    private View view2131297053;
    private View view2131297054;

    /**
     * Uses the window's decor view as the root, so lookups search the whole activity layout.
     */
    @UiThread
    public LaunchStatisticsActivity_ViewBinding(LaunchStatisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LaunchStatisticsActivity_ViewBinding(final LaunchStatisticsActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an exception naming the field when the id is absent or has
        // another type.
        target.launchStatisticsBar = Utils.findRequiredViewAsType(source, R.id.launchStatisticsBar, "field 'launchStatisticsBar'", Toolbar.class);
        target.launchStatisticsTurn = Utils.findRequiredViewAsType(source, R.id.launchStatisticsTurn, "field 'launchStatisticsTurn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.launchStatisticsCompleteTurn, "field 'launchStatisticsCompleteTurn' and method 'onViewClicked'");
        target.launchStatisticsCompleteTurn = Utils.castView(view, R.id.launchStatisticsCompleteTurn, "field 'launchStatisticsCompleteTurn'", TextView.class);
        view2131297053 = view;
        // The debouncing listener ignores rapid repeat clicks before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.launchStatisticsTurnRv = Utils.findRequiredViewAsType(source, R.id.launchStatisticsTurnRv, "field 'launchStatisticsTurnRv'", RecyclerView.class);
        target.launchStatisticsHistory = Utils.findRequiredViewAsType(source, R.id.launchStatisticsHistory, "field 'launchStatisticsHistory'", TextView.class);
        view = Utils.findRequiredView(source, R.id.launchStatisticsEveryScore, "field 'launchStatisticsEveryScore' and method 'onViewClicked'");
        target.launchStatisticsEveryScore = Utils.castView(view, R.id.launchStatisticsEveryScore, "field 'launchStatisticsEveryScore'", TextView.class);
        view2131297054 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.launchStatisticsExtraChart = Utils.findRequiredViewAsType(source, R.id.launchStatisticsExtraChart, "field 'launchStatisticsExtraChart'", LineChart.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind already ran, which is reported as an error.
        LaunchStatisticsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.launchStatisticsBar = null;
        target.launchStatisticsTurn = null;
        target.launchStatisticsCompleteTurn = null;
        target.launchStatisticsTurnRv = null;
        target.launchStatisticsHistory = null;
        target.launchStatisticsEveryScore = null;
        target.launchStatisticsExtraChart = null;


        // Removing the listeners drops their references to the activity.
        view2131297053.setOnClickListener(null);
        view2131297053 = null;
        view2131297054.setOnClickListener(null);
        view2131297054 = null;
    }
}
