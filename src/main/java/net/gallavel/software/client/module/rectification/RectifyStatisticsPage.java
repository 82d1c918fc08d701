/*
 * Shows rectification statistics for a unit, section and room: a total count plus completed,
 * pending-review, pending-fix and timed-out counts, each also shown as a percentage label and a
 * weighted bar. getInstance packs checkType and the three ids into the arguments Bundle, initArgs
 * reads them back and seeds a default date range, and initWidget wires the widgets and issues the
 * first request. When checkType is 1, every load goes to getOneHouseRectification; any other value
 * goes to getRectificationStatistics, which also sends dateType. Both loads read the shared fields
 * startTime, endTime and dateType, which the date pickers and the three range tabs rewrite before
 * reloading. Both store assessNum from the response, and onViewClicked passes it on when opening
 * the list screen.
 */
package net.gallavel.software.client.module.rectification;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.model.bean.RectificationStatisticsBean;
import net.gallavel.software.client.utils.DateUtil;

public class RectifyStatisticsPage extends Fragment {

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
    @BindView(R.id.rectificationCompleteStatistics)
    TextView rectificationCompleteStatistics;
    /**
     * The four Degree views act as bars: their LinearLayout weight is set to their percentage, so
     * they split their row in proportion to the counts.
     */
    @BindView(R.id.rectificationCompleteDegree)
    View rectificationCompleteDegree;
    @BindView(R.id.rectificationNeedFixDegree)
    View rectificationNeedFixDegree;
    @BindView(R.id.rectificationAuditDegree)
    View rectificationAuditDegree;
    @BindView(R.id.rectificationErrorDegree)
    View rectificationErrorDegree;
    @BindView(R.id.rectificationCompleteNum)
    TextView rectificationCompleteNum;
    @BindView(R.id.rectificationAuditNum)
    TextView rectificationAuditNum;
    @BindView(R.id.rectificationNeedFixNum)
    TextView rectificationNeedFixNum;
    @BindView(R.id.rectificationErrorNum)
    TextView rectificationErrorNum;
    @BindView(R.id.recStatisticsTurnLayout)
    LinearLayout recStatisticsTurnLayout;
    @BindView(R.id.recStatisticsTurnRefresh)
    SmartRefreshLayout recStatisticsTurnRefresh;
    @BindView(R.id.recStatisticsTimeCustom)
    TextView recStatisticsTimeCustom;
    @BindView(R.id.recStatisticsTimeThisTurn)
    TextView recStatisticsTimeThisTurn;
    @BindView(R.id.recStatisticsTimeLastTurn)
    TextView recStatisticsTimeLastTurn;
    /**
     * These fields only display the chosen dates; tapping them opens a calendar dialog in
     * onViewClicked, and typed text is not read back into startTime or endTime.
     */
    @BindView(R.id.recStatisticsStartTime)
    EditText recStatisticsStartTime;
    @BindView(R.id.recStatisticsEndTime)
    EditText recStatisticsEndTime;
    @BindView(R.id.recStatisticsTimeLayout)
    LinearLayout recStatisticsTimeLayout;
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
    /**
     * Each clear icon is visible only while its date field has text, which the TextWatchers in
     * initWidget enforce.
     */
    @BindView(R.id.recStatisticsStartTimeClear)
    ImageView recStatisticsStartTimeClear;
    @BindView(R.id.recStatisticsEndTimeClear)
    ImageView recStatisticsEndTimeClear;

    /**
     * A value of 1 sends loads to the one-house endpoint and hides the round tabs row; any other
     * value uses the general endpoint.
     */
    private int checkType;
    /**
     * Compared with "1": that value shows the round tabs when checkType is not 1, and it makes the
     * second flag passed to RectificationListActivity false.
     */
    private String unitId;
    private String realSectionId;
    private String roomId;
    /**
     * The range sent with each load; the calendar listeners build it in year-month-day form with a
     * zero-padded month and day.
     */
    private String startTime;
    private String endTime;
    private String dateType;// byDate：自定义时间    localAssessNum：本轮   lastAssessNum：前轮
    /**
     * Set from each non-null response body and cleared to null on error or empty data; forwarded
     * to RectificationListActivity from every statistics row.
     */
    private String assessNum;// 轮次编号

