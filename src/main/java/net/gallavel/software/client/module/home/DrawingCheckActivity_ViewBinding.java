/*
 * Butter Knife binder for DrawingCheckActivity. It looks up the filter text, toolbar, image frame,
 * content layout, filter list, reset and confirm buttons, and drawer layout, and assigns each to
 * the matching activity field. The filter text and the reset and confirm buttons each get a
 * debouncing click listener that calls onViewClicked with the clicked view. unbind nulls every
 * field, removes those three listeners and then clears its own view references.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class DrawingCheckActivity_ViewBinding implements Unbinder {
  private DrawingCheckActivity target;

  /**
   * Keeps the three clickable views so that unbind can remove their listeners after the activity's
   * fields have been nulled.
   */
  private View view2131296640;

  private View view2131296647;

  private View view2131296646;

  @UiThread
  public DrawingCheckActivity_ViewBinding(DrawingCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawingCheckActivity_ViewBinding(final DrawingCheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView gives a missing id and a wrong view type separate
    // error messages. The raw view is also kept for the listener.
    view = Utils.findRequiredView(source, R.id.drawingCheckFilter, "field 'drawingCheckFilter' and method 'onViewClicked'");
    target.drawingCheckFilter = Utils.castView(view, R.id.drawingCheckFilter, "field 'drawingCheckFilter'", TextView.class);
    view2131296640 = view;
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession, so a
    // double tap does not run onViewClicked twice. The same listener type is used for the reset
    // and confirm buttons below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.drawingCheckBar = Utils.findRequiredViewAsType(source, R.id.drawingCheckBar, "field 'drawingCheckBar'", Toolbar.class);
    target.drawingCheckImageLayout = Utils.findRequiredViewAsType(source, R.id.drawingCheckImageLayout, "field 'drawingCheckImageLayout'", FrameLayout.class);
    target.drawingCheckLayout = Utils.findRequiredViewAsType(source, R.id.drawingCheckLayout, "field 'drawingCheckLayout'", RelativeLayout.class);
    target.drawingCheckFilterRv = Utils.findRequiredViewAsType(source, R.id.drawingCheckFilterRv, "field 'drawingCheckFilterRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.drawingCheckFilterReset, "field 'drawingCheckFilterReset' and method 'onViewClicked'");
    target.drawingCheckFilterReset = Utils.castView(view, R.id.drawingCheckFilterReset, "field 'drawingCheckFilterReset'", Button.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drawingCheckFilterConfirm, "field 'drawingCheckFilterConfirm' and method 'onViewClicked'");
    target.drawingCheckFilterConfirm = Utils.castView(view, R.id.drawingCheckFilterConfirm, "field 'drawingCheckFilterConfirm'", Button.class);
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All ids are required, so a layout that lacks any of them makes the lookup throw during
    // binding.
    target.drawingCheckDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawingCheckDrawerLayout, "field 'drawingCheckDrawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawingCheckActivity target = this.target;
    // Throws on a second unbind, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawingCheckFilter = null;
    target.drawingCheckBar = null;
    target.drawingCheckImageLayout = null;
    target.drawingCheckLayout = null;
    target.drawingCheckFilterRv = null;
    target.drawingCheckFilterReset = null;
    target.drawingCheckFilterConfirm = null;
    target.drawingCheckDrawerLayout = null;

    // Removes each listener before dropping the reference, so the views no longer point back to
    // the activity.
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
  }
}
