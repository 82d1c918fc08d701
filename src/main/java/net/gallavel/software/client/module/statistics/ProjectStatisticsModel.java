/*
 * Turns the project's assessment results into grouped bar chart data and per-section summaries for
 * the statistics screen. getProjectStatistics downloads and parses the results on an io thread,
 * stores them in the TemplateData singleton and passes them to splitEveryLevel with no selected
 * bean. splitEveryLevel picks the beans of one score level and builds one bar list per checked
 * section, lined up on a shared list of row labels. It turns each list into a BarDataSet and
 * starts getSelectedDescData for the text summaries. Results reach the view through the callback,
 * and each of the three pipelines composes in the callback's lifecycle transformer.
 */
package net.gallavel.software.client.module.statistics;

import android.graphics.Color;
import android.text.TextUtils;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.StatisticsDescBean;
import net.gallavel.software.client.module.model.db.Section;
import net.gallavel.software.client.module.model.operate.TemplateData;
import net.gallavel.software.client.utils.GsonUtils;

public class ProjectStatisticsModel {

    /**
     * Receives the row labels, chart data sets and summaries, and supplies bindToLife for every
     * pipeline in this class.
     */
    private ProjectStatisticsContract.Callback callback;
    /**
     * Counts the sections that got a bar list in the last split. It is reset and incremented on a
     * worker thread. onNext passes the size of its own data set list, which holds one set per such
     * section.
     */
    private int barCountWithGroup;

    public ProjectStatisticsModel(ProjectStatisticsContract.Callback callback) {
        this.callback = callback;
    }

