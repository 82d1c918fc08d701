/*
 * Binds sixteen views of the leader home page into its fields. Four of them also get click
 * listeners that all call the page's onViewClicked with the clicked view, so one handler serves
 * every button. The binding keeps its own reference to those four views because unbind clears the
 * page's fields before it detaches the listeners. unbind works once; a second call throws before
 * touching any view.
 */
package net.gallavel.software.client.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.gallavel.software.client.R;

public class LeaderHomePage_ViewBinding implements Unbinder {
    private LeaderHomePage target;

    /**
     * These four views are kept only so unbind can remove their listeners, since the matching
     * target fields are already null by then.
     */
    private View leaderHomeSearchLayoutView;
    private View leaderHomeAssessTypeView;
    private View leaderHomeProjectTransportView;
    private View leaderHomeCheckAllView;

    @UiThread
    public LeaderHomePage_ViewBinding(LeaderHomePage target, View source) {
        this.target = target;

        // findRequiredView followed by castView yields both the raw View for the listener and the
        // typed field. The message mentions the method too, so a missing id names both uses.
        View view = Utils.findRequiredView(source, R.id.leaderHomeSearchLayout, "field 'leaderHomeSearchLayout' and method 'onViewClicked'");
        target.leaderHomeSearchLayout = Utils.castView(view, R.id.leaderHomeSearchLayout, "field 'leaderHomeSearchLayout'", RelativeLayout.class);
        leaderHomeSearchLayoutView = view;
        // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The listener captures target, which is why it must be removed in unbind, or the
                // view would keep the page reachable.
                target.onViewClicked(clickedView);
            }
        });
        // The same local variable is reused for each clickable view; the copy that must outlive
        // the constructor is already held in leaderHomeSearchLayoutView.
        view = Utils.findRequiredView(source, R.id.leaderHomeAssessType, "field 'leaderHomeAssessType' and method 'onViewClicked'");
        target.leaderHomeAssessType = Utils.castView(view, R.id.leaderHomeAssessType, "field 'leaderHomeAssessType'", TextView.class);
        leaderHomeAssessTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views without click handlers are fetched and type-checked in one call and are not kept
        // by the binding.
        target.leaderHomeButtonRv = Utils.findRequiredViewAsType(source, R.id.leaderHomeButtonRv, "field 'leaderHomeButtonRv'", RecyclerView.class);
        target.leaderHomeProjectNum = Utils.findRequiredViewAsType(source, R.id.leaderHomeProjectNum, "field 'leaderHomeProjectNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.leaderHomeProjectTransport, "field 'leaderHomeProjectTransport' and method 'onViewClicked'");
        target.leaderHomeProjectTransport = Utils.castView(view, R.id.leaderHomeProjectTransport, "field 'leaderHomeProjectTransport'", ImageView.class);
        leaderHomeProjectTransportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.leaderHomeCheckAll, "field 'leaderHomeCheckAll' and method 'onViewClicked'");
        target.leaderHomeCheckAll = Utils.castView(view, R.id.leaderHomeCheckAll, "field 'leaderHomeCheckAll'", TextView.class);
        leaderHomeCheckAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.leaderHomeBanner = Utils.findRequiredViewAsType(source, R.id.leaderHomeBanner, "field 'leaderHomeBanner'", ConvenientBanner.class);
        target.leaderHomeSectionNum = Utils.findRequiredViewAsType(source, R.id.leaderHomeSectionNum, "field 'leaderHomeSectionNum'", TextView.class);
        target.leaderHomeSectionAverage = Utils.findRequiredViewAsType(source, R.id.leaderHomeSectionAverage, "field 'leaderHomeSectionAverage'", TextView.class);
        target.leaderHomeSectionRv = Utils.findRequiredViewAsType(source, R.id.leaderHomeSectionRv, "field 'leaderHomeSectionRv'", RecyclerView.class);
        target.leaderHomeRefresh = Utils.findRequiredViewAsType(source, R.id.leaderHomeRefresh, "field 'leaderHomeRefresh'", SmartRefreshLayout.class);
        target.leaderHomeProjectNumLayout = Utils.findRequiredViewAsType(source, R.id.leaderHomeProjectNumLayout, "field 'leaderHomeProjectNumLayout'", CardView.class);
        target.leaderHomeSectionRankingLayout = Utils.findRequiredViewAsType(source, R.id.leaderHomeSectionRankingLayout, "field 'leaderHomeSectionRankingLayout'", LinearLayout.class);
        target.leaderHomeTitleLayout = Utils.findRequiredViewAsType(source, R.id.leaderHomeTitleLayout, "field 'leaderHomeTitleLayout'", RelativeLayout.class);
        target.leaderHomeLayout = Utils.findRequiredViewAsType(source, R.id.leaderHomeLayout, "field 'leaderHomeLayout'", LinearLayout.class);
        target.leaderHomeAssessNum = Utils.findRequiredViewAsType(source, R.id.leaderHomeAssessNum, "field 'leaderHomeAssessNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaderHomePage target = this.target;
        // The check runs before any view is touched, so a repeated unbind throws here instead of
        // failing on the already-nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leaderHomeSearchLayout = null;
        target.leaderHomeAssessType = null;
        target.leaderHomeButtonRv = null;
        target.leaderHomeProjectNum = null;
        target.leaderHomeProjectTransport = null;
        target.leaderHomeCheckAll = null;
        target.leaderHomeBanner = null;
        target.leaderHomeSectionNum = null;
        target.leaderHomeSectionAverage = null;
        target.leaderHomeSectionRv = null;
        target.leaderHomeRefresh = null;
        target.leaderHomeProjectNumLayout = null;
        target.leaderHomeSectionRankingLayout = null;
        target.leaderHomeTitleLayout = null;
        target.leaderHomeLayout = null;
        target.leaderHomeAssessNum = null;

        // Each listener is detached before the binding drops its view, so the views no longer call
        // back into the page.
        leaderHomeSearchLayoutView.setOnClickListener(null);
        leaderHomeSearchLayoutView = null;
        leaderHomeAssessTypeView.setOnClickListener(null);
        leaderHomeAssessTypeView = null;
        leaderHomeProjectTransportView.setOnClickListener(null);
        leaderHomeProjectTransportView = null;
        leaderHomeCheckAllView.setOnClickListener(null);
        leaderHomeCheckAllView = null;
    }
}
