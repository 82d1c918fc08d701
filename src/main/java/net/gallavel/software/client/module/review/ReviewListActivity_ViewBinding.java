/*
 * Connects ReviewListActivity to its layout. Each annotated field is filled with the matching view
 * from the given root, and the filter, reset and confirm views get click listeners that forward to
 * onViewClicked. The view2131297851, view2131297854 and view2131297852 fields keep those three
 * views so unbind can detach their listeners. unbind then nulls every bound field and may be
 * called only once.
 */
package net.gallavel.software.client.module.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ReviewListActivity_ViewBinding implements Unbinder {
  private ReviewListActivity target;

  private View view2131297851;

  private View view2131297854;

  private View view2131297852;

  @UiThread
  public ReviewListActivity_ViewBinding(ReviewListActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewListActivity_ViewBinding(final ReviewListActivity target, View source) {
    this.target = target;

    View view;
    target.reviewListTile = Utils.findRequiredViewAsType(source, R.id.reviewListTile, "field 'reviewListTile'", TextView.class);
    // A required lookup fails with an error that names the described field and method when the id
    // is absent from the layout.
    view = Utils.findRequiredView(source, R.id.reviewListFilter, "field 'reviewListFilter' and method 'onViewClicked'");
    // castView checks that the found view is a TextView before assigning it.
    target.reviewListFilter = Utils.castView(view, R.id.reviewListFilter, "field 'reviewListFilter'", TextView.class);
    view2131297851 = view;
    // DebouncingOnClickListener ignores further clicks until the one being handled has passed, so
    // rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.reviewListBar = Utils.findRequiredViewAsType(source, R.id.reviewListBar, "field 'reviewListBar'", Toolbar.class);
    target.reviewListTab = Utils.findRequiredViewAsType(source, R.id.reviewListTab, "field 'reviewListTab'", TabLayout.class);
    target.reviewListVP = Utils.findRequiredViewAsType(source, R.id.reviewListVP, "field 'reviewListVP'", ViewPager.class);
    target.reviewListFilterRV = Utils.findRequiredViewAsType(source, R.id.reviewListFilterRV, "field 'reviewListFilterRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reviewListFilterReset, "field 'reviewListFilterReset' and method 'onViewClicked'");
    target.reviewListFilterReset = Utils.castView(view, R.id.reviewListFilterReset, "field 'reviewListFilterReset'", Button.class);
    view2131297854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewListFilterConfirm, "field 'reviewListFilterConfirm' and method 'onViewClicked'");
    target.reviewListFilterConfirm = Utils.castView(view, R.id.reviewListFilterConfirm, "field 'reviewListFilterConfirm'", Button.class);
    view2131297852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rectificationListDrawer = Utils.findRequiredViewAsType(source, R.id.rectificationListDrawer, "field 'rectificationListDrawer'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewListActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewListTile = null;
    target.reviewListFilter = null;
    target.reviewListBar = null;
    target.reviewListTab = null;
    target.reviewListVP = null;
    target.reviewListFilterRV = null;
    target.reviewListFilterReset = null;
    target.reviewListFilterConfirm = null;
    target.rectificationListDrawer = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // classes, which capture target.
    view2131297851.setOnClickListener(null);
    view2131297851 = null;
    view2131297854.setOnClickListener(null);
    view2131297854 = null;
    view2131297852.setOnClickListener(null);
    view2131297852 = null;
  }
}
