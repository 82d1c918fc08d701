/*
 * Binds AssessProcessActivity's time filter icon, toolbar, list and swipe layout into its fields
 * and sends taps on the icon to the activity's no-argument onViewClicked. unbind nulls the fields,
 * detaches that one listener and throws if run a second time.
 */
package net.gallavel.software.client.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class AssessProcessActivity_ViewBinding implements Unbinder {
  private AssessProcessActivity target;

  /**
   * Keeps the time filter icon so unbind can remove its click listener.
   */
  private View view2131296362;

  @UiThread
  public AssessProcessActivity_ViewBinding(AssessProcessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssessProcessActivity_ViewBinding(final AssessProcessActivity target, View source) {
    this.target = target;

    View view;
    // Found untyped first so the same reference feeds the ImageView field, the stored field and
    // the debounced listener; a missing id or another view type throws.
    view = Utils.findRequiredView(source, R.id.assessProcessTimeFilter, "field 'assessProcessTimeFilter' and method 'onViewClicked'");
    target.assessProcessTimeFilter = Utils.castView(view, R.id.assessProcessTimeFilter, "field 'assessProcessTimeFilter'", ImageView.class);
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.assessProcessBar = Utils.findRequiredViewAsType(source, R.id.assessProcessBar, "field 'assessProcessBar'", Toolbar.class);
    target.assessProcessRv = Utils.findRequiredViewAsType(source, R.id.assessProcessRv, "field 'assessProcessRv'", RecyclerView.class);
    target.assessProcessSwipe = Utils.findRequiredViewAsType(source, R.id.assessProcessSwipe, "field 'assessProcessSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssessProcessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind hits the check above.
    this.target = null;

    target.assessProcessTimeFilter = null;
    target.assessProcessBar = null;
    target.assessProcessRv = null;
    target.assessProcessSwipe = null;

    view2131296362.setOnClickListener(null);
    view2131296362 = null;
  }
}
