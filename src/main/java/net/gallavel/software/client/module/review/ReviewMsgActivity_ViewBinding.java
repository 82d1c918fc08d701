/*
 * Connects the review message activity to its layout: the constructor looks up twelve views,
 * stores them in the activity's fields, and gives four of them (clear, submit, video, video
 * delete) a debounced click handler that routes to onViewClicked. The four clickable views are
 * also kept here so that unbind can detach their listeners after it clears the activity's fields.
 * Binding must happen after the activity's content view is set, since by default the lookups start
 * from the window's decor view.
 */
package net.gallavel.software.client.module.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.forward.androids.views.RoundProgressBar;

import com.github.gcacace.signaturepad.views.SignaturePad;

import net.gallavel.software.client.R;

public class ReviewMsgActivity_ViewBinding implements Unbinder {
  private ReviewMsgActivity target;

  /**
   * Views that carry a click listener are kept only so unbind can remove those listeners; the
   * plain field views need no such handle.
   */
  private View reviewMsgClearView;
  private View reviewMsgSubmitView;
  private View reviewMsgVideoView;
  private View reviewMsgVideoDeleteView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity layout.
   */
  @UiThread
  public ReviewMsgActivity_ViewBinding(ReviewMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewMsgActivity_ViewBinding(final ReviewMsgActivity target, View source) {
    this.target = target;

    target.reviewMsgBar = Utils.findRequiredViewAsType(source, R.id.reviewMsgBar, "field 'reviewMsgBar'", Toolbar.class);
    target.reviewMsgImageRv = Utils.findRequiredViewAsType(source, R.id.reviewMsgImageRv, "field 'reviewMsgImageRv'", RecyclerView.class);
    target.reviewMsgDesc = Utils.findRequiredViewAsType(source, R.id.reviewMsgDesc, "field 'reviewMsgDesc'", EditText.class);
    target.reviewMsgPad = Utils.findRequiredViewAsType(source, R.id.reviewMsgPad, "field 'reviewMsgPad'", SignaturePad.class);
    View view;
    // Clickable views are fetched untyped first, so the same View can be cast into the typed field
    // and also receive the listener; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.reviewMsgClear, "field 'reviewMsgClear' and method 'onViewClicked'");
    target.reviewMsgClear = Utils.castView(view, R.id.reviewMsgClear, "field 'reviewMsgClear'", TextView.class);
    reviewMsgClearView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on one of these views
    // reaches onViewClicked only once; the clicked view is passed along, so onViewClicked must
    // tell the four sources apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reviewMsgTitle = Utils.findRequiredViewAsType(source, R.id.reviewMsgTitle, "field 'reviewMsgTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reviewMsgSubmit, "field 'reviewMsgSubmit' and method 'onViewClicked'");
    target.reviewMsgSubmit = Utils.castView(view, R.id.reviewMsgSubmit, "field 'reviewMsgSubmit'", Button.class);
    reviewMsgSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewMsgVideo, "field 'reviewMsgVideo' and method 'onViewClicked'");
    target.reviewMsgVideo = Utils.castView(view, R.id.reviewMsgVideo, "field 'reviewMsgVideo'", ImageView.class);
    reviewMsgVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reviewMsgFileRv = Utils.findRequiredViewAsType(source, R.id.reviewMsgFileRv, "field 'reviewMsgFileRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reviewMsgVideoDelete, "field 'reviewMsgVideoDelete' and method 'onViewClicked'");
    target.reviewMsgVideoDelete = Utils.castView(view, R.id.reviewMsgVideoDelete, "field 'reviewMsgVideoDelete'", ImageView.class);
    reviewMsgVideoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reviewMsgVideoUploadProcess = Utils.findRequiredViewAsType(source, R.id.reviewMsgVideoUploadProcess, "field 'reviewMsgVideoUploadProcess'", RoundProgressBar.class);
    target.reviewMsgVideoUploadSuccess = Utils.findRequiredViewAsType(source, R.id.reviewMsgVideoUploadSuccess, "field 'reviewMsgVideoUploadSuccess'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a second unbind call hits the null
    // check and throws instead of clearing twice.
    this.target = null;

    target.reviewMsgBar = null;
    target.reviewMsgImageRv = null;
    target.reviewMsgDesc = null;
    target.reviewMsgPad = null;
    target.reviewMsgClear = null;
    target.reviewMsgTitle = null;
    target.reviewMsgSubmit = null;
    target.reviewMsgVideo = null;
    target.reviewMsgFileRv = null;
    target.reviewMsgVideoDelete = null;
    target.reviewMsgVideoUploadProcess = null;
    target.reviewMsgVideoUploadSuccess = null;

    // Listeners are removed after the fields are cleared; otherwise the retained views would keep
    // the anonymous listeners, and the activity they capture, reachable.
    reviewMsgClearView.setOnClickListener(null);
    reviewMsgClearView = null;
    reviewMsgSubmitView.setOnClickListener(null);
    reviewMsgSubmitView = null;
    reviewMsgVideoView.setOnClickListener(null);
    reviewMsgVideoView = null;
    reviewMsgVideoDeleteView.setOnClickListener(null);
    reviewMsgVideoDeleteView = null;
  }
}
