/*
 * Binds five views of a SelfCheckMenuActivity to its fields: two text views, a toolbar and two
 * lists, with no click handlers. Each lookup throws if its id is missing or the view has another
 * type. unbind nulls the fields and throws if it is called a second time.
 */
package net.gallavel.software.client.module.self;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class SelfCheckMenuActivity_ViewBinding implements Unbinder {
  private SelfCheckMenuActivity target;

  @UiThread
  public SelfCheckMenuActivity_ViewBinding(SelfCheckMenuActivity target) {
    // The decor view is the root, so the activity's layout must be in place before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfCheckMenuActivity_ViewBinding(SelfCheckMenuActivity target, View source) {
    this.target = target;

    target.projectMenuTitle = Utils.findRequiredViewAsType(source, R.id.project_menu_title, "field 'projectMenuTitle'", TextView.class);
    // The cast is to the framework android.widget.Toolbar, not the support Toolbar, so the layout
    // must use a matching class or the cast throws.
    target.projectMenuBar = Utils.findRequiredViewAsType(source, R.id.project_menu_bar, "field 'projectMenuBar'", Toolbar.class);
    target.projectMenuRv = Utils.findRequiredViewAsType(source, R.id.project_menu_rv, "field 'projectMenuRv'", RecyclerView.class);
    target.projectMenuDetailRv = Utils.findRequiredViewAsType(source, R.id.projectMenuDetailRv, "field 'projectMenuDetailRv'", RecyclerView.class);
    target.projectAssessNumDesc = Utils.findRequiredViewAsType(source, R.id.projectAssessNumDesc, "field 'projectAssessNumDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfCheckMenuActivity target = this.target;
    // The first unbind nulls target, which makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectMenuTitle = null;
    target.projectMenuBar = null;
    target.projectMenuRv = null;
    target.projectMenuDetailRv = null;
    target.projectAssessNumDesc = null;
  }
}
