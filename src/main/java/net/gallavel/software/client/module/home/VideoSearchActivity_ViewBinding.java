/*
 * Connects VideoSearchActivity's annotated fields to views in its layout and routes clicks on the
 * back, clear and confirm views to onViewClicked. The constructor must run after the layout is
 * set, since every lookup is required. unbind later clears the fields and detaches the listeners,
 * and may run only once.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class VideoSearchActivity_ViewBinding implements Unbinder {
  private VideoSearchActivity target;

  /**
   * Kept so unbind can remove the back view's click listener; the next two fields do the same for
   * the clear and confirm views.
   */
  private View view2131298198;

  private View view2131298199;

  private View view2131298200;

  @UiThread
  public VideoSearchActivity_ViewBinding(VideoSearchActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoSearchActivity_ViewBinding(final VideoSearchActivity target, View source) {
    this.target = target;

    View view;
    target.videoSearchEdit = Utils.findRequiredViewAsType(source, R.id.videoSearchEdit, "field 'videoSearchEdit'", EditText.class);
    // Each required lookup throws if the id is missing from the layout, using the given
    // description in the message.
    view = Utils.findRequiredView(source, R.id.videoSearchBack, "field 'videoSearchBack' and method 'onViewClicked'");
    target.videoSearchBack = Utils.castView(view, R.id.videoSearchBack, "field 'videoSearchBack'", ImageView.class);
    view2131298198 = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoSearchClear, "field 'videoSearchClear' and method 'onViewClicked'");
    target.videoSearchClear = Utils.castView(view, R.id.videoSearchClear, "field 'videoSearchClear'", ImageView.class);
    view2131298199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoSearchConfirm, "field 'videoSearchConfirm' and method 'onViewClicked'");
    target.videoSearchConfirm = Utils.castView(view, R.id.videoSearchConfirm, "field 'videoSearchConfirm'", TextView.class);
    view2131298200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.videoSearchHistoryTitle = Utils.findRequiredViewAsType(source, R.id.videoSearchHistoryTitle, "field 'videoSearchHistoryTitle'", TextView.class);
    target.videoSearchHistoryRv = Utils.findRequiredViewAsType(source, R.id.videoSearchHistoryRv, "field 'videoSearchHistoryRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoSearchActivity target = this.target;
    // A second unbind fails here, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoSearchEdit = null;
    target.videoSearchBack = null;
    target.videoSearchClear = null;
    target.videoSearchConfirm = null;
    target.videoSearchHistoryTitle = null;
    target.videoSearchHistoryRv = null;

    // Removing the listeners drops their references to the activity.
    view2131298198.setOnClickListener(null);
    view2131298198 = null;
    view2131298199.setOnClickListener(null);
    view2131298199 = null;
    view2131298200.setOnClickListener(null);
    view2131298200 = null;
  }
}
