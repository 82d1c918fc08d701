/*
 * Attaches the progress bar, the BridgeWebView and the back text view of
 * ProjectStatisticsHtmlActivity to its fields by view id. unbind sets all three to null and
 * detaches the target. A second unbind call throws.
 */
package net.gallavel.software.client.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import net.gallavel.software.client.R;

public class ProjectStatisticsHtmlActivity_ViewBinding implements Unbinder {


    private ProjectStatisticsHtmlActivity target;

    @UiThread
    public ProjectStatisticsHtmlActivity_ViewBinding(ProjectStatisticsHtmlActivity target) {
        // With no root given, it searches the activity's whole window, starting from the decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProjectStatisticsHtmlActivity_ViewBinding(ProjectStatisticsHtmlActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has an unexpected
        // type.
        target.dataStatisticsProgress = Utils.findRequiredViewAsType(source,
                R.id.dataStatisticsProgress, "field 'dataStatisticsProgress'", ProgressBar.class);
        target.dataStatisticsWeb = Utils.findRequiredViewAsType(source,
                R.id.dataStatisticsWeb, "field 'dataStatisticsWeb'", BridgeWebView.class);
        target.dataStatisticsFakeBack = Utils.findRequiredViewAsType(source,
                R.id.dataStatisticsFakeBack, "field 'dataStatisticsFakeBack'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProjectStatisticsHtmlActivity target = this.target;
        // Reached when unbind is called a second time, after target was already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataStatisticsProgress = null;
        target.dataStatisticsWeb = null;
        target.dataStatisticsFakeBack = null;
    }
}
