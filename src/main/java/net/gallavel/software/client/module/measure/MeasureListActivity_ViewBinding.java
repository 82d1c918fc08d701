/*
 * Binds the measure list screen's toolbar, title, list, refresh layout, bottom layouts and action
 * buttons to fields of MeasureListActivity. Clicks on six views (select, select all, hide, cancel
 * hide, update, download) all go to the activity's single onViewClicked, which must tell them
 * apart by view id. Views that are not clickable are found and cast in one call. Each clickable
 * view is also kept in a view-prefixed field so that unbind can detach its listener. unbind may be
 * called once: it nulls the twelve target fields and then clears the six listeners.
 */
package net.gallavel.software.client.module.measure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MeasureListActivity_ViewBinding implements Unbinder {
  private MeasureListActivity target;

  /**
   * Holds the view bound to trueMeasureSelect; this field and the five after it exist only so
   * unbind can remove listeners.
   */
  private View view2131298113;

  private View view2131298121;

  private View view2131298118;

  private View view2131298116;

  private View view2131298122;

  private View view2131298117;

  /**
   * Uses the window's decor view as the lookup root, so setContentView must already have run on
   * the activity.
   */
  @UiThread
  public MeasureListActivity_ViewBinding(MeasureListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureListActivity_ViewBinding(final MeasureListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; no reference is kept because unbind has
    // no listener to remove from it.
    target.measureListBar = Utils.findRequiredViewAsType(source, R.id.measureListBar, "field 'measureListBar'", Toolbar.class);
    // Clickable views take two steps: findRequiredView, then castView, so the same untyped view
    // can also be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.trueMeasureSelect, "field 'trueMeasureSelect' and method 'onViewClicked'");
    target.trueMeasureSelect = Utils.castView(view, R.id.trueMeasureSelect, "field 'trueMeasureSelect'", TextView.class);
    view2131298113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.trueMeasureTitle = Utils.findRequiredViewAsType(source, R.id.trueMeasureTitle, "field 'trueMeasureTitle'", TextView.class);
    // The resource id uses underscores (true_measure_rv) while the field is trueMeasureRv; the
    // string argument only names the field for the error message.
    target.trueMeasureRv = Utils.findRequiredViewAsType(source, R.id.true_measure_rv, "field 'trueMeasureRv'", RecyclerView.class);
    target.measureListRefresh = Utils.findRequiredViewAsType(source, R.id.measureListRefresh, "field 'measureListRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.true_measure_select_all, "field 'trueMeasureSelectAll' and method 'onViewClicked'");
    target.trueMeasureSelectAll = Utils.castView(view, R.id.true_measure_select_all, "field 'trueMeasureSelectAll'", Button.class);
    view2131298121 = view;
    // Debouncing ignores a second click that arrives before the first one is handled, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.true_measure_hide, "field 'trueMeasureHide' and method 'onViewClicked'");
    target.trueMeasureHide = Utils.castView(view, R.id.true_measure_hide, "field 'trueMeasureHide'", Button.class);
    view2131298118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.true_measure_cancel_hide, "field 'trueMeasureCancelHide' and method 'onViewClicked'");
    target.trueMeasureCancelHide = Utils.castView(view, R.id.true_measure_cancel_hide, "field 'trueMeasureCancelHide'", Button.class);
    view2131298116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.true_measure_update, "field 'trueMeasureUpdate' and method 'onViewClicked'");
    target.trueMeasureUpdate = Utils.castView(view, R.id.true_measure_update, "field 'trueMeasureUpdate'", Button.class);
    view2131298122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.trueMeasureBottomLayout = Utils.findRequiredViewAsType(source, R.id.true_measure_bottom_layout, "field 'trueMeasureBottomLayout'", LinearLayout.class);
    target.allHideNotifyLayout = Utils.findRequiredViewAsType(source, R.id.allHideNotifyLayout, "field 'allHideNotifyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.true_measure_download, "field 'trueMeasureDownload' and method 'onViewClicked'");
    target.trueMeasureDownload = Utils.castView(view, R.id.true_measure_download, "field 'trueMeasureDownload'", Button.class);
    view2131298117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing target first makes any repeated unbind throw "Bindings already
    // cleared." before it touches a field.
    MeasureListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no bound views; code that runs later and reads these fields
    // sees null.
    target.measureListBar = null;
    target.trueMeasureSelect = null;
    target.trueMeasureTitle = null;
    target.trueMeasureRv = null;
    target.measureListRefresh = null;
    target.trueMeasureSelectAll = null;
    target.trueMeasureHide = null;
    target.trueMeasureCancelHide = null;
    target.trueMeasureUpdate = null;
    target.trueMeasureBottomLayout = null;
    target.allHideNotifyLayout = null;
    target.trueMeasureDownload = null;

    // Each stored view loses its listener and is then dropped, so no anonymous listener keeps the
    // activity reachable.
    view2131298113.setOnClickListener(null);
    view2131298113 = null;
    view2131298121.setOnClickListener(null);
    view2131298121 = null;
    view2131298118.setOnClickListener(null);
    view2131298118 = null;
    view2131298116.setOnClickListener(null);
    view2131298116 = null;
    view2131298122.setOnClickListener(null);
    view2131298122 = null;
    view2131298117.setOnClickListener(null);
    view2131298117 = null;
  }
}
