/*
 * Shows one measured project as tabs, with one RealSectionPage per section. The activity is opened
 * through start, which passes the project id, name and section list as intent extras. initBefore
 * reads these extras into fields, and initWidget, which depends on those fields, builds the title,
 * the tabs and the pager from them.
 */
package net.gallavel.software.client.module.menu;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.ViewPagerAdapter;
import net.gallavel.software.client.module.model.bean.RealSectionBean;

/**
 * 实测标段Activity
 */

public class RealProjectActivity extends Activity {

    @BindView(R.id.realProjectBar)
    Toolbar realProjectBar;
    @BindView(R.id.realProjectTitle)
    TextView realProjectTitle;
    @BindView(R.id.realProjectTab)
    TabLayout realProjectTab;
    @BindView(R.id.realProjectVP)
    ViewPager realProjectVP;

    private String realProjectId;
    private String realProjectName;
    /**
     * Stays null when the activity starts without the sectionBeans extra, and initWidget then adds
     * no tabs or pages.
     */
    private List<RealSectionBean> realSectionBeans;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_real_project;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            realProjectId = getIntent().getStringExtra("realProjectId");
            realProjectName = getIntent().getStringExtra("realProjectName");
            realSectionBeans = getIntent().getParcelableArrayListExtra("sectionBeans");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        realProjectBar.setNavigationOnClickListener(v -> finish());
        realProjectTitle.setText(realProjectName);
        // Null beans are skipped in both lists, so titles and fragments keep the same length and
        // stay aligned by index.
        if (realSectionBeans != null && realSectionBeans.size() > 0) {
            List<CharSequence> titles = new ArrayList<>();
            List<Fragment> fragmentList = new ArrayList<>();
            for (RealSectionBean realSectionBean : realSectionBeans) {
                if (realSectionBean != null) {
                    titles.add(realSectionBean.getRealSectionName());
                    fragmentList.add(RealSectionPage.getInstance(realProjectId, realSectionBean.getRealSectionId()));
                }
            }
            // The raw list size is compared, nulls included. For example, four beans give a
            // scrollable tab strip, and three or fewer give fixed tabs that share the width.
            if (realSectionBeans.size() > 3)
                realProjectTab.setTabMode(TabLayout.MODE_SCROLLABLE);
            else
                realProjectTab.setTabMode(TabLayout.MODE_FIXED);
            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
            // The offscreen limit equals the page count, so every fragment stays alive while the
            // user switches tabs.
            realProjectVP.setOffscreenPageLimit(fragmentList.size());
            realProjectVP.setAdapter(viewPagerAdapter);
            // The tabs are built from the adapter's page titles, which are the section names
            // collected above.
            realProjectTab.setupWithViewPager(realProjectVP);
        }
    }

    /**
     * putExtra with an ArrayList accepts only Parcelable elements. initBefore reads the list back
     * under the same "sectionBeans" key.
     */
    public static void start(Context context, String realProjectId, String realProjectName, ArrayList<RealSectionBean> sectionBeans) {
        Intent starter = new Intent(context, RealProjectActivity.class);
        starter.putExtra("realProjectId", realProjectId);
        starter.putExtra("realProjectName", realProjectName);
        starter.putExtra("sectionBeans", sectionBeans);
        context.startActivity(starter);
    }

}
