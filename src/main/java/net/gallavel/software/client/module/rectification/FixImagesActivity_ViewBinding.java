/*
 * Binds FixImagesActivity's view fields to views in its layout with ButterKnife helpers, and sends
 * clicks on three of those views to the activity's onViewClicked. The constructor looks up each
 * view by id and casts it to the field's type. For each clickable view it also keeps the view in a
 * private field and attaches a listener. unbind may run only once: it nulls the activity's fields
 * and detaches those listeners.
 */
package net.gallavel.software.client.module.rectification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class FixImagesActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets this to null, which marks the binding
   * as cleared.
   */
  private FixImagesActivity target;

  /**
   * Kept only so unbind can remove the filter layout's click listener. The next two fields do the
   * same for the reset and confirm buttons.
   */
  private View view2131296749;

  private View view2131296751;

  private View view2131296745;

  @UiThread
  public FixImagesActivity_ViewBinding(FixImagesActivity target) {
    // The search root is the window's decor view, so every bound id must be somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixImagesActivity_ViewBinding(final FixImagesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // A layout change that drops or retypes a view therefore fails here, not later as a null
    // field.
    target.fixImageTitle = Utils.findRequiredViewAsType(source, R.id.fixImageTitle, "field 'fixImageTitle'", TextView.class);
    target.fixImageFilter = Utils.findRequiredViewAsType(source, R.id.fixImageFilter, "field 'fixImageFilter'", TextView.class);
    target.fixImageFilterCircle = Utils.findRequiredViewAsType(source, R.id.fixImageFilterCircle, "field 'fixImageFilterCircle'", TextView.class);
    target.fixImageFilterDot = Utils.findRequiredViewAsType(source, R.id.fixImageFilterDot, "field 'fixImageFilterDot'", ImageView.class);
    // A click target is fetched once as a plain View and then cast for the field, so the same
    // object gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.fixImageFilterLayout, "field 'fixImageFilterLayout' and method 'onViewClicked'");
    target.fixImageFilterLayout = Utils.castView(view, R.id.fixImageFilterLayout, "field 'fixImageFilterLayout'", LinearLayout.class);
    view2131296749 = view;
    // The debouncing listener forwards the click to onViewClicked, which tells the three targets
    // apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fixImagesBar = Utils.findRequiredViewAsType(source, R.id.fixImagesBar, "field 'fixImagesBar'", Toolbar.class);
    target.fixImageRv = Utils.findRequiredViewAsType(source, R.id.fixImageRv, "field 'fixImageRv'", RecyclerView.class);
    target.fixImageSwipe = Utils.findRequiredViewAsType(source, R.id.fixImageSwipe, "field 'fixImageSwipe'", SwipeRefreshLayout.class);
    target.fixImageMultiTypeRv = Utils.findRequiredViewAsType(source, R.id.fixImageMultiTypeRv, "field 'fixImageMultiTypeRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fixImageReset, "field 'fixImageReset' and method 'onViewClicked'");
    target.fixImageReset = Utils.castView(view, R.id.fixImageReset, "field 'fixImageReset'", Button.class);
    view2131296751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fixImageConfirm, "field 'fixImageConfirm' and method 'onViewClicked'");
    target.fixImageConfirm = Utils.castView(view, R.id.fixImageConfirm, "field 'fixImageConfirm'", Button.class);
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.projectCheckDrawer = Utils.findRequiredViewAsType(source, R.id.projectCheckDrawer, "field 'projectCheckDrawer'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixImagesActivity target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fixImageTitle = null;
    target.fixImageFilter = null;
    target.fixImageFilterCircle = null;
    target.fixImageFilterDot = null;
    target.fixImageFilterLayout = null;
    target.fixImagesBar = null;
    target.fixImageRv = null;
    target.fixImageSwipe = null;
    target.fixImageMultiTypeRv = null;
    target.fixImageReset = null;
    target.fixImageConfirm = null;
    target.projectCheckDrawer = null;

    // The listeners capture target, so leaving them attached would keep the activity reachable
    // through these views.
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
  }
}
