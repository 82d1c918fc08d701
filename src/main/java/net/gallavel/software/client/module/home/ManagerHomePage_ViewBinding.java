/*
 * Binds the views of ManagerHomePage to its fields and routes clicks on six of them to
 * onViewClicked. The only constructor takes the root view to search along with the target. Each
 * clickable view is looked up once, cast to its field type, stored in a private field and given a
 * debouncing listener. unbind nulls the target's fields first, then removes those listeners
 * through the stored references.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class ManagerHomePage_ViewBinding implements Unbinder {
  private ManagerHomePage target;

  /**
   * These references exist only so unbind can detach the click listeners after the target's
   * matching fields have been set to null.
   */
  private View rectifyLayoutClick;
  private View materialLayoutClick;
  private View nodeLayoutClick;
  private View sampleLayoutClick;
  private View oneHouseLayoutClick;
  private View eachClick;

  @UiThread
  public ManagerHomePage_ViewBinding(ManagerHomePage target, View source) {
    this.target = target;

    target.managerHomeRectifyNum = Utils.findRequiredViewAsType(source, R.id.managerHomeRectifyNum, "field 'managerHomeRectifyNum'", TextView.class);
    // Lookup and cast are split so the uncast view can also be stored and given the listener. The
    // description names both the field and the method for the error raised when the view is
    // missing.
    View view = Utils.findRequiredView(source, R.id.managerHomeRectifyLayout, "field 'managerHomeRectifyLayout' and method 'onViewClicked'");
    target.managerHomeRectifyLayout = Utils.castView(view, R.id.managerHomeRectifyLayout, "field 'managerHomeRectifyLayout'", LinearLayout.class);
    rectifyLayoutClick = view;
    // ButterKnife's debouncing listener ignores clicks that come in quick succession, so a double
    // tap opens one screen. It then forwards the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.managerHomeMaterialNum = Utils.findRequiredViewAsType(source, R.id.managerHomeMaterialNum, "field 'managerHomeMaterialNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.managerHomeMaterialLayout, "field 'managerHomeMaterialLayout' and method 'onViewClicked'");
    target.managerHomeMaterialLayout = Utils.castView(view, R.id.managerHomeMaterialLayout, "field 'managerHomeMaterialLayout'", LinearLayout.class);
    materialLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.managerHomeNodeNum = Utils.findRequiredViewAsType(source, R.id.managerHomeNodeNum, "field 'managerHomeNodeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.managerHomeNodeLayout, "field 'managerHomeNodeLayout' and method 'onViewClicked'");
    target.managerHomeNodeLayout = Utils.castView(view, R.id.managerHomeNodeLayout, "field 'managerHomeNodeLayout'", LinearLayout.class);
    nodeLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.managerHomeSampleNum = Utils.findRequiredViewAsType(source, R.id.managerHomeSampleNum, "field 'managerHomeSampleNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.managerHomeSampleLayout, "field 'managerHomeSampleLayout' and method 'onViewClicked'");
    target.managerHomeSampleLayout = Utils.castView(view, R.id.managerHomeSampleLayout, "field 'managerHomeSampleLayout'", LinearLayout.class);
    sampleLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, the clickable views have no count view bound just before them.
    view = Utils.findRequiredView(source, R.id.managerHomeOneHouseLayout, "field 'managerHomeOneHouseLayout' and method 'onViewClicked'");
    target.managerHomeOneHouseLayout = Utils.castView(view, R.id.managerHomeOneHouseLayout, "field 'managerHomeOneHouseLayout'", LinearLayout.class);
    oneHouseLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.managerHomeEach, "field 'managerHomeEach' and method 'onViewClicked'");
    target.managerHomeEach = Utils.castView(view, R.id.managerHomeEach, "field 'managerHomeEach'", TextView.class);
    eachClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The chart and refresh layout take no clicks, so they are only assigned to fields.
    target.managerHomeChart = Utils.findRequiredViewAsType(source, R.id.managerHomeChart, "field 'managerHomeChart'", LineChart.class);
    target.manageHomeRefresh = Utils.findRequiredViewAsType(source, R.id.manageHomeRefresh, "field 'manageHomeRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerHomePage target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.managerHomeRectifyNum = null;
    target.managerHomeRectifyLayout = null;
    target.managerHomeMaterialNum = null;
    target.managerHomeMaterialLayout = null;
    target.managerHomeNodeNum = null;
    target.managerHomeNodeLayout = null;
    target.managerHomeSampleNum = null;
    target.managerHomeSampleLayout = null;
    target.managerHomeOneHouseLayout = null;
    target.managerHomeEach = null;
    target.managerHomeChart = null;
    target.manageHomeRefresh = null;

    // Listeners are removed through the stored views because the target's layout fields were
    // already set to null above. This stops clicks from reaching onViewClicked once the bindings
    // are released.
    rectifyLayoutClick.setOnClickListener(null);
    rectifyLayoutClick = null;
    materialLayoutClick.setOnClickListener(null);
    materialLayoutClick = null;
    nodeLayoutClick.setOnClickListener(null);
    nodeLayoutClick = null;
    sampleLayoutClick.setOnClickListener(null);
    sampleLayoutClick = null;
    oneHouseLayoutClick.setOnClickListener(null);
    oneHouseLayoutClick = null;
    eachClick.setOnClickListener(null);
    eachClick = null;
  }
}
