/*
 * Links the layout views to CommentDetailsActivity's fields and wires the commit button to
 * onViewClicked. The one-argument constructor uses the window's decor view as the root for every
 * lookup. The two-argument constructor looks up each id and fails with the given description if a
 * view is missing or has the wrong type, and it keeps the commit view so unbind can detach its
 * listener. unbind clears every field and that listener, and it works only once: a second call
 * throws IllegalStateException.
 */
package net.gallavel.software.client.module.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class CommentDetailsActivity_ViewBinding implements Unbinder {
  private CommentDetailsActivity target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View commentDetailsCommitView;

  @UiThread
  public CommentDetailsActivity_ViewBinding(CommentDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentDetailsActivity_ViewBinding(CommentDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field and method if the id is
    // not found under source.
    view = Utils.findRequiredView(source, R.id.comment_details_commit, "field 'commentDetailsCommit' and method 'onViewClicked'");
    target.commentDetailsCommit = Utils.castView(view, R.id.comment_details_commit, "field 'commentDetailsCommit'", TextView.class);
    commentDetailsCommitView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap does not run
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.commentDetailsBar = Utils.findRequiredViewAsType(source, R.id.comment_details_bar, "field 'commentDetailsBar'", Toolbar.class);
    target.commentDetailsUser = Utils.findRequiredViewAsType(source, R.id.comment_details_user, "field 'commentDetailsUser'", TextView.class);
    target.commentDetailsWorkRate = Utils.findRequiredViewAsType(source, R.id.comment_details_work_rate, "field 'commentDetailsWorkRate'", RatingBar.class);
    target.commentDetailsWorkRateTv = Utils.findRequiredViewAsType(source, R.id.comment_details_work_rate_tv, "field 'commentDetailsWorkRateTv'", TextView.class);
    target.commentDetailsProfessionRate = Utils.findRequiredViewAsType(source, R.id.comment_details_profession_rate, "field 'commentDetailsProfessionRate'", RatingBar.class);
    target.commentDetailsProfessionRateTv = Utils.findRequiredViewAsType(source, R.id.comment_details_profession_rate_tv, "field 'commentDetailsProfessionRateTv'", TextView.class);
    target.commentDetailsLookRate = Utils.findRequiredViewAsType(source, R.id.comment_details_look_rate, "field 'commentDetailsLookRate'", RatingBar.class);
    target.commentDetailsLookRateTv = Utils.findRequiredViewAsType(source, R.id.comment_details_look_rate_tv, "field 'commentDetailsLookRateTv'", TextView.class);
    target.commentDetailsEdit = Utils.findRequiredViewAsType(source, R.id.comment_details_edit, "field 'commentDetailsEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailsActivity target = this.target;
    // A null target means unbind already ran, so the second call fails instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentDetailsCommit = null;
    target.commentDetailsBar = null;
    target.commentDetailsUser = null;
    target.commentDetailsWorkRate = null;
    target.commentDetailsWorkRateTv = null;
    target.commentDetailsProfessionRate = null;
    target.commentDetailsProfessionRateTv = null;
    target.commentDetailsLookRate = null;
    target.commentDetailsLookRateTv = null;
    target.commentDetailsEdit = null;

    // The stored view is detached separately because its listener holds a reference to target.
    commentDetailsCommitView.setOnClickListener(null);
    commentDetailsCommitView = null;
  }
}
