/*
 * Connects the statistics view to ProjectStatisticsModel: view requests are forwarded to the
 * model, and the model's callbacks go straight to the view, including the lifecycle transformer
 * that the model's pipelines compose in.
 */
package net.gallavel.software.client.module.statistics;

import com.github.mikephil.charting.data.BarDataSet;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.model.bean.StatisticsDescBean;
import net.gallavel.software.client.module.model.db.Section;

public class ProjectStatisticsPresenter extends BasePresenter<ProjectStatisticsContract.ProjectStatisticsView>
        implements ProjectStatisticsContract.Presenter, ProjectStatisticsContract.Callback {

    /**
     * Created with this presenter as its callback, so model results come back through the methods
     * below.
     */
    private ProjectStatisticsModel model = new ProjectStatisticsModel(this);

    @Override
    public void getProjectStatistics(String projId, int scoreLevel) {
        if (model != null) {
            model.getProjectStatistics(projId, scoreLevel);
        }
    }

    @Override
    public void getSelectedSectionDesc(List<Section> sections) {
        if (model != null) {
        }
    }

    @Override
    public void splitScoreLevel(ProjectStatisticsResponse.AssessResBean dataBean, int scoreLevel, List<ProjectStatisticsResponse.AssessResBean> responseList) {
        if (model != null) {
            model.splitEveryLevel(scoreLevel, dataBean, responseList);
        }
    }

    @Override
    public void setChartData(int barCountWithGroup, List<BarDataSet> barDataSets) {
        // barCountWithGroup is the number of data sets the model built.
        getView().setChartData(barCountWithGroup, barDataSets);
    }

    @Override
    public void setChartEmptyData() {
        getView().setChatEmptyData();
    }

    @Override
    public void setDescData(List<StatisticsDescBean> statisticsDescBeans) {
        getView().setDescData(statisticsDescBeans);
    }

    @Override
    public void setDescEmptyData() {
        getView().setDescEmpty();
    }

    @Override
    public void setLeftItems(List<String> leftItems) {
        getView().setChartProperties(leftItems);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Delegates to the view, so the model's work follows the view's lifecycle.
        return getView().bindToLife();
    }
}
