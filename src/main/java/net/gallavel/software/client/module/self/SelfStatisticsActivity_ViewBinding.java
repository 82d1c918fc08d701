/*
 * Binds the progress bar, WebView and back text of SelfStatisticsActivity's layout into its
 * fields, without any listeners, and nulls them again in unbind.
 */
package net.gallavel.software.client.module.self;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class SelfStatisticsActivity_ViewBinding implements Unbinder {
  private SelfStatisticsActivity target;

  @UiThread
  public SelfStatisticsActivity_ViewBinding(SelfStatisticsActivity target) {
    // Searches the whole window from its decor view; each lookup throws if its id is missing or
    // the view has another type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfStatisticsActivity_ViewBinding(SelfStatisticsActivity target, View source) {
    this.target = target;

    target.dataStatisticsProgress = Utils.findRequiredViewAsType(source, R.id.dataStatisticsProgress, "field 'dataStatisticsProgress'", ProgressBar.class);
    target.dataStatisticsWeb = Utils.findRequiredViewAsType(source, R.id.dataStatisticsWeb, "field 'dataStatisticsWeb'", WebView.class);
    target.dataStatisticsFakeBack = Utils.findRequiredViewAsType(source, R.id.dataStatisticsFakeBack, "field 'dataStatisticsFakeBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfStatisticsActivity target = this.target;
    // A second unbind throws here, since target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataStatisticsProgress = null;
    target.dataStatisticsWeb = null;
    target.dataStatisticsFakeBack = null;
  }
}
