/*
 * ButterKnife binding for FixStatisticsActivity. It looks up fourteen views by id into the
 * activity's fields and sends taps on the five statistics rows to onViewClicked. Each row view is
 * also kept in its own field so unbind can detach its listener. unbind nulls every activity field
 * as well, and may run only once.
 */
package net.gallavel.software.client.module.rectification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.gallavel.software.client.R;
import net.gallavel.software.client.widget.CircleBarView;

public class FixStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a repeated unbind is detected.
   */
  private FixStatisticsActivity target;

  /**
   * Holds the unfix row only so unbind can detach it. The next four fields do the same for the
   * un-pass, pass, un-audit and timeout rows, in that order.
   */
  private View view2131296772;

  private View view2131296770;

  private View view2131296762;

  private View view2131296768;

  private View view2131296766;

  @UiThread
  public FixStatisticsActivity_ViewBinding(FixStatisticsActivity target) {
    // Searches the whole decor view of the window, so each bound id must be in the activity's view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixStatisticsActivity_ViewBinding(final FixStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. A mismatched layout
    // therefore fails when the activity binds, not later as a null pointer.
    target.fixStatisticsBar = Utils.findRequiredViewAsType(source, R.id.fixStatisticsBar, "field 'fixStatisticsBar'", Toolbar.class);
    target.fixStatisticsUnfixNum = Utils.findRequiredViewAsType(source, R.id.fixStatisticsUnfixNum, "field 'fixStatisticsUnfixNum'", TextView.class);
    // The row is fetched as a plain View first, so the same instance gets both the cast field and
    // the click listener.
    view = Utils.findRequiredView(source, R.id.fixStatisticsUnfixLayout, "field 'fixStatisticsUnfixLayout' and method 'onViewClicked'");
    target.fixStatisticsUnfixLayout = Utils.castView(view, R.id.fixStatisticsUnfixLayout, "field 'fixStatisticsUnfixLayout'", RelativeLayout.class);
    view2131296772 = view;
    // All five listeners forward to one onViewClicked, which picks the action from the view id.
    // The debouncing base class suppresses immediate repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fixStatisticsUnPassNum = Utils.findRequiredViewAsType(source, R.id.fixStatisticsUnPassNum, "field 'fixStatisticsUnPassNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fixStatisticsUnPassLayout, "field 'fixStatisticsUnPassLayout' and method 'onViewClicked'");
    target.fixStatisticsUnPassLayout = Utils.castView(view, R.id.fixStatisticsUnPassLayout, "field 'fixStatisticsUnPassLayout'", RelativeLayout.class);
    view2131296770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fixStatisticsPassNum = Utils.findRequiredViewAsType(source, R.id.fixStatisticsPassNum, "field 'fixStatisticsPassNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fixStatisticsPassLayout, "field 'fixStatisticsPassLayout' and method 'onViewClicked'");
    target.fixStatisticsPassLayout = Utils.castView(view, R.id.fixStatisticsPassLayout, "field 'fixStatisticsPassLayout'", RelativeLayout.class);
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fixStatisticsUnAuditNum = Utils.findRequiredViewAsType(source, R.id.fixStatisticsUnAuditNum, "field 'fixStatisticsUnAuditNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fixStatisticsUnAuditLayout, "field 'fixStatisticsUnAuditLayout' and method 'onViewClicked'");
    target.fixStatisticsUnAuditLayout = Utils.castView(view, R.id.fixStatisticsUnAuditLayout, "field 'fixStatisticsUnAuditLayout'", RelativeLayout.class);
    view2131296768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fixStatisticsTimeoutNum = Utils.findRequiredViewAsType(source, R.id.fixStatisticsTimeoutNum, "field 'fixStatisticsTimeoutNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fixStatisticsTimeoutLayout, "field 'fixStatisticsTimeoutLayout' and method 'onViewClicked'");
    target.fixStatisticsTimeoutLayout = Utils.castView(view, R.id.fixStatisticsTimeoutLayout, "field 'fixStatisticsTimeoutLayout'", RelativeLayout.class);
    view2131296766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are the ones the activity's score animation drives: the circle bar, the
    // star rating and the percentage label.
    target.fixStatisticsProgress = Utils.findRequiredViewAsType(source, R.id.fixStatisticsProgress, "field 'fixStatisticsProgress'", CircleBarView.class);
    target.fixStatisticsRating = Utils.findRequiredViewAsType(source, R.id.fixStatisticsRating, "field 'fixStatisticsRating'", RatingBar.class);
    target.fixStatisticsNum = Utils.findRequiredViewAsType(source, R.id.fixStatisticsNum, "field 'fixStatisticsNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixStatisticsActivity target = this.target;
    // Throws on a second call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fixStatisticsBar = null;
    target.fixStatisticsUnfixNum = null;
    target.fixStatisticsUnfixLayout = null;
    target.fixStatisticsUnPassNum = null;
    target.fixStatisticsUnPassLayout = null;
    target.fixStatisticsPassNum = null;
    target.fixStatisticsPassLayout = null;
    target.fixStatisticsUnAuditNum = null;
    target.fixStatisticsUnAuditLayout = null;
    target.fixStatisticsTimeoutNum = null;
    target.fixStatisticsTimeoutLayout = null;
    target.fixStatisticsProgress = null;
    target.fixStatisticsRating = null;
    target.fixStatisticsNum = null;

    // The listeners capture target. Detaching them means the row views no longer hold a reference
    // to the activity.
    view2131296772.setOnClickListener(null);
    view2131296772 = null;
    view2131296770.setOnClickListener(null);
    view2131296770 = null;
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296768.setOnClickListener(null);
    view2131296768 = null;
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
  }
}
