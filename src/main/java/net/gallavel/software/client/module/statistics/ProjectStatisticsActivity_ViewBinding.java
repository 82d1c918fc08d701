/*
 * Attaches the Toolbar and the two RecyclerViews of ProjectStatisticsActivity to its fields by
 * view id, and sets them back to null on unbind. The chart is not bound here because initWidget
 * inflates it into the list header.
 */
package net.gallavel.software.client.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ProjectStatisticsActivity_ViewBinding implements Unbinder {


    private ProjectStatisticsActivity target;

    @UiThread
    public ProjectStatisticsActivity_ViewBinding(ProjectStatisticsActivity target) {
        // With no root given, it searches the whole window, starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProjectStatisticsActivity_ViewBinding(ProjectStatisticsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // names the field in the message.
        target.projectStatisticsBar = Utils.findRequiredViewAsType(source,
                R.id.project_statistics_bar, "field 'projectStatisticsBar'", Toolbar.class);
        target.projectStatisticsSectionRv = Utils.findRequiredViewAsType(source,
                R.id.project_statistics_section_rv, "field 'projectStatisticsSectionRv'", RecyclerView.class);
        target.projectStatisticsDescRv = Utils.findRequiredViewAsType(source,
                R.id.project_statistics_desc_rv, "field 'projectStatisticsDescRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectStatisticsActivity target = this.target;
        // unbind works only once, because a second call finds target already null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.projectStatisticsBar = null;
        target.projectStatisticsSectionRv = null;
        target.projectStatisticsDescRv = null;
    }
}
