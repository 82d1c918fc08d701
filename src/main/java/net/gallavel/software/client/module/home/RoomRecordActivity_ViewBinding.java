/*
 * Looks up the views of a RoomRecordActivity's layout, stores nine of them in the activity's
 * fields and sends clicks on six of them to the activity's single onViewClicked method. The
 * constructor does all the binding, and unbind undoes it. The six clickable views are also kept in
 * this object's own fields, so unbind can detach their listeners later. Each lookup fails with its
 * description string if the layout lacks that id or the view has the wrong type. Call unbind once
 * only: it clears target, so a second call throws.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class RoomRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the bindings are already
   * gone.
   */
  private RoomRecordActivity target;

  /**
   * This field and the five like it hold the clickable views themselves, because unbind needs them
   * to remove listeners after the activity's fields are nulled.
   */
  private View view2131297880;

  private View view2131297878;

  private View view2131297881;

  private View view2131297879;

  private View view2131297882;

  private View view2131297877;

  @UiThread
  public RoomRecordActivity_ViewBinding(RoomRecordActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomRecordActivity_ViewBinding(final RoomRecordActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar is only stored; it gets no click listener.
    target.roomRecordBar = Utils.findRequiredViewAsType(source, R.id.roomRecordBar, "field 'roomRecordBar'", Toolbar.class);
    // The view is found and cast in two steps so that the same View object can be stored, given a
    // listener and kept for unbind. The description names both the field and the method, so an
    // error points at both.
    view = Utils.findRequiredView(source, R.id.roomRecordMeasure, "field 'roomRecordMeasure' and method 'onViewClicked'");
    target.roomRecordMeasure = Utils.castView(view, R.id.roomRecordMeasure, "field 'roomRecordMeasure'", TextView.class);
    view2131297880 = view;
    // Every listener calls the same onViewClicked with the clicked view, so the activity must tell
    // the views apart by the view's id; the debouncing base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomRecordImage, "field 'roomRecordImage' and method 'onViewClicked'");
    target.roomRecordImage = Utils.castView(view, R.id.roomRecordImage, "field 'roomRecordImage'", TextView.class);
    view2131297878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomRecordNode, "field 'roomRecordNode' and method 'onViewClicked'");
    target.roomRecordNode = Utils.castView(view, R.id.roomRecordNode, "field 'roomRecordNode'", TextView.class);
    view2131297881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomRecordMaterial, "field 'roomRecordMaterial' and method 'onViewClicked'");
    target.roomRecordMaterial = Utils.castView(view, R.id.roomRecordMaterial, "field 'roomRecordMaterial'", TextView.class);
    view2131297879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomRecordSelectLayout, "field 'roomRecordSelectLayout' and method 'onViewClicked'");
    target.roomRecordSelectLayout = Utils.castView(view, R.id.roomRecordSelectLayout, "field 'roomRecordSelectLayout'", RelativeLayout.class);
    view2131297882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The section and place labels are only stored; clicks on the surrounding select layout are
    // what reach onViewClicked.
    target.roomRecordSelectSection = Utils.findRequiredViewAsType(source, R.id.roomRecordSelectSection, "field 'roomRecordSelectSection'", TextView.class);
    target.roomRecordSelectPlace = Utils.findRequiredViewAsType(source, R.id.roomRecordSelectPlace, "field 'roomRecordSelectPlace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.roomRecordDrawing, "field 'roomRecordDrawing' and method 'onViewClicked'");
    target.roomRecordDrawing = Utils.castView(view, R.id.roomRecordDrawing, "field 'roomRecordDrawing'", ImageView.class);
    view2131297877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read into a local and then cleared first, so the fields can still be nulled below
    // while any later unbind call hits the exception.
    RoomRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomRecordBar = null;
    target.roomRecordMeasure = null;
    target.roomRecordImage = null;
    target.roomRecordNode = null;
    target.roomRecordMaterial = null;
    target.roomRecordSelectLayout = null;
    target.roomRecordSelectSection = null;
    target.roomRecordSelectPlace = null;
    target.roomRecordDrawing = null;

    // The listeners are removed because each anonymous listener holds a reference to the activity;
    // this lets the activity be collected even while these views are still alive.
    view2131297880.setOnClickListener(null);
    view2131297880 = null;
    view2131297878.setOnClickListener(null);
    view2131297878 = null;
    view2131297881.setOnClickListener(null);
    view2131297881 = null;
    view2131297879.setOnClickListener(null);
    view2131297879 = null;
    view2131297882.setOnClickListener(null);
    view2131297882 = null;
    view2131297877.setOnClickListener(null);
    view2131297877 = null;
  }
}
