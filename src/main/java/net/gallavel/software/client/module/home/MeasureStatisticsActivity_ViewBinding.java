/*
 * Fills the three view fields of `MeasureStatisticsActivity` by looking up their ids in a source
 * view, and nulls them again on unbind. The one-argument constructor uses the activity window's
 * decor view as the source. Butterknife's `findRequiredViewAsType` fails with the given field
 * description if a view is missing or has the wrong type.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MeasureStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * Null after `unbind`, which is how a second unbind is detected.
     */
    private MeasureStatisticsActivity target;

    @UiThread
    public MeasureStatisticsActivity_ViewBinding(MeasureStatisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeasureStatisticsActivity_ViewBinding(MeasureStatisticsActivity target, View source) {
        this.target = target;

        target.measureStatisticsBar = Utils.findRequiredViewAsType(source, R.id.measureStatisticsBar, "field 'measureStatisticsBar'", Toolbar.class);
        target.measureStatisticsTab = Utils.findRequiredViewAsType(source, R.id.measureStatisticsTab, "field 'measureStatisticsTab'", TabLayout.class);
        target.measureStatisticsVB = Utils.findRequiredViewAsType(source, R.id.measureStatisticsVB, "field 'measureStatisticsVB'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeasureStatisticsActivity target = this.target;
        // Unbinding twice throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the binding no longer holds the activity.
        this.target = null;

        target.measureStatisticsBar = null;
        target.measureStatisticsTab = null;
        target.measureStatisticsVB = null;
    }
}
