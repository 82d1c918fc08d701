/*
 * Feeds a ViewPager from two lists that are matched by index: fragments for the pages and titles
 * for their tabs.
 */
package net.gallavel.software.client.module.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，页面标题与 Fragment 一一对应
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;
    private final List<CharSequence> titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<CharSequence> titles) {
        super(fm);
        // Both lists are kept by reference, so changes the caller makes later are seen here.
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from fragmentList; titles needs at least as many entries, or
        // getPageTitle throws IndexOutOfBoundsException.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }
}
