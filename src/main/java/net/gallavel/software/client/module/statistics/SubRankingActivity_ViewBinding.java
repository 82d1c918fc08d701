/*
 * Binds the views of SubRankingActivity into its fields and sends clicks from two views to its
 * onViewClicked method. The constructor looks up each required id under the source view, casts it
 * to the field's type and stores it on the activity. It also keeps the two clickable views so that
 * unbind can detach their listeners. A second unbind on the same instance throws, because the
 * first one clears the target.
 */
package net.gallavel.software.client.module.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import net.gallavel.software.client.R;

public class SubRankingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets this to null and uses it to spot a repeated
   * call.
   */
  private SubRankingActivity target;

  /**
   * Held only so unbind can remove the listener set on the filter text field.
   */
  private View subRankingFilterTextView;

  private View subRankingFilterResetView;

  @UiThread
  public SubRankingActivity_ViewBinding(SubRankingActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubRankingActivity_ViewBinding(SubRankingActivity target, View source) {
    this.target = target;

    target.subRankingBar = Utils.findRequiredViewAsType(source, R.id.subRankingBar, "field 'subRankingBar'", Toolbar.class);
    View view;
    // Found as a plain View first because this one view both fills a field and receives a
    // listener; the description string is used in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.subRankingFilterText, "field 'subRankingFilterText' and method 'onViewClicked'");
    target.subRankingFilterText = Utils.castView(view, R.id.subRankingFilterText, "field 'subRankingFilterText'", EditText.class);
    subRankingFilterTextView = view;
    // The debouncing listener lets only the first of a burst of clicks through to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.subRankingFilterArrow = Utils.findRequiredViewAsType(source, R.id.subRankingFilterArrow, "field 'subRankingFilterArrow'", ImageView.class);
    target.subRankingFilterBt = Utils.findRequiredViewAsType(source, R.id.subRankingFilterBt, "field 'subRankingFilterBt'", RelativeLayout.class);
    target.subRankingChart = Utils.findRequiredViewAsType(source, R.id.subRankingChart, "field 'subRankingChart'", BarChart.class);
    target.subRankingAvgScore = Utils.findRequiredViewAsType(source, R.id.subRankingAvgScore, "field 'subRankingAvgScore'", TextView.class);
    target.subRankingCompanySize = Utils.findRequiredViewAsType(source, R.id.subRankingCompanySize, "field 'subRankingCompanySize'", TextView.class);
    target.subRankingMyRank = Utils.findRequiredViewAsType(source, R.id.subRankingMyRank, "field 'subRankingMyRank'", TextView.class);
    target.subRankingTextTitle = Utils.findRequiredViewAsType(source, R.id.subRankingTextTitle, "field 'subRankingTextTitle'", TextView.class);
    // The reset control has no field on the activity and is looked up only for its listener; both
    // click sources call the same onViewClicked, which must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.subRankingFilterReset, "method 'onViewClicked'");
    subRankingFilterResetView = view;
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
    SubRankingActivity target = this.target;
    // Reading and clearing target before anything else makes a second unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subRankingBar = null;
    target.subRankingFilterText = null;
    target.subRankingFilterArrow = null;
    target.subRankingFilterBt = null;
    target.subRankingChart = null;
    target.subRankingAvgScore = null;
    target.subRankingCompanySize = null;
    target.subRankingMyRank = null;
    target.subRankingTextTitle = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    subRankingFilterTextView.setOnClickListener(null);
    subRankingFilterTextView = null;
    subRankingFilterResetView.setOnClickListener(null);
    subRankingFilterResetView = null;
  }
}
