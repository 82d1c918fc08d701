/*
 * Connects each view field of SectionStatisticsActivity to its view by looking up the field's id
 * under a source view. The one-argument constructor uses the window's decor view as that source.
 * unbind nulls the stored target and every bound field, and a second call throws
 * IllegalStateException.
 */
package net.gallavel.software.client.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class SectionStatisticsActivity_ViewBinding implements Unbinder {
    /**
     * This holds the activity until unbind. Setting it to null there is what lets a repeated
     * unbind be detected.
     */
    private SectionStatisticsActivity target;

    @UiThread
    public SectionStatisticsActivity_ViewBinding(SectionStatisticsActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // layout can be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SectionStatisticsActivity_ViewBinding(SectionStatisticsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted field description is used in that error's message.
        target.sectionStatisticsBar = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsBar, "field 'sectionStatisticsBar'", Toolbar.class);
        target.sectionStatisticsRv = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsRv, "field 'sectionStatisticsRv'", RecyclerView.class);
        target.sectionStatisticsSectionName = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsSectionName, "field 'sectionStatisticsSectionName'", TextView.class);
        target.sectionStatisticsMeasure = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsMeasure, "field 'sectionStatisticsMeasure'", TextView.class);
        target.sectionStatisticsMeasureLayout = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsMeasureLayout, "field 'sectionStatisticsMeasureLayout'", LinearLayout.class);
        target.sectionStatisticsGoodText = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsGoodText, "field 'sectionStatisticsGoodText'", TextView.class);
        target.sectionStatisticsGoodItem = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsGoodItem, "field 'sectionStatisticsGoodItem'", TextView.class);
        target.sectionStatisticsBadText = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsBadText, "field 'sectionStatisticsBadText'", TextView.class);
        target.sectionStatisticsBadItem = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsBadItem, "field 'sectionStatisticsBadItem'", TextView.class);
        target.sectionStatisticsEmpty = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsEmpty, "field 'sectionStatisticsEmpty'", RelativeLayout.class);
        target.sectionStatisticsContent = Utils.findRequiredViewAsType(source, R.id.sectionStatisticsContent, "field 'sectionStatisticsContent'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SectionStatisticsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields are, which marks the bindings as
        // released.
        this.target = null;


        // Dropping these view references leaves the activity holding no views after unbind.
        target.sectionStatisticsBar = null;
        target.sectionStatisticsRv = null;
        target.sectionStatisticsSectionName = null;
        target.sectionStatisticsMeasure = null;
        target.sectionStatisticsMeasureLayout = null;
        target.sectionStatisticsGoodText = null;
        target.sectionStatisticsGoodItem = null;
        target.sectionStatisticsBadText = null;
        target.sectionStatisticsBadItem = null;
        target.sectionStatisticsEmpty = null;
        target.sectionStatisticsContent = null;
    }
}
