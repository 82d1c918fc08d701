/*
 * Shows a drawing for one section and room, marks its measurement and problem-photo dots on it,
 * and lets the user filter the dots and tap one to see its details. initBefore reads the section
 * and room ids, and initWidget then loads the dots and builds the filter drawer. getDots sends the
 * filter fields to the server. initImageView loads the drawing bitmap, wraps it in a DoodleView,
 * replays each dot onto it and installs a tap listener. setImageViewSize then fits the drawing to
 * the screen and attaches it. The filter fields (dotType, startTime, endTime, flag, categoryId,
 * groupId, itemId) start out null, are filled only when the user presses confirm, and are read by
 * every getDots call.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.DrawingCheckFilterAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.DotDetailBean;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.DrawingCheckBean;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.rectification.RectifyFlowActivity;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.NodePopupList;
import net.gallavel.software.client.utils.TemplatePopupUtil;

/**
 * For : 根据图纸审核点位
 */
public class DrawingCheckActivity extends Activity {

    /**
     * Its navigation button closes the screen; the listener is set in initWidget.
     */
    @BindView(R.id.drawingCheckBar)
    Toolbar drawingCheckBar;
    /**
     * Holds the current DoodleView. Each drawing load replaces that view, and setImageViewSize
     * resizes this container to the drawing's aspect ratio.
     */
    @BindView(R.id.drawingCheckImageLayout)
    FrameLayout drawingCheckImageLayout;
    /**
     * Opens or closes the filter drawer on the END side; handled in onViewClicked.
     */
    @BindView(R.id.drawingCheckFilter)
    TextView drawingCheckFilter;
    /**
     * Holds the filter panel at GravityCompat.END. onBackPressed closes the panel first before it
     * leaves the screen.
     */
    @BindView(R.id.drawingCheckDrawerLayout)
    DrawerLayout drawingCheckDrawerLayout;
    /**
     * Its current width and height are the bounds that setImageViewSize fits the drawing into.
     */
    @BindView(R.id.drawingCheckLayout)
    RelativeLayout drawingCheckLayout;
    /**
     * Clears the filter controls and their ids but does not reload the dots; the user must still
     * press confirm.
     */
    @BindView(R.id.drawingCheckFilterReset)
    Button drawingCheckFilterReset;
    /**
     * Copies the filter controls into the filter fields and reloads the dots through getDots.
     */
    @BindView(R.id.drawingCheckFilterConfirm)
    Button drawingCheckFilterConfirm;
    /**
     * Three-column grid of type options, with the time header, the node footer and, once the
     * template loads, the measurement footer.
     */
    @BindView(R.id.drawingCheckFilterRv)
    RecyclerView drawingCheckFilterRv;

    //标记绘制区域
    DoodleView markDrawingImage;
    /**
     * The clear icons for the two date fields; each is visible only while its field holds text.
     */
    ImageView projectCheckStartTimeClear;
    ImageView projectCheckEndTimeClear;

    /**
     * Read from the launching intent; passed to every dot query and to both node popups. Either is
     * null when the extra is missing.
     */
    private String realSectionId;
    private String roomId;

    /**
     * Null until initFilterData runs, so each branch in onViewClicked checks it before touching
     * the filter views.
     */
    private DrawingCheckFilterAdapter filterAdapter;
    //开始时间输入框
    EditText projectCheckStartTime;
    //开始时间日历控件
    private MaterialDialog startCalendarDialog;
    /**
     * Built on the first click of the start field and reused after that; its date listener is
     * replaced on every open.
     */
    private CalendarView startCalendarView;
    /**
     * Start date parts from the calendar, with the month stored 1-based. The end-date check
     * compares against these rather than against the text field.
     */
    private int startYear;
    //选择日期
    private int startMonth;
    private int startDay;
    //结束时间输入框
    EditText projectCheckEndTime;
    //结束时间日历控件
    private MaterialDialog endCalendarDialog;
    private CalendarView endCalendarView;
    /**
     * End date parts; all three are set back to 0 whenever a new start date is picked.
     */
    private int endYear;
    //选择日期
    private int endMonth;
    private int endDay;

    private TextView dotCheckItemName;
    private TextView dotCheckMeasure;
    private TextView dotCheckDesign;
    private TextView dotCheckStandard;

