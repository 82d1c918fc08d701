/*
 * Binds the views of a review detail screen to fields of ReviewDetailActivity and routes clicks on
 * some of them back to that activity. The constructor looks up each required view under the given
 * root, stores it in the matching activity field and, for the clickable ones, also keeps the view
 * here and attaches a debouncing listener that calls the activity's onViewClicked. unbind undoes
 * both steps: it nulls every activity field, then detaches and drops each stored clickable view.
 * The two calls are meant to pair, binding once and unbinding once; a second unbind throws.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ReviewDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private ReviewDetailActivity target;

  /**
   * Each view field like this one holds a view that received a click listener, kept only so unbind
   * can detach that listener later.
   */
  private View view2131297820;

  private View view2131297839;

  private View view2131297807;

  private View view2131297830;

  private View view2131297825;

  private View view2131297817;

  private View view2131297823;

  private View view2131297809;

  private View view2131297836;

  private View view2131297832;

  @UiThread
  public ReviewDetailActivity_ViewBinding(ReviewDetailActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set;
    // otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewDetailActivity_ViewBinding(final ReviewDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which needs both a field assignment and a listener, unlike
    // the plain lookups that go straight into a field.
    View view;
    // findRequiredViewAsType throws when the id is missing under source or the view has another
    // type; the quoted text names the field in that error message.
    target.reviewDetailTitle = Utils.findRequiredViewAsType(source, R.id.reviewDetailTitle, "field 'reviewDetailTitle'", TextView.class);
    // Clickable views are fetched untyped first so the same reference can be cast into the field
    // and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.reviewDetailOutput, "field 'reviewDetailOutput' and method 'onViewClicked'");
    target.reviewDetailOutput = Utils.castView(view, R.id.reviewDetailOutput, "field 'reviewDetailOutput'", TextView.class);
    // Stored so unbind can call setOnClickListener(null) on this exact view.
    view2131297820 = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to the same onViewClicked with the clicked view as
        // argument, so the activity has to tell the views apart from that argument.
        target.onViewClicked(p0);
      }
    });
    target.reviewDetailBar = Utils.findRequiredViewAsType(source, R.id.reviewDetailBar, "field 'reviewDetailBar'", Toolbar.class);
    target.reviewDetailName = Utils.findRequiredViewAsType(source, R.id.reviewDetailName, "field 'reviewDetailName'", TextView.class);
    target.reviewDetailNum = Utils.findRequiredViewAsType(source, R.id.reviewDetailNum, "field 'reviewDetailNum'", TextView.class);
    target.reviewDetailImageLayout = Utils.findRequiredViewAsType(source, R.id.reviewDetailImageLayout, "field 'reviewDetailImageLayout'", LinearLayout.class);
    target.reviewDetailImageRv = Utils.findRequiredViewAsType(source, R.id.reviewDetailImageRv, "field 'reviewDetailImageRv'", RecyclerView.class);
    target.reviewDetailVideoLayout = Utils.findRequiredViewAsType(source, R.id.reviewDetailVideoLayout, "field 'reviewDetailVideoLayout'", LinearLayout.class);
    // The video thumbnail uses the same shared handler as the output text above.
    view = Utils.findRequiredView(source, R.id.reviewDetailVideo, "field 'reviewDetailVideo' and method 'onViewClicked'");
    target.reviewDetailVideo = Utils.castView(view, R.id.reviewDetailVideo, "field 'reviewDetailVideo'", ImageView.class);
    view2131297839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reviewDetailFileLayout = Utils.findRequiredViewAsType(source, R.id.reviewDetailFileLayout, "field 'reviewDetailFileLayout'", LinearLayout.class);
    target.reviewDetailFileRv = Utils.findRequiredViewAsType(source, R.id.reviewDetailFileRv, "field 'reviewDetailFileRv'", RecyclerView.class);
    target.reviewDetailRemark = Utils.findRequiredViewAsType(source, R.id.reviewDetailRemark, "field 'reviewDetailRemark'", EditText.class);
    target.reviewDetailPlace = Utils.findRequiredViewAsType(source, R.id.reviewDetailPlace, "field 'reviewDetailPlace'", TextView.class);
    target.reviewDetailPlaceLayout = Utils.findRequiredViewAsType(source, R.id.reviewDetailPlaceLayout, "field 'reviewDetailPlaceLayout'", LinearLayout.class);
    target.reviewDetailCreateUser = Utils.findRequiredViewAsType(source, R.id.reviewDetailCreateUser, "field 'reviewDetailCreateUser'", TextView.class);
    target.reviewDetailCreateUserUnit = Utils.findRequiredViewAsType(source, R.id.reviewDetailCreateUserUnit, "field 'reviewDetailCreateUserUnit'", TextView.class);
    // Signature entries for the creator and the reviewer are both clickable and both reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.reviewDetailCreateSignature, "field 'reviewDetailCreateSignature' and method 'onViewClicked'");
    target.reviewDetailCreateSignature = Utils.castView(view, R.id.reviewDetailCreateSignature, "field 'reviewDetailCreateSignature'", TextView.class);
    view2131297807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reviewDetailEnterTime = Utils.findRequiredViewAsType(source, R.id.reviewDetailEnterTime, "field 'reviewDetailEnterTime'", TextView.class);
    target.reviewDetailReviewStatus = Utils.findRequiredViewAsType(source, R.id.reviewDetailReviewStatus, "field 'reviewDetailReviewStatus'", TextView.class);
    target.reviewDetailReviewer = Utils.findRequiredViewAsType(source, R.id.reviewDetailReviewer, "field 'reviewDetailReviewer'", TextView.class);
    target.reviewDetailReviewerUnit = Utils.findRequiredViewAsType(source, R.id.reviewDetailReviewerUnit, "field 'reviewDetailReviewerUnit'", TextView.class);
    target.reviewDetailReviewWord = Utils.findRequiredViewAsType(source, R.id.reviewDetailReviewWord, "field 'reviewDetailReviewWord'", EditText.class);
    // Same pattern as the creator signature: typed field, stored reference, shared handler.
    view = Utils.findRequiredView(source, R.id.reviewDetailReviewSignature, "field 'reviewDetailReviewSignature' and method 'onViewClicked'");
    target.reviewDetailReviewSignature = Utils.castView(view, R.id.reviewDetailReviewSignature, "field 'reviewDetailReviewSignature'", TextView.class);
    view2131297830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reviewDetailBottomLayout = Utils.findRequiredViewAsType(source, R.id.reviewDetailBottomLayout, "field 'reviewDetailBottomLayout'", LinearLayout.class);
    // The caution control is the first of three clickable items near the bottom layout, followed
    // by the negative and positive buttons.
    view = Utils.findRequiredView(source, R.id.reviewDetailReviewCaution, "field 'reviewDetailReviewCaution' and method 'onViewClicked'");
    target.reviewDetailReviewCaution = Utils.castView(view, R.id.reviewDetailReviewCaution, "field 'reviewDetailReviewCaution'", TextView.class);
    view2131297825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Negative and positive buttons are cast to Button, so a different widget type under these ids
    // fails binding with an exception.
    view = Utils.findRequiredView(source, R.id.reviewDetailNegative, "field 'reviewDetailNegative' and method 'onViewClicked'");
    target.reviewDetailNegative = Utils.castView(view, R.id.reviewDetailNegative, "field 'reviewDetailNegative'", Button.class);
    view2131297817 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewDetailPositive, "field 'reviewDetailPositive' and method 'onViewClicked'");
    target.reviewDetailPositive = Utils.castView(view, R.id.reviewDetailPositive, "field 'reviewDetailPositive'", Button.class);
    view2131297823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the plain lookups and the clickable ones keep alternating; their order does not
    // matter, since each only reads source and writes one field.
    target.reviewDetailBottom = Utils.findRequiredViewAsType(source, R.id.reviewDetailBottom, "field 'reviewDetailBottom'", LinearLayout.class);
    target.reviewDetailNumLayout = Utils.findRequiredViewAsType(source, R.id.reviewDetailNumLayout, "field 'reviewDetailNumLayout'", LinearLayout.class);
    target.reviewDetailReviewImageLayout = Utils.findRequiredViewAsType(source, R.id.reviewDetailReviewImageLayout, "field 'reviewDetailReviewImageLayout'", LinearLayout.class);
    target.reviewDetailReviewImageRv = Utils.findRequiredViewAsType(source, R.id.reviewDetailReviewImageRv, "field 'reviewDetailReviewImageRv'", RecyclerView.class);
    // The creator and reviewer phone icons are ImageViews that forward to the same handler as
    // every other clickable view.
    view = Utils.findRequiredView(source, R.id.reviewDetailCreateUserPhone, "field 'reviewDetailCreateUserPhone' and method 'onViewClicked'");
    target.reviewDetailCreateUserPhone = Utils.castView(view, R.id.reviewDetailCreateUserPhone, "field 'reviewDetailCreateUserPhone'", ImageView.class);
    view2131297809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewDetailReviewerPhone, "field 'reviewDetailReviewerPhone' and method 'onViewClicked'");
    target.reviewDetailReviewerPhone = Utils.castView(view, R.id.reviewDetailReviewerPhone, "field 'reviewDetailReviewerPhone'", ImageView.class);
    view2131297836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewDetailReviewVideo, "field 'reviewDetailReviewVideo' and method 'onViewClicked'");
    target.reviewDetailReviewVideo = Utils.castView(view, R.id.reviewDetailReviewVideo, "field 'reviewDetailReviewVideo'", ImageView.class);
    view2131297832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last lookups fill the layouts and lists for the reviewer's video and files; no listener
    // is attached to them.
    target.reviewDetailReviewVideoLayout = Utils.findRequiredViewAsType(source, R.id.reviewDetailReviewVideoLayout, "field 'reviewDetailReviewVideoLayout'", LinearLayout.class);
    target.reviewDetailReviewFileRv = Utils.findRequiredViewAsType(source, R.id.reviewDetailReviewFileRv, "field 'reviewDetailReviewFileRv'", RecyclerView.class);
    target.reviewDetailReviewFileLayout = Utils.findRequiredViewAsType(source, R.id.reviewDetailReviewFileLayout, "field 'reviewDetailReviewFileLayout'", LinearLayout.class);
  }

  /**
   * CallSuper requires any subclass overriding unbind to call this version, or the activity fields
   * and listeners would stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local before clearing the field, so the nulling below still reaches the
    // activity.
    ReviewDetailActivity target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice fails here instead of
    // acting on cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so even if a later step throws, another call is still
    // rejected.
    this.target = null;

    // Nulling every bound field lets the views be released while the activity object itself stays
    // alive.
    target.reviewDetailTitle = null;
    target.reviewDetailOutput = null;
    target.reviewDetailBar = null;
    target.reviewDetailName = null;
    target.reviewDetailNum = null;
    target.reviewDetailImageLayout = null;
    target.reviewDetailImageRv = null;
    target.reviewDetailVideoLayout = null;
    target.reviewDetailVideo = null;
    target.reviewDetailFileLayout = null;
    target.reviewDetailFileRv = null;
    target.reviewDetailRemark = null;
    target.reviewDetailPlace = null;
    target.reviewDetailPlaceLayout = null;
    target.reviewDetailCreateUser = null;
    target.reviewDetailCreateUserUnit = null;
    target.reviewDetailCreateSignature = null;
    target.reviewDetailEnterTime = null;
    target.reviewDetailReviewStatus = null;
    target.reviewDetailReviewer = null;
    target.reviewDetailReviewerUnit = null;
    target.reviewDetailReviewWord = null;
    target.reviewDetailReviewSignature = null;
    target.reviewDetailBottomLayout = null;
    target.reviewDetailReviewCaution = null;
    target.reviewDetailNegative = null;
    target.reviewDetailPositive = null;
    target.reviewDetailBottom = null;
    target.reviewDetailNumLayout = null;
    target.reviewDetailReviewImageLayout = null;
    target.reviewDetailReviewImageRv = null;
    target.reviewDetailCreateUserPhone = null;
    target.reviewDetailReviewerPhone = null;
    target.reviewDetailReviewVideo = null;
    target.reviewDetailReviewVideoLayout = null;
    target.reviewDetailReviewFileRv = null;
    target.reviewDetailReviewFileLayout = null;

    // Each listener holds the activity through its captured target, so removing it stops the view
    // from keeping the activity reachable; the stored reference is dropped right after.
    view2131297820.setOnClickListener(null);
    view2131297820 = null;
    view2131297839.setOnClickListener(null);
    view2131297839 = null;
    view2131297807.setOnClickListener(null);
    view2131297807 = null;
    view2131297830.setOnClickListener(null);
    view2131297830 = null;
    view2131297825.setOnClickListener(null);
    view2131297825 = null;
    view2131297817.setOnClickListener(null);
    view2131297817 = null;
    view2131297823.setOnClickListener(null);
    view2131297823 = null;
    view2131297809.setOnClickListener(null);
    view2131297809 = null;
    view2131297836.setOnClickListener(null);
    view2131297836 = null;
    // The last of the ten stored clickable views, matching the ten listeners set up in the
    // constructor.
    view2131297832.setOnClickListener(null);
    view2131297832 = null;
  }
}
