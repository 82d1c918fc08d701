/*
 * Wires MarkDrawingActivity's annotated fields and click handler to the inflated views, in
 * ButterKnife's binding style. The constructor looks up each required view by id, assigns it to
 * the activity's field, and routes the three clickable views to onViewClicked through debouncing
 * listeners. It keeps those three views so unbind can detach their listeners. unbind clears every
 * field and can run only once.
 */
package net.gallavel.software.client.module.drawing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MarkDrawingActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here means the bindings were already cleared.
   */
  private MarkDrawingActivity target;
  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View markDrawingSelectView;
  private View markDrawingConfirmView;
  private View markDrawingContainsPlaceChangeView;

  @UiThread
  public MarkDrawingActivity_ViewBinding(MarkDrawingActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MarkDrawingActivity_ViewBinding(MarkDrawingActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the description text names the
    // field in that error.
    target.markDrawingBar = Utils.findRequiredViewAsType(source, R.id.markDrawingBar, "field 'markDrawingBar'", Toolbar.class);
    target.markDrawingTitle = Utils.findRequiredViewAsType(source, R.id.markDrawingTitle, "field 'markDrawingTitle'", TextView.class);
    View view;
    // The view is captured in the same call, so the listener below is attached to exactly the view
    // stored in the field.
    target.markDrawingSelect = Utils.castView(view = Utils.findRequiredView(source, R.id.markDrawingSelect, "field 'markDrawingSelect' and method 'onViewClicked'"), R.id.markDrawingSelect, "field 'markDrawingSelect'", TextView.class);
    markDrawingSelectView = view;
    // A debouncing listener filters rapid repeated clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.markDrawingConfirm = Utils.castView(view = Utils.findRequiredView(source, R.id.markDrawingConfirm, "field 'markDrawingConfirm' and method 'onViewClicked'"), R.id.markDrawingConfirm, "field 'markDrawingConfirm'", TextView.class);
    markDrawingConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.markDrawingContainsPlaceLayout = Utils.findRequiredViewAsType(source, R.id.markDrawingContainsPlaceLayout, "field 'markDrawingContainsPlaceLayout'", RelativeLayout.class);
    target.markDrawingContainsPlace = Utils.findRequiredViewAsType(source, R.id.markDrawingContainsPlace, "field 'markDrawingContainsPlace'", TextView.class);
    target.markDrawingContainsPlaceChange = Utils.castView(view = Utils.findRequiredView(source, R.id.markDrawingContainsPlaceChange, "field 'markDrawingContainsPlaceChange' and method 'onViewClicked'"), R.id.markDrawingContainsPlaceChange, "field 'markDrawingContainsPlaceChange'", TextView.class);
    markDrawingContainsPlaceChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.markDrawingImageLayout = Utils.findRequiredViewAsType(source, R.id.markDrawingImageLayout, "field 'markDrawingImageLayout'", FrameLayout.class);
    target.markDrawingLayout = Utils.findRequiredViewAsType(source, R.id.markDrawingLayout, "field 'markDrawingLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkDrawingActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.markDrawingBar = null;
    target.markDrawingTitle = null;
    target.markDrawingSelect = null;
    target.markDrawingConfirm = null;
    target.markDrawingContainsPlaceLayout = null;
    target.markDrawingContainsPlace = null;
    target.markDrawingContainsPlaceChange = null;
    target.markDrawingImageLayout = null;
    target.markDrawingLayout = null;

    // Removing listeners stops the views from keeping a reference to the unbound activity.
    markDrawingSelectView.setOnClickListener(null);
    markDrawingSelectView = null;
    markDrawingConfirmView.setOnClickListener(null);
    markDrawingConfirmView = null;
    markDrawingContainsPlaceChangeView.setOnClickListener(null);
    markDrawingContainsPlaceChangeView = null;
  }
}
