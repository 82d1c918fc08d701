/*
 * Declares the calls between the project check screen and its presenter. The presenter loads pages
 * of projects with filters, handles scanned codes and joining an organisation, and fetches filter
 * options. It reports results back through the view methods.
 */
package net.gallavel.software.client.module.home;

import java.util.List;

import net.gallavel.software.client.adapter.ProjectCheckFilterAdapter;
import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.model.bean.ScanSuccessResponse;
import net.gallavel.software.client.module.model.db.Project;

public interface ProjectCheckContract{
    interface ProjectCheckView extends BaseContract.BaseView{
        void showDataList(List<Project> projects);
        /**
         * Separate empty callbacks let the view tell an empty refresh apart from a load-more that
         * returned nothing.
         */
        void showRefreshEmptyView();
        void showLoadMoreEmptyView();
        void scanAddProjectSuccess(ScanSuccessResponse response);
        void scanAddProjectFail();
        void scanCheckProjectSuccess(String projNum);
        void scanJoinOrgSuccess();
        void hasAddedProject();
        void hasFetchedFilterData(List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> filterSections);

    }
    interface Presenter extends BaseContract.Presenter<ProjectCheckView>{
        /**
         * The page number comes first; every filter follows as a string.
         */
        void startTaskData(int page,String projName,String major,String subBDMajor,String pdUser,String SPState,String assessState,String ticketFlag,String dangerFlag);
        void scanSuccessProject(String orgNum,String projNum);
        void joinOrgOperate(String orgCode,String orgNum);
        /**
         * The result comes back through hasFetchedFilterData.
         */
        void getFilterData(String code);
    }
}
