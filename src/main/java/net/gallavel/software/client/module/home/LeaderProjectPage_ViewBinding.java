/*
 * Binds LeaderProjectPage's four view fields from an inflated layout and sends clicks on the
 * search layout and the type label to onViewClicked through debouncing listeners. unbind clears
 * those fields and removes both click listeners.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class LeaderProjectPage_ViewBinding implements Unbinder {
  private LeaderProjectPage target;

  /**
   * The two clicked views are kept so that unbind can remove their listeners.
   */
  private View view2131297089;

  private View view2131297086;

  @UiThread
  public LeaderProjectPage_ViewBinding(LeaderProjectPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so the layout must contain every bound view.
    view = Utils.findRequiredView(source, R.id.leaderProjectListSearchLayout, "field 'leaderProjectListSearchLayout' and method 'onViewClicked'");
    target.leaderProjectListSearchLayout = Utils.castView(view, R.id.leaderProjectListSearchLayout, "field 'leaderProjectListSearchLayout'", RelativeLayout.class);
    view2131297089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leaderProjectAssessType, "field 'leaderProjectAssessType' and method 'onViewClicked'");
    target.leaderProjectAssessType = Utils.castView(view, R.id.leaderProjectAssessType, "field 'leaderProjectAssessType'", TextView.class);
    view2131297086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.leaderProjectListRv = Utils.findRequiredViewAsType(source, R.id.leaderProjectListRv, "field 'leaderProjectListRv'", RecyclerView.class);
    target.leaderProjectListRefresh = Utils.findRequiredViewAsType(source, R.id.leaderProjectListRefresh, "field 'leaderProjectListRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderProjectPage target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leaderProjectListSearchLayout = null;
    target.leaderProjectAssessType = null;
    target.leaderProjectListRv = null;
    target.leaderProjectListRefresh = null;

    // Removing the listeners drops their references to the page.
    view2131297089.setOnClickListener(null);
    view2131297089 = null;
    view2131297086.setOnClickListener(null);
    view2131297086 = null;
  }
}
