/*
 * Binds the measure image screen's views to fields of MeasureImageActivity and sends clicks on the
 * color-change, behave, back and save views to the activity's one onViewClicked handler. The
 * constructor looks up each view by id under a root view and casts it into the target's field. For
 * each clickable view it also installs a debouncing click listener and keeps the view in a field
 * of its own. unbind runs after construction, and only once: it nulls the target's fields and then
 * detaches the four listeners through the stored views.
 */
package net.gallavel.software.client.module.measure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MeasureImageActivity_ViewBinding implements Unbinder {
  private MeasureImageActivity target;

  /**
   * The four view-prefixed fields hold the clickable views, so unbind can still reach them to
   * remove listeners after the target's own fields are nulled.
   */
  private View view2131297192;

  private View view2131297191;

  private View view2131297189;

  private View view2131297194;

  /**
   * Searches from the activity window's decor view, so the activity's layout must already be set
   * when this runs.
   */
  @UiThread
  public MeasureImageActivity_ViewBinding(MeasureImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureImageActivity_ViewBinding(final MeasureImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and the description string names the
    // field and method in that error, so a missing view fails here rather than leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.measureImageColorChange, "field 'measureImageColorChange' and method 'onViewClicked'");
    target.measureImageColorChange = Utils.castView(view, R.id.measureImageColorChange, "field 'measureImageColorChange'", TextView.class);
    view2131297192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.measureImageBehave, "field 'measureImageBehave' and method 'onViewClicked'");
    target.measureImageBehave = Utils.castView(view, R.id.measureImageBehave, "field 'measureImageBehave'", TextView.class);
    view2131297191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The toolbar and frame layout take no clicks, so they are found and cast in one step and no
    // extra reference is kept.
    target.measureImageBar = Utils.findRequiredViewAsType(source, R.id.measureImageBar, "field 'measureImageBar'", Toolbar.class);
    target.measureImageLayout = Utils.findRequiredViewAsType(source, R.id.measureImageLayout, "field 'measureImageLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.measureImageBack, "field 'measureImageBack' and method 'onViewClicked'");
    target.measureImageBack = Utils.castView(view, R.id.measureImageBack, "field 'measureImageBack'", Button.class);
    view2131297189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.measureImageSave, "field 'measureImageSave' and method 'onViewClicked'");
    target.measureImageSave = Utils.castView(view, R.id.measureImageSave, "field 'measureImageSave'", Button.class);
    view2131297194 = view;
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
    // Clearing this.target before the field work means a second unbind hits the null check and
    // throws.
    MeasureImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.measureImageColorChange = null;
    target.measureImageBehave = null;
    target.measureImageBar = null;
    target.measureImageLayout = null;
    target.measureImageBack = null;
    target.measureImageSave = null;

    // Removing the listeners drops the anonymous classes, each of which holds the final target, so
    // the views no longer reference the activity.
    view2131297192.setOnClickListener(null);
    view2131297192 = null;
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
    view2131297189.setOnClickListener(null);
    view2131297189 = null;
    view2131297194.setOnClickListener(null);
    view2131297194 = null;
  }
}
