/*
 * Shows a paged list of reviews for one section in one of three modes chosen by the reviewState
 * extra: "0" gives a single page with no tab strip, "1" gives two tabs splitting pending items
 * ("0") from decided ones ("1,2"), and "2" gives two tabs split by readState "0" and "1". Each tab
 * is a ReviewListFragment built with fixed arguments. A right-hand drawer holds a grid of filter
 * options under a search box, and the options follow the selected tab. Confirm hands the keyword,
 * type and status strings to the fragment on the current tab, which reloads from page 0.
 */
package net.gallavel.software.client.module.review;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ReviewListFilterAdapter;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.ViewPagerAdapter;

public class ReviewListActivity extends Activity {

    @BindView(R.id.reviewListTile)
    TextView reviewListTile;
    @BindView(R.id.reviewListFilter)
    TextView reviewListFilter;
    @BindView(R.id.reviewListBar)
    Toolbar reviewListBar;
    @BindView(R.id.reviewListTab)
    TabLayout reviewListTab;
    @BindView(R.id.reviewListVP)
    ViewPager reviewListVP;
    @BindView(R.id.reviewListFilterRV)
    RecyclerView reviewListFilterRV;
    @BindView(R.id.reviewListFilterReset)
    Button reviewListFilterReset;
    @BindView(R.id.reviewListFilterConfirm)
    Button reviewListFilterConfirm;
    @BindView(R.id.rectificationListDrawer)
    DrawerLayout rectificationListDrawer;