    //点位类型 1代表实测实量 2代表问题照片
    private String dotType;
    //开始时间
    private String startTime;
    //结束时间
    private String endTime;
    //实测实量中的相关字段
    private String flag;
    /**
     * Measurement template levels below flag. Picking a level clears every level beneath it, and
     * all of them are sent to getDots.
     */
    private String categoryId;
    private String groupId;
    private String itemId;
    //实测维度弹框
    private TemplatePopupUtil flagPopup;

    /**
     * The parent popup is created once and re-shown later. The child popup is rebuilt on each
     * click so that it uses the current parentNodeId.
     */
    private NodePopupList parentNodePopup;
    private TextView nodeParent;
    private String parentNodeId;
    private TextView nodeChild;
    private String childNodeId;

    /**
     * Stays null until getFilterItems finds a template entry whose flag starts with "01". Reset
     * checks it before clearing the measurement fields.
     */
    private View measureBotView;
    private TextView measureFlag;
    private TextView measureCategory;
    private TextView measureGroup;
    private TextView measureItem;

    @Override
    protected int getContentLayoutId() {
        // Inflated by the base Activity; the BindView fields are bound against this layout.
        return R.layout.activity_drawing_check;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        // Runs before initWidget, so realSectionId and roomId are set before the first getDots
        // call.
        if (getIntent() != null) {
            realSectionId = getIntent().getStringExtra("realSectionId");
            roomId = getIntent().getStringExtra("roomId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The toolbar's back arrow finishes the screen directly; it does not check the filter
        // drawer the way onBackPressed does.
        drawingCheckBar.setNavigationOnClickListener(v -> finish());
        // First load, sent while every filter field is still null.
        getDots();
        // Must come after the views are bound, because it creates filterAdapter, which the filter
        // button handlers rely on.
        initFilterData();
    }

    private void initFilterData() {
        List<DrawingCheckFilterAdapter.DrawingCheckFilterSection> sectionList = new ArrayList<>();
        // The first entry is a section header titled as the type group. The two option ids, "1"
        // and "2", are the values later read back by getDotType into dotType.
        sectionList.add(new DrawingCheckFilterAdapter.DrawingCheckFilterSection(true, "类型"));
        sectionList.add(new DrawingCheckFilterAdapter.DrawingCheckFilterSection(
                new DrawingCheckFilterAdapter.DotFilterBean("1", "实测实量")));
        sectionList.add(new DrawingCheckFilterAdapter.DrawingCheckFilterSection(
                new DrawingCheckFilterAdapter.DotFilterBean("2", "问题照片")));
        filterAdapter = new DrawingCheckFilterAdapter(sectionList);
        // A span count of 3 lays the type options out in three columns.
        drawingCheckFilterRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        drawingCheckFilterRv.setAdapter(filterAdapter);

        // Runs only after filterAdapter exists, because it adds header and footer views to it.
        initFilterTitleData();
    }

    /**
     * Builds the date-range header and the node footer, attaches them to the adapter, and then
     * starts the async template request that may add a measurement footer.
     */
    private void initFilterTitleData() {
        //添加时间头
        View timeTitleView = getLayoutInflater().inflate(R.layout.project_check_filter_foot, null);
        ((TextView) timeTitleView.findViewById(R.id.projectCheckFilterTitleItem)).setText("时间");
        // These views come from the inflated header and not from the activity layout, so they are
        // looked up here instead of bound.
        projectCheckStartTime = (EditText) timeTitleView.findViewById(R.id.projectCheckStartTime);
        projectCheckEndTime = (EditText) timeTitleView.findViewById(R.id.projectCheckEndTime);
        projectCheckEndTimeClear = (ImageView) timeTitleView.findViewById(R.id.projectCheckEndTimeClear);
        projectCheckStartTimeClear = (ImageView) timeTitleView.findViewById(R.id.projectCheckStartTimeClear);
        // Clearing the text also fires the text watcher, which hides the clear icon again.
        projectCheckEndTimeClear.setOnClickListener(v -> projectCheckEndTime.setText(""));
        projectCheckStartTimeClear.setOnClickListener(v -> projectCheckStartTime.setText(""));
        // Shows the start clear icon only while there is text. INVISIBLE keeps the icon's space,
        // so the row does not shift.
        projectCheckStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every edit, including text set by the calendar or by reset.
                if (s.length() > 0) {
                    projectCheckStartTimeClear.setVisibility(View.VISIBLE);
                } else {
                    projectCheckStartTimeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same visibility rule as the start field, applied to the end field and its clear icon.
        projectCheckEndTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    projectCheckEndTimeClear.setVisibility(View.VISIBLE);
                } else {
                    projectCheckEndTimeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The calendar and dialog are built on first use. The listener is set again on each click
        // before showing the dialog.
        projectCheckStartTime.setOnClickListener(v -> {
            if (startCalendarDialog == null) {
                startCalendarView = new CalendarView(getTheContext());
                startCalendarDialog = new MaterialDialog.Builder(getTheContext())
                        .customView(startCalendarView, false)
                        .build();
            }
            // CalendarView reports a 0-based month, so 1 is added both when storing the month and
            // when formatting it.
            startCalendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                startYear = year;
                startMonth = month + 1;
                startDay = day;
                // A new start date may come after the old end date, so the stored end date and the
                // end field are both cleared.
                endYear = 0;
                endMonth = 0;
                endDay = 0;
                // Pads month and day to two digits; for example, month index 2 and day 5 give
                // "-03-05" after the year.
                String selectTime = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1))
                        : String.valueOf(month + 1)) + "-" + (day < 10 ? ("0" + day) : String.valueOf(day));
                projectCheckStartTime.setText(selectTime);
                projectCheckEndTime.setText("");
                startCalendarDialog.dismiss();
            });
            startCalendarDialog.show();
        });
        // The end date can only be chosen once the start field has text; otherwise only a toast
        // asks for the start date first.
        projectCheckEndTime.setOnClickListener(v -> {
            String stTime = projectCheckStartTime.getText().toString();
            if (TextUtils.isEmpty(stTime)) {
                ToastUtils.showShort("请先选择开始时间");
            } else {
                if (endCalendarDialog == null) {
                    endCalendarView = new CalendarView(getTheContext());
                    endCalendarDialog = new MaterialDialog.Builder(getTheContext())
                            .customView(endCalendarView, false)
                            .build();
                }
                // Compares the year, then the month, then the day against the stored start parts.
                // An end date on the start day or later is written and closes the dialog; an
                // earlier one shows a toast and leaves the dialog open.
                endCalendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                    endYear = year;
                    endMonth = month + 1;
                    endDay = day;
                    // Example: start 3/10 and end 3/9 have the same year and month but a smaller
                    // day, so the date is rejected. End 4/1 has a larger month, so it is accepted
                    // without checking the day.
                    if (endYear == startYear) {
                        if (endMonth == startMonth) {
                            if (endDay >= startDay) {
                                String selectTime = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1))
                                        : String.valueOf(month + 1)) + "-" + (day < 10 ? ("0" + day) : String.valueOf(day));
                                projectCheckEndTime.setText(selectTime);
                                endCalendarDialog.dismiss();
                            } else {
                                ToastUtils.showShort("结束时间至少与开始时间同一天");
                            }
                        } else if (endMonth > startMonth) {
                            String selectTime = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1))
                                    : String.valueOf(month + 1)) + "-" + (day < 10 ? ("0" + day) : String.valueOf(day));
                            projectCheckEndTime.setText(selectTime);
                            endCalendarDialog.dismiss();
                        } else {
                            ToastUtils.showShort("结束时间至少与开始时间同一天");
                        }
                    } else if (endYear > startYear) {
                        String selectTime = year + "-" + ((month + 1) < 10 ? ("0" + (month + 1))
                                : String.valueOf(month + 1)) + "-" + (day < 10 ? ("0" + day) : String.valueOf(day));
                        projectCheckEndTime.setText(selectTime);
                        endCalendarDialog.dismiss();
                    } else {
                        ToastUtils.showShort("结束时间至少与开始时间同一天");
                    }
                });
                endCalendarDialog.show();
            }
        });

        //添加过滤条件尾
        View nodeBotView = getLayoutInflater().inflate(R.layout.drawing_check_filter_bot, null);
        ((TextView) nodeBotView.findViewById(R.id.drawingCheckFilterBotTitle)).setText("节点");
        // The node footer reuses the filter bottom layout; only its parent and child text views
        // are used here.
        nodeParent = (TextView) nodeBotView.findViewById(R.id.drawingCheckFilterBotParent);
        nodeChild = (TextView) nodeBotView.findViewById(R.id.drawingCheckFilterBotChild);
        // The first click creates the popup through getInstance. Later clicks re-show the same
        // instance. Picking a parent clears the child id and its text, because the old child may
        // not belong to the new parent.
        nodeParent.setOnClickListener(v -> {
            if (parentNodePopup == null) {
                parentNodePopup = NodePopupList.getInstance(DrawingCheckActivity.this,
                        nodeParent, realSectionId, roomId, "", clickBean -> {
                            parentNodeId = clickBean.getId();
                            childNodeId = null;
                            nodeChild.setText("");
                        });
            } else {
                parentNodePopup.showPopupWindow();
            }
        });
        // Needs a chosen parent; with no parentNodeId the click does nothing. A new popup is built
        // each time for the current parent.
        nodeChild.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(parentNodeId)) {
                NodePopupList.getInstance(DrawingCheckActivity.this,
                        nodeChild, realSectionId, roomId, parentNodeId, clickBean -> {
                            childNodeId = clickBean.getId();
                        });
            }
        });

        // The header goes above the type options and the node footer below them. A measurement
        // footer, if one arrives later, is added after the node footer.
        filterAdapter.addHeaderView(timeTitleView);
        filterAdapter.addFooterView(nodeBotView);

        // Async; the measurement footer appears only after this request returns a matching
        // template entry.
        getFilterItems();
    }


    /**
     * Dispatches the filter toggle, confirm and reset buttons. Each returns early while
     * filterAdapter is still null.
     */
    @OnClick({R.id.drawingCheckFilter, R.id.drawingCheckFilterConfirm, R.id.drawingCheckFilterReset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.drawingCheckFilter:
                if (filterAdapter == null) {
                    return;
                }
                // Toggles the drawer: it closes if open and opens if closed.
                if (drawingCheckDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawingCheckDrawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    drawingCheckDrawerLayout.openDrawer(GravityCompat.END);
                }
                break;
            case R.id.drawingCheckFilterConfirm:
                if (filterAdapter == null) {
                    return;
                }
                // Toggles the drawer in the same way as the filter button before the filters are
                // applied.
                if (drawingCheckDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawingCheckDrawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    drawingCheckDrawerLayout.openDrawer(GravityCompat.END);
                }
                // Empty date fields give "" here, not null, so after the first confirm the dates
                // are sent as empty strings.
                dotType = filterAdapter.getDotType();
                startTime = projectCheckStartTime.getText().toString();
                endTime = projectCheckEndTime.getText().toString();
                // Reloads with the values just copied, plus flag, categoryId, groupId and itemId,
                // which the template popups set directly.
                getDots();
                break;
            case R.id.drawingCheckFilterReset:
                if (filterAdapter == null) {
                    return;
                }
                // Setting "" fires the text watchers, which hide both clear icons.
                projectCheckStartTime.setText("");
                projectCheckEndTime.setText("");
                filterAdapter.resetChecked();
                parentNodeId = null;
                childNodeId = null;
                nodeParent.setText("");
                nodeChild.setText("");
                // The measurement views exist only once getFilterItems has built the footer, so
                // this guard avoids touching null views.
                if (measureBotView != null) {
                    flag = null;
                    categoryId = null;
                    groupId = null;
                    itemId = null;
                    measureFlag.setText("");
                    measureCategory.setText("");
                    measureGroup.setText("");
                    measureItem.setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open filter drawer absorbs the first back press; only the next one leaves the screen.
        if (drawingCheckDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawingCheckDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the loading dialog and requests the drawing and its dots for the current filters.
     * bindToLifecycle ends the subscription with the screen. On success the drawing is rebuilt
     * through initImageView.
     */
    private void getDots() {
        showDialog();
        ApiTask.getDotWithDrawing(realSectionId, roomId, dotType, startTime, endTime, flag, categoryId, groupId, itemId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<DrawingCheckBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                        // After a failed request the old dots are cleared, so stale marks do not
                        // stay on the drawing.
                        if (isError && markDrawingImage != null) {
                            markDrawingImage.clear();
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<DrawingCheckBean> checkBeanCommonBean) {
                        // A response with no data clears the current drawing. Data without drawing
                        // info leaves the screen unchanged.
                        DrawingCheckBean checkBean = checkBeanCommonBean.getData();
                        if (checkBean != null) {
                            DrawingCheckBean.DrawingInfoBean drawingInfoBean = checkBean.getDrawingInfo();
                            List<DrawingCheckBean.PointInfoListBean> pointInfoList = checkBean.getPointInfoList();
                            if (drawingInfoBean != null) {
                                initImageView(drawingInfoBean, pointInfoList);
                            }
                        } else {
                            if (markDrawingImage != null) {
                                markDrawingImage.clear();
                            }
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Loads the drawing bitmap, then builds a new DoodleView around it. Once the view reports
     * ready, it replays each dot and installs the tap handler. setImageViewSize runs in the same
     * bitmap callback, so the view is sized and attached right after it is built.
     */
    private void initImageView(DrawingCheckBean.DrawingInfoBean drawingInfoBean,
                               List<DrawingCheckBean.PointInfoListBean> pointInfoList) {
        GlideUtils.loadAsBitmap(getTheContext(), drawingInfoBean.getDrawingAddr(), new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Removes the previous DoodleView so that only one drawing sits in the container
                // after each reload.
                if (markDrawingImage != null) {
                    drawingCheckImageLayout.removeView(markDrawingImage);
                }
                // The field is reassigned here, so setImageViewSize below and the onReady callback
                // both use this new view.
                markDrawingImage = new DoodleView(getTheContext(), resource, new IDoodleListener() {
                    @Override
                    public void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback) {

                    }

                    @Override
                    public void onReady(IDoodle doodle) {
                        // Marker mode with a touch detector built on this listener. Because it is
                        // the default detector, taps on the drawing reach the dot check listener
                        // below.
                        DoodleOnTouchGestureListener tmpListener = new DoodleOnTouchGestureListener(markDrawingImage, null);
                        tmpListener.setMarker(true);
                        DoodleTouchDetector detector = new DoodleTouchDetector(getTheContext(), tmpListener);
                        markDrawingImage.setDefaultTouchDetector(detector);
                        //初始化点位
                        if (pointInfoList != null && pointInfoList.size() > 0) {
                            for (DrawingCheckBean.PointInfoListBean pointInfoListBean : pointInfoList) {
                                if (pointInfoListBean != null) {
                                    if (pointInfoListBean.getDotType().equals("1")) {
                                        markDrawingImage.setColor(new DoodleColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary)));
                                    } else {
                                        markDrawingImage.setColor(new DoodleColor(ContextCompat.getColor(getTheContext(), R.color.colorTinyBlue)));
                                    }
                                    markDrawingImage.simulateClick(Float.parseFloat(pointInfoListBean.getX()),
                                            Float.parseFloat(pointInfoListBean.getY()));
                                }
                            }
                            // Adding dots is turned off in both branches, so user taps only look
                            // dots up and never add new ones.
                            tmpListener.setCanAddDot(false);
                        } else {
                            tmpListener.setCanAddDot(false);
                        }
                        //监听所有点击事件，点击之后的监听函数
                        tmpListener.setDotCheckListener((xRatio, yRatio, absX, absY) -> {
                            if (pointInfoList != null && pointInfoList.size() > 0) {
                                for (DrawingCheckBean.PointInfoListBean pointInfoListBean : pointInfoList) {
                                    if (pointInfoListBean != null) {
                                        //判断点击的坐标在容差内有没有点位
                                        double minXDis = 0.02;
                                        double minYDis = 0.02;
                                        double xDis = Math.abs(Float.parseFloat(pointInfoListBean.getX()) - xRatio);
                                        double yDis = Math.abs(Float.parseFloat(pointInfoListBean.getY()) - yRatio);
                                        if (xDis < minXDis && yDis < minYDis) {
                                            //表示点击到了某个点位，显示点位信息
                                            if ("1".equals(pointInfoListBean.getDotType())) {
                                                //表示是实测实量点
                                                View popView = LayoutInflater.from(getTheContext())
                                                        .inflate(R.layout.dot_check_layout, null, false);
                                                TextView dotCheckItemName = (TextView) popView.findViewById(R.id.dotCheckItemName);
                                                TextView dotCheckMeasure = (TextView) popView.findViewById(R.id.dotCheckMeasure);
                                                TextView dotCheckDesign = (TextView) popView.findViewById(R.id.dotCheckDesign);
                                                TextView dotCheckStandard = (TextView) popView.findViewById(R.id.dotCheckStandard);
                                                createPopupWindow(popView, drawingCheckImageLayout, absX, absY);
                                                showDialog();
                                                // Requests the measurement detail by dot id; the
                                                // loading dialog is dismissed when the request
                                                // completes, whether it succeeds or fails.
                                                ApiTask.getDotDetail(pointInfoListBean.getDotId())
                                                        .compose(bindToLifecycle())
                                                        .subscribe(new DefaultObserver<CommonBean<DotDetailBean>>() {
                                                            @Override
                                                            public void doOnComplete(boolean isError) {
                                                                dismissDialog();
                                                            }

                                                            @Override
                                                            public void doOnNext(CommonBean<DotDetailBean> dotDetailBeanCommonBean) {
                                                                DotDetailBean dotDetailBean = dotDetailBeanCommonBean.getData();
                                                                // With no detail data the popup stays open with
                                                                // empty fields.
                                                                if (dotDetailBean != null) {
                                                                    dotCheckItemName.setText(dotDetailBean.getItemName());
                                                                    dotCheckMeasure.setText(dotDetailBean.getActualValue());
                                                                    dotCheckDesign.setText(dotDetailBean.getDesignValue());
                                                                    dotCheckStandard.setText(dotDetailBean.getJudgeStandard());
                                                                }
                                                            }

                                                            @Override
                                                            public void doOnSubscribe(Disposable disposable) {

                                                            }
                                                        });
                                            } else if ("2".equals(pointInfoListBean.getDotType())) {
                                                // For problem-photo dots, first fetches an image
                                                // name and then, in getDotImageDetail, the image
                                                // record, which opens the rectification detail
                                                // screen.
                                                showDialog();
                                                ApiTask.getImageDotDetail(pointInfoListBean.getDotId())
                                                        .compose(bindToLifecycle())
                                                        .subscribe(new DefaultObserver<CommonBean<String>>() {
                                                            @Override
                                                            public void doOnComplete(boolean isError) {
                                                                // On success the dialog is left open on purpose:
                                                                // getDotImageDetail dismisses it when the second
                                                                // request completes. If that second request is never
                                                                // made, the empty-name branch below dismisses it.
                                                                if (isError) {
                                                                    dismissDialog();
                                                                }
                                                            }

                                                            @Override
                                                            public void doOnNext(CommonBean<String> dotDetailBeanCommonBean) {
                                                                if (!TextUtils.isEmpty(dotDetailBeanCommonBean.getData())) {
                                                                    getDotImageDetail(dotDetailBeanCommonBean.getData());
                                                                } else {
                                                                    ToastUtils.showShort("获取该点位的问题照片失败");
                                                                    dismissDialog();
                                                                }
                                                            }

                                                            @Override
                                                            public void doOnSubscribe(Disposable disposable) {

                                                            }
                                                        });
                                            }
                                            //只处理第一个命中的点位
                                            return;
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                // Runs right after markDrawingImage is replaced, which setImageViewSize needs
                // before it sets the shape and adds the view. onReady may fire later than this.
                setImageViewSize(drawingInfoBean.getWidth(), drawingInfoBean.getHeight());
            }
        });
    }

    /**
     * Looks up the image record for a name from getImageDotDetail and, if one comes back, opens
     * RectifyFlowActivity's detail view with it. It closes the loading dialog left open by the tap
     * handler, on both success and failure.
     */
    private void getDotImageDetail(String imageName) {
        ApiTask.getImageDetailByImageName(imageName)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<DownloadImageResponse.ABean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean<DownloadImageResponse.ABean> aBeanCommonBean) {
                        if (aBeanCommonBean.getData() != null) {
                            RectifyFlowActivity.startDetail(getTheContext(), aBeanCommonBean.getData(), 0);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * 创建图片点击弹窗
     */
    public PopupWindow createPopupWindow(View popupView, View anchorView, int touchX, int touchY) {
        // Fixed width of 160dp and height that wraps its content. Because it is focusable and
        // touchable outside, a tap outside closes it.
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(popupView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(SizeUtils.dp2px(160));
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The offsets are computed from the touch point and the measured content size, then used
        // with TOP|START gravity relative to the anchor's window.
        int[] xy = calculatePopWindowPos(anchorView, popupView, touchX, touchY);
        int[] location = new int[2];
        popupView.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, xy[0], xy[1]);
        return popupWindow;
    }

    /**
     * @param anchorView  呼出window的view
     * @param contentView 弹框内容view
     * @param touchX      手指的X坐标
     * @param touchY      手指的Y坐标
     * @return 坐标数组
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView, int touchX, int touchY) {
        // measure(0, 0) uses UNSPECIFIED specs, so the popup's natural size is known before it is
        // shown. The popup opens above the touch point if it would run past the bottom of the
        // screen; otherwise it opens at the touch point. It opens to the right of touches in the
        // left half of the screen and to the left, offset by 144 more, for the right half.
        final int windowPos[] = new int[2];
        final int x = 144;
        //获取屏幕宽高
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        //获取PopWindow宽高
        contentView.measure(0, 0);
        int popHeight = contentView.getMeasuredHeight();
        int popWidth = contentView.getMeasuredWidth();
        //判断需要向上弹出还是向下弹出显示
        boolean isNeedShowTop = (popHeight + touchY) > screenHeight;
        boolean isNeedShowRight = touchX < (screenWidth / 2);
        if (isNeedShowTop) {
            windowPos[1] = touchY - popHeight;
        } else {
            windowPos[1] = touchY;
        }
        if (isNeedShowRight) {
            windowPos[0] = touchX;
        } else {
            // Example: with a screen width of 1080, touchX 800 and a popup width of 300, the touch
            // is in the right half, so x is 800 - 300 - 144 = 356.
            windowPos[0] = touchX - popWidth - x;
        }
        return windowPos;
    }

    /**
     * Scales the container to the drawing's aspect ratio within drawingCheckLayout, then sets the
     * dot shape and adds markDrawingImage. Width and height arrive as strings and are parsed as
     * floats.
     */
    private void setImageViewSize(String strWidth, String strHeight) {
        /*
         * 获取到图片可以容纳的父布局宽度和高度
         */
        int ivLayoutWidth = drawingCheckLayout.getWidth();//图片的父布局宽度
        int ivLayoutHeight = drawingCheckLayout.getHeight();//图片的父布局高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) drawingCheckImageLayout.getLayoutParams();
        //获取图片本身的宽度和高度
        float imgWidth = Float.parseFloat(strWidth);
        float imgHeight = Float.parseFloat(strHeight);
        float imgPro = imgWidth / imgHeight;
        float ivPro = (float) ivLayoutWidth / ivLayoutHeight;
        //如果图片宽高比例大于父布局宽高比例，说明父布局更窄，这时需要按照父布局的宽度定图片的宽度
        if (imgPro >= ivPro) {
            layoutParams.width = ivLayoutWidth;
            layoutParams.height = (int) (imgHeight / imgWidth * ivLayoutWidth);
        } else {
            //否则，说明父布局更宽，这时需要按照父布局的高度定图片的高度
            layoutParams.height = ivLayoutHeight;
            // Example: a 1000x2000 drawing (ratio 0.5) in a 1080x1500 parent takes height 1500 and
            // width 0.5*1500 = 750.
            layoutParams.width = (int) (imgWidth / imgHeight * ivLayoutHeight);
        }
        drawingCheckImageLayout.setLayoutParams(layoutParams);
        // The shape is set before the view is added, so later dot drawing on it uses filled
        // circles.
        markDrawingImage.setShape(DoodleShape.FILL_CIRCLE);
        drawingCheckImageLayout.addView(markDrawingImage);
    }

    /**
     * Loads the template using the stored assess, building and special types. Only the first entry
     * whose flag starts with "01" becomes a measurement footer with four cascading pickers: flag,
     * then category, then group, then item. An empty or non-matching list adds no footer.
     */
    private void getFilterItems() {
        ApiTask.getTemplateItems(SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType(),
                "", "", "")
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            for (RankingScoreTemplateBean firstFlagBean : listCommonBean.getData()) {
                                if (firstFlagBean != null && !TextUtils.isEmpty(firstFlagBean.getFlag())
                                        && firstFlagBean.getFlag().startsWith("01")) {
                                    // Uses the same layout as the node footer, but shows the group
                                    // and item rows that stay hidden there.
                                    measureBotView = getLayoutInflater().inflate(R.layout.drawing_check_filter_bot, null);
                                    TextView measureBotTitle = (TextView) measureBotView.findViewById(R.id.drawingCheckFilterBotTitle);
                                    measureBotTitle.setText(firstFlagBean.getFlagName());
                                    measureFlag = (TextView) measureBotView.findViewById(R.id.drawingCheckFilterBotParent);
                                    measureCategory = (TextView) measureBotView.findViewById(R.id.drawingCheckFilterBotChild);
                                    measureGroup = (TextView) measureBotView.findViewById(R.id.drawingCheckFilterBotGroup);
                                    measureGroup.setVisibility(View.VISIBLE);
                                    measureItem = (TextView) measureBotView.findViewById(R.id.drawingCheckFilterBotItem);
                                    measureItem.setVisibility(View.VISIBLE);
                                    measureFlag.setHint("实测实量");
                                    measureCategory.setHint("大项");
                                    measureGroup.setHint("中项");
                                    measureItem.setHint("小项");
                                    // Each picker ignores a click when
                                    // AntiShakeUtil.isInvalidClick reports it as invalid.
                                    measureFlag.setOnClickListener(v -> {
                                        if (AntiShakeUtil.isInvalidClick(v)) {
                                            return;
                                        }

                                        // The flag popup is created once and re-shown later.
                                        // Picking a flag clears the category, group and item ids
                                        // along with their text.
                                        if (flagPopup == null) {
                                            flagPopup = TemplatePopupUtil.getInstance(DrawingCheckActivity.this,
                                                    measureFlag, "", "", "", clickBean -> {
                                                        flag = clickBean.getFlag();
                                                        categoryId = null;
                                                        groupId = null;
                                                        itemId = null;
                                                        measureCategory.setText("");
                                                        measureGroup.setText("");
                                                        measureItem.setText("");
                                                    });
                                        } else {
                                            flagPopup.showPopupWindow();
                                        }
                                    });
                                    // Needs a flag first. The popup is rebuilt for the current
                                    // flag, and picking a category clears the group and item.
                                    measureCategory.setOnClickListener(v -> {
                                        if (AntiShakeUtil.isInvalidClick(v)) {
                                            return;
                                        }
                                        if (TextUtils.isEmpty(flag)) {
                                            ToastUtils.showShort("请选择实测维度");
                                        } else {
                                            TemplatePopupUtil.getInstance(DrawingCheckActivity.this,
                                                    measureCategory, flag, "", "", clickBean -> {
                                                        categoryId = clickBean.getCategoryId();
                                                        groupId = null;
                                                        itemId = null;
                                                        measureGroup.setText("");
                                                        measureItem.setText("");
                                                    });
                                        }
                                    });
                                    // Needs a flag and a category. Picking a group clears only the
                                    // item.
                                    measureGroup.setOnClickListener(v -> {
                                        if (AntiShakeUtil.isInvalidClick(v)) {
                                            return;
                                        }
                                        if (TextUtils.isEmpty(flag)) {
                                            ToastUtils.showShort("请选择实测维度");
                                        } else if (TextUtils.isEmpty(categoryId)) {
                                            ToastUtils.showShort("请选择实测大项");
                                        } else {
                                            TemplatePopupUtil.getInstance(DrawingCheckActivity.this,
                                                    measureGroup, flag, categoryId, "", clickBean -> {
                                                        groupId = clickBean.getGroupId();
                                                        itemId = null;
                                                        measureItem.setText("");
                                                    });
                                        }
                                    });
                                    // Needs all three higher levels. The toast names the first
                                    // missing one, checked from the top level down.
                                    measureItem.setOnClickListener(v -> {
                                        if (AntiShakeUtil.isInvalidClick(v)) {
                                            return;
                                        }
                                        if (TextUtils.isEmpty(flag)) {
                                            ToastUtils.showShort("请选择实测维度");
                                        } else if (TextUtils.isEmpty(categoryId)) {
                                            ToastUtils.showShort("请选择实测大项");
                                        } else if (TextUtils.isEmpty(groupId)) {
                                            ToastUtils.showShort("请选择实测中项");
                                        } else {
                                            TemplatePopupUtil.getInstance(DrawingCheckActivity.this,
                                                    measureItem, flag, categoryId, groupId, clickBean -> {
                                                        itemId = clickBean.getItemId();
                                                    });
                                        }
                                    });
                                    // Appended after the node footer. The return stops the loop,
                                    // so at most one measurement footer is added per request.
                                    filterAdapter.addFooterView(measureBotView);
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Entry point; the two extras it writes are the ones initBefore reads back.
     */
    public static void start(Context context, String realSectionId, String roomId) {
        Intent intent = new Intent(context, DrawingCheckActivity.class);
        intent.putExtra("realSectionId", realSectionId);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }
}
