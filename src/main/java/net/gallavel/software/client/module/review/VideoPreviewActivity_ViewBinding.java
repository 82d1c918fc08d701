/*
 * Connects VideoPreviewActivity to its layout. It looks up the video player, a bottom bar and two
 * text buttons, and stores them in the activity. Cancel and OK clicks both route to the activity's
 * single onViewClicked handler. unbind nulls all four fields, removes the two listeners and throws
 * if run again.
 */
package net.gallavel.software.client.module.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import net.gallavel.software.client.R;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  private VideoPreviewActivity target;

  private View videoPreviewCancelView;

  private View videoPreviewOkView;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    // The decor view is the search root, so the activity's content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
    this.target = target;

    View view;
    // The player view must be a StandardGSYVideoPlayer from the GSYVideoPlayer library. Any other
    // type in the layout makes this lookup throw.
    target.videoPreviewPlayer = Utils.findRequiredViewAsType(source, R.id.videoPreviewPlayer, "field 'videoPreviewPlayer'", StandardGSYVideoPlayer.class);
    target.videoPreviewBottom = Utils.findRequiredViewAsType(source, R.id.videoPreviewBottom, "field 'videoPreviewBottom'", RelativeLayout.class);
    // Cancel is looked up as a plain view first so the same reference can be kept for removing its
    // listener in unbind.
    view = Utils.findRequiredView(source, R.id.videoPreviewCancel, "field 'videoPreviewCancel' and method 'onViewClicked'");
    target.videoPreviewCancel = Utils.castView(view, R.id.videoPreviewCancel, "field 'videoPreviewCancel'", TextView.class);
    videoPreviewCancelView = view;
    // Debouncing means a rapid double tap on cancel triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // OK shares onViewClicked with cancel. The handler distinguishes them by the id of the view
    // passed in.
    view = Utils.findRequiredView(source, R.id.videoPreviewOk, "field 'videoPreviewOk' and method 'onViewClicked'");
    target.videoPreviewOk = Utils.castView(view, R.id.videoPreviewOk, "field 'videoPreviewOk'", TextView.class);
    videoPreviewOkView = view;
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
    VideoPreviewActivity target = this.target;
    // A second unbind finds target null and throws, so the owning activity must release this
    // binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The player and bottom bar had no listeners, so only their fields need clearing. The two
    // button views also have their listeners removed below.
    target.videoPreviewPlayer = null;
    target.videoPreviewBottom = null;
    target.videoPreviewCancel = null;
    target.videoPreviewOk = null;

    videoPreviewCancelView.setOnClickListener(null);
    videoPreviewCancelView = null;
    videoPreviewOkView.setOnClickListener(null);
    videoPreviewOkView = null;
  }
}
