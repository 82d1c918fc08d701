/*
 * Shows a paged list of projects, with pull-to-refresh, filtered by the isToday flag from the
 * launching intent. Tapping a row fetches that project's detail and opens ProjectMenuActivity for
 * it. initBefore reads the extras, and initWidget then builds the adapter and listeners and calls
 * autoRefresh. A refresh resets pageNum to 0, and each load-more increments it; both then call
 * getProject. Each response is checked against the page it asked for, so late replies from an
 * outdated request are dropped.
 */
package net.gallavel.software.client.module.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.SometimeProjectBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;

/**
 * 项目列表页面
 */

public class SometimeProjectActivity extends Activity {
  @BindView(R.id.commonTitle) TextView commonTitle;
  @BindView(R.id.commonRefresh) SmartRefreshLayout commonRefresh;
  @BindView(R.id.commonBar) Toolbar commonBar;
  @BindView(R.id.commonList) RecyclerView commonList;
  /**
   * Holds every row loaded so far; a refresh replaces its rows and a load-more appends to them.
   */
  private SometimeProjectAdapter projectAdapter;
  private String title;
  /**
   * False when the extra is missing; passed to the list request on every page.
   */
  private boolean isToday;
  /**
   * Zero-based index of the page most recently requested; 0 means the result replaces the list,
   * and any higher value means it is appended.
   */
  private int pageNum;

  @Override
  protected int getContentLayoutId() {
    return R.layout.common_list_layout;
  }

  @Override
  protected void initBefore() {
    super.initBefore();
    // Without an intent, title stays null and isToday stays false.
    if (getIntent() != null) {
      title = getIntent().getStringExtra("title");
      isToday = getIntent().getBooleanExtra("isToday", false);
    }
  }

  @Override
  protected void initWidget() {
    super.initWidget();
    commonBar.setNavigationOnClickListener(v -> finish());
    commonTitle.setText(title);
    commonRefresh.setEnabled(true);
    projectAdapter = new SometimeProjectAdapter();
    commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
    commonList.setAdapter(projectAdapter);

    projectAdapter.setOnItemClickListener((adapter, view, position) -> {
      // The size check and the null check keep a tap from acting on a position that has no item.
      if (projectAdapter.getData().size() > 0) {
        SometimeProjectBean projectBean = projectAdapter.getItem(position);
        if (projectBean != null) {
          checkProjectDetail(projectBean.getProjId(), projectBean.getSectionId());
        }
      }
    });

    // Increments pageNum before fetching; for example, once page 0 is shown, reaching the end sets
    // pageNum to 1 and requests page 1.
    projectAdapter.setOnLoadMoreListener(() -> {
      pageNum++;
      getProject();
    }, commonList);
    // Stops load-more from firing when the first page does not fill the screen.
    projectAdapter.disableLoadMoreIfNotFullPage();

    commonRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
    commonRefresh.setOnRefreshListener(refreshLayout -> {
      if (projectAdapter != null) {
        // Load-more is switched off during a refresh, so a scroll cannot start another page
        // request while page 0 is loading.
        pageNum = 0;
        projectAdapter.setEnableLoadMore(false);
        getProject();
      }
    });

    // Fires the refresh listener above, which is where the first page load comes from.
    commonRefresh.autoRefresh();
  }

  private void checkProjectDetail(String projectId, String sectionId) {
    // The dialog is dismissed in doOnNext on success, or in doOnComplete when the request fails.
    showDialog();
    ApiTask.getProjectDetail(projectId)
        .compose(bindToLifecycle())
        .subscribe(new DefaultObserver<CommonBean<ProjectInfoBean>>() {

          @Override
          public void doOnComplete(boolean isError) {
            if (isError) {
              dismissDialog();
            }
          }

          @Override
          public void doOnNext(CommonBean<ProjectInfoBean> projectInfoBeanCommonBean) {
            dismissDialog();
            if (projectInfoBeanCommonBean.getData() != null) {
              // copyProject takes a list, so the single detail is wrapped in one. Only the first
              // converted Project is used; its project id goes to the menu along with the section
              // id from the tapped row.
              List<ProjectInfoBean> projectInfoBeans = new ArrayList<>();
              projectInfoBeans.add(projectInfoBeanCommonBean.getData());
              List<Project> projects =
                  ProjectOperateUtil.copyProject(false, "0", 1, projectInfoBeans);
              if (projects.size() > 0) {
                ProjectMenuActivity.startMenu(getTheContext(), projects.get(0).getProjectId(), sectionId);
              }
            }

          }

          @Override
          public void doOnSubscribe(Disposable disposable) {

          }
        });
  }

  private void getProject() {
    // Captures the page number for this request. If a refresh sets pageNum back to 0 while a page
    // 2 request is still running, that reply sees 2 != 0 and is ignored.
    final int page = pageNum;
    ApiTask.getSometimeProject(isToday, page)
        .compose(bindToLifecycle())
        .subscribe(new DefaultObserver<CommonBean<List<SometimeProjectBean>>>() {
          @Override
          public void doOnNext(CommonBean<List<SometimeProjectBean>> listCommonBean) {
            if (page != pageNum) {
              return;
            }
            // Four outcomes: rows on a later page are appended; rows on page 0 replace the list
            // and end the refresh; no rows on a later page end load-more and hide its footer; no
            // rows on page 0 end the refresh and set the empty layout.
            if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
              if (pageNum > 0) {
                projectAdapter.loadMoreComplete();
                projectAdapter.addData(listCommonBean.getData());
              } else {
                commonRefresh.finishRefresh();
                projectAdapter.setNewData(listCommonBean.getData());
              }
            } else {
              if (pageNum > 0) {
                projectAdapter.loadMoreEnd(true);
              } else {
                commonRefresh.finishRefresh();
                projectAdapter.setEmptyView(R.layout.empty_view_layout);
              }
            }
          }

          @Override
          public void doOnSubscribe(Disposable disposable) {

          }

          @Override
          public void doOnComplete(boolean isError) {
            if (page != pageNum) {
              return;
            }
            // A failed request is handled like an empty page, so both the refresh spinner and the
            // load-more footer stop.
            if (isError) {
              if (pageNum > 0) {
                projectAdapter.loadMoreEnd(true);
              } else {
                commonRefresh.finishRefresh();
                projectAdapter.setEmptyView(R.layout.empty_view_layout);
              }
            }
          }
        });
  }

  /**
   * Fills each row of the item layout with the project name, section name and score.
   */
  public static class SometimeProjectAdapter
      extends BaseQuickAdapter<SometimeProjectBean, BaseViewHolder> {
    public SometimeProjectAdapter() {
      super(R.layout.leader_sometime_project_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SometimeProjectBean item) {
      helper.setText(R.id.leaderSometimeProjectItemName, item.getProjName());
      helper.setText(R.id.leaderSometimeProjectItemSectionName, item.getSectionName());
      helper.setText(R.id.leaderSometimeProjectItemScore, item.getScore());
    }
  }

  /**
   * Passes the two extras that initBefore reads.
   */
  public static void start(Context context, String title, boolean isToday) {
    Intent intent = new Intent(context, SometimeProjectActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("isToday", isToday);
    context.startActivity(intent);
  }

  /**
   * NEW_TASK allows starting from a Context that is not an activity. CLEAR_TOP closes the
   * activities above an existing instance in the task, so that instance is brought forward with
   * the new extras instead of a copy being stacked.
   */
  public static void startPush(Context context, String title, boolean isToday) {
    Intent intent = new Intent(context, SometimeProjectActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("isToday", isToday);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }
}
