/*
 * Binds twelve views of AllRankingActivity's layout into its fields and routes clicks on three of
 * them, the filter text, compare and reset views, to the activity's single onViewClicked(View).
 * The clicked view is passed through, so the activity tells the three apart by the view it
 * receives. Each clicked view is also kept in its own field so unbind can remove its listener;
 * unbind then nulls every field and throws if called again.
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

public class AllRankingActivity_ViewBinding implements Unbinder {
  private AllRankingActivity target;

  /**
   * These three fields keep the views that got click listeners, in the order filter text, compare,
   * reset, so unbind can detach them.
   */
  private View view2131296334;

  private View view2131296329;

  private View view2131296335;

  @UiThread
  public AllRankingActivity_ViewBinding(AllRankingActivity target) {
    // Uses the decor view so every id in the window is within reach of the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllRankingActivity_ViewBinding(final AllRankingActivity target, View source) {
    this.target = target;

    View view;
    target.allRankingBar = Utils.findRequiredViewAsType(source, R.id.allRankingBar, "field 'allRankingBar'", Toolbar.class);
    target.allRankingTitle = Utils.findRequiredViewAsType(source, R.id.allRankingTitle, "field 'allRankingTitle'", TextView.class);
    // Looked up untyped first so one reference serves the EditText field, the stored field and the
    // listener; the lookup throws with the description text if the id is absent, and castView
    // throws if the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.allRankingFilterText, "field 'allRankingFilterText' and method 'onViewClicked'");
    target.allRankingFilterText = Utils.castView(view, R.id.allRankingFilterText, "field 'allRankingFilterText'", EditText.class);
    view2131296334 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.allRankingFilterArrow = Utils.findRequiredViewAsType(source, R.id.allRankingFilterArrow, "field 'allRankingFilterArrow'", ImageView.class);
    target.allRankingFilterBt = Utils.findRequiredViewAsType(source, R.id.allRankingFilterBt, "field 'allRankingFilterBt'", RelativeLayout.class);
    target.allRankingFilterLayout = Utils.findRequiredViewAsType(source, R.id.allRankingFilterLayout, "field 'allRankingFilterLayout'", RelativeLayout.class);
    // Same pattern as the filter text; all three listeners call the same handler.
    view = Utils.findRequiredView(source, R.id.allRankingCompare, "field 'allRankingCompare' and method 'onViewClicked'");
    target.allRankingCompare = Utils.castView(view, R.id.allRankingCompare, "field 'allRankingCompare'", TextView.class);
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.allRankingReset, "field 'allRankingReset' and method 'onViewClicked'");
    target.allRankingReset = Utils.castView(view, R.id.allRankingReset, "field 'allRankingReset'", TextView.class);
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.allRankingTextTitle = Utils.findRequiredViewAsType(source, R.id.allRankingTextTitle, "field 'allRankingTextTitle'", TextView.class);
    target.allRankingAvgScore = Utils.findRequiredViewAsType(source, R.id.allRankingAvgScore, "field 'allRankingAvgScore'", TextView.class);
    target.allRankingSectionSize = Utils.findRequiredViewAsType(source, R.id.allRankingSectionSize, "field 'allRankingSectionSize'", TextView.class);
    target.allRankingChart = Utils.findRequiredViewAsType(source, R.id.allRankingChart, "field 'allRankingChart'", BarChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second unbind fails on the check above instead of running
    // again.
    this.target = null;

    target.allRankingBar = null;
    target.allRankingTitle = null;
    target.allRankingFilterText = null;
    target.allRankingFilterArrow = null;
    target.allRankingFilterBt = null;
    target.allRankingFilterLayout = null;
    target.allRankingCompare = null;
    target.allRankingReset = null;
    target.allRankingTextTitle = null;
    target.allRankingAvgScore = null;
    target.allRankingSectionSize = null;
    target.allRankingChart = null;

    // Listeners are removed after the fields are nulled; the views stay reachable through these
    // stored references until this point.
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296329.setOnClickListener(null);
    view2131296329 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
  }
}
