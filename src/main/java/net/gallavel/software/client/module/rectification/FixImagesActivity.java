/*
 * Shows a project's rectification images, fetched by project ids and status, in a list with sticky
 * month headers, and lets the user narrow that list with a side drawer of filters. The drawer
 * holds a section-name text field, a template field that opens a four-level cascading popup (flag,
 * category, group, item), six nature options in a three-column grid, and a start/end date pair
 * picked from a shared calendar dialog. Choices made in the drawer and popup are kept as pending
 * state (the nc* fields and the widget texts). Only the drawer's confirm button copies them into
 * the applied fields that getImages sends to the server. Tapping an image loads its detail and
 * opens the detail screen.
 */
package net.gallavel.software.client.module.rectification;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gavin.com.library.StickyDecoration;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.FixStatisticsImageAdapter;
import net.gallavel.software.client.adapter.ImageCheckFilterAdapter;
import net.gallavel.software.client.adapter.RankingFliterAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.image.ImageCheckDetailActivity;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;
import net.gallavel.software.client.module.model.bean.FixStatisticsImages;
import net.gallavel.software.client.module.model.bean.RankingScoreTemplateBean;
import net.gallavel.software.client.module.model.operate.SPDao;

/**
 * Refresh is driven by the swipe layout, which calls onRefresh; the same getImages path is reused
 * after a filter confirm.
 */
