/*
 * Fills MissionOrgListActivity's add, toolbar, tab and pager fields from views found by id under a
 * root view, and sends clicks on the add view to the activity's onViewClicked. The add view is
 * also held here so unbind can remove its listener once the activity's fields are cleared. unbind
 * may be called only once, because the null target left behind makes a second call throw
 * IllegalStateException.
 */
package net.gallavel.software.client.module.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MissionOrgListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is null after unbind.
   */
  private MissionOrgListActivity target;

  /**
   * Kept so the click listener can be removed even after the activity's add field has been nulled.
   */
  private View missionOrgListAddSource;

  @UiThread
  public MissionOrgListActivity_ViewBinding(MissionOrgListActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionOrgListActivity_ViewBinding(final MissionOrgListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.missionOrgListAdd, "field 'missionOrgListAdd' and method 'onViewClicked'");
    target.missionOrgListAdd = Utils.castView(view, R.id.missionOrgListAdd, "field 'missionOrgListAdd'", TextView.class);
    missionOrgListAddSource = view;
    // The debouncing listener ignores further clicks fired in quick succession before passing one
    // on to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.missionOrgListBar = Utils.findRequiredViewAsType(source, R.id.missionOrgListBar, "field 'missionOrgListBar'", Toolbar.class);
    target.missionOrgListTab = Utils.findRequiredViewAsType(source, R.id.missionOrgListTab, "field 'missionOrgListTab'", TabLayout.class);
    target.missionOrgListPager = Utils.findRequiredViewAsType(source, R.id.missionOrgListPager, "field 'missionOrgListPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionOrgListActivity target = this.target;
    // Throws on a repeated unbind instead of touching views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.missionOrgListAdd = null;
    target.missionOrgListBar = null;
    target.missionOrgListTab = null;
    target.missionOrgListPager = null;

    // Removing the listener releases the activity, which the anonymous listener captures.
    missionOrgListAddSource.setOnClickListener(null);
    missionOrgListAddSource = null;
  }
}
