/*
 * Shows a leader's home screen with a template selector, a row of shortcut buttons, a banner
 * carousel, a count of sections under assessment and a ranking of sections from the last
 * assessment round. A pull-to-refresh runs the requests as a chain, each one started from the
 * previous one's doOnComplete: buttons, then banner, then the section count, then the ranking,
 * whose completion ends the refresh animation. The chosen template lives in SPDao. Picking one in
 * the popup posts an EventBus ChangeTemplate event, which this fragment receives and answers with
 * a new refresh. The ranking list is cut down to fit the screen height left under the other parts.
 */
package net.gallavel.software.client.module.home;

import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.SectionRankingAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.base.WebViewActivity;
import net.gallavel.software.client.module.menu.ProjectMenuActivity;
import net.gallavel.software.client.module.model.bean.BannerBean;
import net.gallavel.software.client.module.model.bean.HomeIconBean;
import net.gallavel.software.client.module.model.bean.LastTurnSectionBean;
import net.gallavel.software.client.module.model.bean.ProjectInfoBean;
import net.gallavel.software.client.module.model.bean.TemplateAliasBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.Project;
import net.gallavel.software.client.module.model.operate.ProjectOperateUtil;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.rectification.RecStatisticsActivity;
import net.gallavel.software.client.module.self.SelfCheckActivity;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.DialogUtils;
import net.gallavel.software.client.utils.GlideUtils;
import net.gallavel.software.client.utils.HtmlCacheUtils;
import net.gallavel.software.client.utils.TemplateSelectPopupUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 领导的主页
 */
public class LeaderHomePage extends Fragment {

    @BindView(R.id.leaderHomeAssessType)
    TextView leaderHomeAssessType;
    @BindView(R.id.leaderHomeSearchLayout)
    RelativeLayout leaderHomeSearchLayout;
    @BindView(R.id.leaderHomeTitleLayout)
    RelativeLayout leaderHomeTitleLayout;
    /**
     * Its height counts toward the ranking space only while it is visible, and getHomeBanner hides
     * it on error or when there are no banners.
     */
    @BindView(R.id.leaderHomeBanner)
    ConvenientBanner leaderHomeBanner;
    @BindView(R.id.leaderHomeButtonRv)
    RecyclerView leaderHomeButtonRv;
    @BindView(R.id.leaderHomeProjectNum)
    TextView leaderHomeProjectNum;
    @BindView(R.id.leaderHomeProjectNumLayout)
    CardView leaderHomeProjectNumLayout;
    @BindView(R.id.leaderHomeSectionRv)
    RecyclerView leaderHomeSectionRv;
    @BindView(R.id.leaderHomeLayout)
    LinearLayout leaderHomeLayout;
    @BindView(R.id.leaderHomeRefresh)
    SmartRefreshLayout leaderHomeRefresh;
    @BindView(R.id.leaderHomeProjectTransport)
    ImageView leaderHomeProjectTransport;
    @BindView(R.id.leaderHomeCheckAll)
    TextView leaderHomeCheckAll;
    @BindView(R.id.leaderHomeAssessNum)
    TextView leaderHomeAssessNum;
    @BindView(R.id.leaderHomeSectionNum)
    TextView leaderHomeSectionNum;
    @BindView(R.id.leaderHomeSectionAverage)
    TextView leaderHomeSectionAverage;
    /**
     * Header above the ranking list; its measured height is subtracted when working out how many
     * ranking rows fit.
     */
    @BindView(R.id.leaderHomeSectionRankingLayout)
    LinearLayout leaderHomeSectionRankingLayout;
    /**
     * Built from the alias list by getTemplateAlias or setAliasDatas and null until a non-empty
     * list arrives; while it is null, a click on the assess-type label fetches aliases instead of
     * showing a popup.
     */
    private TemplateSelectPopupUtil templateSelectPopupUtil;
    /**
     * Chooses which count getSometimeProjectNum requests and how its label reads: true for today,
     * false for the past three days. It is flipped by the transport icon and handed to
     * SometimeProjectActivity.
     */
    private boolean isToday=true;

