/*
 * Connects an ImageDetailsActivity to its layout. It fills twenty activity fields with views found
 * by id. Nine views get a debounced click listener, among them a save label, the image, a delete
 * icon, a refresh icon and four whole layout rows. Every tap goes to the activity's single
 * onViewClicked method, which receives the tapped view. The nine clickable views are also kept
 * here so unbind can strip their listeners after nulling the activity's fields. Calling unbind a
 * second time throws.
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

/**
 * The target is kept until unbind, and a null target marks the bindings as cleared.
 */
public class ImageDetailsActivity_ViewBinding implements Unbinder {
  private ImageDetailsActivity target;

  /**
   * These nine fields hold the clickable views only so their listeners can be detached in unbind.
   * The activity's own fields hold the typed versions.
   */
  private View imageDetailSaveView;

  private View imageDetailViewView;

  private View imageDetailDeleteView;

  private View imgDetailsProblemNatureRefreshView;

  private View imageDetailFlagLayoutView;

  private View imageDetailPlaceLayoutView;

  private View imageDetailCategoryLayoutView;

  private View imageDetailItemLayoutView;

  private View imageDetailProblemDescLayoutView;

  @UiThread
  public ImageDetailsActivity_ViewBinding(ImageDetailsActivity target) {
    // The decor view is used as the lookup root, so the content layout must already be in place
    // before this constructor runs, or the first lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageDetailsActivity_ViewBinding(ImageDetailsActivity target, View source) {
    this.target = target;

    // The save view is looked up untyped, then cast to TextView. The same View object then
    // receives the listener and is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.imageDetailSave, "field 'imageDetailSave' and method 'onViewClicked'");
    target.imageDetailSave = Utils.castView(view, R.id.imageDetailSave, "field 'imageDetailSave'", TextView.class);
    imageDetailSaveView = view;
    // All nine listeners capture the target and call the same onViewClicked. A repeat tap that
    // arrives before the main thread has moved on is dropped, so a double tap on save runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageDetailBar = Utils.findRequiredViewAsType(source, R.id.imageDetailBar, "field 'imageDetailBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.imageDetailView, "field 'imageDetailView' and method 'onViewClicked'");
    target.imageDetailView = Utils.castView(view, R.id.imageDetailView, "field 'imageDetailView'", ImageView.class);
    imageDetailViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageDetailDelete, "field 'imageDetailDelete' and method 'onViewClicked'");
    target.imageDetailDelete = Utils.castView(view, R.id.imageDetailDelete, "field 'imageDetailDelete'", ImageView.class);
    imageDetailDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list itself has no listener here. Only the refresh icon beside it sends clicks.
    target.imgDetailsProblemNatureRv = Utils.findRequiredViewAsType(source, R.id.imgDetailsProblemNatureRv, "field 'imgDetailsProblemNatureRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imgDetailsProblemNatureRefresh, "field 'imgDetailsProblemNatureRefresh' and method 'onViewClicked'");
    target.imgDetailsProblemNatureRefresh = Utils.castView(view, R.id.imgDetailsProblemNatureRefresh, "field 'imgDetailsProblemNatureRefresh'", ImageView.class);
    imgDetailsProblemNatureRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageDetailFlagContent = Utils.findRequiredViewAsType(source, R.id.imageDetailFlagContent, "field 'imageDetailFlagContent'", TextView.class);
    // The whole flag row is clickable, not its content text. A tap anywhere in the row reaches
    // onViewClicked with the RelativeLayout as the view, so the handler must match on the layout's
    // id.
    view = Utils.findRequiredView(source, R.id.imageDetailFlagLayout, "field 'imageDetailFlagLayout' and method 'onViewClicked'");
    target.imageDetailFlagLayout = Utils.castView(view, R.id.imageDetailFlagLayout, "field 'imageDetailFlagLayout'", RelativeLayout.class);
    imageDetailFlagLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageDetailPlaceContent = Utils.findRequiredViewAsType(source, R.id.imageDetailPlaceContent, "field 'imageDetailPlaceContent'", TextView.class);
    target.imageDetailPlaceIcon = Utils.findRequiredViewAsType(source, R.id.imageDetailPlaceIcon, "field 'imageDetailPlaceIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imageDetailPlaceLayout, "field 'imageDetailPlaceLayout' and method 'onViewClicked'");
    target.imageDetailPlaceLayout = Utils.castView(view, R.id.imageDetailPlaceLayout, "field 'imageDetailPlaceLayout'", RelativeLayout.class);
    imageDetailPlaceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageDetailCategoryLeft = Utils.findRequiredViewAsType(source, R.id.imageDetailCategoryLeft, "field 'imageDetailCategoryLeft'", TextView.class);
    target.imageDetailCategoryContent = Utils.findRequiredViewAsType(source, R.id.imageDetailCategoryContent, "field 'imageDetailCategoryContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageDetailCategoryLayout, "field 'imageDetailCategoryLayout' and method 'onViewClicked'");
    target.imageDetailCategoryLayout = Utils.castView(view, R.id.imageDetailCategoryLayout, "field 'imageDetailCategoryLayout'", RelativeLayout.class);
    imageDetailCategoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageDetailItemLeft = Utils.findRequiredViewAsType(source, R.id.imageDetailItemLeft, "field 'imageDetailItemLeft'", TextView.class);
    target.imageDetailItemContent = Utils.findRequiredViewAsType(source, R.id.imageDetailItemContent, "field 'imageDetailItemContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageDetailItemLayout, "field 'imageDetailItemLayout' and method 'onViewClicked'");
    target.imageDetailItemLayout = Utils.castView(view, R.id.imageDetailItemLayout, "field 'imageDetailItemLayout'", RelativeLayout.class);
    imageDetailItemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageDetailProblemDesc = Utils.findRequiredViewAsType(source, R.id.imageDetailProblemDesc, "field 'imageDetailProblemDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageDetailProblemDescLayout, "field 'imageDetailProblemDescLayout' and method 'onViewClicked'");
    target.imageDetailProblemDescLayout = Utils.castView(view, R.id.imageDetailProblemDescLayout, "field 'imageDetailProblemDescLayout'", LinearLayout.class);
    imageDetailProblemDescLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search view is bound by the id search_view with no listener. If the layout lacks that
    // id, binding fails in this constructor.
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageDetailsActivity target = this.target;
    // Clearing target before nulling the fields turns a second unbind into an
    // IllegalStateException rather than a silent repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null from here on, so any code that runs after unbind and
    // reads them will get null.
    target.imageDetailSave = null;
    target.imageDetailBar = null;
    target.imageDetailView = null;
    target.imageDetailDelete = null;
    target.imgDetailsProblemNatureRv = null;
    target.imgDetailsProblemNatureRefresh = null;
    target.imageDetailFlagContent = null;
    target.imageDetailFlagLayout = null;
    target.imageDetailPlaceContent = null;
    target.imageDetailPlaceIcon = null;
    target.imageDetailPlaceLayout = null;
    target.imageDetailCategoryLeft = null;
    target.imageDetailCategoryContent = null;
    target.imageDetailCategoryLayout = null;
    target.imageDetailItemLeft = null;
    target.imageDetailItemContent = null;
    target.imageDetailItemLayout = null;
    target.imageDetailProblemDesc = null;
    target.imageDetailProblemDescLayout = null;
    target.searchView = null;

    // Each listener is removed before its view is dropped, so the views no longer reference the
    // anonymous listeners, which hold the activity.
    imageDetailSaveView.setOnClickListener(null);
    imageDetailSaveView = null;
    imageDetailViewView.setOnClickListener(null);
    imageDetailViewView = null;
    imageDetailDeleteView.setOnClickListener(null);
    imageDetailDeleteView = null;
    imgDetailsProblemNatureRefreshView.setOnClickListener(null);
    imgDetailsProblemNatureRefreshView = null;
    imageDetailFlagLayoutView.setOnClickListener(null);
    imageDetailFlagLayoutView = null;
    imageDetailPlaceLayoutView.setOnClickListener(null);
    imageDetailPlaceLayoutView = null;
    imageDetailCategoryLayoutView.setOnClickListener(null);
    imageDetailCategoryLayoutView = null;
    imageDetailItemLayoutView.setOnClickListener(null);
    imageDetailItemLayoutView = null;
    imageDetailProblemDescLayoutView.setOnClickListener(null);
    imageDetailProblemDescLayoutView = null;
  }
}
