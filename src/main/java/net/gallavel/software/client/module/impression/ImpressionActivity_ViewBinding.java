package net.gallavel.software.client.module.impression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import net.gallavel.software.client.R;
import net.gallavel.software.client.widget.NoScrollViewPager;

/**
 * Binds ImpressionActivity's toolbar, tab layout, view pager, floating menu and buttons, and
 * counter text from a view tree. Four of these views get debouncing listeners that all pass the
 * clicked view to target.onViewClicked, which must branch on the id. Those four are also stored
 * here so unbind can remove their listeners after nulling the activity's fields. There is no
 * single-argument constructor, so the caller must supply the root view. A missing id or a wrong
 * view type makes the constructor throw, and a second unbind throws IllegalStateException.
 */
public class ImpressionActivity_ViewBinding implements Unbinder {
  private ImpressionActivity target;

  /**
   * Four views are held here, one for each listener that unbind must detach.
   */
  private View impressionTakePhotoView;

  private View impressionUploadView;

  private View impressionImageCheckView;

  private View impressionSelectView;

  /**
   * The caller chooses the root view to search; every id below must exist inside it.
   */
  @UiThread
  public ImpressionActivity_ViewBinding(final ImpressionActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar is only looked up; navigation handling belongs to the activity.
    target.impressionBar = Utils.findRequiredViewAsType(source, R.id.impressionBar, "field 'impressionBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.impressionTakePhoto, "field 'impressionTakePhoto' and method 'onViewClicked'");
    target.impressionTakePhoto = Utils.castView(view, R.id.impressionTakePhoto, "field 'impressionTakePhoto'", ImageView.class);
    impressionTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.impressionMenu = Utils.findRequiredViewAsType(source, R.id.impressionMenu, "field 'impressionMenu'", FloatingActionMenu.class);
    // The layout must declare this view as a NoScrollViewPager, not a plain ViewPager, or the cast
    // fails.
    target.impressionVp = Utils.findRequiredViewAsType(source, R.id.impressionVp, "field 'impressionVp'", NoScrollViewPager.class);
    target.impressionTab = Utils.findRequiredViewAsType(source, R.id.impressionTab, "field 'impressionTab'", TabLayout.class);
    // The upload and image-check buttons are FloatingActionButtons, and they share the one
    // onViewClicked handler with the other clickable views.
    view = Utils.findRequiredView(source, R.id.impressionUpload, "field 'impressionUpload' and method 'onViewClicked'");
    target.impressionUpload = Utils.castView(view, R.id.impressionUpload, "field 'impressionUpload'", FloatingActionButton.class);
    impressionUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.impressionImageCheck, "field 'impressionImageCheck' and method 'onViewClicked'");
    target.impressionImageCheck = Utils.castView(view, R.id.impressionImageCheck, "field 'impressionImageCheck'", FloatingActionButton.class);
    impressionImageCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The select text is clickable too; its id is another case onViewClicked must handle.
    view = Utils.findRequiredView(source, R.id.impressionSelect, "field 'impressionSelect' and method 'onViewClicked'");
    target.impressionSelect = Utils.castView(view, R.id.impressionSelect, "field 'impressionSelect'", TextView.class);
    impressionSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The counter text gets no listener, so it has no entry among the held views.
    target.impressionNeedUploadNum = Utils.findRequiredViewAsType(source, R.id.impressionNeedUploadNum, "field 'impressionNeedUploadNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImpressionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line, target is null, so a repeated call stops at the check above.
    this.target = null;

    target.impressionBar = null;
    target.impressionTakePhoto = null;
    target.impressionMenu = null;
    target.impressionVp = null;
    target.impressionTab = null;
    target.impressionUpload = null;
    target.impressionImageCheck = null;
    target.impressionSelect = null;
    target.impressionNeedUploadNum = null;

    // Each listener captures the activity, so all four are removed to release it from views that
    // may outlive the binding.
    impressionTakePhotoView.setOnClickListener(null);
    impressionTakePhotoView = null;
    impressionUploadView.setOnClickListener(null);
    impressionUploadView = null;
    impressionImageCheckView.setOnClickListener(null);
    impressionImageCheckView = null;
    impressionSelectView.setOnClickListener(null);
    impressionSelectView = null;
  }
}
