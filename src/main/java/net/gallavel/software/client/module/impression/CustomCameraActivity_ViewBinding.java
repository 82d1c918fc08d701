/*
 * Connects CustomCameraActivity's thirteen view fields to the views in its layout and sends clicks
 * from five of them, the flash button, the top and bottom watermark views, the image preview and
 * the oneHouseCurrentChange text, to its single onViewClicked method, which must tell them apart
 * by view id. The constructor fills the fields and listeners in one pass. unbind nulls the
 * thirteen fields, detaches the five listeners and marks the binding cleared, and calling it twice
 * throws IllegalStateException. The binding keeps its own reference to each clickable view so it
 * can still reach them after the activity's fields are cleared.
 */
package net.gallavel.software.client.module.impression;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.cameraview.CameraView;
import net.gallavel.software.client.widget.CustomWaterMarker;
import net.gallavel.software.client.widget.RecordButton;

public class CustomCameraActivity_ViewBinding implements Unbinder {
  private CustomCameraActivity target;

  /**
   * One field per clickable view; unbind uses these to remove the listeners, because the
   * activity's own fields are nulled first.
   */
  private View customCameraFlashButtonView;
  private View waterMarkerTopView;
  private View waterMarkerBotView;
  private View customCameraImagePreviewView;
  private View oneHouseCurrentChangeView;

  @UiThread
  public CustomCameraActivity_ViewBinding(CustomCameraActivity target) {
    // Searches the whole window through its decor view, so this form only works after the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomCameraActivity_ViewBinding(CustomCameraActivity target, View source) {
    this.target = target;

    // Required lookups fail with the given description when the id is absent or the view has the
    // wrong type, so a layout change that drops or retypes one of these views breaks binding when
    // the screen opens.
    target.customCameraView = Utils.findRequiredViewAsType(source, R.id.customCameraView, "field 'customCameraView'", CameraView.class);
    View view = Utils.findRequiredView(source, R.id.customCameraFlashButton, "field 'customCameraFlashButton' and method 'onViewClicked'");
    target.customCameraFlashButton = Utils.castView(view, R.id.customCameraFlashButton, "field 'customCameraFlashButton'", ImageView.class);
    customCameraFlashButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name differs from the id here: waterMarkerTop is found under
    // customCameraTopMarker, and waterMarkerBot below under customCameraBotMarker.
    view = Utils.findRequiredView(source, R.id.customCameraTopMarker, "field 'waterMarkerTop' and method 'onViewClicked'");
    target.waterMarkerTop = Utils.castView(view, R.id.customCameraTopMarker, "field 'waterMarkerTop'", CustomWaterMarker.class);
    waterMarkerTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.customCameraBotMarker, "field 'waterMarkerBot' and method 'onViewClicked'");
    target.waterMarkerBot = Utils.castView(view, R.id.customCameraBotMarker, "field 'waterMarkerBot'", CustomWaterMarker.class);
    waterMarkerBotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound without a listener are fields only; customCameraVideo and customCameraCaptureBt,
    // for example, get no click routing from this class.
    target.customCameraRv = Utils.findRequiredViewAsType(source, R.id.customCameraRv, "field 'customCameraRv'", RecyclerView.class);
    target.customCameraItemTx = Utils.findRequiredViewAsType(source, R.id.customCameraItemTx, "field 'customCameraItemTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.customCameraImagePreview, "field 'customCameraImagePreview' and method 'onViewClicked'");
    target.customCameraImagePreview = Utils.castView(view, R.id.customCameraImagePreview, "field 'customCameraImagePreview'", ImageView.class);
    customCameraImagePreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.customCameraVideoMsg = Utils.findRequiredViewAsType(source, R.id.customCameraVideoMsg, "field 'customCameraVideoMsg'", TextView.class);
    target.customCameraVideo = Utils.findRequiredViewAsType(source, R.id.customCameraVideo, "field 'customCameraVideo'", RecordButton.class);
    target.customCameraCaptureBt = Utils.findRequiredViewAsType(source, R.id.customCameraCaptureBt, "field 'customCameraCaptureBt'", ImageButton.class);
    target.oneHouseCurrentLayout = Utils.findRequiredViewAsType(source, R.id.oneHouseCurrentLayout, "field 'oneHouseCurrentLayout'", RelativeLayout.class);
    target.oneHouseCurrentPlace = Utils.findRequiredViewAsType(source, R.id.oneHouseCurrentPlace, "field 'oneHouseCurrentPlace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oneHouseCurrentChange, "field 'oneHouseCurrentChange' and method 'onViewClicked'");
    target.oneHouseCurrentChange = Utils.castView(view, R.id.oneHouseCurrentChange, "field 'oneHouseCurrentChange'", TextView.class);
    oneHouseCurrentChangeView = view;
    // All five listeners call the same onViewClicked and pass the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CustomCameraActivity target = this.target;
    // target is cleared before anything else, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customCameraView = null;
    target.customCameraFlashButton = null;
    target.waterMarkerTop = null;
    target.waterMarkerBot = null;
    target.customCameraRv = null;
    target.customCameraItemTx = null;
    target.customCameraImagePreview = null;
    target.customCameraVideoMsg = null;
    target.customCameraVideo = null;
    target.customCameraCaptureBt = null;
    target.oneHouseCurrentLayout = null;
    target.oneHouseCurrentPlace = null;
    target.oneHouseCurrentChange = null;

    // Listeners are detached after the fields are nulled, which works because the views are
    // reached through this class's own fields.
    customCameraFlashButtonView.setOnClickListener(null);
    customCameraFlashButtonView = null;
    waterMarkerTopView.setOnClickListener(null);
    waterMarkerTopView = null;
    waterMarkerBotView.setOnClickListener(null);
    waterMarkerBotView = null;
    customCameraImagePreviewView.setOnClickListener(null);
    customCameraImagePreviewView = null;
    oneHouseCurrentChangeView.setOnClickListener(null);
    oneHouseCurrentChangeView = null;
  }
}
