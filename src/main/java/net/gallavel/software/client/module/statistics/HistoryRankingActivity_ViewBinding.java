/*
 * Connects HistoryRankingActivity's annotated fields to views in its layout and sends clicks on
 * the filter text and the reset view to onViewClicked. unbind reverses this by clearing the fields
 * and both listeners.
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

public class HistoryRankingActivity_ViewBinding implements Unbinder {
  private HistoryRankingActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131296835;

  private View view2131296836;

  @UiThread
  public HistoryRankingActivity_ViewBinding(HistoryRankingActivity target) {
    // Uses the activity's window decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryRankingActivity_ViewBinding(final HistoryRankingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once when the id is missing from the layout or the view has
    // another type.
    target.historyRankingBar = Utils.findRequiredViewAsType(source, R.id.historyRankingBar, "field 'historyRankingBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.historyRankingFilterText, "field 'historyRankingFilterText' and method 'onViewClicked'");
    target.historyRankingFilterText = Utils.castView(view, R.id.historyRankingFilterText, "field 'historyRankingFilterText'", EditText.class);
    view2131296835 = view;
    // DebouncingOnClickListener ignores a second click that arrives within the same short burst,
    // so a quick double tap produces one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.historyRankingSectionName = Utils.findRequiredViewAsType(source, R.id.historyRankingSectionName, "field 'historyRankingSectionName'", EditText.class);
    target.historyRankingFilterArrow = Utils.findRequiredViewAsType(source, R.id.historyRankingFilterArrow, "field 'historyRankingFilterArrow'", ImageView.class);
    target.historyRankingFilterBt = Utils.findRequiredViewAsType(source, R.id.historyRankingFilterBt, "field 'historyRankingFilterBt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.historyRankingReset, "field 'historyRankingReset' and method 'onViewClicked'");
    target.historyRankingReset = Utils.castView(view, R.id.historyRankingReset, "field 'historyRankingReset'", TextView.class);
    view2131296836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.historyRankingChart = Utils.findRequiredViewAsType(source, R.id.historyRankingChart, "field 'historyRankingChart'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRankingActivity target = this.target;
    // A second call to unbind throws, because the target was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyRankingBar = null;
    target.historyRankingFilterText = null;
    target.historyRankingSectionName = null;
    target.historyRankingFilterArrow = null;
    target.historyRankingFilterBt = null;
    target.historyRankingReset = null;
    target.historyRankingChart = null;

    // Removing the listeners drops their references to the activity.
    view2131296835.setOnClickListener(null);
    view2131296835 = null;
    view2131296836.setOnClickListener(null);
    view2131296836 = null;
  }
}
