/*
 * Binds a ProjectMenuActivity's views to its fields and routes clicks on the QR image to the
 * activity's onViewClicked. The constructor looks up each required view under a source view.
 * unbind must run once afterwards: it nulls every field and removes the click listener, and a
 * second call throws.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ProjectMenuActivity_ViewBinding implements Unbinder {
  private ProjectMenuActivity target;

  /**
   * Keeps the QR view so that unbind can later remove the click listener attached to it.
   */
  private View view2131297533;

  @UiThread
  public ProjectMenuActivity_ViewBinding(ProjectMenuActivity target) {
    // The decor view is the root of the activity window, so lookups search every view in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectMenuActivity_ViewBinding(final ProjectMenuActivity target, View source) {
    this.target = target;

    target.projectMenuTitle = Utils.findRequiredViewAsType(source, R.id.project_menu_title, "field 'projectMenuTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.projectMenuQR, "field 'projectMenuQR' and method 'onViewClicked'");
    target.projectMenuQR = Utils.castView(view, R.id.projectMenuQR, "field 'projectMenuQR'", ImageView.class);
    view2131297533 = view;
    // DebouncingOnClickListener suppresses rapid repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.projectMenuBar = Utils.findRequiredViewAsType(source, R.id.project_menu_bar, "field 'projectMenuBar'", Toolbar.class);
    target.projectMenuRv = Utils.findRequiredViewAsType(source, R.id.project_menu_rv, "field 'projectMenuRv'", RecyclerView.class);
    target.projectAssessNumDesc = Utils.findRequiredViewAsType(source, R.id.projectAssessNumDesc, "field 'projectAssessNumDesc'", TextView.class);
    target.projectMenuDetailRv = Utils.findRequiredViewAsType(source, R.id.projectMenuDetailRv, "field 'projectMenuDetailRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectMenuActivity target = this.target;
    // target is nulled first, so a second unbind fails at this check instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectMenuTitle = null;
    target.projectMenuQR = null;
    target.projectMenuBar = null;
    target.projectMenuRv = null;
    target.projectAssessNumDesc = null;
    target.projectMenuDetailRv = null;

    // Removing the listener drops the activity reference that the anonymous listener holds through
    // the captured target.
    view2131297533.setOnClickListener(null);
    view2131297533 = null;
  }
}
