package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import net.gallavel.software.client.R;

/**
 * Binds VideoDisplayActivity's back image and its GSY video player from a view tree. The back
 * image gets a debouncing listener that calls the no-argument onViewClicked, and it is also kept
 * here so unbind can detach that listener after clearing the activity's fields. Lookups are
 * required and unbind may run only once.
 */
public class VideoDisplayActivity_ViewBinding implements Unbinder {
  private VideoDisplayActivity target;

  /**
   * Held only so that unbind can still remove the back image's listener.
   */
  private View videoDisplayBackView;

  @UiThread
  public VideoDisplayActivity_ViewBinding(VideoDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDisplayActivity_ViewBinding(final VideoDisplayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.videoDisplayBack, "field 'videoDisplayBack' and method 'onViewClicked'");
    target.videoDisplayBack = Utils.castView(view, R.id.videoDisplayBack, "field 'videoDisplayBack'", ImageView.class);
    videoDisplayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // With a single clickable view, the handler takes no argument.
        target.onViewClicked();
      }
    });
    // The layout must declare this view as a StandardGSYVideoPlayer, or the required cast fails.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", StandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoDisplayBack = null;
    target.videoView = null;

    // Detaching the listener stops the back view from holding the activity after unbinding.
    videoDisplayBackView.setOnClickListener(null);
    videoDisplayBackView = null;
  }
}
