package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

/**
 * Binds VideoListActivity's toolbar, title, corner text and list from a view tree. Only the corner
 * view gets a click listener, and it calls the no-argument onViewClicked, so the activity's
 * handler needs no view to tell sources apart. The corner view is kept here as well, so unbind can
 * detach its listener after nulling the activity's fields. Lookups are required and unbind may run
 * only once.
 */
public class VideoListActivity_ViewBinding implements Unbinder {
  private VideoListActivity target;

  /**
   * The only view held beyond the activity's fields, because it is the only one with a listener to
   * remove.
   */
  private View commonConnerView;

  @UiThread
  public VideoListActivity_ViewBinding(VideoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
    this.target = target;

    View view;
    target.commonBar = Utils.findRequiredViewAsType(source, R.id.commonBar, "field 'commonBar'", Toolbar.class);
    target.commonTitle = Utils.findRequiredViewAsType(source, R.id.commonTitle, "field 'commonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commonConner, "field 'commonConner' and method 'onViewClicked'");
    target.commonConner = Utils.castView(view, R.id.commonConner, "field 'commonConner'", TextView.class);
    commonConnerView = view;
    // Repeated quick taps on the corner view reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The RecyclerView is only looked up here; its adapter and layout manager must be set by the
    // activity after binding.
    target.commonList = Utils.findRequiredViewAsType(source, R.id.commonList, "field 'commonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonBar = null;
    target.commonTitle = null;
    target.commonConner = null;
    target.commonList = null;

    // Removes the listener, which holds the activity, before dropping the reference.
    commonConnerView.setOnClickListener(null);
    commonConnerView = null;
  }
}
