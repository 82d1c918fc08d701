/*
 * Binds the progress bar, bridge WebView and fake back text of a RectifyStatisticsActivity, and
 * nulls them on unbind, which can run only once.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import net.gallavel.software.client.R;

public class RectifyStatisticsActivity_ViewBinding implements Unbinder {
    private RectifyStatisticsActivity target;

    @UiThread
    public RectifyStatisticsActivity_ViewBinding(RectifyStatisticsActivity target) {
        // Searches the activity's whole decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RectifyStatisticsActivity_ViewBinding(RectifyStatisticsActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // class.
        target.dataStatisticsProgress = Utils.findRequiredViewAsType(source, R.id.dataStatisticsProgress, "field 'dataStatisticsProgress'", ProgressBar.class);
        target.dataStatisticsWeb = Utils.findRequiredViewAsType(source, R.id.dataStatisticsWeb, "field 'dataStatisticsWeb'", BridgeWebView.class);
        target.dataStatisticsFakeBack = Utils.findRequiredViewAsType(source, R.id.dataStatisticsFakeBack, "field 'dataStatisticsFakeBack'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RectifyStatisticsActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataStatisticsProgress = null;
        target.dataStatisticsWeb = null;
        target.dataStatisticsFakeBack = null;
    }
}
