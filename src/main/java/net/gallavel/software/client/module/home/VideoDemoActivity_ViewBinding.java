/*
 * Connects the two annotated views of VideoDemoActivity. The one-argument constructor looks them
 * up in the window's decor view. The two-argument constructor fills the fields from the given root
 * and fails if a required id is missing or has the wrong type. unbind sets the fields back to null
 * and may run only once, because a second call throws.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class VideoDemoActivity_ViewBinding implements Unbinder {
  private VideoDemoActivity target;

  @UiThread
  public VideoDemoActivity_ViewBinding(VideoDemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDemoActivity_ViewBinding(VideoDemoActivity target, View source) {
    this.target = target;

    target.videoDemoBar = Utils.findRequiredViewAsType(source, R.id.videoDemoBar, "field 'videoDemoBar'", Toolbar.class);
    target.videoDemoList = Utils.findRequiredViewAsType(source, R.id.videoDemoList, "field 'videoDemoList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDemoActivity target = this.target;
    // target is cleared right after this check, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoDemoBar = null;
    target.videoDemoList = null;
  }
}
