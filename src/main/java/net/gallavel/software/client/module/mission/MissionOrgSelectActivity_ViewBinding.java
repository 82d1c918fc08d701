/*
 * Connects the activity's annotated fields to views in its layout, sends clicks on the confirm
 * label to onViewClicked, and undoes both in unbind. The one-argument constructor looks up views
 * in the window's decor view, while the two-argument one accepts any root view.
 */
package net.gallavel.software.client.module.mission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class MissionOrgSelectActivity_ViewBinding implements Unbinder {
  private MissionOrgSelectActivity target;

  /**
   * The view is kept here so unbind can still remove its click listener after the activity's field
   * has been set to null.
   */
  private View commonConnerView;

  @UiThread
  public MissionOrgSelectActivity_ViewBinding(MissionOrgSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MissionOrgSelectActivity_ViewBinding(final MissionOrgSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
    target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
    commonConnerView = view;
    // A debouncing listener drops a second click that arrives right after the first, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MissionOrgSelectActivity target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.commonTitle = null;
    target.commonConner = null;
    target.commonBar = null;
    target.commonList = null;

    commonConnerView.setOnClickListener(null);
    commonConnerView = null;
  }
}
