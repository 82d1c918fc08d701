/*
 * Shows a summary of rectification problems for a time selection, together with a per-section
 * list. The default selection is a start and end date, and there are buttons for the last period,
 * the current period and a custom date range. Each selection fires two calls to ApiTask, one for
 * the overall counts and one for the section rows, each keyed by "byDate", "lastAssessNum" or
 * "localAssessNum". The overall counts fill the number labels and set the layout weights of five
 * coloured bars. Tapping a count row opens RectificationListActivity with the current dates, the
 * period number and the data source. Tapping a section row opens a popup that can load that
 * project and open a menu screen.
 */
package net.gallavel.software.client.module.home;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.RecStatisticsAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.RecStatisticsBean;
import net.gallavel.software.client.module.model.bean.RectificationStatisticsBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.rectification.RectificationListActivity;
import net.gallavel.software.client.module.self.SelfCheckMenuActivity;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.widget.AnywherePopupView;

/**
 * Fragment whose state is shared by its callbacks: startTime, endTime, assessNum and dataSource
 * are written by the click handlers and network observers and read when other screens are
 * launched.
 */
public class RectifyCirclePage extends Fragment {

    @BindView(R.id.rectificationNum)
    TextView rectificationNum;
    @BindView(R.id.rectificationComplete)
    TextView rectificationComplete;
    @BindView(R.id.rectificationAudit)
    TextView rectificationAudit;
    @BindView(R.id.rectificationNeedFix)
    TextView rectificationNeedFix;
    @BindView(R.id.rectificationError)
    TextView rectificationError;
    @BindView(R.id.rectificationOutTime)
    TextView rectificationOutTime;
    @BindView(R.id.rectificationCompleteNum)
    TextView rectificationCompleteNum;
    @BindView(R.id.rectificationAuditNum)
    TextView rectificationAuditNum;
    @BindView(R.id.rectificationNeedFixNum)
    TextView rectificationNeedFixNum;
    @BindView(R.id.rectificationErrorNum)
    TextView rectificationErrorNum;
    @BindView(R.id.rectificationOutTimeNum)
    TextView rectificationOutTimeNum;
    @BindView(R.id.rectificationCompleteDegree)
    View rectificationCompleteDegree;
    @BindView(R.id.rectificationAuditDegree)
    View rectificationAuditDegree;
    @BindView(R.id.rectificationNeedFixDegree)
    View rectificationNeedFixDegree;
    @BindView(R.id.rectificationErrorDegree)
    View rectificationErrorDegree;
    @BindView(R.id.rectificationOutTimeDegree)
    View rectificationOutTimeDegree;
    @BindView(R.id.recStatisticsTimeLastTurn)
    TextView recStatisticsTimeLastTurn;
    @BindView(R.id.recStatisticsTimeThisTurn)
    TextView recStatisticsTimeThisTurn;
    @BindView(R.id.recStatisticsTimeCustom)
    TextView recStatisticsTimeCustom;
    @BindView(R.id.recStatisticsStartTime)
    EditText recStatisticsStartTime;
    @BindView(R.id.recStatisticsStartTimeClear)
    ImageView recStatisticsStartTimeClear;
    @BindView(R.id.recStatisticsEndTime)
    EditText recStatisticsEndTime;
    @BindView(R.id.recStatisticsEndTimeClear)
    ImageView recStatisticsEndTimeClear;
    @BindView(R.id.recStatisticsTimeLayout)
    LinearLayout recStatisticsTimeLayout;
    @BindView(R.id.recStatisticsTimeToggleLayout)
    LinearLayout recStatisticsTimeToggleLayout;
    @BindView(R.id.recStatisticsRv)
    RecyclerView recStatisticsRv;
    @BindView(R.id.rectificationCompleteStatistics)
    TextView rectificationCompleteStatistics;
    @BindView(R.id.rectifyTotalLayout)
    LinearLayout rectifyTotalLayout;
    @BindView(R.id.rectifyCompleteLayout)
    LinearLayout rectifyCompleteLayout;
    @BindView(R.id.rectifyAuditLayout)
    LinearLayout rectifyAuditLayout;
    @BindView(R.id.rectifyNeedFixLayout)
    LinearLayout rectifyNeedFixLayout;
    @BindView(R.id.rectifyErrorLayout)
    LinearLayout rectifyErrorLayout;
    @BindView(R.id.rectifyOutTimeLayout)
    LinearLayout rectifyOutTimeLayout;