    /**
     * Rows have two item types: 0 for a section entry and 1 for the separator placed between the
     * head and tail of a trimmed list.
     */
    private SectionRankingAdapter rankingAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.leader_home_page;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Registration is undone in onDestroyView, so onChangeTemplate only receives events while
        // the view exists.
        EventBus.getDefault().register(this);
        // Shows the product string stored earlier, before any alias request returns.
        leaderHomeAssessType.setText(SPDao.getProductStr());
        buttonAdapter = new LeaderHomeButtonAdapter();
        leaderHomeButtonRv.setAdapter(buttonAdapter);
        leaderHomeRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
        // Starts the request chain only when a user id is stored. getHomeIcon leads on to banner,
        // count and ranking, and finishRefresh is called only when the ranking request completes.
        leaderHomeRefresh.setOnRefreshListener(refreshLayout -> {
            if(!TextUtils.isEmpty(SPDao.getUserId())){
                getHomeIcon();
            }
        });

        // Starts empty; getLastTurnSectionRanking fills it through setNewData.
        rankingAdapter = new SectionRankingAdapter(null);
        rankingAdapter.bindToRecyclerView(leaderHomeSectionRv);
        leaderHomeSectionRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        leaderHomeSectionRv.setAdapter(rankingAdapter);

        rankingAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Skips clicks while the adapter has no rows and only its empty view shows.
            if (rankingAdapter.getData().size()>0){
                final SectionRankingAdapter.SectionRankingItem item = rankingAdapter.getItem(position);
                if (item!=null){
                    switch (item.getItemType()){
                        // A section row opens that section's project through checkProjectDetail.
                        case 0:
                            final LastTurnSectionBean.ProDataInfo sectionBean = item.getSectionBean();
                            if (sectionBean!=null){
                                checkProjectDetail(sectionBean.getProjId(),sectionBean.getSectionId());
                            }
                            break;
                        // The separator row opens the cached data-analysis page, the same action
                        // as the first shortcut button.
                        case 1:
                            HtmlCacheUtils.getInstance().startCacheHtml((Activity) getActivity(), "dataAnalysis", SPDao.getDataAnalysisHtmlVersion(), "");
                            break;
                    }
                }
            }

        });

        // Both branches fetch aliases. When no assess type is stored yet, getTemplateAlias adopts
        // the first alias and starts the refresh itself. Otherwise the refresh starts at once with
        // the stored selection.
        if(TextUtils.isEmpty(SPDao.getAssessType())){
            getTemplateAlias();
        }else{
            getTemplateAlias();
            leaderHomeRefresh.autoRefresh();
        }
    }

    @OnClick({R.id.leaderHomeProjectTransport, R.id.leaderHomeCheckAll, R.id.leaderHomeAssessType, R.id.leaderHomeSearchLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leaderHomeSearchLayout:
                ActivityUtils.startActivity(LeaderSearchActivity.class);
                break;
            case R.id.leaderHomeProjectTransport:
                // Flips the period. The dialog shown here is dismissed in getSometimeProjectNum's
                // completion, which also reloads the ranking.
                if (isToday){
                    isToday=false;
                }else {
                    isToday=true;
                }
                showDialog();
                getSometimeProjectNum();

                break;
            case R.id.leaderHomeCheckAll:
                // Passes the label text as currently displayed, together with the current period.
                SometimeProjectActivity.start(getTheContext(),leaderHomeProjectNum.getText().toString(),isToday);
                break;
            case R.id.leaderHomeAssessType:
                // The popup exists only after aliases have loaded; until then the click fetches
                // them, which builds the popup for a later click.
                if (templateSelectPopupUtil != null) {
                    templateSelectPopupUtil.showPopupWindow();
                } else {
                    getTemplateAlias();
                }
                break;
        }
    }

    /**
     * Requests the number of sections under assessment for the isToday period and writes it into
     * the label. doOnComplete, which receives an isError flag, dismisses the progress dialog and
     * moves on to the ranking in both cases, so the ranking reloads whenever the count does.
     */
    private void getSometimeProjectNum(){
        ApiTask.getSometimeProjectNum(isToday).compose(bindToLifecycle())
                    .subscribe(new DefaultObserver<CommonBean<String>>() {
                        @Override
                        public void doOnComplete(boolean isError) {
                            dismissDialog();
                            getLastTurnSectionRanking();
                        }

                        @Override
                        public void doOnNext(CommonBean<String> stringCommonBean) {
                            // A missing or empty value shows as 0, for example "今日有0个标段正在评估".
                            String num = "0";
                            if (!TextUtils.isEmpty(stringCommonBean.getData())){
                                num = stringCommonBean.getData();
                            }
                            if (isToday){
                                leaderHomeProjectNum.setText("今日有" + num + "个标段正在评估");
                            }else{
                                leaderHomeProjectNum.setText("三日内有" + num + "个标段正在评估");
                            }
                        }

                        @Override
                        public void doOnSubscribe(Disposable d) {

                        }
                    });
    }

    /**
     * Works out how many 40dp rows fit below the other home sections, then loads the last round's
     * ranking and fills the list up to that row count. Heights are read once, before the request
     * is sent, and a view not yet measured reports 0.
     */
    private void getLastTurnSectionRanking() {
        final int measuredHeight = leaderHomeTitleLayout.getMeasuredHeight();
        final int measuredHeight1 = leaderHomeButtonRv.getMeasuredHeight();
        final int layoutHeight = measuredHeight + measuredHeight1;
        int bannerHeight = 0;
        if (leaderHomeBanner.getVisibility()==View.VISIBLE){
             bannerHeight = leaderHomeBanner.getMeasuredHeight();
        }
        int subHeight = layoutHeight+bannerHeight+
                leaderHomeProjectNumLayout.getMeasuredHeight()+leaderHomeSectionRankingLayout.getMeasuredHeight();

        // Free height for rows: the whole layout height minus the title, buttons, visible banner,
        // count card and ranking header, minus a 35dp margin.
        int leaveH = leaderHomeLayout.getMeasuredHeight()-subHeight-SizeUtils.dp2px(35);

        // Exactly four row heights, reserved for a fixed group of three ranks plus the separator
        // whenever the list has to be trimmed.
        final int topThreeH = SizeUtils.dp2px(40)*4; // 40dp(三项排名及分隔符) * 4
        // Whole rows that fit; integer division drops the remainder, so 260dp of free height gives
        // 6 rows.
        final int sectionNum = leaveH/SizeUtils.dp2px(40);

        ApiTask.getLastTurnSectionRanking().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<LastTurnSectionBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // Ends the pull-to-refresh started by the chain. On error the labels fall
                        // back to their placeholders and the empty ranking layout is set.
                        leaderHomeRefresh.finishRefresh();
                        if(isError){
                            leaderHomeAssessNum.setText("目前共有参评标段");
                            leaderHomeSectionNum.setText("0个");
                            leaderHomeSectionAverage.setText("/分");
                            rankingAdapter.setEmptyView(R.layout.leader_home_empty_ranking);
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<LastTurnSectionBean> lastTurnSectionBeanCommonBean) {
                        final LastTurnSectionBean turnSectionBean = lastTurnSectionBeanCommonBean.getData();
                        if (turnSectionBean!=null){
                            // The round's assess name is placed in front of the count label.
                            leaderHomeAssessNum.setText(turnSectionBean.getAssessName()+"目前共有参评标段");
                            final List<LastTurnSectionBean.ProDataInfo> proDataInfos = turnSectionBean.getProDataInfoList();
                            if (proDataInfos!=null&&proDataInfos.size()>0){
                                List<SectionRankingAdapter.SectionRankingItem> sectionRankingItems = new ArrayList<>();
                                // Everything fits, so every entry is shown and its rank is its
                                // position plus one.
                                if (proDataInfos.size()<=sectionNum){
                                    for (LastTurnSectionBean.ProDataInfo proDataInfo : proDataInfos) {
                                        proDataInfo.setRank(proDataInfos.indexOf(proDataInfo)+1);
                                        sectionRankingItems.add(new SectionRankingAdapter.SectionRankingItem(proDataInfo,0));
                                    }
                                }else{
                                    // Rows left after reserving the fixed group. Because topThreeH
                                    // is exactly four row heights, this equals sectionNum minus 4
                                    // whenever leaveH is at least topThreeH.
                                    int lastH = leaveH-topThreeH;
                                    final int lastSectionNum = lastH/SizeUtils.dp2px(40);

                                    // Fewer than three rows left: show the top three, a separator,
                                    // then the last lastSectionNum entries. For example,
                                    // sectionNum 6 with 10 sections gives lastSectionNum 2, so the
                                    // rows are ranks 1–3, the separator, then ranks 9 and 10, six
                                    // rows in all. If lastSectionNum is zero or negative, the tail
                                    // loop adds nothing.
                                    if (lastSectionNum<3){
                                            // The size bound keeps short lists from reading past
                                            // their end when the space is very small.
                                            for (int i = 0; i < 3 && i < proDataInfos.size(); i++) { // 添加前三
                                                LastTurnSectionBean.ProDataInfo proDataInfo = proDataInfos.get(i);
                                                proDataInfo.setRank(i+1);
                                                sectionRankingItems.add(new SectionRankingAdapter.SectionRankingItem(proDataInfo,0));
                                            }
                                            sectionRankingItems.add(
                                                    new SectionRankingAdapter.SectionRankingItem(null,
                                                            1)
                                            );// 添加分隔符

                                            // i counts down, so the tail stays in ascending rank
                                            // order: index size−i carries rank size−i+1.
                                            for (int i = lastSectionNum; i >0; i--) { // 添加后n个(n 是剩余行数值
                                                LastTurnSectionBean.ProDataInfo proDataInfo = proDataInfos.get(proDataInfos.size()-i);
                                                proDataInfo.setRank(proDataInfos.size()-i+1);
                                                sectionRankingItems.add(new SectionRankingAdapter.SectionRankingItem(proDataInfo,0));
                                            }


                                    }else {
                                        // Three or more rows left: the head is the first
                                        // lastSectionNum entries, then the separator, then the
                                        // last three. For example, sectionNum 8 with 20 sections
                                        // gives lastSectionNum 4, so the rows are ranks 1–4, the
                                        // separator, then ranks 18–20. Since the size is greater
                                        // than sectionNum, which is lastSectionNum+4, head and
                                        // tail never overlap and size−3 is a valid index.
                                        for (int i = 0; i < lastSectionNum; i++) { // 添加前n个(n 是剩余行数值
                                            final LastTurnSectionBean.ProDataInfo proDataInfo = proDataInfos.get(i);
                                            proDataInfo.setRank(i+1);
                                            sectionRankingItems.add(new SectionRankingAdapter.SectionRankingItem(proDataInfo,0));
                                        }

                                        sectionRankingItems.add(
                                                new SectionRankingAdapter.SectionRankingItem(null,1)
                                        ); // 添加分隔符
                                        final LastTurnSectionBean.ProDataInfo proDataInfo = proDataInfos.get(proDataInfos.size() - 1);
                                        final LastTurnSectionBean.ProDataInfo proDataInfo2 = proDataInfos.get(proDataInfos.size() - 2);
                                        final LastTurnSectionBean.ProDataInfo proDataInfo3 = proDataInfos.get(proDataInfos.size() - 3);

                                        // Ranks are written onto the entries themselves; the three
                                        // are then added from lowest rank number to highest.
                                        proDataInfo.setRank(proDataInfos.size());
                                        proDataInfo2.setRank(proDataInfos.size()-1);
                                        proDataInfo3.setRank(proDataInfos.size()-2);


                                        sectionRankingItems.add(new SectionRankingAdapter.SectionRankingItem(proDataInfo3,0));
                                        sectionRankingItems.add(new SectionRankingAdapter.SectionRankingItem(proDataInfo2,0)); // 添加后三个
                                        sectionRankingItems.add(new SectionRankingAdapter.SectionRankingItem(proDataInfo,0)); // 添加后三个
                                    }

                                }
                                // Replaces all rows. The count label shows the full list size even
                                // when rows were trimmed, and the average label takes avgScore as
                                // sent.
                                rankingAdapter.setNewData(sectionRankingItems);
                                leaderHomeSectionNum.setText(proDataInfos.size() + "个");
                                leaderHomeSectionAverage.setText(turnSectionBean.getAvgScore());
                            }else {
                                rankingAdapter.setNewData(null);
                                rankingAdapter.setEmptyView(R.layout.leader_home_empty_ranking);
                                leaderHomeAssessNum.setText("目前共有参评标段");
                                leaderHomeSectionNum.setText("0个");
                                leaderHomeSectionAverage.setText("/分");
                            }
                        }else {
                            rankingAdapter.setNewData(null);
                            rankingAdapter.setEmptyView(R.layout.leader_home_empty_ranking);
                            leaderHomeAssessNum.setText("目前共有参评标段");
                            leaderHomeSectionNum.setText("0个");
                            leaderHomeSectionAverage.setText("/分");
                        }

                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Loads the project detail for a ranked section and converts it into Project records through
     * ProjectOperateUtil.copyProject, then opens the project menu for the first record with the
     * clicked section id. The dialog is dismissed in doOnNext on success and in doOnComplete only
     * on error, so each path closes it.
     */
    private void checkProjectDetail(String projectId, String sectionId) {
        showDialog();
        ApiTask.getProjectDetail(projectId).compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<ProjectInfoBean>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError)
                            dismissDialog();
                    }
                    @Override
                    public void doOnNext(CommonBean<ProjectInfoBean> projectInfoBeanCommonBean) {
                        dismissDialog();
                        if (projectInfoBeanCommonBean.getData()!=null){
                            List<ProjectInfoBean> projectInfoBeans = new ArrayList<>();
                            projectInfoBeans.add(projectInfoBeanCommonBean.getData());
                            List<Project> projects = ProjectOperateUtil.copyProject(false,
                                    "0", 1,
                                    projectInfoBeans);
                            // Nothing opens if the conversion yields no project.
                            if(projects.size()>0){
                                ProjectMenuActivity.startMenu(getTheContext(),projects.get(0).getProjectId(),sectionId);
                            }
                        }
                    }
                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initWidget.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created in initWidget; getHomeIcon fills it with the four built-in buttons first and then
     * any icons from the server.
     */
    private LeaderHomeButtonAdapter buttonAdapter;

    /**
     * Loads the carousel. On error or an empty list the banner is hidden, which also takes its
     * height out of the ranking space. Completion moves on to getSometimeProjectNum whether or not
     * the request failed.
     */
    private void getHomeBanner() {
        ApiTask.getHomeBanner().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<BannerBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError){
                            leaderHomeBanner.setVisibility(View.GONE);
                        }
                        getSometimeProjectNum();
                    }

                    @Override
                    public void doOnNext(CommonBean<List<BannerBean>> listCommonBean) {
                        if (listCommonBean.getData()!=null&&listCommonBean.getData().size()>0){
                            leaderHomeBanner.setVisibility(View.VISIBLE);
                            // Each page is a LocalBannerHolder inflated from banner_item;
                            // startTurning makes the carousel scroll on its own.
                            leaderHomeBanner.setPages(
                                    new CBViewHolderCreator() {
                                        @Override
                                        public Holder createHolder(View itemView) {
                                            return new LocalBannerHolder(itemView);
                                        }

                                        @Override
                                        public int getLayoutId() {
                                            return R.layout.banner_item;
                                        }
                                    }, listCommonBean.getData());
                            leaderHomeBanner.startTurning();
                        }else {
                            leaderHomeBanner.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * Fetches the server shortcut icons. The built-in four always go in first, so positions 0–3
     * keep the fixed actions that LeaderHomeButtonAdapter chooses by position. Completion sets the
     * grid layout and moves on to getHomeBanner.
     */
    private void getHomeIcon(){
        ApiTask.getHomeButton().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<HomeIconBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        // On error doOnNext has not filled the adapter, so only the built-in
                        // buttons are set here.
                        if (isError){
                            buttonAdapter.setNewData(getNeedsData());
                        }
                        // 20-span grid: span 5 puts four buttons on a row and span 4 puts five.
                        // Exactly five buttons get span 4 and share one row. Four buttons, or six
                        // or more, get span 5 and four per row. With the built-ins always present,
                        // four means no server icons came back.
                        GridLayoutManager layoutManager = new GridLayoutManager(getTheContext(),20);
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                if (buttonAdapter.getData().size()>5){
                                    return 5;
                                }else if(buttonAdapter.getData().size()<=4){
                                    return 5;
                                }else {
                                    return 4;
                                }
                            }
                        });
                        leaderHomeButtonRv.setLayoutManager(layoutManager);
                        getHomeBanner();
                    }

                    @Override
                    public void doOnNext(CommonBean<List<HomeIconBean>> listCommonBean) {
                        if (listCommonBean.getData()!=null&&listCommonBean.getData().size()>0){
                            buttonAdapter.setNewData(getNeedsData());// 固定操作
                            buttonAdapter.addData(listCommonBean.getData());
                        }else{
                            buttonAdapter.setNewData(getNeedsData());
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }
                });

    }

    /**
     * Receives the ChangeTemplate event posted by the popup's selection callback. With an assess
     * type stored, it updates the label and refreshes the whole page; otherwise it fetches
     * aliases, which adopt the first entry and refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTemplate(EventBean.ChangeTemplate event){
        if (event!=null){
            if (!TextUtils.isEmpty(SPDao.getAssessType())){
                leaderHomeAssessType.setText(SPDao.getProductStr());
                leaderHomeRefresh.autoRefresh();
            }else{
                getTemplateAlias();
            }
        }
    }

    /**
     * 给模板体系popUtil初始化数据
     *
     * @param aliasDatas
     */
    public void setAliasDatas(List<TemplateAliasBean> aliasDatas) {
        // A non-empty list shows the stored product string and either creates the popup or hands
        // it the new list. An empty or null list shows "暂无体系" and clears the popup. The page is
        // refreshed in both cases.
        if(aliasDatas!=null&&aliasDatas.size()>0){
//             选中当前选择项
            leaderHomeAssessType.setText(SPDao.getProductStr());
            if(templateSelectPopupUtil==null){
                templateSelectPopupUtil = TemplateSelectPopupUtil.getInstance(
                        getTheContext(),
                        leaderHomeAssessType, aliasDatas,
                        clickBean -> {
                            // Stores all four template fields before posting, so the
                            // onChangeTemplate handler reads the new selection.
                            SPDao.setAssessType(clickBean.getAssessType());
                            SPDao.setBuildingType(clickBean.getBuildingType());
                            SPDao.setSpecialType(clickBean.getSpecialType());
                            SPDao.setProductStr(clickBean.getAliasName());
                            EventBus.getDefault().post(new EventBean.ChangeTemplate());
                        }
                );
            }else{
                templateSelectPopupUtil.setDatas(aliasDatas);
            }
        }else {
            leaderHomeAssessType.setText("暂无体系");
            if(templateSelectPopupUtil!=null){
                templateSelectPopupUtil.setDatas(null);
            }
        }
        leaderHomeRefresh.autoRefresh();
    }


    /**
     * Fetches template aliases behind a progress dialog, which doOnComplete dismisses whether or
     * not the request failed.
     */
    private void getTemplateAlias() {
        showDialog();
        ApiTask.getTemplateAlias().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<TemplateAliasBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean<List<TemplateAliasBean>> listCommonBean) {
                        if(listCommonBean.getData()!=null&&listCommonBean.getData().size()>0){
                            // 如果本地未选择体系则采用第一个并通知首页显刷新界面(进入主页后执行)
                            if(TextUtils.isEmpty(SPDao.getAssessType())){
                                TemplateAliasBean datum = listCommonBean.getData().get(0);
                                if(datum!=null){
                                    SPDao.setAssessType(datum.getAssessType());
                                    SPDao.setBuildingType(datum.getBuildingType());
                                    SPDao.setSpecialType(datum.getSpecialType());
                                    SPDao.setProductStr(datum.getAliasName());
                                    leaderHomeAssessType.setText(datum.getAliasName());
                                    leaderHomeRefresh.autoRefresh();
                                }
                            }
                            // The popup is rebuilt from each new non-empty list, with the same
                            // selection callback as in setAliasDatas. An empty result leaves any
                            // existing popup unchanged.
                            templateSelectPopupUtil = TemplateSelectPopupUtil.getInstance(
                                    getTheContext(),
                                    leaderHomeAssessType, listCommonBean.getData(),
                                    clickBean -> {
                                        SPDao.setAssessType(clickBean.getAssessType());
                                        SPDao.setBuildingType(clickBean.getBuildingType());
                                        SPDao.setSpecialType(clickBean.getSpecialType());
                                        SPDao.setProductStr(clickBean.getAliasName());
                                        EventBus.getDefault().post(new EventBean.ChangeTemplate());
                                    }
                            );
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Returns a new list on each call. The order matters: convert maps click positions 0–3 to data
     * analysis, rectification statistics, live video and self-check.
     */
    private static List<HomeIconBean> getNeedsData(){
        List<HomeIconBean> iconBeans = new ArrayList<>();

        iconBeans.add(new HomeIconBean("数据分析", R.drawable.home_statistics));
        iconBeans.add(new HomeIconBean("问题闭环", R.drawable.home_rectify));
        iconBeans.add(new HomeIconBean("评估直播", R.drawable.home_living));
        iconBeans.add(new HomeIconBean("巡检自查", R.drawable.home_self_check));

        return iconBeans;
    }

    /**
     * A banner page: loads the image from bannerAddr, and a tap opens a web view titled with the
     * banner name, but only when jumpUrl is non-empty.
     */
    private static class LocalBannerHolder extends Holder<BannerBean> {
        private ImageView imageView;

        public LocalBannerHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.bannerImage);
        }

        @Override
        public void updateUI(BannerBean data) {
            GlideUtils.justLoadUrl(imageView.getContext(),imageView,data.getBannerAddr());

            imageView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(data.getJumpUrl())){
                    WebViewActivity.start(imageView.getContext(),data.getBannerName(),data.getJumpUrl());
                }
            });
        }
    }

    /**
     * Renders shortcut buttons. Entries with icon type 1 use a local drawable and take their
     * action from the row position; any other type loads a remote image and opens its jumpUrl.
     */
    private static class LeaderHomeButtonAdapter extends BaseQuickAdapter<HomeIconBean, BaseViewHolder> {

        public LeaderHomeButtonAdapter() {
            super(R.layout.leader_home_button);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeIconBean item) {
            helper.setText(R.id.leaderHomeButtonName,item.getIconName());
            switch (item.getIconType()){
                case 1:
                    helper.setImageResource(R.id.leaderHomeButtonIcon,item.getIconImageSource());
                    helper.itemView.setOnClickListener(v -> {
                        // AntiShakeUtil drops taps that come too close together, so a feature is
                        // not opened twice.
                        if (!AntiShakeUtil.isInvalidClick(v)){
                            switch (helper.getLayoutPosition()){
                                case 0:
                                    HtmlCacheUtils.getInstance().startCacheHtml((Activity) mContext, "dataAnalysis", SPDao.getDataAnalysisHtmlVersion(), "");
                                    break;
                                case 1:
                                    // Features are gated by stored flags. Only the value 1 opens
                                    // the screen; any other value shows a notice whose two buttons
                                    // both just dismiss it.
                                    if (SPDao.getRectifyEnable()==1){
                                        ActivityUtils.startActivity(RecStatisticsActivity.class);
                                    }else {
                                        DialogUtils.showNotifyDialog(mContext, dialog -> dialog.dismiss(), dialog -> dialog.dismiss(), "该功能权限尚未开通", "");
                                    }
                                    break;
                                case 2:
                                    if (SPDao.getMeasureVideoEnable()==1){
                                        ActivityUtils.startActivity(OnlineVideoActivity.class);
                                    }else {
                                        DialogUtils.showNotifyDialog(mContext, dialog -> dialog.dismiss(), dialog -> dialog.dismiss(), "该功能权限尚未开通", "");
                                    }
                                    break;
                                case 3:
                                    if (SPDao.getSelfCheckEnable()==1){
                                        ActivityUtils.startActivity(SelfCheckActivity.class);
                                    }else {
                                        DialogUtils.showNotifyDialog(mContext, dialog -> dialog.dismiss(), dialog -> dialog.dismiss(), "该功能权限尚未开通", "");
                                    }
                                    break;
                                default:break;
                            }
                        }
                    });
                    break;
                default:
                    // Server icons load their image from iconAddr, and a tap does nothing when
                    // jumpUrl is empty.
                    GlideUtils.justLoadUrl(mContext,(ImageView) helper.getView(R.id.leaderHomeButtonIcon),item.getIconAddr());
                    helper.itemView.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(item.getJumpUrl())){
                            WebViewActivity.start(mContext,item.getIconName(),item.getJumpUrl());
                        }
                    });

                    break;
            }
        }
    }

}
