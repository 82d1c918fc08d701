/*
 * Copies the progress bar, WebView and back label of ProjectWebDetailActivity into its fields by
 * id. On unbind it sets those fields to null so the activity no longer holds the views.
 */
package net.gallavel.software.client.module.pro_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ProjectWebDetailActivity_ViewBinding implements Unbinder {
  private ProjectWebDetailActivity target;

  @UiThread
  public ProjectWebDetailActivity_ViewBinding(ProjectWebDetailActivity target) {
    // Uses the decor view as the search root, so it must run after the content layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectWebDetailActivity_ViewBinding(ProjectWebDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view is not of the stated
    // class.
    target.dataStatisticsProgress = Utils.findRequiredViewAsType(source, R.id.dataStatisticsProgress, "field 'dataStatisticsProgress'", ProgressBar.class);
    target.dataStatisticsWeb = Utils.findRequiredViewAsType(source, R.id.dataStatisticsWeb, "field 'dataStatisticsWeb'", WebView.class);
    target.dataStatisticsFakeBack = Utils.findRequiredViewAsType(source, R.id.dataStatisticsFakeBack, "field 'dataStatisticsFakeBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectWebDetailActivity target = this.target;
    // Unbinding twice is an error, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All three fields are nulled, so code in the activity that runs after unbind sees null views.
    target.dataStatisticsProgress = null;
    target.dataStatisticsWeb = null;
    target.dataStatisticsFakeBack = null;
  }
}
