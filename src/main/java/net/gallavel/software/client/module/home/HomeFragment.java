/*
 * Home screen that shows a four-button grid, a banner of three remote images, a horizontal strip
 * of projects and a short score ranking for the current assessment round. During setup it
 * registers with EventBus, wires the widgets, then requests both the project list and the
 * assessment rounds. The rounds call requests the ranking when it succeeds and also when it fails,
 * and the ranking's completion ends the vertical pull-to-refresh. Projects come from the network.
 * When that call fails or yields nothing, locally stored projects are used instead, and
 * regTodayProjectData is the one place that renders either. assessId and assessNumName are set by
 * the rounds call and read by the ranking request and by the all-ranking link.
 */
package net.gallavel.software.client.module.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.ActivityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.HomeButtonAdapter;
import net.gallavel.software.client.adapter.HomeProjectAdapter;
import net.gallavel.software.client.adapter.LaunchStatisticsAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.model.bean.AssNumBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.ScoreRankingBean;
import net.gallavel.software.client.module.model.bean.SectionRankingMap;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.rectification.RecStatisticsActivity;
import net.gallavel.software.client.module.self.GoodProjectActivity;
import net.gallavel.software.client.module.statistics.AllRankingActivity;
import net.gallavel.software.client.module.statistics.AssessProcessActivity;
import net.gallavel.software.client.module.statistics.LaunchStatisticsActivity;
import net.gallavel.software.client.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiao.free.horizontalrefreshlayout.HorizontalRefreshLayout;
import xiao.free.horizontalrefreshlayout.RefreshCallBack;
import xiao.free.horizontalrefreshlayout.refreshhead.MaterialRefreshHeader;

public class HomeFragment extends Fragment {
    @BindView(R.id.homeAllRanking)
    TextView homeAllRanking;
    @BindView(R.id.homeCurrentRankTurn)
    TextView homeCurrentRankTurn;
    @BindView(R.id.homeRankRv)
    RecyclerView homeRankRv;
    @BindView(R.id.homeProjectListRv)
    RecyclerView homeProjectListRv;

    @BindView(R.id.homeButtonRv)
    RecyclerView homeButtonRv;
    @BindView(R.id.homeRefresh)
    SmartRefreshLayout homeRefresh;

    @BindView(R.id.homeProjectRefresh)
    HorizontalRefreshLayout homeProjectRefresh;

    @BindView(R.id.homeBanner)
    ConvenientBanner homeBanner;

    private HomeButtonAdapter buttonAdapter;

    /**
     * Created on the first regTodayProjectData call and reused after that. The strip's layout
     * manager and snap helper are therefore attached only once.
     */
    private HomeProjectAdapter projectAdapter;

