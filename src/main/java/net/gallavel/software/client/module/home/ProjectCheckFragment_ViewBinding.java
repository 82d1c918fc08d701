/*
 * Binds the views of the project check fragment into its fields and sends seven views' clicks to
 * its single onViewClicked method. The fields named view followed by digits keep those seven
 * clickable views. unbind can then detach their listeners after the fragment's own fields have
 * been set to null. A second unbind throws.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ProjectCheckFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its being null marks the bindings as already released.
   */
  private ProjectCheckFragment target;

  /**
   * Kept so unbind can remove this view's listener; the fragment's field is nulled first.
   */
  private View view2131297520;

  private View view2131297955;

  private View view2131296518;

  private View view2131297446;

  private View view2131297506;

  private View view2131297519;

  private View view2131297500;

  @UiThread
  public ProjectCheckFragment_ViewBinding(final ProjectCheckFragment target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps so the raw View is still in hand for any listener and for
    // the stored reference.
    view = Utils.findRequiredView(source, R.id.project_check_bar, "field 'projectCheckBar'");
    target.projectCheckBar = Utils.castView(view, R.id.project_check_bar, "field 'projectCheckBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.project_check_swipe, "field 'projectCheckSwipe'");
    target.projectCheckSwipe = Utils.castView(view, R.id.project_check_swipe, "field 'projectCheckSwipe'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.project_check_rv, "field 'projectCheckRv'");
    target.projectCheckRv = Utils.castView(view, R.id.project_check_rv, "field 'projectCheckRv'", RecyclerView.class);
    // The description names both the field and the method, so a missing view reports that it was
    // needed for each.
    view = Utils.findRequiredView(source, R.id.projectCheckScan, "field 'projectCheckScan' and method 'onViewClicked'");
    target.projectCheckScan = Utils.castView(view, R.id.projectCheckScan, "field 'projectCheckScan'", ImageView.class);
    view2131297520 = view;
    // All seven clickable views share onViewClicked and pass the clicked view, so the fragment
    // must branch on its id; the debouncing listener drops quick repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selfCheckBt, "field 'selfCheckBt' and method 'onViewClicked'");
    target.selfCheckBt = Utils.castView(view, R.id.selfCheckBt, "field 'selfCheckBt'", TextView.class);
    view2131297955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createProjectBt, "field 'createProjectBt' and method 'onViewClicked'");
    // The create button is a CardView, so the whole card is the click target.
    target.createProjectBt = Utils.castView(view, R.id.createProjectBt, "field 'createProjectBt'", CardView.class);
    view2131296518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.otherCheckBt, "field 'otherCheckBt' and method 'onViewClicked'");
    target.otherCheckBt = Utils.castView(view, R.id.otherCheckBt, "field 'otherCheckBt'", TextView.class);
    view2131297446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.projectCheckFilter, "field 'projectCheckFilter' and method 'onViewClicked'");
    target.projectCheckFilter = Utils.castView(view, R.id.projectCheckFilter, "field 'projectCheckFilter'", TextView.class);
    view2131297506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The filter circle, title, dot, layouts, drawer and multi-type list are bound with no click
    // handler.
    view = Utils.findRequiredView(source, R.id.projectCheckFilterCircle, "field 'projectCheckFilterCircle'");
    target.projectCheckFilterCircle = Utils.castView(view, R.id.projectCheckFilterCircle, "field 'projectCheckFilterCircle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.projectCheckTitle, "field 'projectCheckTitle'");
    target.projectCheckTitle = Utils.castView(view, R.id.projectCheckTitle, "field 'projectCheckTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.projectCheckFilterDot, "field 'projectCheckFilterDot'");
    target.projectCheckFilterDot = Utils.castView(view, R.id.projectCheckFilterDot, "field 'projectCheckFilterDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.projectCheckFilterLayout, "field 'projectCheckFilterLayout'");
    target.projectCheckFilterLayout = Utils.castView(view, R.id.projectCheckFilterLayout, "field 'projectCheckFilterLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.projectCheckTitleLayout, "field 'projectCheckTitleLayout'");
    target.projectCheckTitleLayout = Utils.castView(view, R.id.projectCheckTitleLayout, "field 'projectCheckTitleLayout'", LinearLayout.class);
    // The drawer gives the fragment a handle to open and close the filter panel.
    view = Utils.findRequiredView(source, R.id.projectCheckDrawer, "field 'projectCheckDrawer'");
    target.projectCheckDrawer = Utils.castView(view, R.id.projectCheckDrawer, "field 'projectCheckDrawer'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.projectCheckMultiTypeRv, "field 'projectCheckMultiTypeRv'");
    target.projectCheckMultiTypeRv = Utils.castView(view, R.id.projectCheckMultiTypeRv, "field 'projectCheckMultiTypeRv'", RecyclerView.class);
    // The reset and confirm buttons also go to onViewClicked; the fragment tells them apart by id.
    view = Utils.findRequiredView(source, R.id.projectCheckReset, "field 'projectCheckReset' and method 'onViewClicked'");
    target.projectCheckReset = Utils.castView(view, R.id.projectCheckReset, "field 'projectCheckReset'", Button.class);
    view2131297519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.projectCheckConfirm, "field 'projectCheckConfirm' and method 'onViewClicked'");
    target.projectCheckConfirm = Utils.castView(view, R.id.projectCheckConfirm, "field 'projectCheckConfirm'", Button.class);
    view2131297500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still reaches
    // the fragment.
    ProjectCheckFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the fragment keeps no references to the released views.
    target.projectCheckBar = null;
    target.projectCheckSwipe = null;
    target.projectCheckRv = null;
    target.projectCheckScan = null;
    target.selfCheckBt = null;
    target.createProjectBt = null;
    target.otherCheckBt = null;
    target.projectCheckFilter = null;
    target.projectCheckFilterCircle = null;
    target.projectCheckTitle = null;
    target.projectCheckFilterDot = null;
    target.projectCheckFilterLayout = null;
    target.projectCheckTitleLayout = null;
    target.projectCheckDrawer = null;
    target.projectCheckMultiTypeRv = null;
    target.projectCheckReset = null;
    target.projectCheckConfirm = null;

    // Listeners are removed through the stored references because the fragment's fields are
    // already null; after this the fragment can no longer be reached through these views.
    view2131297520.setOnClickListener(null);
    view2131297520 = null;
    view2131297955.setOnClickListener(null);
    view2131297955 = null;
    view2131296518.setOnClickListener(null);
    view2131296518 = null;
    view2131297446.setOnClickListener(null);
    view2131297446 = null;
    view2131297506.setOnClickListener(null);
    view2131297506 = null;
    view2131297519.setOnClickListener(null);
    view2131297519 = null;
    view2131297500.setOnClickListener(null);
    view2131297500 = null;
  }
}
