/*
 * Binds the zoomable image view of an ImageDisplayActivity by id and clears it again in unbind. A
 * missing or wrongly typed view throws during construction.
 */
package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.widget.ZoomImageView;

public class ImageDisplayActivity_ViewBinding implements Unbinder {
  private ImageDisplayActivity target;

  @UiThread
  public ImageDisplayActivity_ViewBinding(ImageDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageDisplayActivity_ViewBinding(ImageDisplayActivity target, View source) {
    this.target = target;

    target.zoomImage = Utils.findRequiredViewAsType(source, R.id.zoom_image, "field 'zoomImage'", ZoomImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageDisplayActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zoomImage = null;
  }
}
