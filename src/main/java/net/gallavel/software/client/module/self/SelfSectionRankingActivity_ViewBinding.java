/*
 * Binds the progress bar, the WebView and the back text of a SelfSectionRankingActivity to its
 * fields by id. It searches the activity's decor view unless another root view is passed in.
 * unbind sets the three fields and the stored target to null, so a second call throws
 * IllegalStateException.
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

public class SelfSectionRankingActivity_ViewBinding implements Unbinder {
  private SelfSectionRankingActivity target;

  @UiThread
  public SelfSectionRankingActivity_ViewBinding(SelfSectionRankingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfSectionRankingActivity_ViewBinding(SelfSectionRankingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, so the layout must
    // contain all three ids with these types.
    target.dataStatisticsProgress = Utils.findRequiredViewAsType(source, R.id.dataStatisticsProgress, "field 'dataStatisticsProgress'", ProgressBar.class);
    target.dataStatisticsWeb = Utils.findRequiredViewAsType(source, R.id.dataStatisticsWeb, "field 'dataStatisticsWeb'", WebView.class);
    target.dataStatisticsFakeBack = Utils.findRequiredViewAsType(source, R.id.dataStatisticsFakeBack, "field 'dataStatisticsFakeBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfSectionRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataStatisticsProgress = null;
    target.dataStatisticsWeb = null;
    target.dataStatisticsFakeBack = null;
  }
}
