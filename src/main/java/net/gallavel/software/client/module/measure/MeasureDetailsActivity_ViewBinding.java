/*
 * Binds MeasureDetailsActivity's view fields from a view tree and routes clicks on six of those
 * views to the activity's single onViewClicked method through debouncing listeners. The
 * one-argument constructor only picks the window's decor view as the search root, and the
 * two-argument constructor does all the lookups. The six clickable views are kept in their own
 * fields so that unbind can detach their listeners. unbind then clears every bound field on the
 * activity, and a binding can be cleared only once, because target is set to null and a second
 * call throws.
 */
package net.gallavel.software.client.module.measure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.widget.CustomKeyBoard;
import net.gallavel.software.client.widget.DesignEditLayout;
import net.gallavel.software.client.widget.DesignTextLayout;
import net.gallavel.software.client.widget.MeasureMultipleEditText;

public class MeasureDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is what marks the bindings as
   * already cleared.
   */
  private MeasureDetailsActivity target;

  /**
   * Holds the check-photo view only so that unbind can remove its click listener; the next five
   * view fields do the same for the take-photo view, the standard-value field, and the save, place
   * and delete buttons.
   */
  private View view2131297215;

  private View view2131297216;

  private View view2131297225;

  private View view2131296680;

  private View view2131296678;

  private View view2131296677;

  @UiThread
  public MeasureDetailsActivity_ViewBinding(MeasureDetailsActivity target) {
    // Uses the activity's decor view as the root, so the activity's layout must already be set, or
    // the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeasureDetailsActivity_ViewBinding(final MeasureDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired/castView call throws when the id is absent from source or the view is not
    // of the given class, so a layout that lacks any of these ids fails here at binding time. The
    // quoted description is used only to build that error message.
    target.measureDetailsTitle = Utils.findRequiredViewAsType(source, R.id.measure_details_title, "field 'measureDetailsTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.measure_details_check_photo, "field 'measureDetailsCheckPhoto' and method 'onViewClicked'");
    target.measureDetailsCheckPhoto = Utils.castView(view, R.id.measure_details_check_photo, "field 'measureDetailsCheckPhoto'", TextView.class);
    // Kept so unbind can reach this view again; the same pattern repeats for each clickable view
    // below.
    view2131297215 = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same method, which has to tell them apart by the id of
        // the view passed in.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.measure_details_take_photo, "field 'measureDetailsTakePhoto' and method 'onViewClicked'");
    target.measureDetailsTakePhoto = Utils.castView(view, R.id.measure_details_take_photo, "field 'measureDetailsTakePhoto'", TextView.class);
    view2131297216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.measureDetailsBar = Utils.findRequiredViewAsType(source, R.id.measure_details_bar, "field 'measureDetailsBar'", Toolbar.class);
    target.engineerItemValueGv = Utils.findRequiredViewAsType(source, R.id.engineer_item_value_gv, "field 'engineerItemValueGv'", RecyclerView.class);
    target.engineerItemPointLv = Utils.findRequiredViewAsType(source, R.id.engineer_item_point_lv, "field 'engineerItemPointLv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.measure_standard_value, "field 'measureStandardValue' and method 'onViewClicked'");
    target.measureStandardValue = Utils.castView(view, R.id.measure_standard_value, "field 'measureStandardValue'", EditText.class);
    view2131297225 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.measureAreaValue = Utils.findRequiredViewAsType(source, R.id.measure_area_value, "field 'measureAreaValue'", EditText.class);
    target.measurePointValue = Utils.findRequiredViewAsType(source, R.id.measure_point_value, "field 'measurePointValue'", EditText.class);
    target.measureFailNumber = Utils.findRequiredViewAsType(source, R.id.measure_fail_number, "field 'measureFailNumber'", EditText.class);
    // The field is filled from the measure_multiple_layout id, not from an id named after the
    // field.
    target.measureFixLayout = Utils.findRequiredViewAsType(source, R.id.measure_multiple_layout, "field 'measureFixLayout'", MeasureMultipleEditText.class);
    target.designTextTitle = Utils.findRequiredViewAsType(source, R.id.design_text_title, "field 'designTextTitle'", TextView.class);
    target.designTextLayout = Utils.findRequiredViewAsType(source, R.id.design_text_custom_layout, "field 'designTextLayout'", DesignTextLayout.class);
    target.designEditLayout = Utils.findRequiredViewAsType(source, R.id.design_edit_custom_layout, "field 'designEditLayout'", DesignEditLayout.class);
    view = Utils.findRequiredView(source, R.id.engineer_item_save_bt, "field 'engineerItemSaveBt' and method 'onViewClicked'");
    target.engineerItemSaveBt = Utils.castView(view, R.id.engineer_item_save_bt, "field 'engineerItemSaveBt'", Button.class);
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.engineer_item_place_bt, "field 'engineerItemPlaceBt' and method 'onViewClicked'");
    target.engineerItemPlaceBt = Utils.castView(view, R.id.engineer_item_place_bt, "field 'engineerItemPlaceBt'", Button.class);
    view2131296678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.engineer_item_delete_bt, "field 'engineerItemDeleteBt' and method 'onViewClicked'");
    target.engineerItemDeleteBt = Utils.castView(view, R.id.engineer_item_delete_bt, "field 'engineerItemDeleteBt'", Button.class);
    view2131296677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last three views are bound without click listeners.
    target.customKeyBoard = Utils.findRequiredViewAsType(source, R.id.customKeyboard, "field 'customKeyBoard'", CustomKeyBoard.class);
    target.measureDetailsBottomLayout = Utils.findRequiredViewAsType(source, R.id.measureDetailsBottomLayout, "field 'measureDetailsBottomLayout'", LinearLayout.class);
    target.measureDetailsPlaceTx = Utils.findRequiredViewAsType(source, R.id.measureDetailsPlaceTx, "field 'measureDetailsPlaceTx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasureDetailsActivity target = this.target;
    // A second unbind call fails here, because the first call nulls target before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views once it is unbound.
    target.measureDetailsTitle = null;
    target.measureDetailsCheckPhoto = null;
    target.measureDetailsTakePhoto = null;
    target.measureDetailsBar = null;
    target.engineerItemValueGv = null;
    target.engineerItemPointLv = null;
    target.measureStandardValue = null;
    target.measureAreaValue = null;
    target.measurePointValue = null;
    target.measureFailNumber = null;
    target.measureFixLayout = null;
    target.designTextTitle = null;
    target.designTextLayout = null;
    target.designEditLayout = null;
    target.engineerItemSaveBt = null;
    target.engineerItemPlaceBt = null;
    target.engineerItemDeleteBt = null;
    target.customKeyBoard = null;
    target.measureDetailsBottomLayout = null;
    target.measureDetailsPlaceTx = null;

    // The anonymous listeners capture target, so each one is removed from its view before the view
    // reference itself is dropped.
    view2131297215.setOnClickListener(null);
    view2131297215 = null;
    view2131297216.setOnClickListener(null);
    view2131297216 = null;
    view2131297225.setOnClickListener(null);
    view2131297225 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
  }
}
