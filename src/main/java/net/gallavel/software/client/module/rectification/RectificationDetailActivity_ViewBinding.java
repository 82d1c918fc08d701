/*
 * Finds the toolbar, the list, the bottom layout and two bottom buttons of a
 * RectificationDetailActivity inside a root view and stores them in the activity's fields. It also
 * sends clicks on both buttons to the activity's onViewClicked. The constructors do all binding in
 * one pass. unbind is the matching teardown: it may run only once and nulls the fields and
 * listeners so no view stays referenced.
 */
package net.gallavel.software.client.module.rectification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class RectificationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields; unbind sets it to null, which is how a
   * second unbind call is detected and rejected.
   */
  private RectificationDetailActivity target;

  /**
   * Kept apart from the activity's field so unbind can still detach the click listener after that
   * field has been nulled.
   */
  private View bottomBt1View;

  private View bottomBt2View;

  @UiThread
  public RectificationDetailActivity_ViewBinding(RectificationDetailActivity target) {
    // Uses the window's decor view as the search root, so every id must exist in the activity's
    // current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RectificationDetailActivity_ViewBinding(final RectificationDetailActivity target,
                                                 View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type; the
    // quoted text only names the field in that error.
    target.rectificationDetailBar = Utils.findRequiredViewAsType(source, R.id.rectification_detail_bar, "field 'rectificationDetailBar'", Toolbar.class);
    target.rectificationListDetail = Utils.findRequiredViewAsType(source, R.id.rectification_list_detail, "field 'rectificationListDetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rectification_detail_bottom_bt_1, "field 'rectificationDetailBottomBt1' and method 'onViewClicked'");
    target.rectificationDetailBottomBt1 = Utils.castView(view, R.id.rectification_detail_bottom_bt_1, "field 'rectificationDetailBottomBt1'", Button.class);
    bottomBt1View = view;
    // Both buttons call the same onViewClicked with the clicked view, so the activity tells them
    // apart by id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rectification_detail_bottom_bt_2, "field 'rectificationDetailBottomBt2' and method 'onViewClicked'");
    target.rectificationDetailBottomBt2 = Utils.castView(view, R.id.rectification_detail_bottom_bt_2, "field 'rectificationDetailBottomBt2'", Button.class);
    bottomBt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rectificationDetailBottomLayout = Utils.findRequiredViewAsType(source, R.id.rectification_detail_bottom_layout, "field 'rectificationDetailBottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RectificationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rectificationDetailBar = null;
    target.rectificationListDetail = null;
    target.rectificationDetailBottomBt1 = null;
    target.rectificationDetailBottomBt2 = null;
    target.rectificationDetailBottomLayout = null;

    bottomBt1View.setOnClickListener(null);
    bottomBt1View = null;
    bottomBt2View.setOnClickListener(null);
    bottomBt2View = null;
  }
}
