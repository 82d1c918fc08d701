/*
 * Shows three pages of rectification statistics in a swipeable pager with matching tabs. Each page
 * is a RectifyCirclePage created with its own key, "1" to "3". Its tab title is added to the
 * titles list at the same position.
 */
package net.gallavel.software.client.module.rectification;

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
import net.gallavel.software.client.module.home.RectifyCirclePage;

/**
 * 整改统计
 */
public class RecStatisticsActivity extends Activity {
    @BindView(R.id.measureStatisticsBar)
    Toolbar measureStatisticsBar;
    @BindView(R.id.rectifyCircleStatisticsTab)
    TabLayout rectifyCircleStatisticsTab;
    @BindView(R.id.rectifyCircleStatisticsVB)
    ViewPager rectifyCircleStatisticsVB;
    @BindView(R.id.rectifyCircleStatisticsTitle)
    TextView rectifyCircleStatisticsTitle;
    private ViewPagerAdapter pagerAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rectification_statistics;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        measureStatisticsBar.setNavigationOnClickListener(v -> finish());
        List<CharSequence> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("第三方评估");
        titles.add("集团自检");
        titles.add("项目自检");
        fragments.add(RectifyCirclePage.getInstance("1"));
        fragments.add(RectifyCirclePage.getInstance("2"));
        fragments.add(RectifyCirclePage.getInstance("3"));
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        rectifyCircleStatisticsVB.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, 3 here. With that limit no page is destroyed
        // and rebuilt while the user swipes between tabs.
        rectifyCircleStatisticsVB.setOffscreenPageLimit(fragments.size());
        // Runs after setAdapter, so the tabs are built from the adapter's pages and then follow
        // swipes.
        rectifyCircleStatisticsTab.setupWithViewPager(rectifyCircleStatisticsVB);
    }
}
