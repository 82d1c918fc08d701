/*
 * Pairs the detail presenter, which takes one project info object, with the three ways the view
 * can be told the result: a filled list, an empty state or an error state.
 */
package net.gallavel.software.client.module.pro_detail;

import java.util.List;

import net.gallavel.software.client.adapter.ProjectDetailAdapter;
import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.model.bean.ProjectDetailsBean;

public interface ProjectDetailsContract {
    interface Presenter extends BaseContract.Presenter<ProjectDetailsView> {
        /**
         * Expects non-null info. The activity only calls it when the "detail" extra was present.
         */
        void operateDetails(ProjectDetailsBean.ProjBaseInfoBean infoBean);
    }

    interface ProjectDetailsView extends BaseContract.BaseView {
        void showDetails(List<ProjectDetailAdapter.ProjectDetailsItem> adapterBeanList);
        void showErrorView();
        void showEmptyView();

    }
}
