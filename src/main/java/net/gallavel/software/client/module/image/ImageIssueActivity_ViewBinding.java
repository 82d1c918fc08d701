/*
 * Binds an ImageIssueActivity to the views of its layout. The two-argument constructor looks up
 * each required view under a root view, casts it to the field's type and stores it on the
 * activity. Seven clickable views also get a debouncing listener that forwards every click to the
 * activity's single onViewClicked. Those seven views are also kept in this object's own fields so
 * that unbind can detach their listeners later. Construct a binding once the layout is set and
 * call unbind exactly once when the screen goes away; a second call throws.
 */
package net.gallavel.software.client.module.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;

public class ImageIssueActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private ImageIssueActivity target;

  /**
   * Clickable views are held here rather than read back from the activity, because unbind nulls
   * the activity's fields before it removes the listeners.
   */
  private View view2131296985;

  private View view2131296970;

  private View view2131296983;

  private View view2131296980;

  private View view2131296971;

  private View view2131296977;

  private View view2131296974;

  @UiThread
  public ImageIssueActivity_ViewBinding(ImageIssueActivity target) {
    // Uses the window's decor view as the search root, so this must run after the activity's
    // content view is set. Otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageIssueActivity_ViewBinding(final ImageIssueActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, using the description string in its message,
    // so binding stops at the first missing view. Fields bound before that point stay set.
    view = Utils.findRequiredView(source, R.id.image_issue_done, "field 'imageIssueDone' and method 'onViewClicked'");
    target.imageIssueDone = Utils.castView(view, R.id.image_issue_done, "field 'imageIssueDone'", TextView.class);
    // Kept so that unbind can clear this view's listener.
    view2131296970 = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap reaches onViewClicked only once. All seven listeners call the same
    // method, and the activity tells the views apart by p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only found and cast. findRequiredViewAsType throws if the
    // view is missing or is of another type.
    target.imageIssueBar = Utils.findRequiredViewAsType(source, R.id.image_issue_bar, "field 'imageIssueBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.image_issue_view, "field 'imageIssueView' and method 'onViewClicked'");
    target.imageIssueView = Utils.castView(view, R.id.image_issue_view, "field 'imageIssueView'", ImageView.class);
    view2131296985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_issue_remove, "field 'imageIssueRemove' and method 'onViewClicked'");
    target.imageIssueRemove = Utils.castView(view, R.id.image_issue_remove, "field 'imageIssueRemove'", ImageView.class);
    view2131296983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageIssueRv = Utils.findRequiredViewAsType(source, R.id.image_issue_rv, "field 'imageIssueRv'", RecyclerView.class);
    target.imageIssueRectificationUnitName = Utils.findRequiredViewAsType(source, R.id.image_issue_rectification_unit_name, "field 'imageIssueRectificationUnitName'", TextView.class);
    target.imageIssueRectificationUnitIcon = Utils.findRequiredViewAsType(source, R.id.image_issue_rectification_unit_icon, "field 'imageIssueRectificationUnitIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_issue_rectification_unit, "field 'imageIssueRectificationUnit' and method 'onViewClicked'");
    target.imageIssueRectificationUnit = Utils.castView(view, R.id.image_issue_rectification_unit, "field 'imageIssueRectificationUnit'", RelativeLayout.class);
    view2131296980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageIssueRectificationCheckName = Utils.findRequiredViewAsType(source, R.id.image_issue_rectification_check_name, "field 'imageIssueRectificationCheckName'", TextView.class);
    target.imageIssueRectificationCheckIcon = Utils.findRequiredViewAsType(source, R.id.image_issue_rectification_check_icon, "field 'imageIssueRectificationCheckIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_issue_rectification_check, "field 'imageIssueRectificationCheck' and method 'onViewClicked'");
    target.imageIssueRectificationCheck = Utils.castView(view, R.id.image_issue_rectification_check, "field 'imageIssueRectificationCheck'", RelativeLayout.class);
    view2131296971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageIssueRectificationReviewName = Utils.findRequiredViewAsType(source, R.id.image_issue_rectification_review_name, "field 'imageIssueRectificationReviewName'", TextView.class);
    target.imageIssueRectificationReviewIcon = Utils.findRequiredViewAsType(source, R.id.image_issue_rectification_review_icon, "field 'imageIssueRectificationReviewIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_issue_rectification_review, "field 'imageIssueRectificationReview' and method 'onViewClicked'");
    target.imageIssueRectificationReview = Utils.castView(view, R.id.image_issue_rectification_review, "field 'imageIssueRectificationReview'", RelativeLayout.class);
    view2131296977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imageIssueRectificationCopyName = Utils.findRequiredViewAsType(source, R.id.image_issue_rectification_copy_name, "field 'imageIssueRectificationCopyName'", TextView.class);
    target.imageIssueRectificationCopyIcon = Utils.findRequiredViewAsType(source, R.id.image_issue_rectification_copy_icon, "field 'imageIssueRectificationCopyIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.image_issue_rectification_copy, "field 'imageIssueRectificationCopy' and method 'onViewClicked'");
    target.imageIssueRectificationCopy = Utils.castView(view, R.id.image_issue_rectification_copy, "field 'imageIssueRectificationCopy'", RelativeLayout.class);
    view2131296974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two ids are written in camelCase, unlike the others, and must match the layout exactly
    // as written.
    target.imageIssueCalendar = Utils.findRequiredViewAsType(source, R.id.imageIssueCalendar, "field 'imageIssueCalendar'", CalendarView.class);
    target.imageIssueDate = Utils.findRequiredViewAsType(source, R.id.imageIssueDate, "field 'imageIssueDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageIssueActivity target = this.target;
    // Callers must unbind only once. target is nulled just below, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the old view tree be released even while the
    // activity object is still referenced.
    target.imageIssueDone = null;
    target.imageIssueBar = null;
    target.imageIssueView = null;
    target.imageIssueRemove = null;
    target.imageIssueRv = null;
    target.imageIssueRectificationUnitName = null;
    target.imageIssueRectificationUnitIcon = null;
    target.imageIssueRectificationUnit = null;
    target.imageIssueRectificationCheckName = null;
    target.imageIssueRectificationCheckIcon = null;
    target.imageIssueRectificationCheck = null;
    target.imageIssueRectificationReviewName = null;
    target.imageIssueRectificationReviewIcon = null;
    target.imageIssueRectificationReview = null;
    target.imageIssueRectificationCopyName = null;
    target.imageIssueRectificationCopyIcon = null;
    target.imageIssueRectificationCopy = null;
    target.imageIssueCalendar = null;
    target.imageIssueDate = null;

    // Each anonymous listener captured the activity as target. Removing the listeners stops a view
    // that outlives this binding from keeping the activity reachable.
    view2131296970.setOnClickListener(null);
    view2131296970 = null;
    view2131296985.setOnClickListener(null);
    view2131296985 = null;
    view2131296983.setOnClickListener(null);
    view2131296983 = null;
    view2131296980.setOnClickListener(null);
    view2131296980 = null;
    view2131296971.setOnClickListener(null);
    view2131296971 = null;
    view2131296977.setOnClickListener(null);
    view2131296977 = null;
    view2131296974.setOnClickListener(null);
    view2131296974 = null;
  }
}
