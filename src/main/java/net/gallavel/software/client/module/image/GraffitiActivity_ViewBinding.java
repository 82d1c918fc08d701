package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

/**
 * Binds the drawing screen of GraffitiActivity: a toolbar, an image frame layout, and six
 * clickable views of three widget types. Each clickable view gets its own debouncing listener, and
 * all of them call the same target.onViewClicked with the clicked view, so the handler must branch
 * on the view id. The six clickable views are also stored in fields here, because unbind nulls the
 * activity's references first and then still needs these to remove the listeners. A missing id or
 * a view of the wrong type makes the constructor throw, and calling unbind twice throws
 * IllegalStateException.
 */
public class GraffitiActivity_ViewBinding implements Unbinder {
  private GraffitiActivity target;

  /**
   * One of the six views held only so that unbind can detach its listener.
   */
  private View graffitiColorView;

  private View graffitiImageBackOutBtView;

  private View graffitiBehaveView;

  private View graffitiImageConfirmBtView;

  private View graffitiImageDeleteView;

  private View graffitiImageDetailBtView;

  @UiThread
  public GraffitiActivity_ViewBinding(GraffitiActivity target) {
    // Uses the whole window as the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GraffitiActivity_ViewBinding(final GraffitiActivity target, View source) {
    this.target = target;

    View view;
    target.graffitiBar = Utils.findRequiredViewAsType(source, R.id.graffitiBar, "field 'graffitiBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.graffitiColor, "field 'graffitiColor' and method 'onViewClicked'");
    target.graffitiColor = Utils.castView(view, R.id.graffitiColor, "field 'graffitiColor'", TextView.class);
    graffitiColorView = view;
    // Every listener in this constructor forwards to the same onViewClicked; which action runs
    // depends on p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The frame layout takes no clicks, so unlike the views around it, it has no second field.
    target.graffitiImageLayout = Utils.findRequiredViewAsType(source, R.id.graffitiImageLayout, "field 'graffitiImageLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.graffitiImageBackOutBt, "field 'graffitiImageBackOutBt' and method 'onViewClicked'");
    target.graffitiImageBackOutBt = Utils.castView(view, R.id.graffitiImageBackOutBt, "field 'graffitiImageBackOutBt'", AppCompatButton.class);
    graffitiImageBackOutBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graffitiBehave, "field 'graffitiBehave' and method 'onViewClicked'");
    // Declared as a TextView, while the confirm, back-out and detail controls are
    // AppCompatButtons; the layout must match each declared type.
    target.graffitiBehave = Utils.castView(view, R.id.graffitiBehave, "field 'graffitiBehave'", TextView.class);
    graffitiBehaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graffitiImageConfirmBt, "field 'graffitiImageConfirmBt' and method 'onViewClicked'");
    target.graffitiImageConfirmBt = Utils.castView(view, R.id.graffitiImageConfirmBt, "field 'graffitiImageConfirmBt'", AppCompatButton.class);
    graffitiImageConfirmBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graffitiImageDelete, "field 'graffitiImageDelete' and method 'onViewClicked'");
    // The only ImageView among the clickable views; changing its type in the layout requires
    // changing this cast.
    target.graffitiImageDelete = Utils.castView(view, R.id.graffitiImageDelete, "field 'graffitiImageDelete'", ImageView.class);
    graffitiImageDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.graffitiImageDetailBt, "field 'graffitiImageDetailBt' and method 'onViewClicked'");
    target.graffitiImageDetailBt = Utils.castView(view, R.id.graffitiImageDetailBt, "field 'graffitiImageDetailBt'", AppCompatButton.class);
    graffitiImageDetailBtView = view;
    // Last listener set; its view is the last one released in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GraffitiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind throw instead of running twice.
    this.target = null;

    target.graffitiBar = null;
    target.graffitiColor = null;
    target.graffitiImageLayout = null;
    target.graffitiImageBackOutBt = null;
    target.graffitiBehave = null;
    target.graffitiImageConfirmBt = null;
    target.graffitiImageDelete = null;
    target.graffitiImageDetailBt = null;

    // Listeners are removed in the order they were set. Each one captures the activity, so leaving
    // one attached keeps the activity alive as long as that view is.
    graffitiColorView.setOnClickListener(null);
    graffitiColorView = null;
    graffitiImageBackOutBtView.setOnClickListener(null);
    graffitiImageBackOutBtView = null;
    graffitiBehaveView.setOnClickListener(null);
    graffitiBehaveView = null;
    graffitiImageConfirmBtView.setOnClickListener(null);
    graffitiImageConfirmBtView = null;
    graffitiImageDeleteView.setOnClickListener(null);
    graffitiImageDeleteView = null;
    graffitiImageDetailBtView.setOnClickListener(null);
    graffitiImageDetailBtView = null;
  }
}
