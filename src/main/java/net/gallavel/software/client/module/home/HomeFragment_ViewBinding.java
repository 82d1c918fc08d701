/*
 * Binds eight views from a fragment's inflated layout into that fragment's fields, and clears
 * those fields again on unbind. The fragment reference is the only state the binding holds. unbind
 * works once: it nulls that reference, so a second call throws.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.homeButtonRv = Utils.findRequiredViewAsType(source, R.id.homeButtonRv, "field 'homeButtonRv'", RecyclerView.class);
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.homeBanner, "field 'homeBanner'", ConvenientBanner.class);
    target.homeProjectListRv = Utils.findRequiredViewAsType(source, R.id.homeProjectListRv, "field 'homeProjectListRv'", RecyclerView.class);
    target.homeProjectRefresh = Utils.findRequiredViewAsType(source, R.id.homeProjectRefresh, "field 'homeProjectRefresh'", HorizontalRefreshLayout.class);
    target.homeRankRv = Utils.findRequiredViewAsType(source, R.id.homeRankRv, "field 'homeRankRv'", RecyclerView.class);
    target.homeCurrentRankTurn = Utils.findRequiredViewAsType(source, R.id.homeCurrentRankTurn, "field 'homeCurrentRankTurn'", TextView.class);
    target.homeRefresh = Utils.findRequiredViewAsType(source, R.id.homeRefresh, "field 'homeRefresh'", SmartRefreshLayout.class);
    target.homeAllRanking = Utils.findRequiredViewAsType(source, R.id.homeAllRanking, "field 'homeAllRanking'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied and nulled before the fields are cleared, so a repeated unbind trips
    // the null check instead of running twice.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field means the fragment no longer holds any view from the old layout.
    target.homeButtonRv = null;
    target.homeBanner = null;
    target.homeProjectListRv = null;
    target.homeProjectRefresh = null;
    target.homeRankRv = null;
    target.homeCurrentRankTurn = null;
    target.homeRefresh = null;
    target.homeAllRanking = null;
  }
}