    /**
     * Replaced with a new instance on every ranking response.
     */
    private LaunchStatisticsAdapter launchStatisticsAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.home_page_layout;
    }

    /**
     * Taken from the last entry returned by getAssNum. Both are null until that call answers, so a
     * tap on the all-ranking link before then passes nulls.
     */
    private String assessNumName;
    private String assessId;

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // onChangeCompany needs this to receive events. The matching unregister is in
        // onDestroyView.
        EventBus.getDefault().register(this);

        // Passes whichever round getAssNum stored most recently.
        homeAllRanking.setOnClickListener(v -> {
            AllRankingActivity.start(getTheContext(), assessId, assessNumName);
        });

        // A weight of 1.35 widens the grid's share of its LinearLayout parent compared with its
        // siblings. The cast assumes that parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) homeButtonRv.getLayoutParams();
        layoutParams.weight = 1.35f;
        homeButtonRv.setLayoutParams(layoutParams);
        buttonAdapter = new HomeButtonAdapter();
        buttonAdapter.bindToRecyclerView(homeButtonRv);
        // Four columns, so positions 0 to 3 fill one row.
        homeButtonRv.setLayoutManager(new GridLayoutManager(getTheContext(), 4));
        homeButtonRv.setAdapter(buttonAdapter);

        // Positions mean different things depending on getOurStaff. For staff, 2 opens
        // AssessProcessActivity and 3 opens OnlineVideoActivity. For others, 2 opens
        // OnlineVideoActivity and 3 opens GoodProjectActivity. The gated entries open only when
        // their SPDao flag equals 1; any other value makes the tap do nothing.
        buttonAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (SPDao.getOurStaff()) {
                switch (position) {
                    case 0:
//                            统计分析
                        if (SPDao.getDataAnalysisEnable() == 1) {
//                                有权限
                            ActivityUtils.startActivity(LaunchStatisticsActivity.class);
                        }
                        break;

                    case 1:
//                            问题圈
                        if (SPDao.getQuestionCircleEnable() == 1) {
                            ActivityUtils.startActivity(RecStatisticsActivity.class);
                        }
                        break;

                    case 2:
//                            考核过程
                        ActivityUtils.startActivity(AssessProcessActivity.class);
                        break;

                    case 3:
                        //有权限
                        if (SPDao.getMeasureVideoEnable() == 1) {
                            ActivityUtils.startActivity(OnlineVideoActivity.class);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                switch (position) {
                    case 0:
//                            统计分析
                        if (SPDao.getDataAnalysisEnable() == 1) {
//                                有权限
                            ActivityUtils.startActivity(LaunchStatisticsActivity.class);
                        }
                        break;

                    case 1:
//                            问题圈
                        if (SPDao.getQuestionCircleEnable() == 1) {
                            ActivityUtils.startActivity(RecStatisticsActivity.class);
                        }
                        break;

                    case 2:
//                            在线视频
                        if (SPDao.getMeasureVideoEnable() == 1) {
                            ActivityUtils.startActivity(OnlineVideoActivity.class);
                        }
                        break;

                    case 3:
//                            精品工程
                        ActivityUtils.startActivity(GoodProjectActivity.class);
                        break;
                    default:
                        break;
                }
            }

        });

        homeRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
        homeRefresh.setOnRefreshListener(refreshLayout -> {
            // With no stored user id nothing is fetched: the strip shows its empty item and the
            // refresh ends here. Otherwise getRankStatistics ends it at the end of the getAssNum
            // chain.
            if (!TextUtils.isEmpty(SPDao.getUserId())) {
                getProjectList();
                getAssNum();
            } else {
                regTodayProjectData(null);
                homeRefresh.finishRefresh();
            }
        });


        List<String> images = new ArrayList<>();
        images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1572944101433&di=a3c2596d2441448a95d5714ddb13a143&imgtype=jpg&src=http%3A%2F%2Fimg0.imgtn.bdimg.com%2Fit%2Fu%3D1342095055%2C3629133519%26fm%3D214%26gp%3D0.jpg");
        images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1572944178165&di=b11c7ac9eb0a1b086e715efeb3377036&imgtype=0&src=http%3A%2F%2Fmpic.tiankong.com%2Fbc7%2F9cd%2Fbc79cde9271487211b33d61b2800d0ca%2F640.jpg%40670w");
        images.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1572944188919&di=916e59c10f07e5f14d8eae706b8ec469&imgtype=0&src=http%3A%2F%2Fbpic.ooopic.com%2F16%2F24%2F98%2F16249834-1e449dc2c278dfad2ca5ec0e794278c5.jpg");
        // Each page inflates banner_item, and LocalBannerHolder loads one string from images into
        // it.
        homeBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalBannerHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.banner_item;
            }
        }, images);


        // Only the left edge does anything. A pull there reloads projects under the same user-id
        // check as the vertical refresh, but does not request the rounds or the ranking.
        homeProjectRefresh.setRefreshCallback(new RefreshCallBack() {
            @Override
            public void onLeftRefreshing() {
                if (!TextUtils.isEmpty(SPDao.getUserId())) {
                    getProjectList();
                } else {
                    regTodayProjectData(null);
                }
            }

            @Override
            public void onRightRefreshing() {

            }
        });
        // 0 is the left edge of the horizontal refresh layout
        homeProjectRefresh.setRefreshHeader(new MaterialRefreshHeader(0), 0);
        // Shows the left-edge refresh at once. regTodayProjectData stops it through
        // onRefreshComplete once the projects arrive, whether from the network or from local
        // storage.
        homeProjectRefresh.startAutoRefresh(0);

        // The first load runs even with no user id, unlike the refresh handlers.
        getProjectList();
        getAssNum();
    }

    private void getRankStatistics() {
        // Passes "3" as it stands, plus the current round id, or an empty string when no round is
        // known yet.
        ApiTask.getScoreRanking("3",TextUtils.isEmpty(assessId)?"":assessId)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<SectionRankingMap>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // Both calls are here so the dialog closes and the vertical refresh ends
                        // on success and on error alike.
                        dismissDialog();
                        homeRefresh.finishRefresh();
                    }

                    @Override
                    public void doOnNext(CommonBean<SectionRankingMap> rankingMapCommonBean) {
                        List<LaunchStatisticsAdapter.LaunchStatisticsSection> sectionList = new ArrayList<>();
                        if (rankingMapCommonBean.getData() != null) {

                            List<ScoreRankingBean> rankingBeans = rankingMapCommonBean.getData().getFirstRanking();
                            if (rankingBeans != null && rankingBeans.size() > 0) {
                                // Keeps at most the first four entries: seven entries give indices
                                // 0 to 3, three entries are all kept. Each kept entry is marked
                                // good on the response object itself.
                                if (rankingBeans.size() > 4) {
                                    for (int i = 0; i < 4; i++) {
                                        ScoreRankingBean datum = rankingBeans.get(i);
                                        datum.setGood(true);
                                        sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(datum));
                                    }
                                } else {
                                    for (ScoreRankingBean rankingBean : rankingBeans) {
                                        rankingBean.setGood(true);
                                        sectionList.add(new LaunchStatisticsAdapter.LaunchStatisticsSection(rankingBean));
                                    }
                                }
                            }
                        }
                        // A new adapter is built and bound on each response instead of updating
                        // the old one. An empty response gives an empty list with no placeholder.
                        launchStatisticsAdapter = new LaunchStatisticsAdapter(sectionList, true);
                        launchStatisticsAdapter.bindToRecyclerView(homeRankRv);
                        homeRankRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
                        homeRankRv.setAdapter(launchStatisticsAdapter);
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    private void getProjectList() {
        // Asks for page 0 for the stored organisation, filtered by the stored assessment, building
        // and special types. The other arguments are passed as empty strings or "0" as they stand.
        ApiTask.getProjectListWithPage(0, SPDao.getOrgId(), "", SPDao.getAssessType(), SPDao.getBuildingType(), SPDao.getSpecialType(), "", "", "0", "")
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<ProjectInfoBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            // On a network error, shows the locally stored projects, read with the
                            // same "0" and 0 arguments used when the response is converted.
                            List<Project> sqlProjects = ProjectOperateUtil.getOffSetProjectWithUserId("0", 0);
                            regTodayProjectData(sqlProjects);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<ProjectInfoBean>> listCommonBean) {

                        // The conversion runs on the io scheduler and its result is handed to the
                        // main thread, because regTodayProjectData touches views. bindToLifecycle
                        // ends it if the fragment goes away first.
                        Observable.create((ObservableOnSubscribe<List<Project>>) e -> {

                            List<Project> projects = ProjectOperateUtil.copyProject(true, "0", 0, listCommonBean.getData());
                            e.onNext(projects);
                        })
                                .compose(bindToLifecycle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(projects -> {
                                    // A null or empty conversion result falls back to local
                                    // projects. The empty placeholder appears only if that read is
                                    // empty too.
                                    if (projects != null && projects.size() > 0) {
                                        regTodayProjectData(projects);
                                    } else {
                                        List<Project> sqlProjects = ProjectOperateUtil.getOffSetProjectWithUserId("0", 0);
                                        regTodayProjectData(sqlProjects);
                                    }
                                }, throwable -> {
                                    // A failure during conversion also falls back to local
                                    // projects, after printing the stack trace.
                                    throwable.printStackTrace();
                                    List<Project> sqlProjects = ProjectOperateUtil.getOffSetProjectWithUserId("0", 0);
                                    regTodayProjectData(sqlProjects);
                                });
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    private void getAssNum() {
        ApiTask.getAssNum()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<AssNumBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // On error the heading gets its default text. The ranking is still
                        // requested, using whatever assessId an earlier call left, or none.
                        if (isError) {
                            homeCurrentRankTurn.setText("本轮项目排名");
                            getRankStatistics();
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<AssNumBean>> listCommonBean) {

                        // The last entry is taken as the current round. Three rounds give index 2;
                        // a single round gives index 0 through the first branch with the same
                        // result.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            if(listCommonBean.getData().size()==1){
                                assessId = listCommonBean.getData().get(0).getAssessId();
                                assessNumName = listCommonBean.getData().get(0).getAssessNum();
                                homeCurrentRankTurn.setText(assessNumName);
                            }else {
                                assessId = listCommonBean.getData().get(listCommonBean.getData().size()-1).getAssessId();
                                assessNumName = listCommonBean.getData().get(listCommonBean.getData().size()-1).getAssessNum();
                                homeCurrentRankTurn.setText(assessNumName);
                            }
                        } else {
                            // An empty list leaves assessId and assessNumName as an earlier call
                            // set them.
                            homeCurrentRankTurn.setText("本轮项目排名");
                        }

                        // Called only after assessId is updated, so the ranking is for the newly
                        // chosen round.
                        getRankStatistics();

                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }


    private void regTodayProjectData(List<Project> projects) {
        // Called before the list is built, so the left-edge refresh ends even when projects is
        // null.
        homeProjectRefresh.onRefreshComplete();

        List<HomeProjectAdapter.HomeProjectItem> todayProjectMultiItems = new ArrayList<>();
        // Each project becomes an item of type 0. Null or empty input becomes a single type-1 item
        // with no project.
        if (projects != null && projects.size() > 0) {

            for (Project project : projects) {
                HomeProjectAdapter.HomeProjectItem projectMultiItem = new HomeProjectAdapter.HomeProjectItem(project, 0);
                todayProjectMultiItems.add(projectMultiItem);
            }
        } else {
            HomeProjectAdapter.HomeProjectItem noProjectItem = new HomeProjectAdapter.HomeProjectItem(null, 1);
            todayProjectMultiItems.add(noProjectItem);
        }
        if (projectAdapter == null) {
            projectAdapter = new HomeProjectAdapter(todayProjectMultiItems);
            // A tap on the adapter's click target reloads the same way a left-edge pull does.
            projectAdapter.setClickListener(() -> {
                if (!TextUtils.isEmpty(SPDao.getUserId())) {
                    getProjectList();
                } else {
                    regTodayProjectData(null);
                }
            });

            // Makes a fling settle on the nearest item. It is attached only here, because the
            // adapter is created only once.
            LinearSnapHelper helper = new LinearSnapHelper();
            helper.attachToRecyclerView(homeProjectListRv);
            homeProjectListRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
            homeProjectListRv.setAdapter(projectAdapter);
        } else {
            // Later calls only swap in the new items.
            projectAdapter.setNewData(todayProjectMultiItems);
        }

    }

    /**
     * Delivered on the main thread because autoRefresh touches views. It runs the vertical refresh
     * handler, which reloads projects and rounds for the new company.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCompany(EventBean.ChangeCompany event) {
        homeRefresh.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on, ChangeCompany events no longer reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Banner page holder. initView looks up bannerImage, and updateUI loads the page's URL into it
     * through GlideUtils, so updateUI relies on initView having run first.
     */
    private static class LocalBannerHolder extends Holder<String> {
        private ImageView imageView;

        public LocalBannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.bannerImage);
        }

        @Override
        public void updateUI(String data) {
            GlideUtils.justLoadUrl(imageView.getContext(), imageView, data);
        }
    }
}
