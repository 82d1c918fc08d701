/*
 * Shows one project's details as a scrolling list. The launcher passes a project info object
 * through the intent, and initBefore reads it and only then creates and attaches a presenter.
 * initWidget then asks that presenter to turn the info into list rows. The presenter answers
 * through showDetails, showEmptyView or showErrorView, and each of these installs a new adapter on
 * the list.
 */
package net.gallavel.software.client.module.pro_detail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.ProjectDetailAdapter;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.model.bean.ProjectDetailsBean;

/**
 * 项目详情
 */
public class ProjectDetailsActivity extends Activity<ProjectDetailsPresenter> implements ProjectDetailsContract.ProjectDetailsView {

    @BindView(R.id.project_details_bar)
    Toolbar projectDetailsBar;
    @BindView(R.id.project_details_rv)
    RecyclerView projectDetailsRv;
    /**
     * Project info read from the "detail" extra. It stays null when the extra is missing, and then
     * no presenter is made and the list stays empty.
     */
    private ProjectDetailsBean.ProjBaseInfoBean infoBean;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_project_details;
    }

    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            infoBean = getIntent().getParcelableExtra("detail");
            if (infoBean != null) {
                presenter = new ProjectDetailsPresenter();
                presenter.attachView(this);
            }
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        projectDetailsBar.setNavigationOnClickListener(view -> finish());
        // The presenter is null when initBefore found no project info, so nothing is requested and
        // no dialog is shown.
        if (presenter != null) {
            presenter.operateDetails(infoBean);
        }
    }

    /**
     * Stores the info under the "detail" key, the same key initBefore reads, so the two must
     * change together.
     */
    public static void start(Context context, ProjectDetailsBean.ProjBaseInfoBean infoBean) {
        Intent project = new Intent(context, ProjectDetailsActivity.class);
        project.putExtra("detail", infoBean);
        context.startActivity(project);
    }


    @Override
    public void showDetails(List<ProjectDetailAdapter.ProjectDetailsItem> adapterBeanList) {
        // Each call builds a fresh adapter and layout manager, replacing whatever the list showed
        // before.
        ProjectDetailAdapter adapter = new ProjectDetailAdapter(adapterBeanList);
        projectDetailsRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        projectDetailsRv.setAdapter(adapter);
    }


    @Override
    public void showErrorView() {
        // Binds an empty adapter to the list so that its empty view, here the error layout, fills
        // the list area in place of rows.
        ProjectDetailAdapter adapter = new ProjectDetailAdapter(new ArrayList<>());
        projectDetailsRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        adapter.bindToRecyclerView(projectDetailsRv);
        projectDetailsRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        adapter.setEmptyView(R.layout.error_view_layout);
    }

    @Override
    public void showEmptyView() {
        // Same as the error state but with the empty layout. The presenter uses this when the
        // converted row list has no items.
        ProjectDetailAdapter adapter = new ProjectDetailAdapter(new ArrayList<>());
        projectDetailsRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        adapter.bindToRecyclerView(projectDetailsRv);
        projectDetailsRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        adapter.setEmptyView(R.layout.empty_view_layout);
    }
}
