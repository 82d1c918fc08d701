/*
 * Declares the MVP contract for the statistics screen. The view side fills or clears the chart and
 * the description list. Callback repeats those operations so data work can hand results to the
 * presenter, and adds the x-axis labels. The presenter loads a project, filters by section, and
 * splits cached records below a parent record.
 */
package net.gallavel.software.client.module.statistics;

import com.github.mikephil.charting.data.BarDataSet;

import java.util.List;

import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.model.bean.StatisticsDescBean;
import net.gallavel.software.client.module.model.db.Section;

public interface ProjectStatisticsContract {

    /**
     * 页面控制类
     */
    interface ProjectStatisticsView extends BaseContract.BaseView {
        //设置图表的各种属性
        void setChartProperties(List<String> xItems);

        /**
         * Clears the chart only if it currently holds data.
         */
        void setChatEmptyData();

        /**
         * sectionCount is the number of bars in each group; the activity uses it to compute the
         * bar width.
         */
        void setChartData(int sectionCount, List<BarDataSet> datasets);

        void setDescData(List<StatisticsDescBean> descBeans);

        void setDescEmpty();
    }

    /**
     * MVP中处理数据，将数据交给P层--回调设置View层
     */
    interface Callback extends BaseContract.BaseModelCallback {

        /**
         * Same shape as the view method, so results can be passed through unchanged.
         */
        void setChartData(int sectionCount, List<BarDataSet> datasets);

        void setChartEmptyData();

        void setDescData(List<StatisticsDescBean> descBeans);

        void setDescEmptyData();

        /**
         * Supplies the x-axis labels, one for each bar group.
         */
        void setLeftItems(List<String> leftItems);
    }

    /**
     * The presenter is bound to a ProjectStatisticsView.
     */
    interface Presenter extends BaseContract.Presenter<ProjectStatisticsView> {

        //加载图表和描述文字
        void getProjectStatistics(String projectId, int scoreLevel);

        //侧边栏筛选切换图表
        void getSelectedSectionDesc(List<Section> sections);

        /**
         * 按评分等级统计
         */
        void splitScoreLevel(ProjectStatisticsResponse.AssessResBean lastBean, int lastLevel, List<ProjectStatisticsResponse.AssessResBean> resBeans);

    }
}