    /**
     * Section id from the launching intent, passed unchanged to every tab's fragment.
     */
    private String realSectionId;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Backs the drawer grid. Its data is swapped between leftFilterList and rightFilterList as
     * tabs change, and it supplies the checked type and status strings on Confirm.
     */
    private ReviewListFilterAdapter filterAdapter;
    /**
     * Filter options shown while tab 0 is selected; built once in initReviewFilterList.
     */
    private List<ReviewListFilterAdapter.ReviewListFilterSection> leftFilterList;
    /**
     * Options for tab 1, built the first time that tab is selected and reused on later selections.
     */
    private List<ReviewListFilterAdapter.ReviewListFilterSection> rightFilterList;
    /**
     * Keyword field inside the filter grid's header view; read on Confirm and cleared on Reset.
     */
    private EditText filterSearchText;
    /**
     * Mode string "0", "1" or "2" from the intent. Null or empty leaves the screen without tabs,
     * filters or list, and any other value yields a pager with no pages and an empty filter list.
     */
    private String reviewState;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_review_list;
    }

    @Override
    protected void initBefore() {
        super.initBefore();

        // Both extras are read here because initWidget branches on reviewState and hands
        // realSectionId to the fragments, so they must be set before it runs; a missing extra
        // leaves the field null.
        if (getIntent() != null) {
            reviewState = getIntent().getStringExtra("reviewState");
            realSectionId = getIntent().getStringExtra("realSectionId");
        }

    }

    @Override
    protected void initWidget() {
        super.initWidget();

        reviewListBar.setNavigationOnClickListener(view -> finish());
        // Nothing below runs without a mode, so pagerAdapter and filterAdapter stay null;
        // onViewClicked checks them before acting.
        if (!TextUtils.isEmpty(reviewState)) {

            List<CharSequence> titles = new ArrayList<>();
            List<Fragment> fragments = new ArrayList<>();
            // getInstance takes reviewStatus, realSectionId, readState, key in that order. For
            // mode "1", tab 0 gets status "0" and tab 1 gets "1,2", both with key "approve" and an
            // empty readState.
            switch (reviewState) {
                case "0":
                    // A single empty title keeps titles and fragments the same length; the tab
                    // strip is hidden because there is only one page.
                    titles.add("");
                    fragments.add(ReviewListFragment.getInstance("", realSectionId, "", "submit"));
                    reviewListTab.setVisibility(View.GONE);
                    reviewListTile.setText("我发起的");
                    break;
                case "1":
                    titles.add("待审批");
                    titles.add("已审批");
                    fragments.add(ReviewListFragment.getInstance("0", realSectionId, "", "approve"));
                    String reviewStatusNotWaiting = "1,2";
                    fragments.add(ReviewListFragment.getInstance(reviewStatusNotWaiting, realSectionId, "", "approve"));
                    reviewListTile.setText("我审批的");
                    break;
                case "2":
                    titles.add("未读");
                    titles.add("已读");
                    fragments.add(ReviewListFragment.getInstance("", realSectionId, "0", "copy"));
                    fragments.add(ReviewListFragment.getInstance("", realSectionId, "1", "copy"));
                    reviewListTile.setText("抄送我的");
                    break;
            }

            pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
            reviewListVP.setAdapter(pagerAdapter);
            reviewListVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Swaps the drawer's options to match the selected tab. The null check covers
                    // the listener firing before initReviewFilterList has created the adapter.
                    if (filterAdapter != null) {
                        switch (position) {
                            case 0:
                                // An empty left list, as for an unrecognised mode, leaves whatever
                                // data the adapter currently holds.
                                if (leftFilterList != null && leftFilterList.size() > 0) {
                                    filterAdapter.setNewData(leftFilterList);
                                }
                                break;
                            case 1:
                                if (rightFilterList == null || rightFilterList.size() <= 0) {

                                    rightFilterList = new ArrayList<>();
                                    rightFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(true, "状态"));
                                    // In approval mode the second tab lists only status "1,2", so
                                    // its status options are limited to "1" and "2"; other modes
                                    // also offer "0" and "3".
                                    if (!reviewState.equals("1")) {
                                        rightFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("0", "待审核")));
                                        rightFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("3", "已撤销")));
                                    }
                                    rightFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("1", "已通过")));
                                    rightFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("2", "已拒绝")));

                                    rightFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(true, "类型"));
                                    // Type entries use the three-argument ReviewListFilter
                                    // constructor with 1 as the first argument, unlike the
                                    // two-argument status entries.
                                    rightFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter(1, "01", "样板验收")));
                                    rightFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter(1, "02", "材料进场")));
                                    rightFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter(1, "03", "节点验收")));
                                }
                                filterAdapter.setNewData(rightFilterList);
                                break;
                        }

                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The tab strip takes its labels from the pager adapter's titles, so this follows
            // setAdapter.
            reviewListTab.setupWithViewPager(reviewListVP);

            // Built after the pager is set up, so the drawer starts with tab 0's options.
            initReviewFilterList();

        }
    }

    /**
     * @param realSectionId 楼栋id
     * @param reviewState   0 发起 1 审批 2 抄送
     */
    public static void start(Context context, String realSectionId, String reviewState) {
        // Launches the screen. reviewState must be "0", "1" or "2" for any list to appear, per
        // initWidget.
        Intent intent = new Intent(context, ReviewListActivity.class);
        intent.putExtra("realSectionId", realSectionId);
        intent.putExtra("reviewState", reviewState);
        context.startActivity(intent);
    }

    public static void startPush(Context context, String realSectionId, String reviewState) {
        Intent intent = new Intent(context, ReviewListActivity.class);
        intent.putExtra("realSectionId", realSectionId);
        intent.putExtra("reviewState", reviewState);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. With
        // CLEAR_TOP, if an instance is already in the task, the activities above it are removed
        // instead of another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void initReviewFilterList() {
        // Modes "0" and "2" offer a status section and then a type section; mode "1" offers types
        // only. Any other mode leaves the list empty.
        leftFilterList = new ArrayList<>();
        switch (reviewState) {
            case "0":
            case "2":
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(true, "状态"));
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("0", "待审核")));
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("3", "已撤销")));
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("1", "已通过")));
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("2", "已拒绝")));

                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(true, "类型"));
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter(1, "01", "样板验收")));
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter(1, "02", "材料进场")));
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter(1, "03", "节点验收")));
                break;
            case "1":
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(true, "类型"));
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter(1, "01", "样板验收")));
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter(1, "02", "材料进场")));
                leftFilterList.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter(1, "03", "节点验收")));

                break;
        }
        // The search box is inflated as a header row of the grid and kept in filterSearchText, so
        // Confirm and Reset can reach it.
        View filterSearchTitle = getLayoutInflater().inflate(R.layout.project_check_filter_title, null);
        filterSearchText = filterSearchTitle.findViewById(R.id.projectCheckFilterEt);
        filterSearchText.setHint("搜索关键字");

        filterAdapter = new ReviewListFilterAdapter(leftFilterList);
        reviewListFilterRV.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        filterAdapter.addHeaderView(filterSearchTitle);
        reviewListFilterRV.setAdapter(filterAdapter);
    }

    @OnClick({R.id.reviewListFilter, R.id.reviewListFilterReset, R.id.reviewListFilterConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reviewListFilter:
                // Toggles the right-hand drawer; ignored until a mode has set up pagerAdapter.
                if (pagerAdapter != null) {

                    if (rectificationListDrawer.isDrawerOpen(Gravity.END)) {
                        rectificationListDrawer.closeDrawer(Gravity.END);
                    } else {
                        rectificationListDrawer.openDrawer(Gravity.END);
                    }
                }
                break;
            case R.id.reviewListFilterConfirm:
                // getCount() > 0 keeps getItem from running for a mode that produced no pages.
                if (pagerAdapter != null && pagerAdapter.getCount() > 0) {

                    // The drawer is toggled here as well, so a Confirm pressed inside the open
                    // drawer closes it.
                    if (rectificationListDrawer.isDrawerOpen(Gravity.END)) {
                        rectificationListDrawer.closeDrawer(Gravity.END);
                    } else {
                        rectificationListDrawer.openDrawer(Gravity.END);
                    }
                    // The cast holds because initWidget only adds ReviewListFragment pages. The
                    // current tab decides which list is filtered.
                    ReviewListFragment fragment = (ReviewListFragment) pagerAdapter.getItem(reviewListVP.getCurrentItem());
                    if (fragment != null) {

                        String searchText = filterSearchText.getText().toString();
                        // Keyword, type and status come from the drawer's current state. The
                        // status replaces the one the fragment was created with until the next
                        // Confirm.
                        String reviewType = filterAdapter.getReviewTypeStr();
                        String reviewStatus = filterAdapter.getReviewStatusStr();
                        fragment.startFilterSearch(searchText, reviewType, reviewStatus);
                    }
                }

                break;
            case R.id.reviewListFilterReset:
                if (filterAdapter != null && pagerAdapter != null) {
                    // Clears only the selection and the keyword. The list keeps its last filter
                    // until Confirm is pressed.
                    filterAdapter.resetChecked();
                    filterSearchText.setText("");
                }
                break;
        }
    }
}
