/*
 * Connects the project check view to ProjectCheckModel: view requests go to the model, and the
 * model's CallBack results become view calls. Scan and join requests open a progress dialog first,
 * and each scan callback closes it before passing the outcome on. detachView drops the model, so
 * later requests do nothing.
 */
package net.gallavel.software.client.module.home;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import net.gallavel.software.client.adapter.ProjectCheckFilterAdapter;
import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.model.bean.ScanSuccessResponse;
import net.gallavel.software.client.module.model.db.Project;

/**
 * 功能：项目检查module的接口绑定
 */
public class ProjectCheckPresenter extends BasePresenter<ProjectCheckContract.ProjectCheckView> implements ProjectCheckContract.Presenter, ProjectCheckModel.CallBack {
    /**
     * Set in the constructor and cleared in detachView; each request method checks it for null.
     */
    private ProjectCheckModel model;

    public ProjectCheckPresenter() {
        // The presenter is its own model callback, so model results come straight back to the
        // methods below.
        model = new ProjectCheckModel(this);
    }

    @Override
    public void startTaskData(int offset, String deptCode, String projectName, String assessType, String buildingType, String specialType, String startTime, String endTime, String selfCheck) {
        if (model != null) {
            model.taskRequest(offset, deptCode, projectName, assessType, buildingType, specialType, startTime, endTime, selfCheck);
        }
    }

    @Override
    public void getFilterData(String enumType) {
        if (model != null) {
            model.getFilterData(enumType);
        }
    }

    @Override
    public void scanSuccessProject(String companyCode, String userId) {
        if (model != null) {
            // Opened before the request; scanCheckProjectSuccess or scanTaskFail closes it.
            getView().showDialog();
            model.scanSuccessGetProject(companyCode, userId);
        }
    }

    @Override
    public void joinOrgOperate(String orgCode, String userId) {
        if (model != null) {
            // The dialog is dismissed by scanTaskFail or scanJoinOrgSuccess.
            getView().showDialog();
            model.joinOrgOperate(orgCode, userId);
        }
    }

    @Override
    public void setResults(List<Project> projects) {
        ((ProjectCheckContract.ProjectCheckView) getView()).showDataList(projects);
    }

    @Override
    public void refreshEmptyData() {
        getView().showRefreshEmptyView();
    }

    @Override
    public void loadMoreEmptyData() {
        getView().showLoadMoreEmptyView();
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Each model request composes this transformer, tying its subscription to the view's
        // lifecycle.
        return ((ProjectCheckContract.ProjectCheckView) getView()).bindToLife();
    }

    @Override
    public void scanTaskFail() {
        // Used for both scan and join failures; it only closes the dialog and shows nothing else.
        getView().dismissDialog();
    }

    @Override
    public void hasAddedProject() {
        // Like the success callbacks below, it closes the dialog before telling the view the
        // outcome.
        getView().dismissDialog();
        getView().hasAddedProject();
    }

    @Override
    public void scanAddProjectSuccess(ScanSuccessResponse response) {
        getView().dismissDialog();
        getView().scanAddProjectSuccess(response);
    }

    @Override
    public void scanCheckProjectSuccess(String projectId) {
        getView().dismissDialog();
        getView().scanCheckProjectSuccess(projectId);
    }

    @Override
    public void scanJoinOrgSuccess() {
        getView().dismissDialog();
        getView().scanJoinOrgSuccess();
    }

    @Override
    public void setFliterData(List<ProjectCheckFilterAdapter.ProjectCheckFilterSection> filterSections) {
        ((ProjectCheckContract.ProjectCheckView) getView()).hasFetchedFilterData(filterSections);
    }

    @Override
    public void detachView() {
        super.detachView();
        if (model != null) {
            model = null;
        }
    }
}
