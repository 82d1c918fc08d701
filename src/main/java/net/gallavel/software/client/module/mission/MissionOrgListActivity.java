/*
 * Declares a screen with an add view, a toolbar, a tab layout and a view pager, and gives its
 * content layout. Clicks on the add view reach onViewClicked through the binding class.
 */
package net.gallavel.software.client.module.mission;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;

public class MissionOrgListActivity extends Activity {
    @BindView(R.id.missionOrgListAdd)
    TextView missionOrgListAdd;
    @BindView(R.id.missionOrgListBar)
    Toolbar missionOrgListBar;
    @BindView(R.id.missionOrgListTab)
    TabLayout missionOrgListTab;
    @BindView(R.id.missionOrgListPager)
    ViewPager missionOrgListPager;

    /**
     * This layout must contain all four bound ids, because the binding throws on any that is
     * missing or of another type.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mission_org_list;
    }

    @OnClick(R.id.missionOrgListAdd)
    public void onViewClicked() {
    }
}
