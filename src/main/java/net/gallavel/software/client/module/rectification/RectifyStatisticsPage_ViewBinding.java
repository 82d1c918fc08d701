/*
 * Connects the views of RectifyStatisticsPage's layout to its fields and sends clicks on twelve of
 * them to one onViewClicked method, following Butter Knife's Unbinder contract. The constructor
 * finds each view by resource id under a caller-supplied root and casts it to the field's type.
 * For each clickable view it keeps a private reference and attaches a debouncing listener. Later,
 * unbind nulls the page's fields first and then uses the private references to detach every
 * listener, so the order of those two steps depends on these references. Unbind may run only once
 * per binding.
 */
package net.gallavel.software.client.module.rectification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class RectifyStatisticsPage_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private RectifyStatisticsPage target;

  /**
   * Each of these twelve fields mirrors one clickable widget. Unbind reads them after the target's
   * fields are nulled, so they are the only route left for removing the listeners.
   */
  private View recStatisticsTimeCustomView;

  private View recStatisticsTimeThisTurnView;

  private View recStatisticsTimeLastTurnView;

  private View recStatisticsStartTimeView;

  private View recStatisticsStartTimeClearView;

  private View recStatisticsEndTimeView;

  private View recStatisticsEndTimeClearView;

  private View rectifyTotalLayoutView;

  private View rectifyCompleteLayoutView;

  private View rectifyAuditLayoutView;

  private View rectifyNeedFixLayoutView;

  private View rectifyErrorLayoutView;

  @UiThread
  public RectifyStatisticsPage_ViewBinding(final RectifyStatisticsPage target, View source) {
    this.target = target;

    View view;
    // Finds the view and then casts it. A missing id or a view of the wrong class throws, and the
    // string names the field and the handler in the error.
    view = Utils.findRequiredView(source, R.id.recStatisticsTimeCustom, "field 'recStatisticsTimeCustom' and method 'onViewClicked'");
    target.recStatisticsTimeCustom = Utils.castView(view, R.id.recStatisticsTimeCustom, "field 'recStatisticsTimeCustom'", TextView.class);
    recStatisticsTimeCustomView = view;
    // All twelve listeners call the same onViewClicked, so the page must branch on the clicked
    // view, for example on its id. The debouncing listener filters out rapid repeat clicks before
    // they reach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recStatisticsTimeThisTurn, "field 'recStatisticsTimeThisTurn' and method 'onViewClicked'");
    target.recStatisticsTimeThisTurn = Utils.castView(view, R.id.recStatisticsTimeThisTurn, "field 'recStatisticsTimeThisTurn'", TextView.class);
    recStatisticsTimeThisTurnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recStatisticsTimeLastTurn, "field 'recStatisticsTimeLastTurn' and method 'onViewClicked'");
    target.recStatisticsTimeLastTurn = Utils.castView(view, R.id.recStatisticsTimeLastTurn, "field 'recStatisticsTimeLastTurn'", TextView.class);
    recStatisticsTimeLastTurnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The start and end time fields are EditText views that also get click listeners, so taps on
    // them reach onViewClicked as well.
    view = Utils.findRequiredView(source, R.id.recStatisticsStartTime, "field 'recStatisticsStartTime' and method 'onViewClicked'");
    target.recStatisticsStartTime = Utils.castView(view, R.id.recStatisticsStartTime, "field 'recStatisticsStartTime'", EditText.class);
    recStatisticsStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The clear icons are ImageView views and go to the same handler as everything else.
    view = Utils.findRequiredView(source, R.id.recStatisticsStartTimeClear, "field 'recStatisticsStartTimeClear' and method 'onViewClicked'");
    target.recStatisticsStartTimeClear = Utils.castView(view, R.id.recStatisticsStartTimeClear, "field 'recStatisticsStartTimeClear'", ImageView.class);
    recStatisticsStartTimeClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recStatisticsEndTime, "field 'recStatisticsEndTime' and method 'onViewClicked'");
    target.recStatisticsEndTime = Utils.castView(view, R.id.recStatisticsEndTime, "field 'recStatisticsEndTime'", EditText.class);
    recStatisticsEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recStatisticsEndTimeClear, "field 'recStatisticsEndTimeClear' and method 'onViewClicked'");
    target.recStatisticsEndTimeClear = Utils.castView(view, R.id.recStatisticsEndTimeClear, "field 'recStatisticsEndTimeClear'", ImageView.class);
    recStatisticsEndTimeClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the cast
    // in one call. No private reference is kept for them because there is no listener to remove.
    target.recStatisticsTimeLayout = Utils.findRequiredViewAsType(source, R.id.recStatisticsTimeLayout, "field 'recStatisticsTimeLayout'", LinearLayout.class);
    target.rectificationNum = Utils.findRequiredViewAsType(source, R.id.rectificationNum, "field 'rectificationNum'", TextView.class);
    // The total, complete, audit, need-fix and error layouts are clickable as whole rows. Their
    // inner number and label TextViews are bound separately and get no listener.
    view = Utils.findRequiredView(source, R.id.rectifyTotalLayout, "field 'rectifyTotalLayout' and method 'onViewClicked'");
    target.rectifyTotalLayout = Utils.castView(view, R.id.rectifyTotalLayout, "field 'rectifyTotalLayout'", LinearLayout.class);
    rectifyTotalLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rectificationCompleteStatistics = Utils.findRequiredViewAsType(source, R.id.rectificationCompleteStatistics, "field 'rectificationCompleteStatistics'", TextView.class);
    // The four degree views are bound as plain View with no cast, so any widget class in the
    // layout works under these ids.
    target.rectificationCompleteDegree = Utils.findRequiredView(source, R.id.rectificationCompleteDegree, "field 'rectificationCompleteDegree'");
    target.rectificationAuditDegree = Utils.findRequiredView(source, R.id.rectificationAuditDegree, "field 'rectificationAuditDegree'");
    target.rectificationNeedFixDegree = Utils.findRequiredView(source, R.id.rectificationNeedFixDegree, "field 'rectificationNeedFixDegree'");
    target.rectificationErrorDegree = Utils.findRequiredView(source, R.id.rectificationErrorDegree, "field 'rectificationErrorDegree'");
    target.rectificationCompleteNum = Utils.findRequiredViewAsType(source, R.id.rectificationCompleteNum, "field 'rectificationCompleteNum'", TextView.class);
    target.rectificationComplete = Utils.findRequiredViewAsType(source, R.id.rectificationComplete, "field 'rectificationComplete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rectifyCompleteLayout, "field 'rectifyCompleteLayout' and method 'onViewClicked'");
    target.rectifyCompleteLayout = Utils.castView(view, R.id.rectifyCompleteLayout, "field 'rectifyCompleteLayout'", LinearLayout.class);
    rectifyCompleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recStatisticsTurnLayout = Utils.findRequiredViewAsType(source, R.id.recStatisticsTurnLayout, "field 'recStatisticsTurnLayout'", LinearLayout.class);
    target.rectificationAuditNum = Utils.findRequiredViewAsType(source, R.id.rectificationAuditNum, "field 'rectificationAuditNum'", TextView.class);
    target.rectificationAudit = Utils.findRequiredViewAsType(source, R.id.rectificationAudit, "field 'rectificationAudit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rectifyAuditLayout, "field 'rectifyAuditLayout' and method 'onViewClicked'");
    target.rectifyAuditLayout = Utils.castView(view, R.id.rectifyAuditLayout, "field 'rectifyAuditLayout'", LinearLayout.class);
    rectifyAuditLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rectificationNeedFixNum = Utils.findRequiredViewAsType(source, R.id.rectificationNeedFixNum, "field 'rectificationNeedFixNum'", TextView.class);
    target.rectificationNeedFix = Utils.findRequiredViewAsType(source, R.id.rectificationNeedFix, "field 'rectificationNeedFix'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rectifyNeedFixLayout, "field 'rectifyNeedFixLayout' and method 'onViewClicked'");
    target.rectifyNeedFixLayout = Utils.castView(view, R.id.rectifyNeedFixLayout, "field 'rectifyNeedFixLayout'", LinearLayout.class);
    rectifyNeedFixLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rectificationErrorNum = Utils.findRequiredViewAsType(source, R.id.rectificationErrorNum, "field 'rectificationErrorNum'", TextView.class);
    target.rectificationError = Utils.findRequiredViewAsType(source, R.id.rectificationError, "field 'rectificationError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rectifyErrorLayout, "field 'rectifyErrorLayout' and method 'onViewClicked'");
    target.rectifyErrorLayout = Utils.castView(view, R.id.rectifyErrorLayout, "field 'rectifyErrorLayout'", LinearLayout.class);
    rectifyErrorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The refresh container uses SmartRefreshLayout from the smartrefresh library, so the layout
    // must declare that class for this cast to succeed.
    target.recStatisticsTurnRefresh = Utils.findRequiredViewAsType(source, R.id.recStatisticsTurnRefresh, "field 'recStatisticsTurnRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RectifyStatisticsPage target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor, clickable or not, is nulled here, so the page must not
    // touch these views after unbind.
    target.recStatisticsTimeCustom = null;
    target.recStatisticsTimeThisTurn = null;
    target.recStatisticsTimeLastTurn = null;
    target.recStatisticsStartTime = null;
    target.recStatisticsStartTimeClear = null;
    target.recStatisticsEndTime = null;
    target.recStatisticsEndTimeClear = null;
    target.recStatisticsTimeLayout = null;
    target.rectificationNum = null;
    target.rectifyTotalLayout = null;
    target.rectificationCompleteStatistics = null;
    target.rectificationCompleteDegree = null;
    target.rectificationAuditDegree = null;
    target.rectificationNeedFixDegree = null;
    target.rectificationErrorDegree = null;
    target.rectificationCompleteNum = null;
    target.rectificationComplete = null;
    target.rectifyCompleteLayout = null;
    target.recStatisticsTurnLayout = null;
    target.rectificationAuditNum = null;
    target.rectificationAudit = null;
    target.rectifyAuditLayout = null;
    target.rectificationNeedFixNum = null;
    target.rectificationNeedFix = null;
    target.rectifyNeedFixLayout = null;
    target.rectificationErrorNum = null;
    target.rectificationError = null;
    target.rectifyErrorLayout = null;
    target.recStatisticsTurnRefresh = null;

    // Clearing each listener breaks the chain from view to listener to page, so a view that
    // outlives the page does not keep it reachable. Each reference is nulled right after its
    // listener is cleared.
    recStatisticsTimeCustomView.setOnClickListener(null);
    recStatisticsTimeCustomView = null;
    recStatisticsTimeThisTurnView.setOnClickListener(null);
    recStatisticsTimeThisTurnView = null;
    recStatisticsTimeLastTurnView.setOnClickListener(null);
    recStatisticsTimeLastTurnView = null;
    recStatisticsStartTimeView.setOnClickListener(null);
    recStatisticsStartTimeView = null;
    recStatisticsStartTimeClearView.setOnClickListener(null);
    recStatisticsStartTimeClearView = null;
    recStatisticsEndTimeView.setOnClickListener(null);
    recStatisticsEndTimeView = null;
    recStatisticsEndTimeClearView.setOnClickListener(null);
    recStatisticsEndTimeClearView = null;
    rectifyTotalLayoutView.setOnClickListener(null);
    rectifyTotalLayoutView = null;
    rectifyCompleteLayoutView.setOnClickListener(null);
    rectifyCompleteLayoutView = null;
    rectifyAuditLayoutView.setOnClickListener(null);
    rectifyAuditLayoutView = null;
    rectifyNeedFixLayoutView.setOnClickListener(null);
    rectifyNeedFixLayoutView = null;
    rectifyErrorLayoutView.setOnClickListener(null);
    rectifyErrorLayoutView = null;
  }
}
