package net.gallavel.software.client.module.impression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

/**
 * Binds ImpressionFragment's four RecyclerViews, two LinearLayouts, a selection text and four
 * clickable controls from the fragment's view tree. The arrow, camera, edit and delete controls
 * each get a debouncing listener that passes the clicked view to target.onViewClicked, so the
 * handler must branch on the id. Those four views are also kept in fields here, so unbind can
 * remove their listeners after clearing the fragment's fields. All lookups are required, and
 * unbind may run only once.
 */
public class ImpressionFragment_ViewBinding implements Unbinder {
  private ImpressionFragment target;

  /**
   * Held only so that unbind can remove the arrow's listener.
   */
  private View impressionPageArrowView;

  private View impressionPageCameraView;

  private View impressionPageEditView;

  private View impressionPageDeleteView;

  /**
   * There is no constructor that finds a window, so the fragment must pass its own inflated root
   * as source.
   */
  @UiThread
  public ImpressionFragment_ViewBinding(final ImpressionFragment target, View source) {
    this.target = target;

    View view;
    // The four RecyclerViews are only looked up; their adapters and layout managers come from the
    // fragment.
    target.impressionPageBigRv = Utils.findRequiredViewAsType(source, R.id.impressionPageBigRv, "field 'impressionPageBigRv'", RecyclerView.class);
    target.impressionPageMiddleRv = Utils.findRequiredViewAsType(source, R.id.impressionPageMiddleRv, "field 'impressionPageMiddleRv'", RecyclerView.class);
    target.impressionPageSmallRv = Utils.findRequiredViewAsType(source, R.id.impressionPageSmallRv, "field 'impressionPageSmallRv'", RecyclerView.class);
    target.impressionPageImageRv = Utils.findRequiredViewAsType(source, R.id.impressionPageImageRv, "field 'impressionPageImageRv'", RecyclerView.class);
    // Bound without a listener; showing and hiding it is left to the fragment.
    target.impressionPageSlideLayout = Utils.findRequiredViewAsType(source, R.id.impressionPageSlideLayout, "field 'impressionPageSlideLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.impressionPageArrow, "field 'impressionPageArrow' and method 'onViewClicked'");
    // The arrow is an ImageView, like the camera, while edit and delete are Buttons; each cast
    // must match the layout.
    target.impressionPageArrow = Utils.castView(view, R.id.impressionPageArrow, "field 'impressionPageArrow'", ImageView.class);
    impressionPageArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.impressionPageCamera, "field 'impressionPageCamera' and method 'onViewClicked'");
    target.impressionPageCamera = Utils.castView(view, R.id.impressionPageCamera, "field 'impressionPageCamera'", ImageView.class);
    impressionPageCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.impressionPageEdit, "field 'impressionPageEdit' and method 'onViewClicked'");
    target.impressionPageEdit = Utils.castView(view, R.id.impressionPageEdit, "field 'impressionPageEdit'", Button.class);
    impressionPageEditView = view;
    // Edit and delete share onViewClicked with the arrow and the camera; a new control added here
    // needs its own id case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.impressionPageDelete, "field 'impressionPageDelete' and method 'onViewClicked'");
    target.impressionPageDelete = Utils.castView(view, R.id.impressionPageDelete, "field 'impressionPageDelete'", Button.class);
    impressionPageDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.impressionPageBottomLayout = Utils.findRequiredViewAsType(source, R.id.impressionPageBottomLayout, "field 'impressionPageBottomLayout'", LinearLayout.class);
    // Plain text with no listener, so it needs no held view.
    target.impressionPageCurrentSelect = Utils.findRequiredViewAsType(source, R.id.impressionPageCurrentSelect, "field 'impressionPageCurrentSelect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImpressionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are cleared first; the held views below are still needed to detach
    // their listeners.
    target.impressionPageBigRv = null;
    target.impressionPageMiddleRv = null;
    target.impressionPageSmallRv = null;
    target.impressionPageImageRv = null;
    target.impressionPageSlideLayout = null;
    target.impressionPageArrow = null;
    target.impressionPageCamera = null;
    target.impressionPageEdit = null;
    target.impressionPageDelete = null;
    target.impressionPageBottomLayout = null;
    target.impressionPageCurrentSelect = null;

    // Removing each listener drops the reference it holds to the fragment, so a view that is kept
    // alive no longer keeps the fragment alive.
    impressionPageArrowView.setOnClickListener(null);
    impressionPageArrowView = null;
    impressionPageCameraView.setOnClickListener(null);
    impressionPageCameraView = null;
    impressionPageEditView.setOnClickListener(null);
    impressionPageEditView = null;
    impressionPageDeleteView.setOnClickListener(null);
    impressionPageDeleteView = null;
  }
}
