/*
 * Binds three ScanCaptureActivity views and sends clicks on the select-image view to
 * target.onViewClicked. It keeps its own reference to that clicked view, so unbind can remove the
 * listener after the target's fields are nulled. unbind works only once; a second call finds
 * target null and throws.
 */
package net.gallavel.software.client.module.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ScanCaptureActivity_ViewBinding implements Unbinder {
  private ScanCaptureActivity target;

  /**
   * Kept apart from the target's field because unbind nulls that field but still needs the view to
   * detach its listener.
   */
  private View scanCaptureSelectImageView;

  @UiThread
  public ScanCaptureActivity_ViewBinding(ScanCaptureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanCaptureActivity_ViewBinding(final ScanCaptureActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the error text for a missing view
    // names both.
    view = Utils.findRequiredView(source, R.id.scan_capture_select_image, "field 'scanCaptureSelectImage' and method 'onViewClicked'");
    // castView checks that the view already found is a TextView before storing it in the field.
    target.scanCaptureSelectImage = Utils.castView(view, R.id.scan_capture_select_image, "field 'scanCaptureSelectImage'", TextView.class);
    scanCaptureSelectImageView = view;
    // ButterKnife's debouncing listener drops a further click that arrives right after one it has
    // just handled, so onViewClicked is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.scanCaptureBack = Utils.findRequiredViewAsType(source, R.id.scan_capture_back, "field 'scanCaptureBack'", Toolbar.class);
    target.scanCaptureLayout = Utils.findRequiredViewAsType(source, R.id.scan_capture_layout, "field 'scanCaptureLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanCaptureActivity target = this.target;
    // A repeat unbind fails here, because the reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanCaptureSelectImage = null;
    target.scanCaptureBack = null;
    target.scanCaptureLayout = null;

    // Removing the listener stops the view from holding the listener that captured the target
    // activity.
    scanCaptureSelectImageView.setOnClickListener(null);
    scanCaptureSelectImageView = null;
  }
}
