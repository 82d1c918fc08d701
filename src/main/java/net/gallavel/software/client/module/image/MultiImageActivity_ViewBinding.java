/*
 * Binds a MultiImageActivity to its layout's views. The constructor finds each required view under
 * a root, casts it and assigns it to the matching activity field. Nine clickable views also
 * receive debouncing listeners that all forward to the activity's one onViewClicked, and they are
 * kept in fields of this object. unbind clears every activity field, detaches those nine listeners
 * and marks the binding as used, so it must be called exactly once and only after a completed
 * constructor.
 */
package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.widget.MaterialSearchView;

public class MultiImageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it to null. A second unbind detects that null and
   * throws.
   */
  private MultiImageActivity target;

  /**
   * References to the clickable views. They are needed in unbind because the matching activity
   * fields are already null by the time the listeners are removed.
   */
  private View view2131297290;

  private View view2131297312;

  private View view2131297300;

  private View view2131297287;

  private View view2131297302;

  private View view2131297310;

  private View view2131297307;

  private View view2131297305;

  private View view2131297298;

  @UiThread
  public MultiImageActivity_ViewBinding(MultiImageActivity target) {
    // Searches from the window's decor view, so the activity must already have set its content
    // view. Otherwise every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiImageActivity_ViewBinding(final MultiImageActivity target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception raised when the id is missing or the
    // view's type does not match. Binding stops at the first failure, leaving later fields unset.
    view = Utils.findRequiredView(source, R.id.multiImageSave, "field 'multiImageSave' and method 'onViewClicked'");
    target.multiImageSave = Utils.castView(view, R.id.multiImageSave, "field 'multiImageSave'", TextView.class);
    // Saved so unbind can remove this view's listener.
    view2131297290 = view;
    // Rapid repeated taps are collapsed so that onViewClicked runs once per burst. Every clickable
    // view here shares that handler, so the activity must branch on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are found and cast in one step, with no listener and no field kept in
    // this binding.
    target.multiImageBar = Utils.findRequiredViewAsType(source, R.id.multiImageBar, "field 'multiImageBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.multi_img_view, "field 'multiImgView' and method 'onViewClicked'");
    target.multiImgView = Utils.castView(view, R.id.multi_img_view, "field 'multiImgView'", ImageView.class);
    view2131297312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.multi_img_delete, "field 'multiImgDelete' and method 'onViewClicked'");
    target.multiImgDelete = Utils.castView(view, R.id.multi_img_delete, "field 'multiImgDelete'", ImageView.class);
    view2131297300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two RecyclerViews are only bound here. Their adapters and layout managers must be set by
    // the activity.
    target.multiImgRv = Utils.findRequiredViewAsType(source, R.id.multi_img_rv, "field 'multiImgRv'", RecyclerView.class);
    target.multiDetailsProblemNatureRv = Utils.findRequiredViewAsType(source, R.id.multiDetailsProblemNatureRv, "field 'multiDetailsProblemNatureRv'", RecyclerView.class);
    // This refresh icon is clickable, but its handler is the same onViewClicked used by all the
    // other clickable views.
    view = Utils.findRequiredView(source, R.id.multiDetailsProblemNatureRefresh, "field 'multiDetailsProblemNatureRefresh' and method 'onViewClicked'");
    target.multiDetailsProblemNatureRefresh = Utils.castView(view, R.id.multiDetailsProblemNatureRefresh, "field 'multiDetailsProblemNatureRefresh'", ImageView.class);
    view2131297287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.multiImgDetailsFlagContent = Utils.findRequiredViewAsType(source, R.id.multi_img_details_flag_content, "field 'multiImgDetailsFlagContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.multi_img_details_flag_layout, "field 'multiImgDetailsFlagLayout' and method 'onViewClicked'");
    target.multiImgDetailsFlagLayout = Utils.castView(view, R.id.multi_img_details_flag_layout, "field 'multiImgDetailsFlagLayout'", RelativeLayout.class);
    view2131297302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.multiImgPlaceContent = Utils.findRequiredViewAsType(source, R.id.multi_img_place_content, "field 'multiImgPlaceContent'", TextView.class);
    target.multiImgPlaceIcon = Utils.findRequiredViewAsType(source, R.id.multi_img_place_icon, "field 'multiImgPlaceIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.multi_img_place_layout, "field 'multiImgPlaceLayout' and method 'onViewClicked'");
    target.multiImgPlaceLayout = Utils.castView(view, R.id.multi_img_place_layout, "field 'multiImgPlaceLayout'", RelativeLayout.class);
    view2131297305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.multiImgBigItemLeft = Utils.findRequiredViewAsType(source, R.id.multi_img_big_item_left, "field 'multiImgBigItemLeft'", TextView.class);
    target.multiImgBigItemContent = Utils.findRequiredViewAsType(source, R.id.multi_img_big_item_content, "field 'multiImgBigItemContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.multi_img_big_item_layout, "field 'multiImgBigItemLayout' and method 'onViewClicked'");
    target.multiImgBigItemLayout = Utils.castView(view, R.id.multi_img_big_item_layout, "field 'multiImgBigItemLayout'", RelativeLayout.class);
    view2131297298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.multiImgSmallItemLeft = Utils.findRequiredViewAsType(source, R.id.multi_img_small_item_left, "field 'multiImgSmallItemLeft'", TextView.class);
    target.multiImgSmallItemContent = Utils.findRequiredViewAsType(source, R.id.multi_img_small_item_content, "field 'multiImgSmallItemContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.multi_img_small_item_layout, "field 'multiImgSmallItemLayout' and method 'onViewClicked'");
    target.multiImgSmallItemLayout = Utils.castView(view, R.id.multi_img_small_item_layout, "field 'multiImgSmallItemLayout'", RelativeLayout.class);
    view2131297310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.multiImgProblemDesc = Utils.findRequiredViewAsType(source, R.id.multi_img_problem_desc, "field 'multiImgProblemDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.multi_img_problem_desc_layout, "field 'multiImgProblemDescLayout' and method 'onViewClicked'");
    target.multiImgProblemDescLayout = Utils.castView(view, R.id.multi_img_problem_desc_layout, "field 'multiImgProblemDescLayout'", LinearLayout.class);
    view2131297307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // MaterialSearchView is a widget of this app. The cast only succeeds if the layout declares
    // exactly that class at this id.
    target.multiSearchView = Utils.findRequiredViewAsType(source, R.id.multi_search_view, "field 'multiSearchView'", MaterialSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiImageActivity target = this.target;
    // target is cleared just below, so a repeated unbind fails here instead of touching views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's view references lets the detached view tree be released while the
    // activity object may still be alive.
    target.multiImageSave = null;
    target.multiImageBar = null;
    target.multiImgView = null;
    target.multiImgDelete = null;
    target.multiImgRv = null;
    target.multiDetailsProblemNatureRv = null;
    target.multiDetailsProblemNatureRefresh = null;
    target.multiImgDetailsFlagContent = null;
    target.multiImgDetailsFlagLayout = null;
    target.multiImgPlaceContent = null;
    target.multiImgPlaceIcon = null;
    target.multiImgPlaceLayout = null;
    target.multiImgBigItemLeft = null;
    target.multiImgBigItemContent = null;
    target.multiImgBigItemLayout = null;
    target.multiImgSmallItemLeft = null;
    target.multiImgSmallItemContent = null;
    target.multiImgSmallItemLayout = null;
    target.multiImgProblemDesc = null;
    target.multiImgProblemDescLayout = null;
    target.multiSearchView = null;

    // Each listener closes over the activity. Clearing the listeners breaks that link from views
    // that may outlive this binding. The order of these calls does not matter.
    view2131297290.setOnClickListener(null);
    view2131297290 = null;
    view2131297312.setOnClickListener(null);
    view2131297312 = null;
    view2131297300.setOnClickListener(null);
    view2131297300 = null;
    view2131297287.setOnClickListener(null);
    view2131297287 = null;
    view2131297302.setOnClickListener(null);
    view2131297302 = null;
    view2131297305.setOnClickListener(null);
    view2131297305 = null;
    view2131297298.setOnClickListener(null);
    view2131297298 = null;
    view2131297310.setOnClickListener(null);
    view2131297310 = null;
    view2131297307.setOnClickListener(null);
    view2131297307 = null;
  }
}
