/*
 * Binds PhotoDetailActivity's progress bar, bridge web view and back text to their views by id,
 * each lookup being required, and forwards taps on the back text to onViewClicked. The stored back
 * view lets unbind remove that listener after clearing the fields. unbind works once and throws on
 * a second call.
 */
package net.gallavel.software.client.module.self;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import net.gallavel.software.client.R;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
  private PhotoDetailActivity target;

  /**
   * Kept only so unbind can detach the click listener from the back view.
   */
  private View view2131296576;

  @UiThread
  public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target) {
    // The window's decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoDetailActivity_ViewBinding(final PhotoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.dataStatisticsProgress = Utils.findRequiredViewAsType(source, R.id.dataStatisticsProgress, "field 'dataStatisticsProgress'", ProgressBar.class);
    target.dataStatisticsWeb = Utils.findRequiredViewAsType(source, R.id.dataStatisticsWeb, "field 'dataStatisticsWeb'", BridgeWebView.class);
    view = Utils.findRequiredView(source, R.id.dataStatisticsFakeBack, "field 'dataStatisticsFakeBack' and method 'onViewClicked'");
    target.dataStatisticsFakeBack = Utils.castView(view, R.id.dataStatisticsFakeBack, "field 'dataStatisticsFakeBack'", TextView.class);
    view2131296576 = view;
    // Rapid repeated taps are filtered out before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDetailActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataStatisticsProgress = null;
    target.dataStatisticsWeb = null;
    target.dataStatisticsFakeBack = null;

    view2131296576.setOnClickListener(null);
    view2131296576 = null;
  }
}
