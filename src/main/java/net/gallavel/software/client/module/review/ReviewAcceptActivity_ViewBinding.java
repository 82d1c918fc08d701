/*
 * Connects a ReviewAcceptActivity to the views of its window, then disconnects it again. The
 * constructor looks up each view by resource id and writes it into a field of the activity,
 * failing at once if a view is missing or has the wrong type. For twelve of those views it also
 * stores a private reference and installs a click listener that forwards to the activity's single
 * onViewClicked method. unbind must run at most once, after construction; it clears the 28
 * activity fields, then removes those listeners and drops the stored references.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.forward.androids.views.RoundProgressBar;

import net.gallavel.software.client.R;

/**
 * Implements Unbinder so the holder of this object can release every view reference with one
 * unbind call.
 */
public class ReviewAcceptActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private ReviewAcceptActivity target;

  /**
   * These twelve references exist only so unbind can detach the click listeners without searching
   * the view tree again.
   */
  private View reviewAcceptNodePlaceLayoutView;
  private View reviewAcceptNodeLayoutView;
  private View reviewAcceptNameLayoutView;
  private View reviewAcceptVideoView;
  private View reviewAcceptVideoDeleteView;
  private View reviewAcceptPlaceLayoutView;
  private View reviewAcceptReviewerView;
  private View reviewAcceptCopyView;
  private View reviewAcceptReporterSignView;
  private View reviewAcceptReportView;
  private View reviewAcceptSignatureView;
  private View reviewAcceptSignatureDeleteView;

  /**
   * Binds against the window's decor view, so ids are searched in the whole activity window.
   */
  @UiThread
  public ReviewAcceptActivity_ViewBinding(ReviewAcceptActivity target) {
    // getDecorView is called on the window, so the content view must already be set for the
    // required lookups below to find anything.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view to search, which is also what the one-argument constructor delegates to.
   */
  @UiThread
  public ReviewAcceptActivity_ViewBinding(ReviewAcceptActivity target, View source) {
    // Stored first so unbind can later tell that binding happened.
    this.target = target;

    // Each findRequiredViewAsType call throws an IllegalStateException if the id is absent under
    // source or the view is not of the given class; the quoted text is the description used in
    // that message.
    target.reviewAcceptTitle = Utils.findRequiredViewAsType(source, R.id.reviewAcceptTitle, "field 'reviewAcceptTitle'", TextView.class);
    target.reviewAcceptBar = Utils.findRequiredViewAsType(source, R.id.reviewAcceptBar, "field 'reviewAcceptBar'", Toolbar.class);
    // Reused for every clickable view: it holds the untyped view long enough to both cast it into
    // the activity field and attach a listener to it.
    View view;
    // Lookup and cast are split here, unlike the plain fields, because the raw View is also needed
    // for the listener and for the stored reference.
    view = Utils.findRequiredView(source, R.id.reviewAcceptNodePlaceLayout, "field 'reviewAcceptNodePlaceLayout' and method 'onViewClicked'");
    target.reviewAcceptNodePlaceLayout = Utils.castView(view, R.id.reviewAcceptNodePlaceLayout, "field 'reviewAcceptNodePlaceLayout'", LinearLayout.class);
    // Kept so unbind can call setOnClickListener(null) on exactly this view.
    reviewAcceptNodePlaceLayoutView = view;
    // DebouncingOnClickListener turns away a second click that arrives before it re-enables
    // itself, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards here with itself as the argument, so onViewClicked has to
        // tell the twelve apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.reviewAcceptNodePlace = Utils.findRequiredViewAsType(source, R.id.reviewAcceptNodePlace, "field 'reviewAcceptNodePlace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reviewAcceptNodeLayout, "field 'reviewAcceptNodeLayout' and method 'onViewClicked'");
    target.reviewAcceptNodeLayout = Utils.castView(view, R.id.reviewAcceptNodeLayout, "field 'reviewAcceptNodeLayout'", LinearLayout.class);
    reviewAcceptNodeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reviewAcceptNodeText = Utils.findRequiredViewAsType(source, R.id.reviewAcceptNodeText, "field 'reviewAcceptNodeText'", TextView.class);
    target.reviewAcceptNode = Utils.findRequiredViewAsType(source, R.id.reviewAcceptNode, "field 'reviewAcceptNode'", TextView.class);
    // Same lookup, cast, store and listener sequence as the two layouts above; only the id and
    // field differ.
    view = Utils.findRequiredView(source, R.id.reviewAcceptNameLayout, "field 'reviewAcceptNameLayout' and method 'onViewClicked'");
    target.reviewAcceptNameLayout = Utils.castView(view, R.id.reviewAcceptNameLayout, "field 'reviewAcceptNameLayout'", LinearLayout.class);
    reviewAcceptNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reviewAcceptName = Utils.findRequiredViewAsType(source, R.id.reviewAcceptName, "field 'reviewAcceptName'", TextView.class);
    target.reviewAcceptNameEt = Utils.findRequiredViewAsType(source, R.id.reviewAcceptNameEt, "field 'reviewAcceptNameEt'", TextView.class);
    // The RecyclerView is only located and assigned here; nothing in this class sets it up
    // further.
    target.reviewAcceptImageRv = Utils.findRequiredViewAsType(source, R.id.reviewAcceptImageRv, "field 'reviewAcceptImageRv'", RecyclerView.class);
    // The video image is clickable, while its upload progress and success indicators further down
    // get no listener.
    view = Utils.findRequiredView(source, R.id.reviewAcceptVideo, "field 'reviewAcceptVideo' and method 'onViewClicked'");
    target.reviewAcceptVideo = Utils.castView(view, R.id.reviewAcceptVideo, "field 'reviewAcceptVideo'", ImageView.class);
    reviewAcceptVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The delete icon has its own listener but still reaches the same onViewClicked as the video
    // image beside it.
    view = Utils.findRequiredView(source, R.id.reviewAcceptVideoDelete, "field 'reviewAcceptVideoDelete' and method 'onViewClicked'");
    target.reviewAcceptVideoDelete = Utils.castView(view, R.id.reviewAcceptVideoDelete, "field 'reviewAcceptVideoDelete'", ImageView.class);
    reviewAcceptVideoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound to the RoundProgressBar class from the cn.forward library, so the layout must hold
    // that exact type or the cast fails.
    target.reviewAcceptVideoUploadProcess = Utils.findRequiredViewAsType(source, R.id.reviewAcceptVideoUploadProcess, "field 'reviewAcceptVideoUploadProcess'", RoundProgressBar.class);
    target.reviewAcceptFileRv = Utils.findRequiredViewAsType(source, R.id.reviewAcceptFileRv, "field 'reviewAcceptFileRv'", RecyclerView.class);
    target.reviewAcceptRemark = Utils.findRequiredViewAsType(source, R.id.reviewAcceptRemark, "field 'reviewAcceptRemark'", EditText.class);
    target.reviewAcceptPlace = Utils.findRequiredViewAsType(source, R.id.reviewAcceptPlace, "field 'reviewAcceptPlace'", TextView.class);
    target.reviewAcceptNumLayout = Utils.findRequiredViewAsType(source, R.id.reviewAcceptNumLayout, "field 'reviewAcceptNumLayout'", LinearLayout.class);
    target.reviewAcceptNum = Utils.findRequiredViewAsType(source, R.id.reviewAcceptNum, "field 'reviewAcceptNum'", EditText.class);
    // The place layout is clickable, while the place text and number fields above are plain field
    // bindings.
    view = Utils.findRequiredView(source, R.id.reviewAcceptPlaceLayout, "field 'reviewAcceptPlaceLayout' and method 'onViewClicked'");
    target.reviewAcceptPlaceLayout = Utils.castView(view, R.id.reviewAcceptPlaceLayout, "field 'reviewAcceptPlaceLayout'", LinearLayout.class);
    reviewAcceptPlaceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Reviewer, copy and reporter-sign are TextViews that are clickable as well as holding text.
    view = Utils.findRequiredView(source, R.id.reviewAcceptReviewer, "field 'reviewAcceptReviewer' and method 'onViewClicked'");
    target.reviewAcceptReviewer = Utils.castView(view, R.id.reviewAcceptReviewer, "field 'reviewAcceptReviewer'", TextView.class);
    reviewAcceptReviewerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewAcceptCopy, "field 'reviewAcceptCopy' and method 'onViewClicked'");
    target.reviewAcceptCopy = Utils.castView(view, R.id.reviewAcceptCopy, "field 'reviewAcceptCopy'", TextView.class);
    reviewAcceptCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewAcceptReporterSign, "field 'reviewAcceptReporterSign' and method 'onViewClicked'");
    target.reviewAcceptReporterSign = Utils.castView(view, R.id.reviewAcceptReporterSign, "field 'reviewAcceptReporterSign'", TextView.class);
    reviewAcceptReporterSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reviewAcceptVideoUploadSuccess = Utils.findRequiredViewAsType(source, R.id.reviewAcceptVideoUploadSuccess, "field 'reviewAcceptVideoUploadSuccess'", ImageView.class);
    // The report control is bound as a Button and shares the same click route as the other eleven
    // views.
    view = Utils.findRequiredView(source, R.id.reviewAcceptReport, "field 'reviewAcceptReport' and method 'onViewClicked'");
    target.reviewAcceptReport = Utils.castView(view, R.id.reviewAcceptReport, "field 'reviewAcceptReport'", Button.class);
    reviewAcceptReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The signature container gets no listener; only the signature image and its delete icon
    // inside the sequence below do.
    target.reviewAcceptSignatureLayout = Utils.findRequiredViewAsType(source, R.id.reviewAcceptSignatureLayout, "field 'reviewAcceptSignatureLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.reviewAcceptSignature, "field 'reviewAcceptSignature' and method 'onViewClicked'");
    target.reviewAcceptSignature = Utils.castView(view, R.id.reviewAcceptSignature, "field 'reviewAcceptSignature'", ImageView.class);
    reviewAcceptSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last clickable binding, so once this line runs all twelve stored references are non-null.
    view = Utils.findRequiredView(source, R.id.reviewAcceptSignatureDelete, "field 'reviewAcceptSignatureDelete' and method 'onViewClicked'");
    target.reviewAcceptSignatureDelete = Utils.castView(view, R.id.reviewAcceptSignatureDelete, "field 'reviewAcceptSignatureDelete'", ImageView.class);
    reviewAcceptSignatureDeleteView = view;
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
    // Copied to a local so the field can be cleared before the activity fields are reset.
    ReviewAcceptActivity target = this.target;
    // A second call finds target null and throws instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so the object counts as unbound from this point on.
    this.target = null;

    // Nulls all 28 fields the constructor assigned, letting the views be collected while the
    // activity object lives on.
    target.reviewAcceptTitle = null;
    target.reviewAcceptBar = null;
    target.reviewAcceptNodePlaceLayout = null;
    target.reviewAcceptNodePlace = null;
    target.reviewAcceptNodeLayout = null;
    target.reviewAcceptNodeText = null;
    target.reviewAcceptNode = null;
    target.reviewAcceptNameLayout = null;
    target.reviewAcceptName = null;
    target.reviewAcceptNameEt = null;
    target.reviewAcceptImageRv = null;
    target.reviewAcceptVideo = null;
    target.reviewAcceptVideoDelete = null;
    target.reviewAcceptVideoUploadProcess = null;
    target.reviewAcceptFileRv = null;
    target.reviewAcceptRemark = null;
    target.reviewAcceptPlace = null;
    target.reviewAcceptNumLayout = null;
    target.reviewAcceptNum = null;
    target.reviewAcceptPlaceLayout = null;
    target.reviewAcceptReviewer = null;
    target.reviewAcceptCopy = null;
    target.reviewAcceptReporterSign = null;
    target.reviewAcceptVideoUploadSuccess = null;
    target.reviewAcceptReport = null;
    target.reviewAcceptSignatureLayout = null;
    target.reviewAcceptSignature = null;
    target.reviewAcceptSignatureDelete = null;

    // Each stored view is non-null here because the constructor assigned all twelve and the guard
    // above ensures this runs once; removing the listener stops it from holding the activity
    // through its anonymous class.
    reviewAcceptNodePlaceLayoutView.setOnClickListener(null);
    reviewAcceptNodePlaceLayoutView = null;
    reviewAcceptNodeLayoutView.setOnClickListener(null);
    reviewAcceptNodeLayoutView = null;
    reviewAcceptNameLayoutView.setOnClickListener(null);
    reviewAcceptNameLayoutView = null;
    reviewAcceptVideoView.setOnClickListener(null);
    reviewAcceptVideoView = null;
    reviewAcceptVideoDeleteView.setOnClickListener(null);
    reviewAcceptVideoDeleteView = null;
    reviewAcceptPlaceLayoutView.setOnClickListener(null);
    reviewAcceptPlaceLayoutView = null;
    reviewAcceptReviewerView.setOnClickListener(null);
    reviewAcceptReviewerView = null;
    reviewAcceptCopyView.setOnClickListener(null);
    reviewAcceptCopyView = null;
    reviewAcceptReporterSignView.setOnClickListener(null);
    reviewAcceptReporterSignView = null;
    reviewAcceptReportView.setOnClickListener(null);
    reviewAcceptReportView = null;
    reviewAcceptSignatureView.setOnClickListener(null);
    reviewAcceptSignatureView = null;
    // Final pair; after it every field this object holds is null.
    reviewAcceptSignatureDeleteView.setOnClickListener(null);
    reviewAcceptSignatureDeleteView = null;
  }
}
