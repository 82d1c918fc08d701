/*
 * Binds the toolbar, the title text, the progress bar and the bridge WebView of a
 * ReviewStatisticsActivity, and nulls them on unbind. A second unbind throws.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import net.gallavel.software.client.R;

public class ReviewStatisticsActivity_ViewBinding implements Unbinder {
    private ReviewStatisticsActivity target;

    @UiThread
    public ReviewStatisticsActivity_ViewBinding(ReviewStatisticsActivity target) {
        // Searches the activity's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReviewStatisticsActivity_ViewBinding(ReviewStatisticsActivity target, View source) {
        this.target = target;

        target.webViewBar = Utils.findRequiredViewAsType(source, R.id.webViewBar, "field 'webViewBar'", Toolbar.class);
        target.webViewTitle = Utils.findRequiredViewAsType(source, R.id.webViewTitle, "field 'webViewTitle'", TextView.class);
        // Here field names and ids differ: webViewProcess fills dataStatisticsProgress and
        // webViewWeb fills dataStatisticsWeb, so renaming either side means changing this mapping
        // too.
        target.dataStatisticsProgress = Utils.findRequiredViewAsType(source, R.id.webViewProcess, "field 'dataStatisticsProgress'", ProgressBar.class);
        target.dataStatisticsWeb = Utils.findRequiredViewAsType(source, R.id.webViewWeb, "field 'dataStatisticsWeb'", BridgeWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReviewStatisticsActivity target = this.target;
        // Clearing target first makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webViewBar = null;
        target.webViewTitle = null;
        target.dataStatisticsProgress = null;
        target.dataStatisticsWeb = null;
    }
}
