/*
 * Connects ImportDrawingActivity's ten view fields to the views with matching ids and routes
 * clicks on the search clear icon and the search button to its onViewClicked, which tells the two
 * apart by view id. The one-argument constructor searches the activity's window decor view, and
 * the other takes any root. unbind nulls every field and removes both click listeners, and may be
 * called only once.
 */
package net.gallavel.software.client.module.drawing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ImportDrawingActivity_ViewBinding implements Unbinder {
  private ImportDrawingActivity target;

  /**
   * Kept only so unbind can detach the listener installed on the clear icon.
   */
  private View searchClearView;

  /**
   * Kept for the same reason for the search button.
   */
  private View searchBtView;

  @UiThread
  public ImportDrawingActivity_ViewBinding(ImportDrawingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImportDrawingActivity_ViewBinding(final ImportDrawingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the layout, so
    // every bound view must exist in it.
    target.importDrawingBar = Utils.findRequiredViewAsType(source, R.id.importDrawingBar, "field 'importDrawingBar'", Toolbar.class);
    target.importDrawingSearchIcon = Utils.findRequiredViewAsType(source, R.id.importDrawingSearchIcon, "field 'importDrawingSearchIcon'", ImageView.class);
    target.importDrawingSearchEdit = Utils.findRequiredViewAsType(source, R.id.importDrawingSearchEdit, "field 'importDrawingSearchEdit'", EditText.class);
    View view;
    // The view is found once, cast for the field and reused for the listener, so field and
    // listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.importDrawingSearchClear, "field 'importDrawingSearchClear' and method 'onViewClicked'");
    target.importDrawingSearchClear = Utils.castView(view, R.id.importDrawingSearchClear, "field 'importDrawingSearchClear'", ImageView.class);
    searchClearView = view;
    // DebouncingOnClickListener drops a click that arrives right after a previous one, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.importDrawingSearchLayout = Utils.findRequiredViewAsType(source, R.id.importDrawingSearchLayout, "field 'importDrawingSearchLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.importDrawingSearchBt, "field 'importDrawingSearchBt' and method 'onViewClicked'");
    target.importDrawingSearchBt = Utils.castView(view, R.id.importDrawingSearchBt, "field 'importDrawingSearchBt'", TextView.class);
    searchBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.importDrawingBottom = Utils.findRequiredViewAsType(source, R.id.importDrawingBottom, "field 'importDrawingBottom'", LinearLayout.class);
    target.importDrawingClear = Utils.findRequiredViewAsType(source, R.id.importDrawingClear, "field 'importDrawingClear'", Button.class);
    target.importDrawingDelete = Utils.findRequiredViewAsType(source, R.id.importDrawingDelete, "field 'importDrawingDelete'", Button.class);
    target.importDrawingRv = Utils.findRequiredViewAsType(source, R.id.importDrawingRv, "field 'importDrawingRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportDrawingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.importDrawingBar = null;
    target.importDrawingSearchIcon = null;
    target.importDrawingSearchEdit = null;
    target.importDrawingSearchClear = null;
    target.importDrawingSearchLayout = null;
    target.importDrawingSearchBt = null;
    target.importDrawingBottom = null;
    target.importDrawingClear = null;
    target.importDrawingDelete = null;
    target.importDrawingRv = null;

    // Detaching the listeners stops these views from calling onViewClicked on an activity whose
    // view fields are now null.
    searchClearView.setOnClickListener(null);
    searchClearView = null;
    searchBtView.setOnClickListener(null);
    searchBtView = null;
  }
}
