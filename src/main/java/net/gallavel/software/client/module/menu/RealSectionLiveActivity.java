/*
 * Hosts two RealSectionOnlinePage tabs in a ViewPager, both built for the realSectionId carried by
 * the launching Intent. start() puts that id into the Intent and initBefore reads it back, so it
 * must run before initWidget builds the pages. A search result returned to onActivityResult goes
 * to whichever page is showing. FileUtils.deleteFilesByKnows runs on ConstantValues.SD_PATH both
 * when the widgets are set up and when the activity is destroyed.
 */
package net.gallavel.software.client.module.menu;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.ViewPagerAdapter;
import net.gallavel.software.client.module.home.VideoSearchActivity;
import net.gallavel.software.client.utils.FileUtils;

public class RealSectionLiveActivity extends Activity {

  @BindView(R.id.onlineVideoBar)
  Toolbar onlineVideoBar;
  @BindView(R.id.onlineVideoTab)
  TabLayout onlineVideoTab;
  @BindView(R.id.onlineVideoVP)
  ViewPager onlineVideoVP;

  private ViewPagerAdapter viewPagerAdapter;
  private RealSectionOnlinePage todayVideo;
  private RealSectionOnlinePage pastVideo;

  private static final int REQUEST_SEARCH = 1;

  @BindView(R.id.onlineVideoSearch)
  ImageView onlineVideoSearch;
  @BindView(R.id.onlineVideoTitle)
  TextView onlineVideoTitle;
  private String realSectionId;

  @Override protected void initBefore() {
    super.initBefore();
    // With no Intent, realSectionId stays null and both pages are created with a null id.
    if (getIntent() != null) {
      realSectionId = getIntent().getStringExtra("realSectionId");
    }
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_online_video;
  }

  @Override protected void initWidget() {
    super.initWidget();
    // The search icon is hidden, so onViewClicked and the REQUEST_SEARCH result path are reached
    // only if the icon is made visible again.
    onlineVideoSearch.setVisibility(View.GONE);
    onlineVideoTitle.setText("记录仪视频");
    FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
    onlineVideoBar.setNavigationOnClickListener(v -> {
      finish();
    });
    List<CharSequence> titles = new ArrayList<>();
    titles.add("正在直播");
    titles.add("直播回看");
    List<Fragment> fragments = new ArrayList<>();

    // The first argument tells the two pages apart (0 for the first tab, 1 for the second), and
    // fragments and titles are filled in matching order so each caption lines up with its page.
    todayVideo = RealSectionOnlinePage.getInstance(0, realSectionId);
    pastVideo = RealSectionOnlinePage.getInstance(1, realSectionId);

    fragments.add(todayVideo);
    fragments.add(pastVideo);
    viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);

    onlineVideoVP.setAdapter(viewPagerAdapter);
    // Builds the tabs from the adapter just set, taking their captions from the adapter's page
    // titles.
    onlineVideoTab.setupWithViewPager(onlineVideoVP);
    onlineVideoVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        switch (position) {
          default: {
            break;
          }
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_SEARCH: {
        // A cancelled search, or one that returns no data, leaves the pages untouched.
        if (resultCode == RESULT_OK && data != null) {
          String searchSection = data.getStringExtra("searchStr");
          // Only the page at the pager's current index receives the search string, and any other
          // fragment type there is skipped.
          Fragment fragment = viewPagerAdapter.getItem(onlineVideoVP.getCurrentItem());
          if (fragment instanceof RealSectionOnlinePage) {
            RealSectionOnlinePage page = (RealSectionOnlinePage) fragment;
            page.startSearchSection(searchSection);
          }
        }
        break;
      }
      default:
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
  }

  public static void start(Context context, String realSectionId) {
    Intent intent = new Intent(context, RealSectionLiveActivity.class);
    intent.putExtra("realSectionId", realSectionId);
    context.startActivity(intent);
  }

  @OnClick(R.id.onlineVideoSearch) public void onViewClicked() {
    // viewPagerAdapter is assigned in initWidget, so a click that comes before that opens no
    // search.
    if (viewPagerAdapter != null) {
      VideoSearchActivity.start(this, REQUEST_SEARCH);
    }
  }
}
