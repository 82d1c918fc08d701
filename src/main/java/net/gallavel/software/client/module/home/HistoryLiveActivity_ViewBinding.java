/*
 * Butter Knife binder for HistoryLiveActivity. The constructor looks up the toolbar, tab layout,
 * view pager, empty layout and content layout in the source view and assigns each to the matching
 * activity field. unbind sets those five fields back to null. No listeners are bound here, so
 * nothing else needs to be released.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class HistoryLiveActivity_ViewBinding implements Unbinder {
  private HistoryLiveActivity target;

  @UiThread
  public HistoryLiveActivity_ViewBinding(HistoryLiveActivity target) {
    // Uses the window's decor view as the lookup root, so the five ids must exist in
    // activity_history_live.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryLiveActivity_ViewBinding(HistoryLiveActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type. Binding
    // therefore fails early, before initWidget uses these fields.
    target.historyLiveBar = Utils.findRequiredViewAsType(source, R.id.historyLiveBar, "field 'historyLiveBar'", Toolbar.class);
    target.historyLiveTab = Utils.findRequiredViewAsType(source, R.id.historyLiveTab, "field 'historyLiveTab'", TabLayout.class);
    target.historyLiveVP = Utils.findRequiredViewAsType(source, R.id.historyLiveVP, "field 'historyLiveVP'", ViewPager.class);
    target.historyLiveEmptyLayout = Utils.findRequiredViewAsType(source, R.id.historyLiveEmptyLayout, "field 'historyLiveEmptyLayout'", RelativeLayout.class);
    target.historyLiveContentLayout = Utils.findRequiredViewAsType(source, R.id.historyLiveContentLayout, "field 'historyLiveContentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryLiveActivity target = this.target;
    // A second unbind throws, because target is cleared the first time. After unbind, any access
    // to the activity's view fields finds null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyLiveBar = null;
    target.historyLiveTab = null;
    target.historyLiveVP = null;
    target.historyLiveEmptyLayout = null;
    target.historyLiveContentLayout = null;
  }
}