public class FixImagesActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.fixImagesBar)
    Toolbar fixImagesBar;
    @BindView(R.id.fixImageTitle)
    TextView fixImageTitle;
    @BindView(R.id.fixImageSwipe)
    SwipeRefreshLayout fixImageSwipe;
    @BindView(R.id.fixImageFilter)
    TextView fixImageFilter;
    @BindView(R.id.fixImageFilterCircle)
    TextView fixImageFilterCircle;
    @BindView(R.id.fixImageFilterDot)
    ImageView fixImageFilterDot;
    @BindView(R.id.fixImageFilterLayout)
    LinearLayout fixImageFilterLayout;
    @BindView(R.id.projectCheckDrawer)
    DrawerLayout projectCheckDrawer;
    @BindView(R.id.fixImageMultiTypeRv)
    RecyclerView fixImageMultiTypeRv;
    @BindView(R.id.fixImageReset)
    Button fixImageReset;
    @BindView(R.id.fixImageConfirm)
    Button fixImageConfirm;
    @BindView(R.id.fixImageRv)
    RecyclerView fixImageRv;
    /**
     * Drawer widgets are inflated in initFilterView rather than bound, because they live in header
     * and footer views of the filter adapter.
     */
    EditText filterSectionNameEt;
    ImageView filterStartTimeClear, filterEndTimeClear;
    EditText filterStartTime, filterkEndTime;
    EditText filterTemplateEt;
    private CalendarView calendarView;
    private MaterialDialog calendarDialog;
    private PopupWindow popupWindow;
    private RecyclerView flagRv, categoryRv, groupRv, itemRv;
    /**
     * flagAdapter may be created early by getFilterItems(0, ...) before the popup exists. The
     * other three are created only when the popup is first built.
     */
    private RankingFliterAdapter flagAdapter, categoryAdapter, groupAdapter, itemAdapter;
    /**
     * natureKey through keyword, together with startTime and endTime, are the applied filters
     * passed to getImages; they change only in the drawer's confirm branch.
     */
    private String natureKey;
    private String flag;
    private String categoryId;
    private String groupId;
    private String itemId;
    private String keyword;
    private FixStatisticsImageAdapter imageAdapter;
    private String startTime;
    private String endTime;
    /**
     * Picked dates with a 1-based month. The end fields are reset to 0 whenever a new start date
     * is chosen, so 0 marks "no end chosen yet".
     */
    private int startYear = 0, startMonth = 0, startDay = 0;
    private int endYear = 0, endMonth = 0, endDay = 0;
    private String projectIds;
    private String titleName;
    private ImageCheckFilterAdapter filterAdapter;
    private String status;
    /**
     * Pending popup selections. They are written by the popup confirm button, cleared by the
     * drawer reset, and become the applied flag, categoryId, groupId and itemId only on drawer
     * confirm.
     */
    private String ncFlag;
    private String ncCategoryId;
    private String ncGroupId;
    private String ncItemId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fix_images;
    }

    /**
     * Reads the three extras that startFixImages puts into the intent. Any missing extra stays
     * null and is passed to getImages and the title as is.
     */
    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            projectIds = getIntent().getStringExtra("projectIds");
            status = getIntent().getStringExtra("status");
            titleName = getIntent().getStringExtra("titleName");
        }
    }

    /**
     * Sets up the image list, then builds the drawer with initFilterView, then starts the first
     * image load and the level-0 flag load. initFilterView must run before any click reaches
     * onViewClicked, since every branch there is guarded on filterAdapter.
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        fixImagesBar.setNavigationOnClickListener(v -> finish());
        fixImageTitle.setText(titleName);
        fixImageSwipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        fixImageSwipe.setOnRefreshListener(this);
        imageAdapter = new FixStatisticsImageAdapter();
        // On tap, the image detail is fetched by image name. Only a non-null detail opens
        // ImageCheckDetailActivity; otherwise a short toast reports that the detail could not be
        // loaded. Items with an empty name do nothing.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (imageAdapter.getData().size() > 0) {
                FixStatisticsImages image = imageAdapter.getItem(position);
                if (image != null && !TextUtils.isEmpty(image.getImgName())) {
                    ApiTask.getImageDetail(image.getImgName()).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<DownloadImageResponse.ABean>>() {
                        @Override
                        public void doOnComplete(boolean isError) {

                        }

                        @Override
                        public void doOnNext(CommonBean<DownloadImageResponse.ABean> aBeanCommonBean) {
                            if (aBeanCommonBean.getData() != null) {
                                ImageCheckDetailActivity.start(getTheContext(), aBeanCommonBean.getData(), 0);
                            } else {
                                ToastUtils.showShort("获取详情失败");
                            }
                        }

                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }
                    });
                }
            }
        });
        // The header text for each row is its assess month. Rows with equal months that sit next
        // to each other share one header, which is why getImages regroups the data by month. A
        // null item yields an empty header.
        StickyDecoration decoration = StickyDecoration.Builder.init(position -> {
            FixStatisticsImages images = imageAdapter.getItem(position);
            return images != null ? images.getAssessMonth() : "";
        }).build();
        fixImageRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        fixImageRv.addItemDecoration(decoration);
        fixImageRv.setAdapter(imageAdapter);
        initFilterView();
        getImages();
        // Level 0 with empty ids asks getTemplateItems for the top-level flags. The result lands
        // in flagAdapter, which is created here if the popup has not been opened yet.
        getFilterItems(0, "", "", "");
    }

    /**
     * Reloads with the currently applied filters. Pending, unconfirmed drawer choices are not
     * used.
     */
    @Override
    public void onRefresh() {
        getImages();
    }

    @OnClick({R.id.fixImageFilterLayout, R.id.fixImageReset, R.id.fixImageConfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Toggles the right-hand drawer. It does nothing until filterAdapter exists.
            case R.id.fixImageFilterLayout:
                if (filterAdapter != null) {
                    if (projectCheckDrawer.isDrawerOpen(Gravity.END)) {
                        projectCheckDrawer.closeDrawer(Gravity.END);
                    } else {
                        projectCheckDrawer.openDrawer(Gravity.END);
                    }
                }
                break;
            // Clears only pending state: the popup ids, the text fields and the nature checks. The
            // applied filters and the visible list stay as they are until confirm is pressed.
            case R.id.fixImageReset:
                if (filterAdapter != null) {
                    ncFlag = null;
                    ncCategoryId = null;
                    ncGroupId = null;
                    ncItemId = null;
                    filterTemplateEt.setText("");
                    filterSectionNameEt.setText("");
                    filterStartTime.setText("");
                    filterkEndTime.setText("");
                    filterAdapter.resetChecked();
                }
                break;
            // Dates must be both set or both empty; a half-filled range shows a toast and keeps
            // the drawer open without loading.
            case R.id.fixImageConfirm:
                if (filterAdapter != null) {
                    if (!TextUtils.isEmpty(filterStartTime.getText()) && TextUtils.isEmpty(filterkEndTime.getText())) {
                        ToastUtils.showShort("请选择结束时间");
                        return;
                    }
                    if (TextUtils.isEmpty(filterStartTime.getText()) && !TextUtils.isEmpty(filterkEndTime.getText())) {
                        ToastUtils.showShort("请选择开始时间");
                        return;
                    }
                    // The filter copy happens here, from widget text and the nc* fields into the
                    // fields getImages reads. Filters therefore take effect only through this
                    // button.
                    startTime = filterStartTime.getText().toString();
                    endTime = filterkEndTime.getText().toString();
                    natureKey = filterAdapter.getNatureStr();
                    keyword = filterSectionNameEt.getText().toString();
                    flag = ncFlag;
                    categoryId = ncCategoryId;
                    groupId = ncGroupId;
                    itemId = ncItemId;
                    // The red circle on the filter label is hidden only when all eight applied
                    // values are empty. Any single non-empty one, for example a keyword alone,
                    // shows it.
                    if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime) && TextUtils.isEmpty(flag) && TextUtils.isEmpty(categoryId) && TextUtils.isEmpty(groupId) && TextUtils.isEmpty(itemId) && TextUtils.isEmpty(natureKey) && TextUtils.isEmpty(keyword)) {
                        fixImageFilterCircle.setVisibility(View.GONE);
                    } else {
                        fixImageFilterCircle.setVisibility(View.VISIBLE);
                    }
                    if (projectCheckDrawer.isDrawerOpen(Gravity.END)) {
                        projectCheckDrawer.closeDrawer(Gravity.END);
                    }
                    // The spinner is turned on by hand because this load is not started by a
                    // swipe. getImages turns it off in doOnComplete.
                    fixImageSwipe.setRefreshing(true);
                    getImages();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the images with the applied filters. bindToLifecycle ties the request to this
     * activity's lifecycle.
     */
    private void getImages() {
        ApiTask.getFixStatisticsImages(projectIds, status, startTime, endTime, natureKey, flag, categoryId, groupId, itemId, keyword).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<FixStatisticsImages>>>() {
            @Override
            public void doOnComplete(boolean isError) {
                // The spinner is stopped on both success and error. On error the list is emptied
                // so stale results do not remain under new filters.
                fixImageSwipe.setRefreshing(false);
                if (isError) {
                    imageAdapter.setNewData(null);
                }
            }

            @Override
            public void doOnNext(CommonBean<List<FixStatisticsImages>> listCommonBean) {
                // An empty or null result also clears the list, so the adapter shows no rows
                // rather than the previous page.
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    // Group images by assess month, keeping the order in which months first appear
                    List<String> sameMonths = new ArrayList<>();
                    List<FixStatisticsImages> images = new ArrayList<>();
                    for (FixStatisticsImages datum : listCommonBean.getData()) {
                        if (datum != null && !sameMonths.contains(datum.getAssessMonth())) {
                            sameMonths.add(datum.getAssessMonth());
                        }
                    }
                    for (String s : sameMonths) {
                        for (FixStatisticsImages datum : listCommonBean.getData()) {
                            if (datum != null && s.equals(datum.getAssessMonth())) {
                                images.add(datum);
                            }
                        }
                    }
                    imageAdapter.setNewData(images);
                } else {
                    imageAdapter.setNewData(null);
                }
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }
        });
    }

    /**
     * Builds the drawer content: two copies of the same title layout become the section-name field
     * and the template field, and the foot layout supplies the date fields and their clear icons.
     * All of them are attached to filterAdapter as headers or a footer.
     */
    private void initFilterView() {
        View filterSectionNameTitle = getLayoutInflater().inflate(R.layout.project_check_filter_title, null);
        View filterTemplateTitle = getLayoutInflater().inflate(R.layout.project_check_filter_title, null);
        filterSectionNameEt = filterSectionNameTitle.findViewById(R.id.projectCheckFilterEt);
        filterSectionNameEt.setHint("请输入标段名");
        filterTemplateEt = filterTemplateTitle.findViewById(R.id.projectCheckFilterEt);
        // The template field is not focusable, so a tap opens the cascade popup instead of the
        // keyboard. Its text is set only by the popup's confirm button or cleared by reset.
        filterTemplateEt.setFocusable(false);
        filterTemplateEt.setHint("搜索维度分类");
        filterTemplateEt.setOnClickListener(v -> initFilterPopupWindow());
        View filterTFoot = getLayoutInflater().inflate(R.layout.project_check_filter_foot, null);
        filterStartTime = filterTFoot.findViewById(R.id.projectCheckStartTime);
        filterkEndTime = filterTFoot.findViewById(R.id.projectCheckEndTime);
        filterEndTimeClear = filterTFoot.findViewById(R.id.projectCheckEndTimeClear);
        filterStartTimeClear = filterTFoot.findViewById(R.id.projectCheckStartTimeClear);
        // Each clear icon empties its date field. The text watchers below then hide the icon
        // again.
        filterStartTimeClear.setOnClickListener(v -> filterStartTime.setText(""));
        filterEndTimeClear.setOnClickListener(v -> filterkEndTime.setText(""));
        filterStartTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field has text. INVISIBLE keeps its space
                // in the layout, so the row does not shift.
                if (s.length() > 0) {
                    filterStartTimeClear.setVisibility(View.VISIBLE);
                } else {
                    filterStartTimeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        filterkEndTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    filterEndTimeClear.setVisibility(View.VISIBLE);
                } else {
                    filterEndTimeClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The calendar view and dialog are created once, lazily, and shared by both date fields.
        // Each field installs its own date-change listener before showing the dialog, so the
        // listener in force is always the one for the field just tapped.
        filterStartTime.setOnClickListener(v -> {
            if (calendarDialog == null) {
                calendarView = new CalendarView(getTheContext());
                calendarDialog = new MaterialDialog.Builder(getTheContext()).customView(calendarView, false).build();
            }
            calendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                startYear = year;
                // CalendarView months are 0-based, hence month + 1. For month index 2 and day 7 in
                // year Y, the text becomes "Y-03-07", with one-digit parts padded to two.
                startMonth = month + 1;
                startDay = day;
                // Picking a new start date clears any end date, in both the fields and the text.
                // The range must then be completed again and cannot end up reversed.
                endYear = 0;
                endMonth = 0;
                endDay = 0;
                String selectTime = year + "-" + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1 + "")) + "-" + ((day < 10) ? "0" + day : day + "");
                filterStartTime.setText(selectTime);
                filterkEndTime.setText("");
                calendarDialog.dismiss();
            });
            calendarDialog.show();
        });
        // An end date can only be picked after a start date. This also means the shared calendar
        // has already been created by the start field's click before this branch uses it.
        filterkEndTime.setOnClickListener(v -> {
            if (TextUtils.isEmpty(filterStartTime.getText().toString())) {
                ToastUtils.showShort("请先选择开始时间");
            } else {
                calendarView.setOnDateChangeListener((calendarView, year, month, day) -> {
                    endYear = year;
                    endMonth = month + 1;
                    endDay = day;
                    // Accepts the end date only if (year, month, day) is not earlier than the
                    // start, compared field by field. With start at month 5 day 20 of year Y, day
                    // 19 of the same month is rejected, month 6 day 1 is accepted, and any date in
                    // year Y+1 is accepted. An earlier month in the same year falls through to the
                    // year check, fails it, and reaches the toast.
                    if (endYear == startYear) {
                        if (endMonth == startMonth) {
                            if (endDay >= startDay) {
                                String selectTime = year + "-" + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1 + "")) + "-" + ((day < 10) ? "0" + day : day + "");
                                filterkEndTime.setText(selectTime);
                                calendarDialog.dismiss();
                                return;
                            }
                        } else if (endMonth > startMonth) {
                            String selectTime = year + "-" + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1 + "")) + "-" + ((day < 10) ? "0" + day : day + "");
                            filterkEndTime.setText(selectTime);
                            calendarDialog.dismiss();
                            return;
                        }
                    }
                    if (endYear > startYear) {
                        String selectTime = year + "-" + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1 + "")) + "-" + ((day < 10) ? "0" + day : day + "");
                        filterkEndTime.setText(selectTime);
                        calendarDialog.dismiss();
                        return;
                    }
                    // A rejected date leaves the dialog open, so the user can pick again. The
                    // toast says the end must be at least the same day as the start.
                    ToastUtils.showShort("结束时间至少与开始时间同一天");
                });
                calendarDialog.show();
            }
        });
        // The nature section: the first entry is built with true and a title, and the six after it
        // wrap the filter options. The three-column grid lays the options out in two rows of
        // three. The chosen ones are read back on confirm through getNatureStr.
        List<ImageCheckFilterAdapter.ImageCheckFilterSection> sections = new ArrayList<>();
        sections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(true, "问题性质"));
        sections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "轻微", 0)));
        sections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "一般", 0)));
        sections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "严重", 0)));
        sections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "个别", 0)));
        sections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "部分", 0)));
        sections.add(new ImageCheckFilterAdapter.ImageCheckFilterSection(new ImageCheckFilterAdapter.ImageCheckFilter(0, "普遍", 0)));
        filterAdapter = new ImageCheckFilterAdapter(sections);
        fixImageMultiTypeRv.setLayoutManager(new GridLayoutManager(getTheContext(), 3));
        filterAdapter.addHeaderView(filterSectionNameTitle);
        filterAdapter.addHeaderView(filterTemplateTitle);
        filterAdapter.addFooterView(filterTFoot);
        fixImageMultiTypeRv.setAdapter(filterAdapter);
    }

    /**
     * The popup and its four lists are built on first use and then reused, so selections survive
     * between openings. It is built here rather than in initWidget because its width comes from
     * the measured width of filterTemplateEt, which is known only after layout.
     */
    private void initFilterPopupWindow() {
        if (popupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.score_ranking_fliter_view, null);
            flagRv = popupView.findViewById(R.id.rankingFilterFlag);
            categoryRv = popupView.findViewById(R.id.rankingFilterCategory);
            groupRv = popupView.findViewById(R.id.rankingFilterGroup);
            itemRv = popupView.findViewById(R.id.rankingFilterItem);
            Button rankingFliterConfirm = popupView.findViewById(R.id.rankingFliterConfirm);
            if (flagAdapter == null) {
                flagAdapter = new RankingFliterAdapter();
            }
            // Choosing a different flag clears the selection and data of every lower level and
            // hides the group and item lists. It then loads the categories for that flag. Tapping
            // the already selected row does nothing.
            flagAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (flagAdapter.getData().size() > 0 && flagAdapter.getSelectPosition() != position) {
                    flagAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean flagBean = flagAdapter.getSelectBean();
                    if (flagBean != null) {
                        if (categoryAdapter != null) {
                            categoryAdapter.setSelectPosition(-1);
                            categoryAdapter.setNewData(null);
                        }
                        if (groupAdapter != null) {
                            groupAdapter.setSelectPosition(-1);
                            groupRv.setVisibility(View.INVISIBLE);
                            groupAdapter.setNewData(null);
                        }
                        if (itemAdapter != null) {
                            itemAdapter.setSelectPosition(-1);
                            itemRv.setVisibility(View.INVISIBLE);
                            itemAdapter.setNewData(null);
                        }
                        getFilterItems(1, flagBean.getFlag(), "", "");
                    }
                }
            });
            categoryAdapter = new RankingFliterAdapter();
            // Choosing a category resets groups and items, but only the item list is hidden,
            // because the group list is about to be refilled. It then loads groups for the
            // category's flag and id.
            categoryAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (categoryAdapter.getData().size() > 0 && categoryAdapter.getSelectPosition() != position) {
                    categoryAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean categoryBean = categoryAdapter.getSelectBean();
                    if (categoryBean != null) {
                        if (groupAdapter != null) {
                            groupAdapter.setSelectPosition(-1);
                            groupAdapter.setNewData(null);
                        }
                        if (itemAdapter != null) {
                            itemAdapter.setSelectPosition(-1);
                            itemRv.setVisibility(View.INVISIBLE);
                            itemAdapter.setNewData(null);
                        }
                        getFilterItems(2, categoryBean.getFlag(), categoryBean.getCategoryId(), "");
                    }
                }
            });
            groupAdapter = new RankingFliterAdapter();
            // Choosing a group resets and hides the item list, then loads items using the ids
            // carried by the group bean itself.
            groupAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (groupAdapter.getData().size() > 0 && groupAdapter.getSelectPosition() != position) {
                    groupAdapter.setSelectPosition(position);
                    RankingScoreTemplateBean groupBean = groupAdapter.getSelectBean();
                    if (groupBean != null) {
                        if (itemAdapter != null) {
                            itemAdapter.setSelectPosition(-1);
                            itemRv.setVisibility(View.INVISIBLE);
                            itemAdapter.setNewData(null);
                        }
                        getFilterItems(3, groupBean.getFlag(), groupBean.getCategoryId(), groupBean.getGroupId());
                    }
                }
            });
            itemAdapter = new RankingFliterAdapter();
            // Items are the last level, so a tap only marks the selection, with no further load.
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (itemAdapter.getData().size() > 0) {
                    itemAdapter.setSelectPosition(position);
                }
            });
            // A flag selection is required. The lower levels are optional, and each one that has a
            // selection adds its id and a "/name" segment. For example, flag F with category C and
            // no group gives the text "F/C" and only ncFlag and ncCategoryId set. The ids are
            // pending until the drawer confirm copies them.
            rankingFliterConfirm.setOnClickListener(v -> {
                if (popupWindow != null && popupWindow.isShowing() && flagAdapter != null) {
                    RankingScoreTemplateBean templateBean = flagAdapter.getSelectBean();
                    if (templateBean != null) {
                        ncFlag = templateBean.getFlag();
                        // The lower ids are cleared first, so a level that no longer has a
                        // selection does not keep an id from an earlier confirm.
                        ncCategoryId = null;
                        ncGroupId = null;
                        ncItemId = null;
                        StringBuilder filterText = new StringBuilder();
                        filterText.append(templateBean.getFlagName());
                        if (categoryAdapter != null && categoryAdapter.getSelectBean() != null) {
                            ncCategoryId = categoryAdapter.getSelectBean().getCategoryId();
                            filterText.append("/" + categoryAdapter.getSelectBean().getCategoryName());
                        }
                        if (groupAdapter != null && groupAdapter.getSelectBean() != null) {
                            ncGroupId = groupAdapter.getSelectBean().getGroupId();
                            filterText.append("/" + groupAdapter.getSelectBean().getGroupName());
                        }
                        if (itemAdapter != null && itemAdapter.getSelectBean() != null) {
                            ncItemId = itemAdapter.getSelectBean().getItemId();
                            filterText.append("/" + itemAdapter.getSelectBean().getItemName());
                        }
                        filterTemplateEt.setText(filterText.toString());
                        popupWindow.dismiss();
                    } else {
                        ToastUtils.showShort("请选择筛选项");
                    }
                }
            });
            flagRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            flagRv.setAdapter(flagAdapter);
            categoryRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            categoryRv.setAdapter(categoryAdapter);
            groupRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            groupRv.setAdapter(groupAdapter);
            itemRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
            itemRv.setAdapter(itemAdapter);
            // The last argument makes the popup focusable at creation, and outside touches dismiss
            // it. The height is fixed at 200 dp, converted to pixels.
            popupWindow = new PopupWindow(popupView, filterTemplateEt.getMeasuredWidth(), SizeUtils.dp2px(200), true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        // The popup drops below the template field, offset by -5 and 3 pixels. update applies any
        // changed state to a popup that is being shown again.
        popupWindow.showAsDropDown(filterTemplateEt, -5, 3);
        popupWindow.update();
    }

    /**
     * Loads one level of the template cascade. level selects which adapter receives the rows: 0
     * flags, 1 categories, 2 groups, 3 items. The assess, building and special types always come
     * from SPDao, and the ids narrow the query to the chosen parent.
     */
    private void getFilterItems(int level, String flag, String categoryId, String groupId) {
        ApiTask.getTemplateItems(SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType(), flag, categoryId, groupId).compose(bindToLifecycle()).subscribe(new DefaultObserver<CommonBean<List<RankingScoreTemplateBean>>>() {
            @Override
            public void doOnComplete(boolean isError) {
                // On error the target level is emptied so it cannot show rows from a previous
                // parent. Level 0 may run before the popup exists, so its adapter is created on
                // demand, while levels 1 to 3 are requested only from popup clicks after their
                // adapters exist.
                if (isError) {
                    switch (level) {
                        case 0:
                            if (flagAdapter == null) {
                                flagAdapter = new RankingFliterAdapter();
                            }
                            flagAdapter.setNewData(null);
                            break;
                        case 1:
                            categoryAdapter.setNewData(null);
                            break;
                        case 2:
                            groupAdapter.setNewData(null);
                            break;
                        case 3:
                            itemAdapter.setNewData(null);
                            break;
                        default:
                    }
                }
            }

            @Override
            public void doOnNext(CommonBean<List<RankingScoreTemplateBean>> listCommonBean) {
                // An empty or null result leaves that level's list hidden and empty, because the
                // clicks above already cleared it. Only a non-empty result makes the list visible.
                if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                    switch (level) {
                        case 0:
                            if (flagAdapter == null) {
                                flagAdapter = new RankingFliterAdapter();
                            }
                            flagAdapter.setNewData(listCommonBean.getData());
                            break;
                        case 1:
                            categoryRv.setVisibility(View.VISIBLE);
                            categoryAdapter.setNewData(listCommonBean.getData());
                            break;
                        case 2:
                            groupRv.setVisibility(View.VISIBLE);
                            groupAdapter.setNewData(listCommonBean.getData());
                            break;
                        case 3:
                            itemRv.setVisibility(View.VISIBLE);
                            itemAdapter.setNewData(listCommonBean.getData());
                            break;
                        default:
                    }
                }
            }

            @Override
            public void doOnSubscribe(Disposable disposable) {

            }
        });
    }

    /**
     * Opens this screen. The three extras are read back in initBefore under the same keys, and
     * titleName becomes the toolbar title.
     */
    public static void startFixImages(Context context, String projectIds, String status, String titleName) {
        Intent intent = new Intent(context, FixImagesActivity.class);
        intent.putExtra("projectIds", projectIds);
        intent.putExtra("status", status);
        intent.putExtra("titleName", titleName);
        context.startActivity(intent);
    }
}
