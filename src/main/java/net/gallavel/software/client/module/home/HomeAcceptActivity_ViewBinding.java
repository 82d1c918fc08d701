/*
 * Wires the views of a HomeAcceptActivity layout into the activity's fields and sends clicks on
 * seven of them to one shared onViewClicked handler. unbind later undoes all of it. The
 * constructor finds each view by id under a root view and casts it to the field's type. For each
 * clickable view it also keeps a private reference, so unbind can remove that view's listener.
 * unbind clears the activity's fields first and the listeners after. It works only once: a second
 * call finds target null and throws.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class HomeAcceptActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null means the bindings are already cleared.
   */
  private HomeAcceptActivity target;

  /**
   * These references exist only so unbind can remove the click listeners. The matching activity
   * fields are nulled on their own, so unbind reaches the views through these.
   */
  private View filterView;
  private View startTimeView;
  private View startTimeClearView;
  private View endTimeView;
  private View endTimeClearView;
  private View filterResetView;
  private View filterConfirmView;

  @UiThread
  public HomeAcceptActivity_ViewBinding(HomeAcceptActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    // Otherwise every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeAcceptActivity_ViewBinding(final HomeAcceptActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error message.
    target.homeAcceptTitle = Utils.findRequiredViewAsType(source, R.id.homeAcceptTitle, "field 'homeAcceptTitle'", TextView.class);
    // Clickable views are fetched untyped first. One reference can then be cast into the field and
    // also stored for unbind.
    view = Utils.findRequiredView(source, R.id.homeAcceptFilter, "field 'homeAcceptFilter' and method 'onViewClicked'");
    target.homeAcceptFilter = Utils.castView(view, R.id.homeAcceptFilter, "field 'homeAcceptFilter'", TextView.class);
    filterView = view;
    // DebouncingOnClickListener ignores a click that comes before the previous click has been
    // re-enabled on the main thread, so a fast double tap calls onViewClicked once. The handler
    // tells the seven views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeAcceptBar = Utils.findRequiredViewAsType(source, R.id.homeAcceptBar, "field 'homeAcceptBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.homeAcceptStartTime, "field 'homeAcceptStartTime' and method 'onViewClicked'");
    target.homeAcceptStartTime = Utils.castView(view, R.id.homeAcceptStartTime, "field 'homeAcceptStartTime'", EditText.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homeAcceptStartTimeClear, "field 'homeAcceptStartTimeClear' and method 'onViewClicked'");
    target.homeAcceptStartTimeClear = Utils.castView(view, R.id.homeAcceptStartTimeClear, "field 'homeAcceptStartTimeClear'", ImageView.class);
    startTimeClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homeAcceptEndTime, "field 'homeAcceptEndTime' and method 'onViewClicked'");
    target.homeAcceptEndTime = Utils.castView(view, R.id.homeAcceptEndTime, "field 'homeAcceptEndTime'", EditText.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homeAcceptEndTimeClear, "field 'homeAcceptEndTimeClear' and method 'onViewClicked'");
    target.homeAcceptEndTimeClear = Utils.castView(view, R.id.homeAcceptEndTimeClear, "field 'homeAcceptEndTimeClear'", ImageView.class);
    endTimeClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The lists, refresh layout and drawer get no click listener here, so unbind only nulls their
    // fields.
    target.homeAcceptRv = Utils.findRequiredViewAsType(source, R.id.homeAcceptRv, "field 'homeAcceptRv'", RecyclerView.class);
    target.homeAcceptRefresh = Utils.findRequiredViewAsType(source, R.id.homeAcceptRefresh, "field 'homeAcceptRefresh'", SmartRefreshLayout.class);
    target.homeAcceptFilterRv = Utils.findRequiredViewAsType(source, R.id.homeAcceptFilterRv, "field 'homeAcceptFilterRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.homeAcceptFilterReset, "field 'homeAcceptFilterReset' and method 'onViewClicked'");
    target.homeAcceptFilterReset = Utils.castView(view, R.id.homeAcceptFilterReset, "field 'homeAcceptFilterReset'", Button.class);
    filterResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homeAcceptFilterConfirm, "field 'homeAcceptFilterConfirm' and method 'onViewClicked'");
    target.homeAcceptFilterConfirm = Utils.castView(view, R.id.homeAcceptFilterConfirm, "field 'homeAcceptFilterConfirm'", Button.class);
    filterConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeAcceptDrawer = Utils.findRequiredViewAsType(source, R.id.homeAcceptDrawer, "field 'homeAcceptDrawer'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAcceptActivity target = this.target;
    // Makes a second unbind fail loudly instead of calling setOnClickListener on the
    // already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so if a later step throws, calling unbind again hits the
    // guard.
    this.target = null;

    target.homeAcceptTitle = null;
    target.homeAcceptFilter = null;
    target.homeAcceptBar = null;
    target.homeAcceptStartTime = null;
    target.homeAcceptStartTimeClear = null;
    target.homeAcceptEndTime = null;
    target.homeAcceptEndTimeClear = null;
    target.homeAcceptRv = null;
    target.homeAcceptRefresh = null;
    target.homeAcceptFilterRv = null;
    target.homeAcceptFilterReset = null;
    target.homeAcceptFilterConfirm = null;
    target.homeAcceptDrawer = null;

    // Each anonymous listener captures target, so the listener is removed as well as the
    // reference, and the views no longer keep the activity reachable.
    filterView.setOnClickListener(null);
    filterView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    startTimeClearView.setOnClickListener(null);
    startTimeClearView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
    endTimeClearView.setOnClickListener(null);
    endTimeClearView = null;
    filterResetView.setOnClickListener(null);
    filterResetView = null;
    filterConfirmView.setOnClickListener(null);
    filterConfirmView = null;
  }
}
