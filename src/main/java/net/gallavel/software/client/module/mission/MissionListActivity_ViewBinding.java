/*
 * Fills MissionListActivity's add, toolbar, list and swipe layout fields from views found by id
 * under a root view, and sends clicks on the add view to the activity's onViewClicked. Each lookup
 * fails if the view is missing or not of the expected type, so the layout must contain all four
 * ids. unbind nulls the fields, removes the add view's listener and throws if the bindings were
 * already cleared.
 */
package net.gallavel.software.client.module.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MissionListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind, which marks the bindings as cleared.
   */
  private MissionListActivity target;

  /**
   * Add view held apart from the activity's field so its listener can still be removed after that
   * field is nulled.
   */
  private View missionListAddSource;

  @UiThread
  public MissionListActivity_ViewBinding(MissionListActivity target) {
    // Looks views up under the window's decor view, which requires the content view to be set
    // already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionListActivity_ViewBinding(final MissionListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.missionListAdd, "field 'missionListAdd' and method 'onViewClicked'");
    target.missionListAdd = Utils.castView(view, R.id.missionListAdd, "field 'missionListAdd'", TextView.class);
    missionListAddSource = view;
    // The debouncing listener ignores clicks fired in quick succession, so a double tap opens the
    // create screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.missionListBar = Utils.findRequiredViewAsType(source, R.id.missionListBar, "field 'missionListBar'", Toolbar.class);
    target.missionListRv = Utils.findRequiredViewAsType(source, R.id.missionListRv, "field 'missionListRv'", RecyclerView.class);
    target.missionListSwipe = Utils.findRequiredViewAsType(source, R.id.missionListSwipe, "field 'missionListSwipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionListActivity target = this.target;
    // A second unbind throws here before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.missionListAdd = null;
    target.missionListBar = null;
    target.missionListRv = null;
    target.missionListSwipe = null;

    // Removing the listener releases the activity, which the anonymous listener captures.
    missionListAddSource.setOnClickListener(null);
    missionListAddSource = null;
  }
}
