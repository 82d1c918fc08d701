/*
 * Loads assessment process entries from the server and lists them grouped by plan date, with one
 * title row per date and that date's entries as its sub-items. The first load starts from
 * initWidget with the refresh spinner shown, and a pull to refresh runs the same load. An empty
 * result or an error replaces the list with an error layout whose tap retries the load. In every
 * case the spinner stops when the request completes.
 */
package net.gallavel.software.client.module.statistics;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.AssessProcessAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.AssessProcessBean;

public class AssessProcessActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
  @BindView(R.id.assessProcessTimeFilter)
  ImageView assessProcessTimeFilter;
  @BindView(R.id.assessProcessBar)
  Toolbar assessProcessBar;
  @BindView(R.id.assessProcessRv)
  RecyclerView assessProcessRv;
  @BindView(R.id.assessProcessSwipe)
  SwipeRefreshLayout assessProcessSwipe;
  private AssessProcessAdapter assessProcessAdapter;
  /**
   * Time range sent with every request; getData reads these fields as they are.
   */
  private String startTime, endTime;

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_assess_process;
  }

  @Override
  protected void initWidget() {
    super.initWidget();
    assessProcessBar.setNavigationOnClickListener(v -> finish());
    assessProcessSwipe.setColorSchemeResources(android.R.color.holo_blue_light
        , android.R.color.holo_red_light
        , android.R.color.holo_orange_light
        , android.R.color.holo_green_light);
    assessProcessSwipe.setOnRefreshListener(this);
    assessProcessAdapter = new AssessProcessAdapter(null);
    assessProcessAdapter.bindToRecyclerView(assessProcessRv);
    assessProcessRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
    assessProcessRv.setAdapter(assessProcessAdapter);
    // Shows the spinner by hand for the first load, since onRefresh fires only when the user
    // pulls.
    assessProcessSwipe.setRefreshing(true);
    getData();
  }

  private void getData() {
    // bindToLifecycle ties the subscription to the activity's lifecycle.
    ApiTask.getAssessProcess(startTime, endTime)
        .compose(bindToLifecycle())
        .subscribe(new DefaultObserver<CommonBean<List<AssessProcessBean>>>() {
          @Override
          public void doOnSubscribe(Disposable disposable) {

          }

          @Override
          public void doOnNext(CommonBean<List<AssessProcessBean>> listCommonBean) {
            if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
              List<String> datas = new ArrayList<>();
              List<MultiItemEntity> entities = new ArrayList<>();
              // First pass collects distinct plan dates in first-seen order and skips null
              // entries; for dates d1, d2, d1 the list is d1, d2.
              for (AssessProcessBean datum : listCommonBean.getData()) {
                if (datum != null) {
                  if (!datas.contains(datum.getPlanDate())) {
                    datas.add(datum.getPlanDate());
                  }
                }
              }

              // Second pass, run once per date, gathers that date's entries as content items; the
              // weekday comes from the last matching entry, so for two d1 entries the title shows
              // the second one's weekday.
              for (String s : datas) {
                String weekDay = "";
                List<AssessProcessAdapter.AssessProcessContentItem> contentItems = new ArrayList<>();
                for (AssessProcessBean datum : listCommonBean.getData()) {
                  if (datum != null) {
                    if (s.equals(datum.getPlanDate())) {
                      weekDay = datum.getWeekday();
                      contentItems.add(new AssessProcessAdapter.AssessProcessContentItem(datum));
                    }
                  }
                }
                AssessProcessAdapter.AssessProcessTitleItem titleItem = new AssessProcessAdapter.AssessProcessTitleItem(s, weekDay);
                titleItem.setSubItems(contentItems);
                entities.add(titleItem);
              }
              // Replaces the whole list; earlier groups are not kept.
              assessProcessAdapter.setNewData(entities);
            } else {
              // Null or empty data clears the list and shows the error layout; tapping it reloads
              // with the same time range.
              assessProcessAdapter.setNewData(null);
              assessProcessAdapter.setEmptyView(R.layout.error_view_layout);
              assessProcessAdapter.getEmptyView().setOnClickListener(v -> getData());
            }

          }

          @Override
          public void doOnComplete(boolean isError) {
            assessProcessSwipe.setRefreshing(false);
            if (isError) {
              assessProcessAdapter.setNewData(null);
              assessProcessAdapter.setEmptyView(R.layout.error_view_layout);
              assessProcessAdapter.getEmptyView().setOnClickListener(v -> getData());
            }
          }
        });
  }

  @Override
  public void onRefresh() {
    getData();
  }

  @OnClick(R.id.assessProcessTimeFilter)
  public void onViewClicked() {
  }
}