    /**
     * Created lazily on the first tap and then reused, so each dialog and its CalendarView is
     * built once per fragment instance.
     */
    private MaterialDialog startCalendarDialog;
    private MaterialDialog endCalendarDialog;
    private CalendarView startCalendarView;
    private CalendarView endCalendarView;
    /**
     * Numeric parts of the chosen start and end dates, used only to check the end date against the
     * start; months here are 1-based, while CalendarView reports them 0-based.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        startTime = DateUtil.getOldDate(-7);
        // Splitting on '-' needs startTime to have three numeric parts, or the index access or
        // parseInt throws; these parts are what the end picker validates against until a new start
        // day is picked.
        String[] startParts = startTime.split("-");
        startYear = Integer.parseInt(startParts[0]);
        startMonth = Integer.parseInt(startParts[1]);
        startDay = Integer.parseInt(startParts[2]);
        endTime = DateUtil.getCurrentTime("yyyy-MM-dd");
        dateType = "byDate";
        // Without a Bundle, checkType stays 0 and the ids stay null, so loads go to
        // getRectificationStatistics with null ids.
        if (bundle != null) {
            checkType = bundle.getInt("checkType");
            unitId = bundle.getString("unitId");
            realSectionId = bundle.getString("realSectionId");
            roomId = bundle.getString("roomId");
        }
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        recStatisticsTurnRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
        // Pull-to-refresh reloads with the current startTime, endTime and dateType; the request's
        // doOnComplete calls finishRefresh to stop the header.
        recStatisticsTurnRefresh.setOnRefreshListener(refreshLayout -> {
            if (checkType == 1) {
                getOneHouseRectification(startTime, endTime);
            } else {
                getRectificationStatistics(startTime, endTime);
            }
        });
        // The round tabs row appears only for unit "1", and only when checkType is not 1.
        if ("1".equals(unitId) && checkType != 1) {
            recStatisticsTurnLayout.setVisibility(View.VISIBLE);
        } else {
            recStatisticsTurnLayout.setVisibility(View.GONE);
        }

        // The first load runs here with the default range seeded in initArgs.
        if (checkType == 1) {
            getOneHouseRectification(startTime, endTime);
        } else {
            getRectificationStatistics(startTime, endTime);
        }

        // The watchers are attached before the setText calls at the end of this method, so the
        // initial dates already trigger them and reveal both clear icons.
        recStatisticsStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
                // shift when text appears or is cleared.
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

        // Filling the fields sends no request; the load above already covers this range.
        recStatisticsStartTime.setText(startTime);
        recStatisticsEndTime.setText(endTime);
    }

    /**
     * Restores all three range tabs to the unselected look (black text, white background,
     * clickable), then marks clickView as selected and unclickable. As a result, tapping the
     * active tab again produces no click and no duplicate request.
     */
    private void resetButtonState(TextView clickView) {
        recStatisticsTimeCustom.setTextColor(ContextCompat.getColor(getTheContext(), R.color.textBlack));
        recStatisticsTimeCustom.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.white));
        recStatisticsTimeCustom.setClickable(true);
        recStatisticsTimeThisTurn.setTextColor(ContextCompat.getColor(getTheContext(), R.color.textBlack));
        recStatisticsTimeThisTurn.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.white));
        recStatisticsTimeThisTurn.setClickable(true);
        recStatisticsTimeLastTurn.setTextColor(ContextCompat.getColor(getTheContext(), R.color.textBlack));
        recStatisticsTimeLastTurn.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.white));
        recStatisticsTimeLastTurn.setClickable(true);

        clickView.setTextColor(ContextCompat.getColor(getTheContext(), R.color.white));
        clickView.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
        clickView.setClickable(false);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.rectify_statistics_page;
    }

    /**
     * A single handler for every tappable view; an id must be listed in this annotation for its
     * case below to ever be reached.
     */
    @OnClick({R.id.rectifyTotalLayout,
            R.id.rectifyCompleteLayout,
            R.id.rectifyAuditLayout,
            R.id.rectifyNeedFixLayout,
            R.id.rectifyErrorLayout,
            R.id.recStatisticsStartTime,
            R.id.recStatisticsEndTime,
            R.id.recStatisticsTimeCustom,
            R.id.recStatisticsTimeThisTurn,
            R.id.recStatisticsTimeLastTurn,
            R.id.recStatisticsStartTimeClear,
            R.id.recStatisticsEndTimeClear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rectifyTotalLayout://查看所有
                // Each statistics row passes the current range, assessNum and the ids. The first
                // flag is true only for this total row, the second is false only for unit "1", and
                // the fifth argument is a status filter: empty here, while the other rows pass
                // comma-separated status codes.
                RectificationListActivity.start(getTheContext(), true, !"1".equals(unitId), startTime, endTime, "", "", assessNum, unitId, realSectionId, roomId);
                break;
            case R.id.rectifyCompleteLayout://查看已完成
                RectificationListActivity.start(getTheContext(), false, !"1".equals(unitId), startTime, endTime, "13,14", "", assessNum, unitId, realSectionId, roomId);
                break;
            case R.id.rectifyAuditLayout://查看待复核
                RectificationListActivity.start(getTheContext(), false, !"1".equals(unitId), startTime, endTime, "12", "", assessNum, unitId, realSectionId, roomId);
                break;
            case R.id.rectifyNeedFixLayout://查看待整改
                RectificationListActivity.start(getTheContext(), false, !"1".equals(unitId), startTime, endTime, "10,11,17", "", assessNum, unitId, realSectionId, roomId);
                break;
            case R.id.rectifyErrorLayout://查看整改超时
                RectificationListActivity.start(getTheContext(), false, !"1".equals(unitId), startTime, endTime, "15", "", assessNum, unitId, realSectionId, roomId);
                break;
            case R.id.recStatisticsStartTime:
                // The dialog wraps a CalendarView built in code; it is built on the first tap
                // only.
                if (startCalendarDialog == null) {
                    startCalendarView = new CalendarView(getTheContext());
                    startCalendarDialog = new MaterialDialog.Builder(getTheContext())
                            .customView(startCalendarView, false)
                            .build();
                }
                // The listener is set again on every tap; setOnDateChangeListener replaces the
                // previous one, so only one is ever active.
                startCalendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                    startYear = year;
                    // CalendarView months are 0-based, so month index 0 is stored as 1.
                    startMonth = month + 1;
                    startDay = day;

                    // 切换开始时间后，置空结束时间
                    endYear = 0;
                    endMonth = 0;
                    endDay = 0;
                    // Pads month and day to two digits: month index 2 with day 5 gives "03" and
                    // "05"; a value of 10 or more is used as it is.
                    startTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                    recStatisticsStartTime.setText(startTime);
                    // Only the end text is cleared; endTime keeps its old value and no request is
                    // sent, so the next load waits until a new end date passes the check.
                    recStatisticsEndTime.setText("");
                    startCalendarDialog.dismiss();
                });
                startCalendarDialog.show();
                break;
            case R.id.recStatisticsEndTime:
                // Checks the start field's text, not startTime, so emptying it with its clear icon
                // blocks the end picker until a start day is picked again.
                if (TextUtils.isEmpty(recStatisticsStartTime.getText().toString())) {
                    ToastUtils.showShort("请先选择开始时间");
                } else {
                    if (endCalendarDialog == null) {
                        endCalendarView = new CalendarView(getTheContext());
                        endCalendarDialog = new MaterialDialog.Builder(getTheContext())
                                .customView(endCalendarView, false)
                                .build();
                    }
                    // Like the start listener, this is set on every tap, and it reads the start
                    // fields at the moment a day is picked.
                    endCalendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                        endYear = year;
                        endMonth = month + 1;
                        endDay = day;

                        // The end date is accepted when it is on or after the start date. Year is
                        // compared first, then month, then day, and an end day equal to the start
                        // day passes. startYear, startMonth and startDay hold the initial start
                        // date from initArgs until a day is picked in the start calendar.
                        if (endYear == startYear) {
                            if (endMonth == startMonth) {
                                // The same day passes: start month 3 day 10 with end month 3 day
                                // 10 is accepted, while end day 9 shows the toast and leaves the
                                // dialog open.
                                if (endDay >= startDay) {
                                    // On acceptance, endTime is built in the same padded form as
                                    // startTime, the dialog closes, dateType returns to byDate and
                                    // the matching endpoint reloads.
                                    endTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                                    recStatisticsEndTime.setText(endTime);
                                    endCalendarDialog.dismiss();
                                    dateType = "byDate";
                                    if (checkType == 1) {
                                        getOneHouseRectification(startTime, endTime);
                                    } else {
                                        getRectificationStatistics(startTime, endTime);
                                    }
                                } else {
                                    ToastUtils.showShort("结束时间至少与开始时间同一天");
                                }
                            } else {
                                // With the same year, a later month passes whatever the day: start
                                // month 3 day 28 with end month 4 day 1 is accepted.
                                if (endMonth > startMonth) {
                                    endTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                                    recStatisticsEndTime.setText(endTime);
                                    endCalendarDialog.dismiss();
                                    dateType = "byDate";
                                    if (checkType == 1) {
                                        getOneHouseRectification(startTime, endTime);
                                    } else {
                                        getRectificationStatistics(startTime, endTime);
                                    }
                                } else {
                                    ToastUtils.showShort("结束时间至少与开始时间同一天");
                                }
                            }
                        } else {
                            // A later year passes whatever the month and day; an earlier year
                            // shows the toast.
                            if (endYear > startYear) {
                                endTime = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : String.valueOf(month + 1)) + "-" + (day < 10 ? "0" + day : String.valueOf(day));
                                recStatisticsEndTime.setText(endTime);
                                endCalendarDialog.dismiss();
                                dateType = "byDate";
                                if (checkType == 1) {
                                    getOneHouseRectification(startTime, endTime);
                                } else {
                                    getRectificationStatistics(startTime, endTime);
                                }
                            } else {
                                ToastUtils.showShort("结束时间至少与开始时间同一天");
                            }
                        }
                    });
                    endCalendarDialog.show();
                }
                break;
            case R.id.recStatisticsStartTimeClear:
                // Only the text is emptied: startTime keeps its value and no request is sent,
                // while the watcher hides this icon.
                recStatisticsStartTime.setText("");
                break;
            case R.id.recStatisticsEndTimeClear:
                // As with the start field, endTime is left unchanged and nothing reloads.
                recStatisticsEndTime.setText("");
                break;
            // Shows the date inputs again and reloads with the stored range, which can differ from
            // the fields' text if one of them was cleared.
            case R.id.recStatisticsTimeCustom:
                resetButtonState(recStatisticsTimeCustom);
                recStatisticsTimeLayout.setVisibility(View.VISIBLE);
                dateType = "byDate";
                if (checkType == 1) {
                    getOneHouseRectification(startTime, endTime);
                } else {
                    getRectificationStatistics(startTime, endTime);
                }
                break;
            case R.id.recStatisticsTimeThisTurn:
                resetButtonState(recStatisticsTimeThisTurn);
                recStatisticsTimeLayout.setVisibility(View.GONE);
                // For the general endpoint the round tabs send empty dates and leave dateType to
                // pick the round. The one-house endpoint takes no dateType, so with checkType 1 it
                // still receives the stored dates.
                dateType = "localAssessNum";
                if (checkType == 1) {
                    getOneHouseRectification(startTime, endTime);
                } else {
                    getRectificationStatistics("", "");
                }
                break;
            case R.id.recStatisticsTimeLastTurn:
                resetButtonState(recStatisticsTimeLastTurn);
                recStatisticsTimeLayout.setVisibility(View.GONE);
                // Same flow as the current-round tab, with dateType set to the previous round.
                dateType = "lastAssessNum";
                if (checkType == 1) {
                    getOneHouseRectification(startTime, endTime);
                } else {
                    getRectificationStatistics("", "");
                }
                break;
        }
    }

    /**
     * 获取整改统计
     */
    private void getRectificationStatistics(String startDate, String endDate) {
        showDialog();
        ApiTask.getRectificationStatistics(startDate, endDate, dateType, realSectionId, roomId, unitId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<RectificationStatisticsBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        recStatisticsTurnRefresh.finishRefresh();
                        if (isError) {
                            assessNum = null;
                            // These are the views' own params objects; changing weight alone does
                            // not lay them out again, so the setLayoutParams calls below apply the
                            // zero weights.
                            LinearLayout.LayoutParams completeParams = (LinearLayout.LayoutParams) rectificationCompleteDegree.getLayoutParams();
                            LinearLayout.LayoutParams auditParams = (LinearLayout.LayoutParams) rectificationAuditDegree.getLayoutParams();
                            LinearLayout.LayoutParams needFixParams = (LinearLayout.LayoutParams) rectificationNeedFixDegree.getLayoutParams();
                            LinearLayout.LayoutParams errorParams = (LinearLayout.LayoutParams) rectificationErrorDegree.getLayoutParams();
                            rectificationComplete.setText("已完成0%");
                            rectificationAudit.setText("待复核0%");
                            rectificationNeedFix.setText("待整改0%");
                            rectificationError.setText("整改超时0%");
                            rectificationCompleteStatistics.setText("已整改0%");
                            completeParams.weight = 0;
                            auditParams.weight = 0;
                            needFixParams.weight = 0;
                            errorParams.weight = 0;

                            rectificationNum.setText("0");
                            rectificationCompleteNum.setText("0");
                            rectificationAuditNum.setText("0");
                            rectificationNeedFixNum.setText("0");
                            rectificationErrorNum.setText("0");

                            rectificationCompleteDegree.setLayoutParams(completeParams);
                            rectificationAuditDegree.setLayoutParams(auditParams);
                            rectificationNeedFixDegree.setLayoutParams(needFixParams);
                            rectificationErrorDegree.setLayoutParams(errorParams);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<RectificationStatisticsBean> result) {
                        // getData may return null; that case gets the same zeroed screen as an
                        // error.
                        RectificationStatisticsBean body = result.getData();
                        LinearLayout.LayoutParams completeParams = (LinearLayout.LayoutParams) rectificationCompleteDegree.getLayoutParams();
                        LinearLayout.LayoutParams auditParams = (LinearLayout.LayoutParams) rectificationAuditDegree.getLayoutParams();
                        LinearLayout.LayoutParams needFixParams = (LinearLayout.LayoutParams) rectificationNeedFixDegree.getLayoutParams();
                        LinearLayout.LayoutParams errorParams = (LinearLayout.LayoutParams) rectificationErrorDegree.getLayoutParams();
                        if (body != null) {
                            assessNum = body.getAssessNum();
                            // A total of zero or less skips the division, which would otherwise
                            // divide by zero; the raw counts are still shown from the body further
                            // down.
                            if (body.getTotalProblem() <= 0) {
                                rectificationComplete.setText("已完成0%");
                                rectificationAudit.setText("待复核0%");
                                rectificationNeedFix.setText("待整改0%");
                                rectificationError.setText("整改超时0%");
                                rectificationCompleteStatistics.setText("已整改0%");
                                completeParams.weight = 0;
                                auditParams.weight = 0;
                                needFixParams.weight = 0;
                                errorParams.weight = 0;
                            } else {
                                // Locale.US fixes '.' as the decimal separator, so
                                // Float.parseFloat can read the formatted string back in any
                                // device locale; a comma separator would make it throw.
                                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

                                // Each share is count * 100 / total, rounded to two decimals. For
                                // example, 3 finished of 7 gives 42.857..., which formats as
                                // "42.86" and is shown as 已完成42.86%; 1 of 2 formats as "50.00" but
                                // prints back as 50.0.
                                float completeVal = Float.parseFloat(df.format((float) body.getFinishedProblem() * 100 / (float) body.getTotalProblem()));//已完成占比
                                float auditVal = Float.parseFloat(df.format((float) body.getReviewProblem() * 100 / (float) body.getTotalProblem()));// 待复核占比
                                float needFixVal = Float.parseFloat(df.format((float) body.getRectifyProblem() * 100 / (float) body.getTotalProblem()));// 待整改占比
                                float errorVal = Float.parseFloat(df.format((float) body.getTimeoutProblem() * 100 / (float) body.getTotalProblem()));// 整改超时占比
                                // The overall rectified share adds the finished and pending-review
                                // counts: 3 finished plus 2 under review out of 10 gives 50.0.
                                float allVal = Float.parseFloat(df.format(((float) body.getFinishedProblem() + (float) body.getReviewProblem()) * 100 / (float) body.getTotalProblem()));// 已整改占比

                                // The weights are the percentages themselves, and LinearLayout
                                // splits space by weight ratio. With 3, 2, 4 and 1 out of 10, the
                                // bars take 30, 20, 40 and 10 parts.
                                completeParams.weight = completeVal;
                                auditParams.weight = auditVal;
                                needFixParams.weight = needFixVal;
                                errorParams.weight = errorVal;

                                rectificationComplete.setText("已完成" + completeVal + "%");
                                rectificationAudit.setText("待复核" + auditVal + "%");
                                rectificationNeedFix.setText("待整改" + needFixVal + "%");
                                rectificationError.setText("整改超时" + errorVal + "%");
                                rectificationCompleteStatistics.setText("已整改" + allVal + "%");
                            }
                            // Raw counts are shown for every non-null body, including the
                            // zero-total case.
                            rectificationNum.setText(body.getTotalProblem() + "");
                            rectificationCompleteNum.setText(body.getFinishedProblem() + "");
                            rectificationAuditNum.setText(body.getReviewProblem() + "");
                            rectificationNeedFixNum.setText(body.getRectifyProblem() + "");
                            rectificationErrorNum.setText(body.getTimeoutProblem() + "");
                        } else {
                            // An empty body is handled like an error: assessNum is cleared and all
                            // values are zeroed.
                            assessNum = null;
                            rectificationComplete.setText("已完成0%");
                            rectificationAudit.setText("待复核0%");
                            rectificationNeedFix.setText("待整改0%");
                            rectificationError.setText("整改超时0%");
                            rectificationCompleteStatistics.setText("已整改0%");
                            completeParams.weight = 0;
                            auditParams.weight = 0;
                            needFixParams.weight = 0;
                            errorParams.weight = 0;

                            rectificationNum.setText("0");
                            rectificationCompleteNum.setText("0");
                            rectificationAuditNum.setText("0");
                            rectificationNeedFixNum.setText("0");
                            rectificationErrorNum.setText("0");
                        }
                        // Applied after either branch so the new weights take effect.
                        rectificationCompleteDegree.setLayoutParams(completeParams);
                        rectificationAuditDegree.setLayoutParams(auditParams);
                        rectificationNeedFixDegree.setLayoutParams(needFixParams);
                        rectificationErrorDegree.setLayoutParams(errorParams);
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Renders the same way as getRectificationStatistics, but for the endpoint used when checkType
     * is 1. It sends no dateType, so the range tabs affect this request only through startDate and
     * endDate.
     */
    private void getOneHouseRectification(String startDate, String endDate) {
        showDialog();
        ApiTask.getOneHouseRectificationStatistics(startDate, endDate, realSectionId, roomId, unitId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<RectificationStatisticsBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        recStatisticsTurnRefresh.finishRefresh();
                        if (isError) {
                            assessNum = null;
                            LinearLayout.LayoutParams completeParams = (LinearLayout.LayoutParams) rectificationCompleteDegree.getLayoutParams();
                            LinearLayout.LayoutParams auditParams = (LinearLayout.LayoutParams) rectificationAuditDegree.getLayoutParams();
                            LinearLayout.LayoutParams needFixParams = (LinearLayout.LayoutParams) rectificationNeedFixDegree.getLayoutParams();
                            LinearLayout.LayoutParams errorParams = (LinearLayout.LayoutParams) rectificationErrorDegree.getLayoutParams();
                            rectificationComplete.setText("已完成0%");
                            rectificationAudit.setText("待复核0%");
                            rectificationNeedFix.setText("待整改0%");
                            rectificationError.setText("整改超时0%");
                            rectificationCompleteStatistics.setText("已整改0%");
                            completeParams.weight = 0;
                            auditParams.weight = 0;
                            needFixParams.weight = 0;
                            errorParams.weight = 0;

                            rectificationNum.setText("0");
                            rectificationCompleteNum.setText("0");
                            rectificationAuditNum.setText("0");
                            rectificationNeedFixNum.setText("0");
                            rectificationErrorNum.setText("0");

                            rectificationCompleteDegree.setLayoutParams(completeParams);
                            rectificationAuditDegree.setLayoutParams(auditParams);
                            rectificationNeedFixDegree.setLayoutParams(needFixParams);
                            rectificationErrorDegree.setLayoutParams(errorParams);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<RectificationStatisticsBean> result) {
                        // A null body is zeroed like an error, as in the general request.
                        RectificationStatisticsBean body = result.getData();
                        LinearLayout.LayoutParams completeParams = (LinearLayout.LayoutParams) rectificationCompleteDegree.getLayoutParams();
                        LinearLayout.LayoutParams auditParams = (LinearLayout.LayoutParams) rectificationAuditDegree.getLayoutParams();
                        LinearLayout.LayoutParams needFixParams = (LinearLayout.LayoutParams) rectificationNeedFixDegree.getLayoutParams();
                        LinearLayout.LayoutParams errorParams = (LinearLayout.LayoutParams) rectificationErrorDegree.getLayoutParams();
                        if (body != null) {
                            assessNum = body.getAssessNum();
                            // A total of zero or less skips the percentage division and shows 0%
                            // everywhere.
                            if (body.getTotalProblem() <= 0) {
                                rectificationComplete.setText("已完成0%");
                                rectificationAudit.setText("待复核0%");
                                rectificationNeedFix.setText("待整改0%");
                                rectificationError.setText("整改超时0%");
                                rectificationCompleteStatistics.setText("已整改0%");
                                completeParams.weight = 0;
                                auditParams.weight = 0;
                                needFixParams.weight = 0;
                                errorParams.weight = 0;
                            } else {
                                // Locale.US keeps '.' as the decimal separator so Float.parseFloat
                                // accepts the formatted string.
                                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

                                // Shares are count * 100 / total to two decimals: 1 of 4 gives
                                // "25.00", shown as 25.0.
                                float completeVal = Float.parseFloat(df.format((float) body.getFinishedProblem() * 100 / (float) body.getTotalProblem()));//已完成占比
                                float auditVal = Float.parseFloat(df.format((float) body.getReviewProblem() * 100 / (float) body.getTotalProblem()));// 待复核占比
                                float needFixVal = Float.parseFloat(df.format((float) body.getRectifyProblem() * 100 / (float) body.getTotalProblem()));// 待整改占比
                                float errorVal = Float.parseFloat(df.format((float) body.getTimeoutProblem() * 100 / (float) body.getTotalProblem()));// 整改超时占比
                                float allVal = Float.parseFloat(df.format(((float) body.getFinishedProblem() + (float) body.getReviewProblem()) * 100 / (float) body.getTotalProblem()));// 已整改占比

                                // The percentages serve directly as weights, so the bars split
                                // their row in proportion to the counts.
                                completeParams.weight = completeVal;
                                auditParams.weight = auditVal;
                                needFixParams.weight = needFixVal;
                                errorParams.weight = errorVal;

                                rectificationComplete.setText("已完成" + completeVal + "%");
                                rectificationAudit.setText("待复核" + auditVal + "%");
                                rectificationNeedFix.setText("待整改" + needFixVal + "%");
                                rectificationError.setText("整改超时" + errorVal + "%");
                                rectificationCompleteStatistics.setText("已整改" + allVal + "%");
                            }
                            rectificationNum.setText(body.getTotalProblem() + "");
                            rectificationCompleteNum.setText(body.getFinishedProblem() + "");
                            rectificationAuditNum.setText(body.getReviewProblem() + "");
                            rectificationNeedFixNum.setText(body.getRectifyProblem() + "");
                            rectificationErrorNum.setText(body.getTimeoutProblem() + "");
                        } else {
                            assessNum = null;
                            rectificationComplete.setText("已完成0%");
                            rectificationAudit.setText("待复核0%");
                            rectificationNeedFix.setText("待整改0%");
                            rectificationError.setText("整改超时0%");
                            rectificationCompleteStatistics.setText("已整改0%");
                            completeParams.weight = 0;
                            auditParams.weight = 0;
                            needFixParams.weight = 0;
                            errorParams.weight = 0;

                            rectificationNum.setText("0");
                            rectificationCompleteNum.setText("0");
                            rectificationAuditNum.setText("0");
                            rectificationNeedFixNum.setText("0");
                            rectificationErrorNum.setText("0");
                        }
                        // setLayoutParams makes the updated weights take effect.
                        rectificationCompleteDegree.setLayoutParams(completeParams);
                        rectificationAuditDegree.setLayoutParams(auditParams);
                        rectificationNeedFixDegree.setLayoutParams(needFixParams);
                        rectificationErrorDegree.setLayoutParams(errorParams);
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Factory for the fragment. The Bundle keys must match those read in initArgs, and checkType 1
     * selects the one-house endpoint for every load.
     */
    public static RectifyStatisticsPage getInstance(int checkType, String unitId, String realSectionId, String roomId) {
        RectifyStatisticsPage fragment = new RectifyStatisticsPage();
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", checkType);
        bundle.putString("unitId", unitId);
        bundle.putString("realSectionId", realSectionId);
        bundle.putString("roomId", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
