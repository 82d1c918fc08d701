/*
 * Wires the views of NormalProjectDetailActivity's layout into its fields and routes clicks on
 * three LinearLayout buttons to its onViewClicked(View) method, then undoes both in unbind. The
 * one-argument constructor searches the activity's whole window, and the two-argument constructor
 * does the lookups from any root view given. Utils.findRequired* calls fail with an exception when
 * an id is absent or has the wrong type, so the layout must contain every bound id. The three
 * clickable views are kept in private fields so unbind can detach their listeners. unbind may run
 * only once per binding.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class NormalProjectDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that the bindings
   * were already cleared.
   */
  private NormalProjectDetailActivity target;

  private View view2131297388;

  private View view2131297386;

  private View view2131297390;

  @UiThread
  public NormalProjectDetailActivity_ViewBinding(NormalProjectDetailActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's content,
    // including the toolbar, can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NormalProjectDetailActivity_ViewBinding(final NormalProjectDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.normalProjectDetailTitle = Utils.findRequiredViewAsType(source, R.id.normalProjectDetailTitle, "field 'normalProjectDetailTitle'", TextView.class);
    target.normalProjectDetailBar = Utils.findRequiredViewAsType(source, R.id.normalProjectDetailBar, "field 'normalProjectDetailBar'", Toolbar.class);
    // Looked up untyped first because the same View is needed both for the typed field and for
    // attaching the listener; the message names the field and the method so a missing id is easy
    // to trace.
    view = Utils.findRequiredView(source, R.id.normalProjectDetailMeasureBt, "field 'normalProjectDetailMeasureBt' and method 'onViewClicked'");
    target.normalProjectDetailMeasureBt = Utils.castView(view, R.id.normalProjectDetailMeasureBt, "field 'normalProjectDetailMeasureBt'", LinearLayout.class);
    // Kept only so unbind can clear this view's click listener.
    view2131297388 = view;
    // The debouncing listener drops a click that arrives before an earlier click from any
    // debounced view has been handled, so a fast double tap triggers one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons share this handler, and the clicked view is passed so the activity can
        // tell them apart by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.normalProjectDetailImageBt, "field 'normalProjectDetailImageBt' and method 'onViewClicked'");
    target.normalProjectDetailImageBt = Utils.castView(view, R.id.normalProjectDetailImageBt, "field 'normalProjectDetailImageBt'", LinearLayout.class);
    view2131297386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.normalProjectDetailOfficeBt, "field 'normalProjectDetailOfficeBt' and method 'onViewClicked'");
    target.normalProjectDetailOfficeBt = Utils.castView(view, R.id.normalProjectDetailOfficeBt, "field 'normalProjectDetailOfficeBt'", LinearLayout.class);
    view2131297390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.normalProjectDetailType = Utils.findRequiredViewAsType(source, R.id.normalProjectDetailType, "field 'normalProjectDetailType'", TextView.class);
    target.normalProjectDetailDate = Utils.findRequiredViewAsType(source, R.id.normalProjectDetailDate, "field 'normalProjectDetailDate'", TextView.class);
    target.normalHomeProjectRemark = Utils.findRequiredViewAsType(source, R.id.normalHomeProjectRemark, "field 'normalHomeProjectRemark'", TextView.class);
    target.normalProjectDetailMeasureCount = Utils.findRequiredViewAsType(source, R.id.normalProjectDetailMeasureCount, "field 'normalProjectDetailMeasureCount'", TextView.class);
    target.normalProjectDetailImageCount = Utils.findRequiredViewAsType(source, R.id.normalProjectDetailImageCount, "field 'normalProjectDetailImageCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalProjectDetailActivity target = this.target;
    // A second unbind call ends here with IllegalStateException instead of touching views that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails the guard above.
    this.target = null;

    target.normalProjectDetailTitle = null;
    target.normalProjectDetailBar = null;
    target.normalProjectDetailMeasureBt = null;
    target.normalProjectDetailImageBt = null;
    target.normalProjectDetailOfficeBt = null;
    target.normalProjectDetailType = null;
    target.normalProjectDetailDate = null;
    target.normalHomeProjectRemark = null;
    target.normalProjectDetailMeasureCount = null;
    target.normalProjectDetailImageCount = null;

    // Removing the listeners drops the anonymous classes that hold the final target reference, so
    // the views no longer point back to the activity.
    view2131297388.setOnClickListener(null);
    view2131297388 = null;
    view2131297386.setOnClickListener(null);
    view2131297386 = null;
    view2131297390.setOnClickListener(null);
    view2131297390 = null;
  }
}
