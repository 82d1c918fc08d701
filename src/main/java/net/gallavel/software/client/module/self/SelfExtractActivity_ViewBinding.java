/*
 * Binds the progress bar, the bridge WebView and the back text of a SelfExtractActivity to its
 * fields. Debounced taps on the back text are routed to onViewClicked. unbind nulls the three
 * fields, removes the listener and throws if run twice.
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

public class SelfExtractActivity_ViewBinding implements Unbinder {
  private SelfExtractActivity target;

  /**
   * Holds the back text only so unbind can remove its click listener.
   */
  private View view2131296576;

  @UiThread
  public SelfExtractActivity_ViewBinding(SelfExtractActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfExtractActivity_ViewBinding(final SelfExtractActivity target, View source) {
    this.target = target;

    View view;
    target.dataStatisticsProgress = Utils.findRequiredViewAsType(source, R.id.dataStatisticsProgress, "field 'dataStatisticsProgress'", ProgressBar.class);
    // The layout must declare a BridgeWebView, or a compatible class, for this id, or the cast
    // throws.
    target.dataStatisticsWeb = Utils.findRequiredViewAsType(source, R.id.dataStatisticsWeb, "field 'dataStatisticsWeb'", BridgeWebView.class);
    view = Utils.findRequiredView(source, R.id.dataStatisticsFakeBack, "field 'dataStatisticsFakeBack' and method 'onViewClicked'");
    target.dataStatisticsFakeBack = Utils.castView(view, R.id.dataStatisticsFakeBack, "field 'dataStatisticsFakeBack'", TextView.class);
    view2131296576 = view;
    // Setting this listener replaces any earlier click listener on the back text, and a later
    // setOnClickListener would replace this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, since onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfExtractActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataStatisticsProgress = null;
    target.dataStatisticsWeb = null;
    target.dataStatisticsFakeBack = null;

    view2131296576.setOnClickListener(null);
    view2131296576 = null;
  }
}
