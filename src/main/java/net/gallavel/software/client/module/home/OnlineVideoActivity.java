/*
 * Shows two OnlineVideoPage tabs in a ViewPager with a TabLayout. Its search icon opens
 * VideoSearchActivity, and the returned search string is passed to whichever tab is current.
 * FileUtils.deleteFilesByKnows is run on ConstantValues.SD_PATH both when the widgets are set up
 * and again in onDestroy. The adapter and both pages are created in initWidget, and the click and
 * result handlers rely on them being set. The search result goes through onActivityResult only
 * when its request code equals REQUEST_SEARCH.
 */
package net.gallavel.software.client.module.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ConstantValues;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.ViewPagerAdapter;
import net.gallavel.software.client.utils.FileUtils;

public class OnlineVideoActivity extends Activity {

  /**
   * Same value as the 1 passed to VideoSearchActivity.start, and onActivityResult handles only
   * results carrying this code.
   */
  private static final int REQUEST_SEARCH = 1;

  @BindView(R.id.onlineVideoSearch)
  ImageView onlineVideoSearch;

  @BindView(R.id.onlineVideoBar)
  Toolbar onlineVideoBar;

  @BindView(R.id.onlineVideoTab)
  TabLayout onlineVideoTab;

  @BindView(R.id.onlineVideoVP)
  ViewPager onlineVideoVP;
  private ViewPagerAdapter viewPagerAdapter;
  private OnlineVideoPage todayVideo;
  private OnlineVideoPage pastVideo;

  @Override
  protected void initWidget() {
    super.initWidget();
    FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
    onlineVideoBar.setNavigationOnClickListener(v -> {
      finish();
    });
    // Titles and fragments are built in the same order, so page 0 (getInstance(0)) and title 0
    // come first, then page 1 and title 1.
    List<CharSequence> titles = new ArrayList<>();
    titles.add("正在直播");
    titles.add("直播回看");
    List<Fragment> fragments = new ArrayList<>();
    todayVideo = OnlineVideoPage.getInstance(0);
    pastVideo = OnlineVideoPage.getInstance(1);
    fragments.add(todayVideo);
    fragments.add(pastVideo);
    viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
    onlineVideoVP.setAdapter(viewPagerAdapter);
    // Called after setAdapter so the TabLayout builds its tabs from the adapter's pages and stays
    // in sync with swipes.
    onlineVideoTab.setupWithViewPager(onlineVideoVP);
    onlineVideoVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        switch (position) {
          case 0:
            break;
          case 1:
            break;
          default:
            break;
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_SEARCH:
        // A cancelled search or a result without data leaves the pages untouched.
        if (resultCode == RESULT_OK && data != null) {
          String searchSection = data.getStringExtra("searchStr");
          // Picks the fragment of the tab currently shown, so only that tab runs the search. The
          // instanceof check skips anything that is not an OnlineVideoPage.
          Fragment fragment = viewPagerAdapter.getItem(onlineVideoVP.getCurrentItem());
          if (fragment instanceof OnlineVideoPage) {
            ((OnlineVideoPage) fragment).startSearchSection(searchSection);
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, repeating the call made in initWidget.
    FileUtils.deleteFilesByKnows(ConstantValues.SD_PATH);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_online_video;
  }

  @OnClick(R.id.onlineVideoSearch)
  public void onViewClicked() {
    // viewPagerAdapter is assigned in initWidget, so the search screen cannot open before the
    // pages exist.
    if (viewPagerAdapter != null) {
      VideoSearchActivity.start(this,1);
    }
  }
}
