/*
 * Copies the toolbar and list of ProjectDetailsActivity into its fields by id, and clears them
 * again on unbind. Binding must happen before the activity touches either view.
 */
package net.gallavel.software.client.module.pro_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ProjectDetailsActivity_ViewBinding implements Unbinder {
  private ProjectDetailsActivity target;

  @UiThread
  public ProjectDetailsActivity_ViewBinding(ProjectDetailsActivity target) {
    // Searches the window's decor view, so the content layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectDetailsActivity_ViewBinding(ProjectDetailsActivity target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is absent or the view is of another class.
    target.projectDetailsBar = Utils.findRequiredViewAsType(source, R.id.project_details_bar, "field 'projectDetailsBar'", Toolbar.class);
    target.projectDetailsRv = Utils.findRequiredViewAsType(source, R.id.project_details_rv, "field 'projectDetailsRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailsActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectDetailsBar = null;
    target.projectDetailsRv = null;
  }
}
