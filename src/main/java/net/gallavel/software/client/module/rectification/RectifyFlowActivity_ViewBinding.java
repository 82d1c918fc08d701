/*
 * Connects the views of RectifyFlowActivity's layout to its fields and sends clicks on the two
 * bottom buttons to its onViewClicked, following Butter Knife's Unbinder contract. A constructor
 * finds each view by resource id, casts it and assigns it to the target. Later, unbind clears
 * those fields and detaches the listeners, and it may run only once.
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

public class RectifyFlowActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards is the sign that the bindings were cleared.
   */
  private RectifyFlowActivity target;

  /**
   * Kept so unbind can remove this view's click listener, which holds the captured target.
   */
  private View rectifyFlowRvBottomFirstView;

  private View rectifyFlowRvBottomSecondView;

  @UiThread
  public RectifyFlowActivity_ViewBinding(RectifyFlowActivity target) {
    // Searches from the window's decor view, so every id below must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RectifyFlowActivity_ViewBinding(final RectifyFlowActivity target, View source) {
    this.target = target;

    View view;
    target.rectifyFlowBar = Utils.findRequiredViewAsType(source, R.id.rectifyFlowBar, "field 'rectifyFlowBar'", Toolbar.class);
    target.rectifyFlowRv = Utils.findRequiredViewAsType(source, R.id.rectifyFlowRv, "field 'rectifyFlowRv'", RecyclerView.class);
    // A missing id throws at bind time, and the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.rectifyFlowRvBottomFirst, "field 'rectifyFlowRvBottomFirst' and method 'onViewClicked'");
    target.rectifyFlowRvBottomFirst = Utils.castView(view, R.id.rectifyFlowRvBottomFirst, "field 'rectifyFlowRvBottomFirst'", Button.class);
    rectifyFlowRvBottomFirstView = view;
    // Both buttons call the same onViewClicked, so that method has to tell them apart by the view
    // it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rectifyFlowRvBottomSecond, "field 'rectifyFlowRvBottomSecond' and method 'onViewClicked'");
    target.rectifyFlowRvBottomSecond = Utils.castView(view, R.id.rectifyFlowRvBottomSecond, "field 'rectifyFlowRvBottomSecond'", Button.class);
    rectifyFlowRvBottomSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rectifyFlowRvBottom = Utils.findRequiredViewAsType(source, R.id.rectifyFlowRvBottom, "field 'rectifyFlowRvBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RectifyFlowActivity target = this.target;
    // A second call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rectifyFlowBar = null;
    target.rectifyFlowRv = null;
    target.rectifyFlowRvBottomFirst = null;
    target.rectifyFlowRvBottomSecond = null;
    target.rectifyFlowRvBottom = null;

    // Detaching the listener drops its reference to the activity, so the still-living view cannot
    // keep the activity reachable.
    rectifyFlowRvBottomFirstView.setOnClickListener(null);
    rectifyFlowRvBottomFirstView = null;
    rectifyFlowRvBottomSecondView.setOnClickListener(null);
    rectifyFlowRvBottomSecondView = null;
  }
}