    /**
     * The calendar views and their dialogs are built on first use and then reused; each time a
     * dialog opens, its date listener is set again.
     */
    private CalendarView startCalendarView;
    private MaterialDialog startCalendarDialog;
    private CalendarView endCalendarView;
    private MaterialDialog endCalendarDialog;

    /**
     * Package-private and created lazily on the first section-row tap, so it stays null until
     * then; initPopupWindow shadows this name with a local view.
     */
    AnywherePopupView popupView;
    /**
     * These labels belong to the popup layout and are set only in initPopupWindow, so they are
     * null until the first section-row tap.
     */
    private TextView rectifySectionCheckSum;
    private TextView rectifySectionCheckComplete;
    private TextView rectifySectionCheckReview;
    private TextView rectifySectionCheckFix;
    private TextView rectifySectionCheckError;
    private TextView rectifySectionCheck;

    /**
     * The picked start and end dates as numbers, with months already 1-based; they are used only
     * to check that the end date is not before the start date.
     */
    private int startYear, startMonth, startDay, endYear, endMonth, endDay;
    private String startTime;// 开始时间
    private String endTime;// 结束时间
    /**
     * The custom range is saved here when a period button blanks startTime and endTime, so the
     * custom button can bring it back.
     */
    private String lastEndTime;
    private String lastStartTime;

    /**
     * Period number taken from the last statistics response; it is null after an error or empty
     * data, and it is passed to RectificationListActivity.
     */
    private String assessNum;
    private RecStatisticsAdapter statisticsAdapter;

    /**
     * Data source value read from the "unit" argument; "1" shows the period toggle and picks the
     * project menu path, and any other non-empty value picks the self-check path.
     */
    private String dataSource;

    @Override
    protected int getContentLayoutId() {
        return R.layout.rectify_circle_page;
    }

    /**
     * Builds the fragment with dataSource stored under the "unit" key, which initArgs reads back.
     */
    public static RectifyCirclePage getInstance(String dataSource) {
        RectifyCirclePage rectifyCirclePage = new RectifyCirclePage();
        Bundle bundle = new Bundle();
        bundle.putString("unit", dataSource);
        rectifyCirclePage.setArguments(bundle);
        return rectifyCirclePage;
    }

