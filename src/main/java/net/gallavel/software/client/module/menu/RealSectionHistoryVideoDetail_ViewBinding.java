/*
 * Wires three views of a RealSectionHistoryVideoDetail (a title TextView, a Toolbar and a
 * StandardGSYVideoPlayer) to its fields, and unbind clears them again. The one-argument
 * constructor searches the window's decor view, while the two-argument one searches any root it is
 * given. Each lookup is required, so a layout lacking one of the ids, or holding a view of another
 * type, makes construction throw.
 */
package net.gallavel.software.client.module.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import net.gallavel.software.client.R;

public class RealSectionHistoryVideoDetail_ViewBinding implements Unbinder {
  private RealSectionHistoryVideoDetail target;

  @UiThread
  public RealSectionHistoryVideoDetail_ViewBinding(RealSectionHistoryVideoDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealSectionHistoryVideoDetail_ViewBinding(RealSectionHistoryVideoDetail target,
      View source) {
    this.target = target;

    target.liveDetailTitle = Utils.findRequiredViewAsType(source, R.id.liveDetailTitle, "field 'liveDetailTitle'", TextView.class);
    target.liveDetailBar = Utils.findRequiredViewAsType(source, R.id.liveDetailBar, "field 'liveDetailBar'", Toolbar.class);
    target.liveDetailPlayer = Utils.findRequiredViewAsType(source, R.id.liveDetailPlayer, "field 'liveDetailPlayer'", StandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealSectionHistoryVideoDetail target = this.target;
    // Target is nulled just below, so a second unbind call fails here rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveDetailTitle = null;
    target.liveDetailBar = null;
    target.liveDetailPlayer = null;
  }
}
