package net.gallavel.software.client.module.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.cameraview.CameraView;
import net.gallavel.software.client.widget.RecordButton;

public class VideoRecordActivity_ViewBinding implements Unbinder {
  private VideoRecordActivity target;

  private View videoRecordBackView;

  private View videoRecordFlashButtonView;

  private View videoRecordButtonView;

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecordActivity_ViewBinding(final VideoRecordActivity target, View source) {
    this.target = target;

    View view;
    target.videoRecordCamera = Utils.findRequiredViewAsType(source, R.id.videoRecordCamera, "field 'videoRecordCamera'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.videoRecordBack, "field 'videoRecordBack' and method 'onViewClicked'");
    target.videoRecordBack = Utils.castView(view, R.id.videoRecordBack, "field 'videoRecordBack'", ImageView.class);
    videoRecordBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoRecordFlashButton, "field 'videoRecordFlashButton' and method 'onViewClicked'");
    target.videoRecordFlashButton = Utils.castView(view, R.id.videoRecordFlashButton, "field 'videoRecordFlashButton'", ImageView.class);
    videoRecordFlashButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoRecordButton, "field 'videoRecordButton' and method 'onViewClicked'");
    target.videoRecordButton = Utils.castView(view, R.id.videoRecordButton, "field 'videoRecordButton'", RecordButton.class);
    videoRecordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.videoRecordVideoMsg = Utils.findRequiredViewAsType(source, R.id.videoRecordVideoMsg, "field 'videoRecordVideoMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoRecordCamera = null;
    target.videoRecordBack = null;
    target.videoRecordFlashButton = null;
    target.videoRecordButton = null;
    target.videoRecordVideoMsg = null;

    videoRecordBackView.setOnClickListener(null);
    videoRecordBackView = null;
    videoRecordFlashButtonView.setOnClickListener(null);
    videoRecordFlashButtonView = null;
    videoRecordButtonView.setOnClickListener(null);
    videoRecordButtonView = null;
  }
}