    /**
     * Sets the default window only when arguments exist: the start comes from
     * DateUtil.getOldDate(-7) and the end from DateUtil.getCurrentTime with the yyyy-MM-dd
     * pattern. Without a bundle, startTime, endTime and dataSource all stay null.
     */
    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        if (bundle != null) {
            startTime = DateUtil.getOldDate(-7);
            endTime = DateUtil.getCurrentTime("yyyy-MM-dd");
            dataSource = bundle.getString("unit");
        }
    }

    /**
     * Wires the list adapter, the row popup and the date-field watchers, puts the default dates
     * into the fields, then starts the first load. This runs after initArgs, so dataSource and the
     * default dates are already set.
     */
    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // The last, current and custom period buttons are offered only for data source "1"; other
        // sources use dates alone.
        if ("1".equals(dataSource)) {
            recStatisticsTimeToggleLayout.setVisibility(View.VISIBLE);
        } else {
            recStatisticsTimeToggleLayout.setVisibility(View.GONE);
        }
        statisticsAdapter = new RecStatisticsAdapter();
        recStatisticsRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        recStatisticsRv.setAdapter(statisticsAdapter);
        // A row tap fills the shared popup with that row's counts and anchors the popup to the
        // tapped row view.
        statisticsAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecStatisticsBean item = statisticsAdapter.getItem(position);
            if (item != null) {
                // The popup and its labels are built only once; later taps reuse them and just
                // update the text.
                if (popupView == null) {
                    popupView = new AnywherePopupView(getTheContext());
                    initPopupWindow();
                }

                rectifySectionCheckSum.setText("问题总数：" + item.getTotalNum());
                rectifySectionCheckComplete.setText("已完成：" + item.getCompletedNum());
                rectifySectionCheckReview.setText("待复核：" + item.getReviewerNum());
                rectifySectionCheckFix.setText("待整改：" + item.getWaitRectifyNum());
                rectifySectionCheckError.setText("整改超时：" + item.getTimeoutProblem());
                // The listener is replaced on each tap, so the button always works on the item
                // tapped last and not on an earlier one.
                rectifySectionCheck.setOnClickListener(v -> { // 点击进入检查表数据
                    if (!TextUtils.isEmpty(dataSource)) {
                        showDialog();
                        // Loads the full project for this row. The loading dialog is closed in
                        // doOnNext, or in doOnComplete when an error is reported.
                        ApiTask.getProjectDetail(item.getProjId())
                                .compose(bindToLifecycle())
                                .subscribe(new DefaultObserver<CommonBean<ProjectInfoBean>>() {
                                    @Override
                                    public void doOnComplete(boolean isError) {
                                        if (isError) dismissDialog();
                                    }

                                    @Override
                                    public void doOnNext(CommonBean<ProjectInfoBean> projectInfoBeanCommonBean) {
                                        dismissDialog();
                                        // The single project is wrapped in a list because
                                        // ProjectOperateUtil.copyProject takes a list; nothing
                                        // opens when data is null or the returned list is empty.
                                        if (projectInfoBeanCommonBean.getData() != null) {
                                            List<ProjectInfoBean> tmpList = new ArrayList<>();
                                            tmpList.add(projectInfoBeanCommonBean.getData());
                                            // A data source other than "1" copies with flag "1"
                                            // and opens the self-check menu. Source "1" copies
                                            // with "0" and opens the project menu with the row's
                                            // section id.
                                            if (!dataSource.equals("1")) {
                                                List<Project> projects = ProjectOperateUtil.copyProject(false, "1", 1, tmpList);
                                                if (projects.size() > 0) SelfCheckMenuActivity.startMenu(getTheContext(), projects.get(0).getProjectId());
                                            } else {
                                                List<Project> projects = ProjectOperateUtil.copyProject(false, "0", 1, tmpList);
                                                if (projects.size() > 0) ProjectMenuActivity.startMenu(getTheContext(), projects.get(0).getProjectId(), item.getSectionId());
                                            }
                                        }
                                    }

                                    @Override
                                    public void doOnSubscribe(Disposable d) {

                                    }
                                });
                    }
                });

                // The anchor is set before show so the popup appears beside the row that was
                // tapped.
                popupView.setAnchorView(view);//设置参照物
                popupView.show();

            }
        });
        // The two watchers only toggle the clear icons: the icon is visible while the field has
        // text and INVISIBLE when the field is empty, so the layout space is kept.
        recStatisticsStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    recStatisticsStartTimeClear.setVisibility(View.VISIBLE);
                } else {
                    recStatisticsStartTimeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recStatisticsEndTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    recStatisticsEndTimeClear.setVisibility(View.VISIBLE);
                } else {
                    recStatisticsEndTimeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the text here also runs the watchers above, so the clear icons start visible
        // whenever a default date exists.
        recStatisticsStartTime.setText(startTime);
        recStatisticsEndTime.setText(endTime);
        // One loading dialog covers both requests; only the statistics callback closes it, so the
        // dialog can outlive the section list or the other way round.
        showDialog();
        getSectionRectify(startTime, endTime, "byDate");
        getRectificationStatistics(startTime, endTime, "byDate");
    }

    /**
     * Sets all three period buttons back to black on white and clickable, then highlights the
     * given one in the primary colour and makes it unclickable. Tapping the active button again
     * therefore sends no duplicate request.
     */
    private void resetButtonState(TextView textView) {
        recStatisticsTimeCustom.setTextColor(ContextCompat.getColor(getTheContext(), R.color.textBlack));
        recStatisticsTimeCustom.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.white));
        recStatisticsTimeCustom.setClickable(true);
        recStatisticsTimeThisTurn.setTextColor(ContextCompat.getColor(getTheContext(), R.color.textBlack));
        recStatisticsTimeThisTurn.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.white));
        recStatisticsTimeThisTurn.setClickable(true);
        recStatisticsTimeLastTurn.setTextColor(ContextCompat.getColor(getTheContext(), R.color.textBlack));
        recStatisticsTimeLastTurn.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.white));
        recStatisticsTimeLastTurn.setClickable(true);
        textView.setTextColor(ContextCompat.getColor(getTheContext(), R.color.white));
        textView.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
        textView.setClickable(false);
    }

    /**
     * One handler for the period buttons, the date fields with their clear icons, and the six
     * count rows. Period changes reload both the summary and the list, while the count rows only
     * launch RectificationListActivity with the current state.
     */
    @OnClick({R.id.recStatisticsTimeLastTurn, R.id.recStatisticsTimeThisTurn, R.id.recStatisticsTimeCustom,
            R.id.recStatisticsStartTimeClear, R.id.recStatisticsStartTime, R.id.recStatisticsEndTimeClear,
            R.id.recStatisticsEndTime, R.id.rectifyTotalLayout, R.id.rectifyCompleteLayout, R.id.rectifyAuditLayout,
            R.id.rectifyNeedFixLayout, R.id.rectifyErrorLayout, R.id.rectifyOutTimeLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recStatisticsTimeLastTurn: // 上一期次
                // The range is kept only when it is non-empty, so switching between the two period
                // buttons does not overwrite a saved custom range with blanks. The times are then
                // blanked, so list launches from the count rows send empty dates with the period's
                // assessNum.
                if (!TextUtils.isEmpty(startTime)) lastStartTime = startTime;
                startTime = "";
                if (!TextUtils.isEmpty(endTime)) lastEndTime = endTime;
                endTime = "";
                resetButtonState(recStatisticsTimeLastTurn);
                recStatisticsTimeLayout.setVisibility(View.GONE);
                showDialog();
                // A period query sends empty dates and selects the period with the key alone; the
                // date fields are hidden because they do not apply.
                getSectionRectify("", "", "lastAssessNum");
                getRectificationStatistics("", "", "lastAssessNum");
                break;
            case R.id.recStatisticsTimeThisTurn: // 本期次
                if (!TextUtils.isEmpty(startTime)) lastStartTime = startTime;
                startTime = "";
                if (!TextUtils.isEmpty(endTime)) lastEndTime = endTime;
                endTime = "";
                resetButtonState(recStatisticsTimeThisTurn);
                recStatisticsTimeLayout.setVisibility(View.GONE);
                showDialog();
                getSectionRectify("", "", "localAssessNum");
                getRectificationStatistics("", "", "localAssessNum");
                break;
            case R.id.recStatisticsTimeCustom: // 自定义时间
                // Brings back the range saved when a period button was pressed. If no period
                // button was used yet, the last fields are null and the current times stay.
                if (lastStartTime != null) startTime = lastStartTime;
                if (lastEndTime != null) endTime = lastEndTime;
                resetButtonState(recStatisticsTimeCustom);
                recStatisticsTimeLayout.setVisibility(View.VISIBLE);
                showDialog();
                getSectionRectify(startTime, endTime, "byDate");
                getRectificationStatistics(startTime, endTime, "byDate");
                break;
            case R.id.recStatisticsStartTimeClear:
                recStatisticsStartTime.setText("");
                break;
            case R.id.recStatisticsStartTime:
                // Picking a start date sets startTime and clears the end field; no reload starts
                // until an end date is picked.
                if (startCalendarDialog == null) {
                    startCalendarView = new CalendarView(getTheContext());
                    startCalendarDialog = new MaterialDialog
                            .Builder(getTheContext())
                            .customView(startCalendarView, false)
                            .build();
                }

                // CalendarView reports months starting at 0, so month + 1 is stored for the
                // comparison done later for the end date.
                startCalendarView.setOnDateChangeListener((view1, year, month, dayOfMonth) -> {
                    startYear = year;
                    startMonth = month + 1;
                    startDay = dayOfMonth;

                    // Resetting the end parts forces a new end date to be picked against the new
                    // start.
                    endYear = endMonth = endDay = 0;
                    // Builds yyyy-MM-dd with zero padding. For example, month index 2 and day 7
                    // become "-03-07", while month index 10 and day 15 become "-11-15".
                    String selectTime = year + "-" + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth);
                    startTime = selectTime;
                    recStatisticsStartTime.setText(selectTime);
                    recStatisticsEndTime.setText("");

                    startCalendarDialog.dismiss();
                });
                startCalendarDialog.show();
                break;
            case R.id.recStatisticsEndTimeClear:
                recStatisticsEndTime.setText("");
                break;
            case R.id.recStatisticsEndTime:
                // The end picker opens only after the start field holds text; otherwise a toast
                // asks for a start date first.
                if (TextUtils.isEmpty(recStatisticsStartTime.getText().toString())) {
                    ToastUtils.showShort("请先选择开始时间");
                } else {
                    if (endCalendarDialog == null) {
                        endCalendarView = new CalendarView(getTheContext());
                        endCalendarDialog = new MaterialDialog
                                .Builder(getTheContext())
                                .customView(endCalendarView, false)
                                .build();
                    }
                    // Accepts the end date only when it is on or after the start date, comparing
                    // year, then month, then day. Same year and month with end day 5 and start day
                    // 9 is rejected. Same year with end month 4 and start month 3 is accepted,
                    // whatever the days.
                    endCalendarView.setOnDateChangeListener((view1, year, month, dayOfMonth) -> {
                        endYear = year;
                        endMonth = month + 1;
                        endDay = dayOfMonth;

                        // On rejection the lambda returns early, so the dialog stays open, endTime
                        // keeps its old value and no request is sent.
                        if (endYear == startYear) {
                            if (endMonth == startMonth) {
                                if (endDay >= startDay) {
                                    String selectTime = year + "-" + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth);
                                    recStatisticsEndTime.setText(selectTime);
                                    endTime = selectTime;
                                } else {
                                    ToastUtils.showShort("结束时间至少与开始时间同一天");
                                    return;
                                }
                            } else if (endMonth > startMonth) {
                                String selectTime = year + "-" + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth);
                                recStatisticsEndTime.setText(selectTime);
                                endTime = selectTime;
                            } else {
                                ToastUtils.showShort("结束时间至少与开始时间同一天");
                                return;
                            }
                        } else if (endYear > startYear) {
                            String selectTime = year + "-" + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth);
                            recStatisticsEndTime.setText(selectTime);
                            endTime = selectTime;
                        } else {
                            ToastUtils.showShort("结束时间至少与开始时间同一天");
                            return;
                        }
                        // This point is reached only for an accepted end date: the dialog closes
                        // and both views reload for the new range.
                        endCalendarDialog.dismiss();
                        showDialog();
                        getSectionRectify(startTime, endTime, "byDate");
                        getRectificationStatistics(startTime, endTime, "byDate");
                    });
                    endCalendarDialog.show();
                }
                break;
            case R.id.rectifyTotalLayout:
                // The total row passes the first flag as true and no status filter; each row below
                // passes false and a fixed status filter string of its own. All rows pass the
                // current dates, assessNum and dataSource.
                RectificationListActivity.start(getTheContext(), true, false, startTime, endTime, "", "", assessNum, dataSource, "", "");
                break;
            case R.id.rectifyCompleteLayout:
                // The filter string is sent exactly as written, with comma-separated codes; other
                // rows send a single code or three codes.
                RectificationListActivity.start(getTheContext(), false, false, startTime, endTime, "13,14", "", assessNum, dataSource, "", "");
                break;
            case R.id.rectifyAuditLayout:
                RectificationListActivity.start(getTheContext(), false, false, startTime, endTime, "12", "", assessNum, dataSource, "", "");
                break;
            case R.id.rectifyNeedFixLayout:
                RectificationListActivity.start(getTheContext(), false, false, startTime, endTime, "10,11,17", "", assessNum, dataSource, "", "");
                break;
            case R.id.rectifyErrorLayout:
                RectificationListActivity.start(getTheContext(), false, false, startTime, endTime, "15", "", assessNum, dataSource, "", "");
                break;
            case R.id.rectifyOutTimeLayout:
                RectificationListActivity.start(getTheContext(), false, false, startTime, endTime, "16", "", assessNum, dataSource, "", "");
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the popup content and keeps references to its labels for row taps that come later.
     * It must run after popupView has been created, because it calls setCustomView on that field.
     */
    private void initPopupWindow() {
        View popupView = getLayoutInflater().inflate(R.layout.rectify_section_check_layout, null);

        rectifySectionCheckSum = popupView.findViewById(R.id.rectifySectionCheckSum);
        rectifySectionCheckComplete = popupView.findViewById(R.id.rectifySectionCheckComplete);
        rectifySectionCheckReview = popupView.findViewById(R.id.rectifySectionCheckReview);
        rectifySectionCheckFix = popupView.findViewById(R.id.rectifySectionCheckFix);
        rectifySectionCheckError = popupView.findViewById(R.id.rectifySectionCheckError);
        rectifySectionCheck = popupView.findViewById(R.id.rectifySectionCheck);

        // The qualified name is needed because the local View variable above hides the popupView
        // field.
        RectifyCirclePage.this.popupView.setCustomView(popupView);
    }

    /**
     * Requests the overall counts for a range or period key and turns them into labels, count
     * texts and bar weights. Every path writes all five bars back through setLayoutParams so the
     * weight changes take effect.
     */
    private void getRectificationStatistics(String startTime, String endTime, String key) {
        ApiTask.getRectifyCircleStatistics(startTime, endTime, key, dataSource)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<RectificationStatisticsBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // The shared loading dialog opened before both requests is closed here,
                        // whether the request succeeds or fails.
                        dismissDialog();
                        if (isError) {
                            // On error every percentage, count and bar weight is zeroed, so the
                            // numbers from an earlier selection are not left on screen.
                            LinearLayout.LayoutParams completeDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationCompleteDegree.getLayoutParams();
                            LinearLayout.LayoutParams auditDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationAuditDegree.getLayoutParams();
                            LinearLayout.LayoutParams needFixDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationNeedFixDegree.getLayoutParams();
                            LinearLayout.LayoutParams errorDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationErrorDegree.getLayoutParams();
                            LinearLayout.LayoutParams outTimeDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationOutTimeDegree.getLayoutParams();

                            rectificationComplete.setText("已完成0%");
                            rectificationAudit.setText("待复核0%");
                            rectificationNeedFix.setText("待整改0%");
                            rectificationError.setText("异常0%");
                            rectificationOutTime.setText("整改超时0%");
                            rectificationCompleteStatistics.setText("已整改0%");

                            completeDegreeLayoutParams.weight = 0f;
                            auditDegreeLayoutParams.weight = 0f;
                            needFixDegreeLayoutParams.weight = 0f;
                            errorDegreeLayoutParams.weight = 0f;
                            outTimeDegreeLayoutParams.weight = 0f;

                            rectificationNum.setText("0");
                            rectificationCompleteNum.setText("0");
                            rectificationAuditNum.setText("0");
                            rectificationNeedFixNum.setText("0");
                            rectificationErrorNum.setText("0");
                            rectificationOutTimeNum.setText("0");

                            rectificationCompleteDegree.setLayoutParams(completeDegreeLayoutParams);
                            rectificationAuditDegree.setLayoutParams(auditDegreeLayoutParams);
                            rectificationNeedFixDegree.setLayoutParams(needFixDegreeLayoutParams);
                            rectificationErrorDegree.setLayoutParams(errorDegreeLayoutParams);
                            rectificationOutTimeDegree.setLayoutParams(outTimeDegreeLayoutParams);

                            // Clearing assessNum means a count row opened after a failed load
                            // sends no period number.
                            assessNum = null;
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<RectificationStatisticsBean> rectificationStatisticsBeanCommonBean) {

                        RectificationStatisticsBean data = rectificationStatisticsBeanCommonBean.getData();

                        LinearLayout.LayoutParams completeDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationCompleteDegree.getLayoutParams();
                        LinearLayout.LayoutParams auditDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationAuditDegree.getLayoutParams();
                        LinearLayout.LayoutParams needFixDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationNeedFixDegree.getLayoutParams();
                        LinearLayout.LayoutParams errorDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationErrorDegree.getLayoutParams();
                        LinearLayout.LayoutParams outTimeDegreeLayoutParams = (LinearLayout.LayoutParams) rectificationOutTimeDegree.getLayoutParams();
                        if (data != null) {
                            // assessNum is taken from the response before the zero-total check, so
                            // it is kept even when there are no problems.
                            assessNum = data.getAssessNum();
                            // A total of zero or less skips the divisions, since dividing by zero
                            // would give infinite or NaN percentages and weights.
                            if (data.getTotalProblem() <= 0) {
                                rectificationComplete.setText("已完成0%");
                                rectificationAudit.setText("待复核0%");
                                rectificationNeedFix.setText("待整改0%");
                                rectificationError.setText("异常0%");
                                rectificationOutTime.setText("整改超时0%");
                                rectificationCompleteStatistics.setText("已整改0%");
                                completeDegreeLayoutParams.weight = 0f;
                                auditDegreeLayoutParams.weight = 0f;
                                needFixDegreeLayoutParams.weight = 0f;
                                errorDegreeLayoutParams.weight = 0f;
                                outTimeDegreeLayoutParams.weight = 0f;
                            } else {
                                // The US locale keeps the decimal point as '.', so
                                // Float.parseFloat can read the formatted text; in a locale that
                                // uses a comma it would throw NumberFormatException.
                                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                                // Each share is count * 100 / total, rounded to two decimals by
                                // formatting and then parsed back. For example, 3 finished out of
                                // 8 gives 37.5, and 1 out of 3 gives 33.33.
                                float completeDegree = Float.parseFloat(df.format((data.getFinishedProblem() * 100f) / data.getTotalProblem()));
                                float auditDegree = Float.parseFloat(df.format((data.getReviewProblem() * 100f) / data.getTotalProblem()));
                                float needFixDegree = Float.parseFloat(df.format((data.getRectifyProblem() * 100f) / data.getTotalProblem()));
                                float outTimeDegree = Float.parseFloat(df.format((data.getTimeoutProblem() * 100f) / data.getTotalProblem()));
                                float errorDegree = Float.parseFloat(df.format((data.getExceptionProblem() * 100f) / data.getTotalProblem()));
                                // The rectified share adds the finished and review counts. For
                                // example, 3 finished and 1 in review out of 8 gives (3 + 1) * 100
                                // / 8 = 50.0.
                                float fixedDegree = Float.parseFloat(df.format(((data.getFinishedProblem() + data.getReviewProblem()) * 100f) / data.getTotalProblem()));

                                // The percentages are used directly as LinearLayout weights, so
                                // each bar's width tracks its share of the space its parent gives
                                // to weighted children.
                                completeDegreeLayoutParams.weight = completeDegree;
                                auditDegreeLayoutParams.weight = auditDegree;
                                needFixDegreeLayoutParams.weight = needFixDegree;
                                errorDegreeLayoutParams.weight = errorDegree;
                                outTimeDegreeLayoutParams.weight = outTimeDegree;

                                rectificationComplete.setText("已完成" + completeDegree + "%");
                                rectificationAudit.setText("待复核" + auditDegree + "%");
                                rectificationNeedFix.setText("待整改" + needFixDegree + "%");
                                rectificationError.setText("异常" + errorDegree + "%");
                                rectificationOutTime.setText("整改超时" + outTimeDegree + "%");
                                rectificationCompleteStatistics.setText("已整改" + fixedDegree + "%");
                            }

                            // The raw counts are shown on both the zero-total path and the normal
                            // path; appending "" turns the number into a String.
                            rectificationNum.setText(data.getTotalProblem() + "");
                            rectificationCompleteNum.setText(data.getFinishedProblem() + "");
                            rectificationAuditNum.setText(data.getReviewProblem() + "");
                            rectificationNeedFixNum.setText(data.getRectifyProblem() + "");
                            rectificationErrorNum.setText(data.getExceptionProblem() + "");
                            rectificationOutTimeNum.setText(data.getTimeoutProblem() + "");
                        } else {
                            // A response with no data is handled like the error path: assessNum is
                            // cleared and everything is set to zero.
                            assessNum = null;
                            rectificationComplete.setText("已完成0%");
                            rectificationAudit.setText("待复核0%");
                            rectificationNeedFix.setText("待整改0%");
                            rectificationError.setText("异常0%");
                            rectificationOutTime.setText("整改超时0%");
                            rectificationCompleteStatistics.setText("已整改0%");
                            completeDegreeLayoutParams.weight = 0f;
                            auditDegreeLayoutParams.weight = 0f;
                            needFixDegreeLayoutParams.weight = 0f;
                            errorDegreeLayoutParams.weight = 0f;
                            outTimeDegreeLayoutParams.weight = 0f;

                            rectificationNum.setText("0");
                            rectificationCompleteNum.setText("0");
                            rectificationAuditNum.setText("0");
                            rectificationNeedFixNum.setText("0");
                            rectificationErrorNum.setText("0");
                            rectificationOutTimeNum.setText("0");
                        }

                        // Changing the weight on the LayoutParams object alone does not relayout
                        // the bar; setting the params again asks the view to lay out with the new
                        // weight.
                        rectificationCompleteDegree.setLayoutParams(completeDegreeLayoutParams);
                        rectificationAuditDegree.setLayoutParams(auditDegreeLayoutParams);
                        rectificationNeedFixDegree.setLayoutParams(needFixDegreeLayoutParams);
                        rectificationErrorDegree.setLayoutParams(errorDegreeLayoutParams);
                        rectificationOutTimeDegree.setLayoutParams(outTimeDegreeLayoutParams);
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Loads the per-section rows for the same range or key and hands them to the adapter; this
     * observer does not close the loading dialog.
     */
    private void getSectionRectify(String startTime, String endTime, String key) {
        ApiTask.getSectionRectifyInfo(startTime, endTime, key, dataSource)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RecStatisticsBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // On error the adapter is given null rather than the previous rows, so the
                        // list no longer shows data from an earlier selection.
                        if (isError) statisticsAdapter.setNewData(null);
                    }

                    @Override
                    public void doOnNext(CommonBean<List<RecStatisticsBean>> listCommonBean) {
                        // The response's data list is passed to the adapter as it is, including
                        // when it is null.
                        statisticsAdapter.setNewData(listCommonBean.getData());
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

}