    /**
     * Fetches the statistics for projectId and draws the level given by scoreLevel, starting with
     * no selected bean.
     */
    public void getProjectStatistics(String projectId, int scoreLevel) {
        ApiTask
                .downProjectStatistics(projectId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(stringResponse -> {
                    CommonBean<ProjectStatisticsResponse> commonBean = null;
                    // TextUtils.isEmpty covers a null body as well as an empty one, so neither
                    // reaches the parser.
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class, ProjectStatisticsResponse.class);
                    }
                    // A blank body, or a parse that returns null, is replaced by
                    // CommonBean.getServiceNull(), so the map never emits null.
                    if (commonBean == null) {
                        commonBean = CommonBean.getServiceNull();
                    }
                    return commonBean;
                })
                .compose(callback.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<ProjectStatisticsResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // isError is supplied by DefaultObserver; on an error the chart is
                        // switched to its empty state.
                        if (isError) {
                            callback.setChartEmptyData();
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<ProjectStatisticsResponse> projectStatisticsResponseCommonBean) {
                        ProjectStatisticsResponse projectStatisticsResponse = projectStatisticsResponseCommonBean.getData();
                        // Only a response with at least one result is used; with a null or empty
                        // list this method makes no chart callback on success.
                        if (projectStatisticsResponse != null && projectStatisticsResponse.getAssessRes() != null && projectStatisticsResponse.getAssessRes().size() > 0) {
                            TemplateData.getInstance().setAssessResBeans(projectStatisticsResponse.getAssessRes());
                            // The first draw passes a null selected bean, which for levels 1, 2
                            // and 4 means no filter; level 4 then takes every category of every
                            // flag.
                            splitEveryLevel(scoreLevel, null, projectStatisticsResponse.getAssessRes());
                        }

                    }
                });
    }


    /**
     * Builds the chart for one score level from the beans whose scoreLevel equals it. Levels 1 and
     * 2 take all of them. Level 4 takes those whose flagName equals the selected bean's scoreName,
     * or all when dataBean is null. Level 5 takes those sharing the selected bean's flag and
     * categoryId, and level 6 those that also share its groupId. Levels 5 and 6 call dataBean's
     * getters directly, so dataBean must not be null there. Any other level yields no labels and
     * an empty chart.
     */
    public void splitEveryLevel(int scoreLevel, ProjectStatisticsResponse.AssessResBean dataBean, List<ProjectStatisticsResponse.AssessResBean> responseList) {

        // Reset here on the calling thread, before the work below is scheduled on an io thread.
        barCountWithGroup = 0;

        Observable
                .create(emitter -> {
                    // A HashMap, so the order of data sets and summaries is not the order in which
                    // sections are added.
                    Map<Section, List<ProjectStatisticsResponse.AssessResBean>> mapList = new HashMap<>();
                    // Row labels in first-seen order from responseList, each kept once; a label's
                    // index is the x position of its bar in every section.
                    List<String> leftItems = new ArrayList<>();
                    // First pass collects labels. The label field depends on the level: scoreName
                    // for 1 and 2, categoryName for 4, groupName for 5 and itemName for 6.
                    for (ProjectStatisticsResponse.AssessResBean bean : responseList) {
                        if (bean.getScoreLevel() == scoreLevel) {
                            switch (scoreLevel) {
                                case 4:
                                    if (dataBean == null) {
                                        if (!leftItems.contains(bean.getCategoryName())) {
                                            leftItems.add(bean.getCategoryName());
                                        }
                                    } else {
                                        // The selected bean's scoreName is matched against each
                                        // row's flagName; the getters return "" rather than null,
                                        // so equals is safe on these fields.
                                        if (dataBean.getScoreName().equals(bean.getFlagName())) {
                                            if (!leftItems.contains(bean.getCategoryName())) {
                                                leftItems.add(bean.getCategoryName());
                                            }
                                        }
                                    }
                                    break;
                                case 5:
                                    // The selected bean and each row must agree on both flag and
                                    // categoryId.
                                    if (dataBean.getFlag().equals(bean.getFlag()) && dataBean.getCategoryId().equals(bean.getCategoryId())) {
                                        if (!leftItems.contains(bean.getGroupName())) {
                                            leftItems.add(bean.getGroupName());
                                        }
                                    }
                                    break;
                                case 6:
                                    if (dataBean.getFlag().equals(bean.getFlag()) && dataBean.getCategoryId().equals(bean.getCategoryId()) && dataBean.getGroupId().equals(bean.getGroupId())) {
                                        if (!leftItems.contains(bean.getItemName())) {
                                            leftItems.add(bean.getItemName());
                                        }
                                    }
                                    break;
                                case 1:
                                case 2:
                                    if (!leftItems.contains(bean.getScoreName())) {
                                        leftItems.add(bean.getScoreName());
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Second pass applies the same filter as the first to collect the beans
                    // themselves, across all sections.
                    List<ProjectStatisticsResponse.AssessResBean> tempBeanList = new ArrayList<>();
                    for (ProjectStatisticsResponse.AssessResBean bean : responseList) {
                        if (bean.getScoreLevel() == scoreLevel) {
                            switch (scoreLevel) {
                                case 4:
                                    if (dataBean == null) {
                                        tempBeanList.add(bean);
                                    } else {
                                        if (dataBean.getScoreName().equals(bean.getFlagName())) {
                                            tempBeanList.add(bean);
                                        }
                                    }
                                    break;
                                case 5:
                                    if (dataBean.getFlag().equals(bean.getFlag()) && dataBean.getCategoryId().equals(bean.getCategoryId())) {
                                        tempBeanList.add(bean);
                                    }
                                    break;
                                case 6:
                                    if (dataBean.getFlag().equals(bean.getFlag()) && dataBean.getCategoryId().equals(bean.getCategoryId()) && dataBean.getGroupId().equals(bean.getGroupId())) {
                                        tempBeanList.add(bean);
                                    }
                                    break;
                                case 1:
                                case 2:
                                    tempBeanList.add(bean);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Only checked sections get a bar list. For each label, this section's beans
                    // whose label field equals it are appended, so the list follows leftItems
                    // order.
                    for (Section section : TemplateData.getInstance().getSections()) {
                        if (section.isChecked()) {
                            List<ProjectStatisticsResponse.AssessResBean> beanList = new ArrayList<>();
                            for (String s : leftItems) {
                                // Size before the scan, used below to tell whether this label
                                // found any bean in this section.
                                int tempSize = beanList.size();
                                for (ProjectStatisticsResponse.AssessResBean tempBean : tempBeanList) {
                                    if (section.getSectionId().equals(tempBean.getSectionId())) {
                                        switch (scoreLevel) {
                                            case 4:
                                                if (s.equals(tempBean.getCategoryName())) {
                                                    if (!beanList.contains(tempBean)) {
                                                        beanList.add(tempBean);
                                                    }
                                                }
                                                break;
                                            case 5:
                                                if (s.equals(tempBean.getGroupName())) {
                                                    if (!beanList.contains(tempBean)) {
                                                        beanList.add(tempBean);
                                                    }
                                                }
                                                break;
                                            case 6:
                                                if (s.equals(tempBean.getItemName())) {
                                                    if (!beanList.contains(tempBean)) {
                                                        beanList.add(tempBean);
                                                    }
                                                }
                                                break;
                                            case 1:
                                            case 2:
                                                if (s.equals(tempBean.getScoreName())) {
                                                    if (!beanList.contains(tempBean)) {
                                                        beanList.add(tempBean);
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                // keep a slot for an item this section has no data for
                                if (tempSize == beanList.size()) {
                                    beanList.add(null);
                                }

                            }
                            // Example: labels [A, B, C] and a section with beans only for A and C
                            // give [beanA, null, beanC], three bars with B at zero. Each label
                            // adds at least one entry, so with any label present every checked
                            // section is counted and stored.
                            if (beanList.size() > 0) {
                                barCountWithGroup++;
                                mapList.put(section, beanList);
                            }
                        }
                    }
                    // Runs inside create, so the labels reach the callback on the io worker
                    // thread, before any data set is built.
                    callback.setLeftItems(leftItems);
                    // Emits the map once; an empty map leads to an empty data set list and so to
                    // the empty chart.
                    emitter.onNext(mapList);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(obj -> {
                    List<BarDataSet> barDataSets = new ArrayList<>();
                    Map<Section, List<ProjectStatisticsResponse.AssessResBean>> mapList = (Map<Section, List<ProjectStatisticsResponse.AssessResBean>>) obj;
                    if (mapList.size() > 0) {
                        // Starts the summary pipeline; it is reached only when at least one
                        // section has data, so an empty map leaves the summary without any
                        // callback.
                        getSelectedDescData(scoreLevel, mapList);
                        for (Map.Entry<Section, List<ProjectStatisticsResponse.AssessResBean>> mapEntry : mapList.entrySet()) {
                            List<ProjectStatisticsResponse.AssessResBean> assessResBean = mapEntry.getValue();
                            if (assessResBean != null && assessResBean.size() > 0) {
                                List<BarEntry> barEntries = new ArrayList<>();
                                for (int i = 0; i < assessResBean.size(); i++) {
                                    ProjectStatisticsResponse.AssessResBean bean = assessResBean.get(i);
                                    if (bean != null) {
                                        // getScore already returns "" for the "#DIV/0!" marker, so
                                        // such beans get a zero bar; a non-numeric score throws in
                                        // parseFloat and ends in onError.
                                        if (!TextUtils.isEmpty(bean.getScore()) && !bean.getScore().equals("#DIV/0!")) {
                                            // The score is multiplied by 100 and rounded to two
                                            // decimals through a US-locale string, so the decimal
                                            // point is always a dot: "0.8567" gives 85.67. indexOf
                                            // gives the same position as i because the list holds
                                            // each bean once.
                                            barEntries.add(new BarEntry(assessResBean.indexOf(bean), Float.parseFloat(String.format(Locale.US, "%.2f", Float.parseFloat(bean.getScore()) * 100)), bean));
                                        } else {
                                            barEntries.add(new BarEntry(assessResBean.indexOf(bean), 0, bean));
                                        }
                                    } else {
                                        // A null slot still gives a zero-height bar at its own
                                        // index with no bean attached, keeping later bars in line
                                        // with leftItems.
                                        barEntries.add(new BarEntry(i, 0, bean));
                                    }
                                }
                                // The section name is the legend label and the section colour the
                                // bar colour; value text is drawn in white.
                                BarDataSet barDataSet = new BarDataSet(barEntries, mapEntry.getKey().getSectionName());
                                barDataSet.setColor(mapEntry.getKey().getSectionColor());
                                barDataSet.setValueTextColor(Color.rgb(255, 255, 255));
                                barDataSet.setValueFormatter(new ValueFormatter() {
                                    @Override
                                    public String getFormattedValue(float value) {
                                        String val = value + "%";
                                        return val;
                                    }
                                });
                                barDataSets.add(barDataSet);
                            }
                        }
                    }
                    return barDataSets;
                })
                .compose(callback.bindToLife())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BarDataSet>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<BarDataSet> barDataSets) {
                        if (barDataSets.size() > 0) {
                            // The number of data sets, one per section with data, is passed as the
                            // group count.
                            callback.setChartData(barDataSets.size(), barDataSets);
                        } else {
                            callback.setChartEmptyData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from create or map, such as an unparsable score, ends here
                        // and shows the empty chart.
                        e.printStackTrace();
                        callback.setChartEmptyData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds one summary per section from the same map: its colour and name, the average of the
     * valid raw scores, labels at or above the average as good items and below it as bad items,
     * and the totals of calcPoint and unqualifiedPoint. It runs as its own pipeline on an io
     * thread and reports on the main thread; an empty list or an error shows the empty summary.
     */
    public void getSelectedDescData(int scoreLevel, Map<Section, List<ProjectStatisticsResponse.AssessResBean>> mapList) {
        Observable
                .just(mapList)
                .map(bean -> {
                    List<StatisticsDescBean> beans = new ArrayList<>();
                    for (Map.Entry<Section, List<ProjectStatisticsResponse.AssessResBean>> mapEntry : mapList.entrySet()) {
                        List<ProjectStatisticsResponse.AssessResBean> assessResBean = mapEntry.getValue();
                        Section section = mapEntry.getKey();
                        if (section != null) {
                            StatisticsDescBean descBean = new StatisticsDescBean();
                            descBean.setDescColor(section.getSectionColor());
                            descBean.setSectionName(section.getSectionName());
                            int finishNum = 0;
                            int unQualityNum = 0;
                            // A section with a null or empty list still adds a summary with only
                            // its colour and name set.
                            if (assessResBean != null && assessResBean.size() > 0) {
                                float average = 0;
                                float cuntScore = 0;
                                int levelSize = 0;
                                for (ProjectStatisticsResponse.AssessResBean resAssessResBean : assessResBean) {
                                    if (resAssessResBean != null) {
                                        if (!TextUtils.isEmpty(resAssessResBean.getScore()) && !resAssessResBean.getScore().equals("#DIV/0!")) {
                                            // Only beans with a usable score count toward the
                                            // average; null slots and empty scores are left out.
                                            // Example: scores 0.75, 0.25 and 0.5 give 1.5 / 3 =
                                            // 0.5.
                                            ++levelSize;
                                            cuntScore += Float.parseFloat(resAssessResBean.getScore());
                                        }
                                    }
                                }
                                // With no usable score the average stays 0 and no division takes
                                // place.
                                if (levelSize != 0) {
                                    average = cuntScore / levelSize;
                                }

                                StringBuilder boudRateBuilder = new StringBuilder();
                                StringBuilder freqBuilder = new StringBuilder();

                                for (ProjectStatisticsResponse.AssessResBean resAssessResBean : assessResBean) {
                                    if (resAssessResBean != null) {
                                        // String.valueOf of an int is never empty, so both counts
                                        // are always added as they stand.
                                        finishNum += (!TextUtils.isEmpty(String.valueOf(resAssessResBean.getCalcPoint())) ? resAssessResBean.getCalcPoint() : 0);
                                        unQualityNum += (!TextUtils.isEmpty(String.valueOf(resAssessResBean.getUnqualifiedPoint())) ? resAssessResBean.getUnqualifiedPoint() : 0);
                                        if (!TextUtils.isEmpty(resAssessResBean.getScore()) && !resAssessResBean.getScore().equals("#DIV/0!")) {
                                            // Continuing the example, 0.75 and 0.5 are at or above
                                            // 0.5 and become good items, while 0.25 becomes a bad
                                            // item. Level 1 and any other value have no case here,
                                            // so they list no names.
                                            if (Float.parseFloat(resAssessResBean.getScore()) >= average) {
                                                switch (scoreLevel) {
                                                    case 2:
                                                        // A separator follows each name except the list's
                                                        // last entry; when the last entry is null or goes to
                                                        // the other builder, the leftover trailing separator
                                                        // is removed below.
                                                        if (assessResBean.indexOf(resAssessResBean) != assessResBean.size() - 1) {
                                                            boudRateBuilder.append(resAssessResBean.getScoreName() + ";");
                                                        } else {
                                                            boudRateBuilder.append(resAssessResBean.getScoreName());
                                                        }
                                                        break;
                                                    case 4:
                                                        if (assessResBean.indexOf(resAssessResBean) != assessResBean.size() - 1) {
                                                            boudRateBuilder.append(resAssessResBean.getCategoryName() + ";");
                                                        } else {
                                                            boudRateBuilder.append(resAssessResBean.getCategoryName());
                                                        }
                                                        break;
                                                    case 5:
                                                        if (assessResBean.indexOf(resAssessResBean) != assessResBean.size() - 1) {
                                                            boudRateBuilder.append(resAssessResBean.getGroupName() + ";");
                                                        } else {
                                                            boudRateBuilder.append(resAssessResBean.getGroupName());
                                                        }
                                                        break;
                                                    case 6:
                                                        if (assessResBean.indexOf(resAssessResBean) != assessResBean.size() - 1) {
                                                            boudRateBuilder.append(resAssessResBean.getItemName() + ";");
                                                        } else {
                                                            boudRateBuilder.append(resAssessResBean.getItemName());
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }

                                            } else if (Float.parseFloat(resAssessResBean.getScore()) < average) {
                                                switch (scoreLevel) {
                                                    case 2:
                                                        if (assessResBean.indexOf(resAssessResBean) != assessResBean.size() - 1) {
                                                            freqBuilder.append(resAssessResBean.getScoreName() + ";");
                                                        } else {
                                                            freqBuilder.append(resAssessResBean.getScoreName());
                                                        }
                                                        break;
                                                    case 4:
                                                        if (assessResBean.indexOf(resAssessResBean) != assessResBean.size() - 1) {
                                                            freqBuilder.append(resAssessResBean.getCategoryName() + ";");
                                                        } else {
                                                            freqBuilder.append(resAssessResBean.getCategoryName());
                                                        }
                                                        break;
                                                    case 5:
                                                        if (assessResBean.indexOf(resAssessResBean) != assessResBean.size() - 1) {
                                                            freqBuilder.append(resAssessResBean.getGroupName() + ";");
                                                        } else {
                                                            freqBuilder.append(resAssessResBean.getGroupName());
                                                        }
                                                        break;
                                                    case 6:
                                                        if (assessResBean.indexOf(resAssessResBean) != assessResBean.size() - 1) {
                                                            freqBuilder.append(resAssessResBean.getItemName() + ";");
                                                        } else {
                                                            freqBuilder.append(resAssessResBean.getItemName());
                                                        }
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }

                                        }
                                    }

                                    // Runs on every pass of the loop, so the values kept are those
                                    // after the last bean.
                                    descBean.setAverage(average);
                                    // Strips one trailing separator, left when the list's last
                                    // bean was not added to this builder.
                                    descBean.setGoodItems(boudRateBuilder.toString().replaceAll(";$", ""));
                                    descBean.setBadItems(freqBuilder.toString().replaceAll(";$", ""));
                                    descBean.setAllFinishCount(finishNum);
                                    descBean.setUnQualityCount(unQualityNum);
                                }
                            }
                            beans.add(descBean);
                        }
                    }
                    return beans;
                })
                .compose(callback.bindToLife())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The list has one entry per non-null section key, so it is empty only when
                    // the map held none.
                    if (bean.size() > 0) {
                        callback.setDescData(bean);
                    } else {
                        callback.setDescEmptyData();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // An error while building the summaries, such as an unparsable score, shows
                    // the empty summary.
                    callback.setDescEmptyData();
                });
    }


}
