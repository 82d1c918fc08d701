/*
 * Binds the add-project activity's views by id and wires their click handling, and unbind undoes
 * both. The constructor looks up each required view under the given root and assigns it to the
 * activity's field; a missing id or wrong view type throws during construction. The unit-type
 * field, section field and submit button each get a DebouncingOnClickListener that forwards to
 * onViewClicked. References to these three are kept so unbind can detach their listeners after it
 * nulls every bound field.
 */
package net.gallavel.software.client.module.add_project;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class AddProjectActivity_ViewBinding implements Unbinder {
  private AddProjectActivity target;

  /**
   * Held only so unbind can remove the click listeners from these views.
   */
  private View unitNaturalView;
  private View sectionView;
  private View btView;

  @UiThread
  public AddProjectActivity_ViewBinding(AddProjectActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddProjectActivity_ViewBinding(final AddProjectActivity target, View source) {
    this.target = target;

    View view;
    target.addProjectBar = Utils.findRequiredViewAsType(source, R.id.add_project_bar, "field 'addProjectBar'", Toolbar.class);
    target.addProjectName = Utils.findRequiredViewAsType(source, R.id.add_project_name, "field 'addProjectName'", EditText.class);
    target.addProjectPhone = Utils.findRequiredViewAsType(source, R.id.add_project_phone, "field 'addProjectPhone'", EditText.class);
    target.addProjectUnitName = Utils.findRequiredViewAsType(source, R.id.add_project_unit_name, "field 'addProjectUnitName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_project_unit_natural, "field 'addProjectUnitNatural' and method 'onViewClicked'");
    target.addProjectUnitNatural = Utils.castView(view, R.id.add_project_unit_natural, "field 'addProjectUnitNatural'", EditText.class);
    unitNaturalView = view;
    // The debouncing listener drops a click that arrives before the previous one has finished, so
    // a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addProjectDepartment = Utils.findRequiredViewAsType(source, R.id.add_project_department, "field 'addProjectDepartment'", EditText.class);
    target.addProjectPost = Utils.findRequiredViewAsType(source, R.id.add_project_post, "field 'addProjectPost'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_project_section, "field 'addProjectSection' and method 'onViewClicked'");
    target.addProjectSection = Utils.castView(view, R.id.add_project_section, "field 'addProjectSection'", EditText.class);
    sectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addProjectArea = Utils.findRequiredViewAsType(source, R.id.add_project_area, "field 'addProjectArea'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_project_bt, "field 'addProjectBt' and method 'onViewClicked'");
    target.addProjectBt = Utils.castView(view, R.id.add_project_bt, "field 'addProjectBt'", Button.class);
    btView = view;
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
    AddProjectActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addProjectBar = null;
    target.addProjectName = null;
    target.addProjectPhone = null;
    target.addProjectUnitName = null;
    target.addProjectUnitNatural = null;
    target.addProjectDepartment = null;
    target.addProjectPost = null;
    target.addProjectSection = null;
    target.addProjectArea = null;
    target.addProjectBt = null;

    unitNaturalView.setOnClickListener(null);
    unitNaturalView = null;
    sectionView.setOnClickListener(null);
    sectionView = null;
    btView.setOnClickListener(null);
    btView = null;
  }
}
