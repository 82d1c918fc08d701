/*
 * Connects each view field of HistoryLiveDetailActivity to its view in the layout and later clears
 * those links. The constructor finds every view by its id under a root view and casts it to the
 * field's type. unbind sets the same fields to null, so the activity no longer holds the views.
 * Each binding can be unbound only once.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import net.gallavel.software.client.R;

public class HistoryLiveDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null after that marks the binding as cleared.
   */
  private HistoryLiveDetailActivity target;

  @UiThread
  public HistoryLiveDetailActivity_ViewBinding(HistoryLiveDetailActivity target) {
    // With no explicit root, the search covers the activity's whole window decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryLiveDetailActivity_ViewBinding(HistoryLiveDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted field name goes into that error message.
    target.liveDetailTitle = Utils.findRequiredViewAsType(source, R.id.liveDetailTitle, "field 'liveDetailTitle'", TextView.class);
    target.liveDetailBar = Utils.findRequiredViewAsType(source, R.id.liveDetailBar, "field 'liveDetailBar'", Toolbar.class);
    target.liveDetailPlayer = Utils.findRequiredViewAsType(source, R.id.liveDetailPlayer, "field 'liveDetailPlayer'", StandardGSYVideoPlayer.class);
    target.liveDetailAvatar = Utils.findRequiredViewAsType(source, R.id.liveDetailAvatar, "field 'liveDetailAvatar'", CircleImageView.class);
    target.liveDetailUserName = Utils.findRequiredViewAsType(source, R.id.liveDetailUserName, "field 'liveDetailUserName'", TextView.class);
    target.liveDetailProjectName = Utils.findRequiredViewAsType(source, R.id.liveDetailProjectName, "field 'liveDetailProjectName'", TextView.class);
    target.liveDetailSectionName = Utils.findRequiredViewAsType(source, R.id.liveDetailSectionName, "field 'liveDetailSectionName'", TextView.class);
    target.liveDetailAssessName = Utils.findRequiredViewAsType(source, R.id.liveDetailAssessName, "field 'liveDetailAssessName'", TextView.class);
    target.liveDetailProductName = Utils.findRequiredViewAsType(source, R.id.liveDetailProductName, "field 'liveDetailProductName'", TextView.class);
    target.liveDetailSpecialName = Utils.findRequiredViewAsType(source, R.id.liveDetailSpecialName, "field 'liveDetailSpecialName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryLiveDetailActivity target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null lets the views be collected even if the activity object lives on.
    target.liveDetailTitle = null;
    target.liveDetailBar = null;
    target.liveDetailPlayer = null;
    target.liveDetailAvatar = null;
    target.liveDetailUserName = null;
    target.liveDetailProjectName = null;
    target.liveDetailSectionName = null;
    target.liveDetailAssessName = null;
    target.liveDetailProductName = null;
    target.liveDetailSpecialName = null;
  }
}
