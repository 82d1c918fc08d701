/*
 * Fills MissionLeaderSelectActivity's title, corner, toolbar and list fields from views found by
 * id under a root view, and sends clicks on the corner view to the activity's no-argument
 * onViewClicked. The corner view is also kept here so unbind can remove its listener after the
 * activity's fields are cleared. Each lookup fails if its view is missing or of another type.
 * unbind nulls everything and throws if called a second time.
 */
package net.gallavel.software.client.module.mission;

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

public class MissionLeaderSelectActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which marks the bindings as cleared.
   */
  private MissionLeaderSelectActivity target;

  /**
   * Corner view held apart from the activity's field so its listener can still be removed once
   * that field is nulled.
   */
  private View commonConnerSource;

  @UiThread
  public MissionLeaderSelectActivity_ViewBinding(MissionLeaderSelectActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionLeaderSelectActivity_ViewBinding(final MissionLeaderSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
    target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
    commonConnerSource = view;
    // The debouncing listener ignores further clicks fired in quick succession, so a fast double
    // tap on confirm reaches onViewClicked once.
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
    MissionLeaderSelectActivity target = this.target;
    // A second unbind throws here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTitle = null;
    target.commonConner = null;
    target.commonBar = null;
    target.commonList = null;

    // Dropping the listener releases the activity, which the anonymous listener captures.
    commonConnerSource.setOnClickListener(null);
    commonConnerSource = null;
  }
}
