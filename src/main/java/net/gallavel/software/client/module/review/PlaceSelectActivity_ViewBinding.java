/*
 * Finds the four common-list views of a PlaceSelectActivity, stores them in its fields, and sends
 * taps on commonConner to its onViewClicked. unbind nulls those fields and detaches that listener.
 * Any missing id or wrongly typed view makes construction throw IllegalStateException.
 */
package net.gallavel.software.client.module.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class PlaceSelectActivity_ViewBinding implements Unbinder {
  private PlaceSelectActivity target;

  /**
   * Kept so unbind can remove the commonConner listener after the activity's field is nulled.
   */
  private View view2131296466;

  @UiThread
  public PlaceSelectActivity_ViewBinding(PlaceSelectActivity target) {
    // Searches the decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaceSelectActivity_ViewBinding(final PlaceSelectActivity target, View source) {
    this.target = target;

    View view;
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
    target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
    view2131296466 = view;
    // Debounced listener: repeated taps are dropped until it re-enables itself on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceSelectActivity target = this.target;
    // Throws on a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonConner = null;
    target.commonBar = null;
    target.commonList = null;

    view2131296466.setOnClickListener(null);
    view2131296466 = null;
  }
}
