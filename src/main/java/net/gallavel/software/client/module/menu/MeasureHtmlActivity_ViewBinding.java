/*
 * Assigns MeasureHtmlActivity's progress bar, WebView and fake back view by finding their ids in a
 * source view, which is the window decor view for the one-argument constructor. A missing view
 * makes construction fail. unbind sets the three fields back to null.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MeasureHtmlActivity_ViewBinding implements Unbinder {
  private MeasureHtmlActivity target;

  @UiThread
  public MeasureHtmlActivity_ViewBinding(MeasureHtmlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureHtmlActivity_ViewBinding(MeasureHtmlActivity target, View source) {
    this.target = target;

    target.dataStatisticsProgress = Utils.findRequiredViewAsType(source, R.id.dataStatisticsProgress, "field 'dataStatisticsProgress'", ProgressBar.class);
    target.dataStatisticsWeb = Utils.findRequiredViewAsType(source, R.id.dataStatisticsWeb, "field 'dataStatisticsWeb'", WebView.class);
    target.dataStatisticsFakeBack = Utils.findRequiredViewAsType(source, R.id.dataStatisticsFakeBack, "field 'dataStatisticsFakeBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasureHtmlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw IllegalStateException rather than
    // null the fields again.
    this.target = null;

    target.dataStatisticsProgress = null;
    target.dataStatisticsWeb = null;
    target.dataStatisticsFakeBack = null;
  }
}
