/*
 * Puts the views under a given root into fifteen fields of a NormalHomePage and routes clicks from
 * five of them (measure, image, office, create and check-list) to one onViewClicked(View) handler.
 * The handler receives the clicked view, so it can tell the five apart. A missing id or wrong view
 * type during construction throws, so the layout must keep these ids and types. unbind reverses
 * the binding only once. It nulls all fifteen fields, removes the five listeners and drops the
 * views it kept.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class NormalHomePage_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind, so that a null value means the bindings are
   * already cleared.
   */
  private NormalHomePage target;

  /**
   * This field and the four below keep the clickable views apart from the page's fields, so unbind
   * can detach their listeners after those fields are nulled.
   */
  private View normalHomeMeasureBtView;

  private View normalHomeImageBtView;

  private View normalHomeOfficeBtView;

  private View normalHomeCreateBtView;

  private View normalHomeCheckListBtView;

  @UiThread
  public NormalHomePage_ViewBinding(final NormalHomePage target, View source) {
    this.target = target;

    View view;
    // Uses the untyped lookup because the same view is needed twice, cast for the field and raw
    // for the listener.
    view = Utils.findRequiredView(source, R.id.normalHomeMeasureBt, "field 'normalHomeMeasureBt' and method 'onViewClicked'");
    target.normalHomeMeasureBt = Utils.castView(view, R.id.normalHomeMeasureBt, "field 'normalHomeMeasureBt'", LinearLayout.class);
    normalHomeMeasureBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so the shared handler can branch on which button fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.normalHomeImageBt, "field 'normalHomeImageBt' and method 'onViewClicked'");
    target.normalHomeImageBt = Utils.castView(view, R.id.normalHomeImageBt, "field 'normalHomeImageBt'", LinearLayout.class);
    normalHomeImageBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.normalHomeOfficeBt, "field 'normalHomeOfficeBt' and method 'onViewClicked'");
    target.normalHomeOfficeBt = Utils.castView(view, R.id.normalHomeOfficeBt, "field 'normalHomeOfficeBt'", LinearLayout.class);
    normalHomeOfficeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields from here get no listener and are only found and cast. For example, normalHomeSwipe
    // must be a SmartRefreshLayout or construction throws.
    target.normalHomeSwipe = Utils.findRequiredViewAsType(source, R.id.normalHomeSwipe, "field 'normalHomeSwipe'", SmartRefreshLayout.class);
    target.normalHomeProjectName = Utils.findRequiredViewAsType(source, R.id.normalHomeProjectName, "field 'normalHomeProjectName'", TextView.class);
    target.normalHomeProjectType = Utils.findRequiredViewAsType(source, R.id.normalHomeProjectType, "field 'normalHomeProjectType'", TextView.class);
    target.normalHomeProjectDate = Utils.findRequiredViewAsType(source, R.id.normalHomeProjectDate, "field 'normalHomeProjectDate'", TextView.class);
    target.normalHomeProjectRemark = Utils.findRequiredViewAsType(source, R.id.normalHomeProjectRemark, "field 'normalHomeProjectRemark'", TextView.class);
    target.normalHomeMeasureCount = Utils.findRequiredViewAsType(source, R.id.normalHomeMeasureCount, "field 'normalHomeMeasureCount'", TextView.class);
    target.normalHomeImageCount = Utils.findRequiredViewAsType(source, R.id.normalHomeImageCount, "field 'normalHomeImageCount'", TextView.class);
    target.normalHomeTodayLayout = Utils.findRequiredViewAsType(source, R.id.normalHomeTodayLayout, "field 'normalHomeTodayLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.normalHomeCreateBt, "field 'normalHomeCreateBt' and method 'onViewClicked'");
    // The create button is bound as a CardView and the check-list button below as a TextView, so
    // the five clickable views are not all the same class.
    target.normalHomeCreateBt = Utils.castView(view, R.id.normalHomeCreateBt, "field 'normalHomeCreateBt'", CardView.class);
    normalHomeCreateBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.normalHomeCheckListBt, "field 'normalHomeCheckListBt' and method 'onViewClicked'");
    target.normalHomeCheckListBt = Utils.castView(view, R.id.normalHomeCheckListBt, "field 'normalHomeCheckListBt'", TextView.class);
    normalHomeCheckListBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.normalHomeProjectDoc = Utils.findRequiredViewAsType(source, R.id.normalHomeProjectDoc, "field 'normalHomeProjectDoc'", TextView.class);
    target.normalHomeBroadList = Utils.findRequiredViewAsType(source, R.id.normalHomeBroadList, "field 'normalHomeBroadList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalHomePage target = this.target;
    // Checked before anything is cleared, so a repeated call throws IllegalStateException and
    // leaves no partial state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments only drop the page's references to the views. The listeners stay attached
    // until the block below runs.
    target.normalHomeMeasureBt = null;
    target.normalHomeImageBt = null;
    target.normalHomeOfficeBt = null;
    target.normalHomeSwipe = null;
    target.normalHomeProjectName = null;
    target.normalHomeProjectType = null;
    target.normalHomeProjectDate = null;
    target.normalHomeProjectRemark = null;
    target.normalHomeMeasureCount = null;
    target.normalHomeImageCount = null;
    target.normalHomeTodayLayout = null;
    target.normalHomeCreateBt = null;
    target.normalHomeCheckListBt = null;
    target.normalHomeProjectDoc = null;
    target.normalHomeBroadList = null;

    // Each listener is removed before its view is nulled, because the kept field is the only
    // reference here that can still reach the view.
    normalHomeMeasureBtView.setOnClickListener(null);
    normalHomeMeasureBtView = null;
    normalHomeImageBtView.setOnClickListener(null);
    normalHomeImageBtView = null;
    normalHomeOfficeBtView.setOnClickListener(null);
    normalHomeOfficeBtView = null;
    normalHomeCreateBtView.setOnClickListener(null);
    normalHomeCreateBtView = null;
    normalHomeCheckListBtView.setOnClickListener(null);
    normalHomeCheckListBtView = null;
  }
}
