/*
 * Connects an ImageCheckDetailActivity to its layout. The constructor looks up every required view
 * by id and stores it in the activity's fields. Six clickable views get a debounced listener that
 * passes each tap to the activity's one onViewClicked method, so that method has to tell the views
 * apart by the View it receives. Those six views are also kept in this object's own fields so
 * unbind can detach their listeners later. unbind clears the activity's fields and the listeners,
 * and calling it a second time throws.
 */
package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

/**
 * Holds the bound activity and the clickable views until unbind runs. A null target means the
 * bindings have already been cleared.
 */
public class ImageCheckDetailActivity_ViewBinding implements Unbinder {
  private ImageCheckDetailActivity target;

  /**
   * These six fields exist only so unbind can remove the click listeners. The activity holds the
   * same views, cast to their concrete types.
   */
  private View imageCheckDetailViewView;

  private View imageCheckDetailCollectIconView;

  private View imageCheckDetailIssueView;

  private View imageCheckDetailNiceImgView;

  private View imageCheckDetailProcessView;

  private View imageCheckDetailSimilarErrorView;

  @UiThread
  public ImageCheckDetailActivity_ViewBinding(ImageCheckDetailActivity target) {
    // Binds against the window's decor view, so the activity's content layout must already be set.
    // Otherwise the required lookups find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageCheckDetailActivity_ViewBinding(ImageCheckDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout, and the quoted text names
    // the field in the error message. A view of the wrong type fails here in the cast, not later.
    target.imageCheckDetailBar = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailBar, "field 'imageCheckDetailBar'", Toolbar.class);
    // The view is first fetched untyped because the same View both fills the activity field and
    // carries the listener. castView then checks that it is an ImageView.
    View view = Utils.findRequiredView(source, R.id.imageCheckDetailView, "field 'imageCheckDetailView' and method 'onViewClicked'");
    target.imageCheckDetailView = Utils.castView(view, R.id.imageCheckDetailView, "field 'imageCheckDetailView'", ImageView.class);
    imageCheckDetailViewView = view;
    // Every clickable view sends its tap to the same onViewClicked, with the tapped view as p0.
    // The debouncing listener ignores a repeat tap that arrives before the main thread moves on,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageCheckDetailCollectIcon, "field 'imageCheckDetailCollectIcon' and method 'onViewClicked'");
    target.imageCheckDetailCollectIcon = Utils.castView(view, R.id.imageCheckDetailCollectIcon, "field 'imageCheckDetailCollectIcon'", ImageView.class);
    imageCheckDetailCollectIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageCheckDetailIssue, "field 'imageCheckDetailIssue' and method 'onViewClicked'");
    target.imageCheckDetailIssue = Utils.castView(view, R.id.imageCheckDetailIssue, "field 'imageCheckDetailIssue'", TextView.class);
    imageCheckDetailIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views get no listener, so they are looked up with their type in one step and
    // are not kept in this object.
    target.imageCheckDetailDesc = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailDesc, "field 'imageCheckDetailDesc'", TextView.class);
    target.imageCheckDetailDescLayout = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailDescLayout, "field 'imageCheckDetailDescLayout'", LinearLayout.class);
    target.imageCheckDetailContains = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailContains, "field 'imageCheckDetailContains'", TextView.class);
    target.imageCheckDetailNature = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailNature, "field 'imageCheckDetailNature'", TextView.class);
    target.imageCheckDetailPlace = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailPlace, "field 'imageCheckDetailPlace'", TextView.class);
    target.imageCheckDetailPlaceLayout = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailPlaceLayout, "field 'imageCheckDetailPlaceLayout'", LinearLayout.class);
    target.imageCheckDetailSuggestion = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailSuggestion, "field 'imageCheckDetailSuggestion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imageCheckDetailNiceImg, "field 'imageCheckDetailNiceImg' and method 'onViewClicked'");
    target.imageCheckDetailNiceImg = Utils.castView(view, R.id.imageCheckDetailNiceImg, "field 'imageCheckDetailNiceImg'", ImageView.class);
    imageCheckDetailNiceImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageCheckDetailNiceImgLayout = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailNiceImgLayout, "field 'imageCheckDetailNiceImgLayout'", LinearLayout.class);
    target.imageCheckDetailSuggestionLayout = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailSuggestionLayout, "field 'imageCheckDetailSuggestionLayout'", LinearLayout.class);
    target.imageCheckDetailStandard = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailStandard, "field 'imageCheckDetailStandard'", TextView.class);
    target.imageCheckDetailStandardLayout = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailStandardLayout, "field 'imageCheckDetailStandardLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imageCheckDetailProcess, "field 'imageCheckDetailProcess' and method 'onViewClicked'");
    target.imageCheckDetailProcess = Utils.castView(view, R.id.imageCheckDetailProcess, "field 'imageCheckDetailProcess'", TextView.class);
    imageCheckDetailProcessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageCheckDetailSimilarError, "field 'imageCheckDetailSimilarError' and method 'onViewClicked'");
    target.imageCheckDetailSimilarError = Utils.castView(view, R.id.imageCheckDetailSimilarError, "field 'imageCheckDetailSimilarError'", TextView.class);
    imageCheckDetailSimilarErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageCheckDetailProcessLayout = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailProcessLayout, "field 'imageCheckDetailProcessLayout'", LinearLayout.class);
    target.imageCheckDetailSimilarLayout = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailSimilarLayout, "field 'imageCheckDetailSimilarLayout'", LinearLayout.class);
    // Only the lookup happens here; this class sets no adapter or layout manager on the list.
    target.imageCheckDetailSimilarRv = Utils.findRequiredViewAsType(source, R.id.imageCheckDetailSimilarRv, "field 'imageCheckDetailSimilarRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageCheckDetailActivity target = this.target;
    // target is read into a local and then cleared. A second unbind therefore throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code that reads these activity fields gets null, so nothing may touch the
    // views once unbind has run.
    target.imageCheckDetailBar = null;
    target.imageCheckDetailView = null;
    target.imageCheckDetailCollectIcon = null;
    target.imageCheckDetailIssue = null;
    target.imageCheckDetailDesc = null;
    target.imageCheckDetailDescLayout = null;
    target.imageCheckDetailContains = null;
    target.imageCheckDetailNature = null;
    target.imageCheckDetailPlace = null;
    target.imageCheckDetailPlaceLayout = null;
    target.imageCheckDetailSuggestion = null;
    target.imageCheckDetailNiceImg = null;
    target.imageCheckDetailNiceImgLayout = null;
    target.imageCheckDetailSuggestionLayout = null;
    target.imageCheckDetailStandard = null;
    target.imageCheckDetailStandardLayout = null;
    target.imageCheckDetailProcess = null;
    target.imageCheckDetailSimilarError = null;
    target.imageCheckDetailProcessLayout = null;
    target.imageCheckDetailSimilarLayout = null;
    target.imageCheckDetailSimilarRv = null;

    // The anonymous listeners capture the activity, so they are removed from the views before the
    // views are dropped from this object.
    imageCheckDetailViewView.setOnClickListener(null);
    imageCheckDetailViewView = null;
    imageCheckDetailCollectIconView.setOnClickListener(null);
    imageCheckDetailCollectIconView = null;
    imageCheckDetailIssueView.setOnClickListener(null);
    imageCheckDetailIssueView = null;
    imageCheckDetailNiceImgView.setOnClickListener(null);
    imageCheckDetailNiceImgView = null;
    imageCheckDetailProcessView.setOnClickListener(null);
    imageCheckDetailProcessView = null;
    imageCheckDetailSimilarErrorView.setOnClickListener(null);
    imageCheckDetailSimilarErrorView = null;
  }
}
