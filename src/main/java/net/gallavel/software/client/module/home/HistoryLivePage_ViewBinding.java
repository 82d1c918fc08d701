/*
 * Butter Knife view binding for HistoryLivePage: the constructor looks up five views in the given
 * source view by resource id and stores each one in the matching field of the target. unbind()
 * releases them by setting those fields back to null.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.widget.VerticalSeekBar;

public class HistoryLivePage_ViewBinding implements Unbinder {
  private HistoryLivePage target;

  @UiThread
  public HistoryLivePage_ViewBinding(HistoryLivePage target, View source) {
    // The target is kept so that unbind() can clear the same object's fields later.
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view is not of the given class.
    target.historyLivePageRV = Utils.findRequiredViewAsType(source, R.id.historyLivePageRV, "field 'historyLivePageRV'", RecyclerView.class);
    target.historyLivePageSeekBarLayout = Utils.findRequiredViewAsType(source, R.id.historyLivePageSeekBarLayout, "field 'historyLivePageSeekBarLayout'", LinearLayout.class);
    target.historyLivePageSeekBar = Utils.findRequiredViewAsType(source, R.id.historyLivePageSeekBar, "field 'historyLivePageSeekBar'", VerticalSeekBar.class);
    target.historyLiveStartTime = Utils.findRequiredViewAsType(source, R.id.historyLiveStartTime, "field 'historyLiveStartTime'", TextView.class);
    target.historyLiveEndTime = Utils.findRequiredViewAsType(source, R.id.historyLiveEndTime, "field 'historyLiveEndTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryLivePage target = this.target;
    // A second unbind() call finds target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding no longer holds the
    // page.
    this.target = null;

    target.historyLivePageRV = null;
    target.historyLivePageSeekBarLayout = null;
    target.historyLivePageSeekBar = null;
    target.historyLiveStartTime = null;
    target.historyLiveEndTime = null;
  }
}
