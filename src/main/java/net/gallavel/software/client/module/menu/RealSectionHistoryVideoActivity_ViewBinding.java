/*
 * Looks up the nine views of the history video screen by id and assigns each one to the matching
 * field of RealSectionHistoryVideoActivity, and nulls those fields again on unbind. Every lookup
 * is required, so a missing id or a view of another type makes construction throw with the field
 * name in the message. The views include the list, the vertical seek bar with its time labels and
 * layout, and the disabled refresh layout.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;
import net.gallavel.software.client.widget.VerticalSeekBar;

public class RealSectionHistoryVideoActivity_ViewBinding implements Unbinder {
  private RealSectionHistoryVideoActivity target;

  @UiThread
  public RealSectionHistoryVideoActivity_ViewBinding(RealSectionHistoryVideoActivity target) {
    // The decor view is used as the search root, so the activity must have set its content view
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealSectionHistoryVideoActivity_ViewBinding(RealSectionHistoryVideoActivity target,
      View source) {
    // The target is kept only so unbind can clear the same fields later.
    this.target = target;

    target.realSectionHistoryListTitle = Utils.findRequiredViewAsType(source, R.id.realSectionHistoryListTitle, "field 'realSectionHistoryListTitle'", TextView.class);
    target.realSectionHistoryListBar = Utils.findRequiredViewAsType(source, R.id.realSectionHistoryListBar, "field 'realSectionHistoryListBar'", Toolbar.class);
    target.historyLivePageRV = Utils.findRequiredViewAsType(source, R.id.historyLivePageRV, "field 'historyLivePageRV'", RecyclerView.class);
    target.historyLiveStartTime = Utils.findRequiredViewAsType(source, R.id.historyLiveStartTime, "field 'historyLiveStartTime'", TextView.class);
    target.realSectionHistoryListUserName = Utils.findRequiredViewAsType(source, R.id.realSectionHistoryListUserName, "field 'realSectionHistoryListUserName'", TextView.class);
    target.historyLivePageSeekBar = Utils.findRequiredViewAsType(source, R.id.historyLivePageSeekBar, "field 'historyLivePageSeekBar'", VerticalSeekBar.class);
    target.historyLiveEndTime = Utils.findRequiredViewAsType(source, R.id.historyLiveEndTime, "field 'historyLiveEndTime'", TextView.class);
    target.historyLivePageSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.historyLivePageSeekBarLayout, "field 'historyLivePageSeekBarLayout'", LinearLayout.class);
    target.realSectionHistoryListRefresh = Utils.findRequiredViewAsType(source, R.id.realSectionHistoryListRefresh, "field 'realSectionHistoryListRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealSectionHistoryVideoActivity target = this.target;
    // Because target is cleared before the fields are, calling unbind twice throws
    // IllegalStateException instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the nine fields assigned in the constructor is nulled here, so the activity no
    // longer holds its views after unbind. Adding a binding in the constructor needs a matching
    // line here.
    target.realSectionHistoryListTitle = null;
    target.realSectionHistoryListBar = null;
    target.historyLivePageRV = null;
    target.historyLiveStartTime = null;
    target.realSectionHistoryListUserName = null;
    target.historyLivePageSeekBar = null;
    target.historyLiveEndTime = null;
    target.historyLivePageSeekBarLayout = null;
    target.realSectionHistoryListRefresh = null;
  }
}
