/*
 * Shows a pageable, pull-to-refresh list of acceptance records of one review type, fetched through
 * ApiTask.getHomeAccept. The type comes in through the launch intent, and it sets the title and
 * decides whether the filter drawer has a location picker. The date fields, the status and keyword
 * filter and the cascading location picker only write shared fields such as startTime, reviewState
 * and buildId. Each later refresh or load-more sends them all to getData(). pageNum is the shared
 * paging cursor: refresh and first load set it to 0, which replaces the list, and load-more
 * increments it, which appends.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.HomeAcceptAdapter;
import net.gallavel.software.client.adapter.ReviewListFilterAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.BuildInfoBean;
import net.gallavel.software.client.module.model.bean.ReviewBean;
import net.gallavel.software.client.module.model.bean.RoomInfoBean;
import net.gallavel.software.client.module.review.ReviewDetailActivity;
import net.gallavel.software.client.utils.BuildPopupUtil;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.FloorPopupUtil;
import net.gallavel.software.client.utils.RealSectionPopupUtil;
import net.gallavel.software.client.utils.RoomPopupUtil;
import net.gallavel.software.client.utils.UnitPopupUtil;

//首页验收
public class HomeAcceptActivity extends Activity {

  @BindView(R.id.homeAcceptBar)
  Toolbar homeAcceptBar;
  @BindView(R.id.homeAcceptFilter)
  TextView homeAcceptFilter;
  @BindView(R.id.homeAcceptStartTime)
  EditText homeAcceptStartTime;
  @BindView(R.id.homeAcceptStartTimeClear)
  ImageView homeAcceptStartTimeClear;
  @BindView(R.id.homeAcceptEndTime)
  EditText homeAcceptEndTime;
  @BindView(R.id.homeAcceptEndTimeClear)
  ImageView homeAcceptEndTimeClear;
  @BindView(R.id.homeAcceptRv)
  RecyclerView homeAcceptRv;
  /**
   * Owns the result list; getData() fills or appends to it depending on pageNum.
   */
  private HomeAcceptAdapter acceptAdapter;
  @BindView(R.id.homeAcceptDrawer)
  DrawerLayout homeAcceptDrawer;
  @BindView(R.id.homeAcceptFilterReset)
  Button homeAcceptFilterReset;
  @BindView(R.id.homeAcceptFilterConfirm)
  Button homeAcceptFilterConfirm;
  @BindView(R.id.homeAcceptFilterRv)
  RecyclerView homeAcceptFilterRv;
  /**
   * Built in initReviewFilterList(); onViewClicked checks it for null before using the drawer,
   * which makes it the sign that the filter UI exists.
   */
  private ReviewListFilterAdapter filterAdapter;
  /**
   * The keyword box inflated into the filter list header; its text is copied to searchText only
   * when the filter is confirmed.
   */
  private EditText filterSearchText;
  /**
   * These five location views exist only for review type "02"; for other types they stay null.
   */
  private TextView realSectionTv;
  private TextView buildTv;
  private TextView unitTv;
  private TextView floorTv;
  private TextView houseTv;
  private List<BuildInfoBean.UnitInfo> unitInfos;//栋号下的单元号
  private List<RoomInfoBean.RoomInfo> roomInfos;//楼层下的房间号

  private String reviewType;//审核类型
  private String realSectionId;//标段ID
  private String buildId;//栋号的ID
  private String unitId;//单元的ID
  private String floorId;//楼层的ID
  private String roomId;//房间号的ID
  private int pageNum;//分页加载

  /**
   * Both dates are yyyy-MM-dd strings and are passed to the API as they are.
   */
  private String startTime;
  private String endTime;
  private String searchText;//关键字搜索
  /**
   * The status codes picked in the filter adapter ("1" passed, "2" rejected, "0" pending), read on
   * confirm.
   */
  private String reviewState;//验收状态

  @BindView(R.id.homeAcceptRefresh)
  SmartRefreshLayout homeAcceptRefresh;
  @BindView(R.id.homeAcceptTitle)
  TextView homeAcceptTitle;
  /**
   * Created on the first click of the section field and reused for later clicks.
   */
  private RealSectionPopupUtil sectionPopupUtil;

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_home_accept;
  }

  @Override
  protected void initBefore() {
    super.initBefore();
    // The default range runs from DateUtil.getOldDate(-6) to today, formatted yyyy-MM-dd, so the
    // first request is already date-limited.
    startTime = DateUtil.getOldDate(-6);
    endTime = DateUtil.getCurrentTime("yyyy-MM-dd");
    // reviewType is read here, before initWidget, because the title switch and
    // initReviewFilterList both depend on it.
    if (getIntent() != null) {
      reviewType = getIntent().getStringExtra("reviewType");
    }
  }

  @Override
  protected void initWidget() {
    super.initWidget();
    // Types "01" and "02" map to fixed titles; any value not listed leaves the layout's title text
    // unchanged.
    switch (reviewType) {
      case "01":
        homeAcceptTitle.setText("样板验收");
        break;
      case "02":
        homeAcceptTitle.setText("材料验收");
        break;
      case "节点验收":
        homeAcceptTitle.setText("节点验收");
        break;
    }
    homeAcceptBar.setNavigationOnClickListener((v) -> finish());
    homeAcceptRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
    // Pulling down restarts paging at 0, so the next response replaces the list instead of
    // appending.
    homeAcceptRefresh.setOnRefreshListener(refreshLayout -> {
      pageNum = 0;
      getData();
    });
    // Shows the clear icon only while the field has text; the setText calls below run this too, so
    // the icons are visible at start.
    homeAcceptStartTime.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
          homeAcceptStartTimeClear.setVisibility(View.VISIBLE);
        } else {
          homeAcceptStartTimeClear.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    homeAcceptEndTime.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
          homeAcceptEndTimeClear.setVisibility(View.VISIBLE);
        } else {
          homeAcceptEndTimeClear.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    homeAcceptStartTime.setText(startTime);
    homeAcceptEndTime.setText(endTime);
    // Runs before the first getData() so that filterAdapter exists when the drawer buttons are
    // used.
    initReviewFilterList();

    acceptAdapter = new HomeAcceptAdapter();
    acceptAdapter.bindToRecyclerView(homeAcceptRv);
    homeAcceptRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
    homeAcceptRv.setAdapter(acceptAdapter);
    // Each load-more request moves to the next page and refetches with the same filter fields.
    acceptAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        pageNum += 1;
        getData();
      }
    }, homeAcceptRv);
    // Stops load-more from firing when the first page does not fill the screen.
    acceptAdapter.disableLoadMoreIfNotFullPage();
    // A tap opens the detail screen for the record's id, with an empty second argument.
    acceptAdapter.setOnItemClickListener((adapter, view, position) -> {
      ReviewBean bean = acceptAdapter.getItem(position);
      if (bean != null) {
        ReviewDetailActivity.start(getTheContext(), bean.getId(), "");
      }
    });
    pageNum = 0;
    getData();
  }

  /**
   * Nulls and empty values become "" for keyword, type and status, while location ids and dates go
   * through unchanged; pageNum is sent as a string. bindToLifecycle ties the request to this
   * activity's lifecycle.
   */
  private void getData() {
    ApiTask.getHomeAccept((TextUtils.isEmpty(searchText) ? "" : searchText), realSectionId, startTime, endTime,
        (TextUtils.isEmpty(reviewType) ? "" : reviewType), (TextUtils.isEmpty(reviewState) ? "" : reviewState), buildId, unitId, floorId, roomId, pageNum + "")
        .compose(bindToLifecycle())
        .subscribe(new DefaultObserver<CommonBean<List<ReviewBean>>>() {
          @Override
          public void doOnSubscribe(Disposable d) {

          }

          @Override
          public void doOnNext(CommonBean<List<ReviewBean>> listCommonBean) {
            // With data, page 0 replaces the list and turns load-more back on, and later pages are
            // appended.
            if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
              if (pageNum == 0) {
                homeAcceptRefresh.finishRefresh();
                acceptAdapter.setEnableLoadMore(true);
                acceptAdapter.setNewData(listCommonBean.getData());
              } else {
                acceptAdapter.loadMoreComplete();
                acceptAdapter.addData(listCommonBean.getData());
              }
            } else {
              // An empty page 0 clears the list and shows the error layout as its empty view,
              // while an empty later page marks the end, so load-more stops asking.
              if (pageNum == 0) {
                homeAcceptRefresh.finishRefresh();
                acceptAdapter.setNewData(null);
                acceptAdapter.setEmptyView(R.layout.error_view_layout);
              } else {
                acceptAdapter.loadMoreEnd(true);
              }
            }
          }

          // Runs after every request. finishRefresh is called here again so the header stops
          // spinning even on error or when doOnNext did not run.
          @Override
          public void doOnComplete(boolean isError) {
            dismissDialog();
            homeAcceptRefresh.finishRefresh();
            // On error, a first page shows the error view and a later page ends load-more, just as
            // an empty response does.
            if (isError) {
              if (pageNum == 0) {
                homeAcceptRefresh.finishRefresh();
                acceptAdapter.setEmptyView(R.layout.error_view_layout);
              } else {
                acceptAdapter.loadMoreEnd(true);
              }
            }

          }
        });
  }

  @OnClick({R.id.homeAcceptFilter, R.id.homeAcceptStartTime, R.id.homeAcceptStartTimeClear, R.id.homeAcceptEndTime,
      R.id.homeAcceptEndTimeClear, R.id.homeAcceptFilterReset, R.id.homeAcceptFilterConfirm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      // The drawer toggles only once the filter adapter exists.
      case R.id.homeAcceptFilter://打开筛选
        if (filterAdapter != null) {
          if (homeAcceptDrawer.isDrawerOpen(Gravity.END)) {
            homeAcceptDrawer.closeDrawer(Gravity.END);
          } else {
            homeAcceptDrawer.openDrawer(Gravity.END);
          }
        }
        break;
      case R.id.homeAcceptStartTime://开始时间
        // The calendar and its dialog are built once; the date listener is set again on each open.
        if (startCalendarDialog == null) {
          startCalendarView = new CalendarView(getTheContext());
          startCalendarDialog = new MaterialDialog.Builder(getTheContext())
              .customView(startCalendarView, false)
              .build();
        }
        // Picking a start date clears the end date and its saved parts, so the user has to pick an
        // end date again after it. No refresh happens here.
        startCalendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
          startYear = year;
          startMonth = month + 1;
          startDay = day;
          endYear = 0;
          endMonth = 0;
          endDay = 0;
          // CalendarView months are 0-based, so month index 8 with day 7 gives "-09-07"; one-digit
          // parts get a leading zero.
          String selectTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1 + "")) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
          startTime = selectTime;
          homeAcceptStartTime.setText(selectTime);
          homeAcceptEndTime.setText("");
          startCalendarDialog.dismiss();
        });
        startCalendarDialog.show();
        break;
      case R.id.homeAcceptStartTimeClear://清除开始时间
        homeAcceptStartTime.setText("");
        break;
      case R.id.homeAcceptEndTime://结束时间
        // An end date is only offered after a start date is shown; otherwise a toast asks for the
        // start date first.
        if (TextUtils.isEmpty(homeAcceptStartTime.getText().toString())) {
          ToastUtils.showShort("请先选择开始时间");
        } else {
          if (endCalendarDialog == null) {
            endCalendarView = new CalendarView(getTheContext());
            endCalendarDialog = new MaterialDialog.Builder(getTheContext())
                .customView(endCalendarView, false)
                .build();
          }
          endCalendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
            endYear = year;
            endMonth = month + 1;
            endDay = day;
            // The end date is accepted when it falls in a later year, a later month of the same
            // year, or the same or a later day of the same month. For example, with a start of
            // 3/15 in the same year, 3/15 and 4/01 are accepted, while 3/10 falls through to the
            // toast.
            if (endYear == startYear) {
              if (endMonth == startMonth) {
                if (endDay >= startDay) {
                  String selectTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1 + "")) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                  homeAcceptEndTime.setText(selectTime);
                  endTime = selectTime;
                  endCalendarDialog.dismiss();
                  // Accepting an end date saves it and starts a refresh, which resets pageNum
                  // through the refresh listener.
                  homeAcceptRefresh.autoRefresh();
                  return;
                }
              } else if (endMonth > startMonth) {
                String selectTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1 + "")) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                homeAcceptEndTime.setText(selectTime);
                endTime = selectTime;
                endCalendarDialog.dismiss();
                homeAcceptRefresh.autoRefresh();
                return;
              }
            } else if (endYear > startYear) {
              String selectTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1 + "")) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
              homeAcceptEndTime.setText(selectTime);
              endTime = selectTime;
              endCalendarDialog.dismiss();
              homeAcceptRefresh.autoRefresh();
              return;
            }
            // Reached only when none of the accepted branches returned; the dialog stays open so
            // another day can be picked.
            ToastUtils.showShort("结束时间至少与开始时间同一天");
          });
          endCalendarDialog.show();
        }
        break;
      case R.id.homeAcceptEndTimeClear://清除结束时间
        homeAcceptEndTime.setText("");
        break;
      // Clears the location ids, the cascaded lists, the checked status chips and the keyword box.
      // searchText and reviewState are not touched and no request is made, so the reset only takes
      // effect after a confirm.
      case R.id.homeAcceptFilterReset://筛选重置
        if (filterAdapter != null) {
          realSectionId = null;
          unitInfos = null;
          roomInfos = null;
          buildId = null;
          unitId = null;
          floorId = null;
          roomId = null;
          // 位置选择栏只在材料验收时创建
          if (realSectionTv != null) {
            realSectionTv.setText("");
            buildTv.setText("");
            unitTv.setText("");
            floorTv.setText("");
            houseTv.setText("");
          }
          filterAdapter.resetChecked();
          filterSearchText.setText("");
        }
        break;
      // Confirm toggles the drawer, copies the keyword and the checked statuses into the request
      // fields, then refreshes from page 0.
      case R.id.homeAcceptFilterConfirm://筛选确定
        if (filterAdapter != null) {
          if (homeAcceptDrawer.isDrawerOpen(Gravity.END)) {
            homeAcceptDrawer.closeDrawer(Gravity.END);
          } else {
            homeAcceptDrawer.openDrawer(Gravity.END);
          }
          searchText = filterSearchText.getText().toString();
          reviewState = filterAdapter.getReviewStatusStr();
          homeAcceptRefresh.autoRefresh();
        }
        break;
    }
  }

  /**
   * Hold the selected start and end year, month (1-based) and day for the end-date check; each
   * dialog is created lazily on its first open.
   */
  private CalendarView startCalendarView;
  private MaterialDialog startCalendarDialog;
  private int startYear;
  private int startMonth;
  private int startDay;
  private CalendarView endCalendarView;
  private MaterialDialog endCalendarDialog;
  private int endYear;
  private int endMonth;
  private int endDay;


  //初始化验收筛选列表
  private void initReviewFilterList() {
    // The first entry is a "Status" header, followed by three chip entries, each pairing a status
    // code with its label.
    List<ReviewListFilterAdapter.ReviewListFilterSection> sections = new ArrayList<>();
    sections.add(new ReviewListFilterAdapter.ReviewListFilterSection(true, "状态"));
    sections.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("1", "已通过")));
    sections.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("2", "已拒绝")));
    sections.add(new ReviewListFilterAdapter.ReviewListFilterSection(new ReviewListFilterAdapter.ReviewListFilter("0", "待审核")));

    // The keyword box is placed as the adapter's header view, so it sits above the status chips.
    View filterSearchTitle = getLayoutInflater().inflate(R.layout.project_check_filter_title, null);
    filterSearchText = filterSearchTitle.findViewById(R.id.projectCheckFilterEt);
    filterSearchText.setHint("搜索关键字");
    filterAdapter = new ReviewListFilterAdapter(sections);
    // A three-column grid lays out the status chips.
    homeAcceptFilterRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
    filterAdapter.addHeaderView(filterSearchTitle);
    // Only material acceptance ("02") adds a "Location" section header and the picker footer; the
    // location id fields stay null for other types.
    if (reviewType.equals("02")) {//材料验收需要加载地址信息
      filterAdapter.addData(new ReviewListFilterAdapter.ReviewListFilterSection(true, "位置"));
      View filterPlaceTitle = getLayoutInflater().inflate(R.layout.home_accpet_place_layout, null);
      realSectionTv = filterPlaceTitle.findViewById(R.id.homeAcceptPlaceSection);
      buildTv = filterPlaceTitle.findViewById(R.id.homeAcceptPlaceBuild);
      unitTv = filterPlaceTitle.findViewById(R.id.homeAcceptPlaceUnit);
      floorTv = filterPlaceTitle.findViewById(R.id.homeAcceptPlaceFloor);
      houseTv = filterPlaceTitle.findViewById(R.id.homeAcceptPlaceHouse);
      realSectionTv.setOnClickListener(v -> {
        if (sectionPopupUtil == null) {
          // Choosing a section clears every lower level, which are building, unit, floor and room,
          // both the ids and the shown text, so no stale child id is sent.
          sectionPopupUtil = RealSectionPopupUtil.getInstance(this, realSectionTv, clickBean -> {
            realSectionId = clickBean.getRealSectionId();
            unitInfos = null;
            roomInfos = null;
            buildId = null;
            unitId = null;
            floorId = null;
            roomId = null;
            buildTv.setText("");
            unitTv.setText("");
            floorTv.setText("");
            houseTv.setText("");
          });
        } else {
          sectionPopupUtil.showPopupWindow();
        }
      });
      // A building list opens only after a section is chosen. Choosing a building supplies the
      // unit list and clears unit, floor and room.
      buildTv.setOnClickListener(v -> {
        if (!TextUtils.isEmpty(realSectionId)) {
          BuildPopupUtil.getInstance(this, buildTv, realSectionId, (clickBean -> {
            buildId = clickBean.getBuildId();
            unitInfos = clickBean.getUnitNoInfoList();
            roomInfos = null;
            unitId = null;
            floorId = null;
            roomId = null;
            unitTv.setText("");
            floorTv.setText("");
            houseTv.setText("");
          }));
        }
      });
      // Units come from the chosen building; with none loaded, the click does nothing.
      unitTv.setOnClickListener(v -> {
        if (unitInfos != null && unitInfos.size() > 0) {
          UnitPopupUtil.getInstance(this, unitTv, unitInfos, (clickBean) -> {
            unitId = clickBean.getUnitId();
            roomInfos = null;
            floorId = null;
            roomId = null;
            floorTv.setText("");
            houseTv.setText("");
          });
        }
      });
      // Floors need both building and unit ids. Choosing one supplies the room list and clears any
      // room already chosen.
      floorTv.setOnClickListener(v -> {
        if (!TextUtils.isEmpty(buildId) && !TextUtils.isEmpty(unitId)) {
          FloorPopupUtil.getInstance(this, floorTv, buildId, unitId, clickBean -> {
            floorId = clickBean.getFloorId();
            roomInfos = clickBean.getRoomInfoList();
            roomId = null;
            houseTv.setText("");
          });
        }
      });
      houseTv.setOnClickListener(v -> {
        if (roomInfos != null && roomInfos.size() > 0) {
          // The room is the last level, so picking one only stores its id.
          RoomPopupUtil.getInstance(this, houseTv, roomInfos, clickBean -> roomId = clickBean.getRoomId());
        }
      });
      // Added as a footer, so the location picker sits below the status chips.
      filterAdapter.addFooterView(filterPlaceTitle);
    }
    homeAcceptFilterRv.setAdapter(filterAdapter);

  }

  /**
   * The type string passed here is the one initBefore reads back from the intent.
   */
  public static void start(Context context,String reviewType){
    Intent intent = new Intent(context,HomeAcceptActivity.class);
    intent.putExtra("reviewType",reviewType);
    context.startActivity(intent);
  }

}
