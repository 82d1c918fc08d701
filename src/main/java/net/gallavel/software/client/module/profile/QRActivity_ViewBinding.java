/*
 * Connects QRActivity to its layout by looking up a QR image and its surrounding layout. Clicks on
 * either view go to the activity's single onViewClicked handler. unbind clears both fields,
 * removes both listeners and throws on a second call.
 */
package net.gallavel.software.client.module.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class QRActivity_ViewBinding implements Unbinder {
  private QRActivity target;

  private View qrImageView;

  private View qrLayoutView;

  @UiThread
  public QRActivity_ViewBinding(QRActivity target) {
    // Looks up views under the window's decor view, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRActivity_ViewBinding(final QRActivity target, View source) {
    this.target = target;

    View view;
    // Throws immediately if the layout lacks this id. The cast that follows throws if the view is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.qrImage, "field 'qrImage' and method 'onViewClicked'");
    target.qrImage = Utils.castView(view, R.id.qrImage, "field 'qrImage'", ImageView.class);
    qrImageView = view;
    // Both the image and its layout call the same onViewClicked. The handler gets the clicked
    // view, whose id tells which one was tapped, and debouncing keeps a double tap from firing
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qrLayout, "field 'qrLayout' and method 'onViewClicked'");
    target.qrLayout = Utils.castView(view, R.id.qrLayout, "field 'qrLayout'", RelativeLayout.class);
    qrLayoutView = view;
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
    QRActivity target = this.target;
    // target is nulled after the first unbind, so a repeated call is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrImage = null;
    target.qrLayout = null;

    // Removing the listeners drops the references from the views back to the activity.
    qrImageView.setOnClickListener(null);
    qrImageView = null;
    qrLayoutView.setOnClickListener(null);
    qrLayoutView = null;
  }
}
