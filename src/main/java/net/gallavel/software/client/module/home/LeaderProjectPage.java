/*
 * Shows a paged, pull-to-refresh list of real projects filtered by the three type values held in
 * SPDao, and a popup for choosing the template alias that supplies those values. getTemplateAlias
 * fetches the alias list. If no assess type is stored yet, it stores the first alias and starts a
 * refresh. It also builds the popup, whose click handler stores the chosen alias and posts
 * ChangeTemplate. That event, setAliasDatas and a pull-down all reset pageNum to 0 and refresh
 * through getProject, while load-more raises pageNum and calls getProject again. getProject uses a
 * reply only if it belongs to the latest request.
 */
package net.gallavel.software.client.module.home;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.LeaderProjectAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.menu.RealProjectActivity;
import net.gallavel.software.client.module.model.bean.RealProjectBean;
import net.gallavel.software.client.module.model.bean.TemplateAliasBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.TemplateSelectPopupUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaderProjectPage extends Fragment {

    @BindView(R.id.leaderProjectListSearchLayout)
    RelativeLayout leaderProjectListSearchLayout;
    @BindView(R.id.leaderProjectAssessType)
    TextView leaderProjectAssessType;
    @BindView(R.id.leaderProjectListRv)
    RecyclerView leaderProjectListRv;
    @BindView(R.id.leaderProjectListRefresh)
    SmartRefreshLayout leaderProjectListRefresh;

    /**
     * Zero-based page index sent to getRealProject. A value of 0 means a refresh that replaces the
     * list, and any value above 0 means a load-more that appends to it.
     */
    private int pageNum;
    /**
     * Counts getProject requests; only the reply to the latest request is applied.
     */
    private int projectRequestId;
    /**
     * Assigned once an alias list arrives, by getTemplateAlias or setAliasDatas. While it is still
     * null, a tap on the type label fetches the aliases instead of opening the popup.
     */
    private TemplateSelectPopupUtil templateSelectPopupUtil;
    private LeaderProjectAdapter projectAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.leader_project_page;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Registered here and unregistered in onDestroyView, so onChangeTemplate only runs while
        // the bound views exist.
        EventBus.getDefault().register(this);

        // Shows the stored alias name straight away, before any network reply arrives.
        leaderProjectAssessType.setText(SPDao.getProductStr());

        projectAdapter = new LeaderProjectAdapter();
        projectAdapter.bindToRecyclerView(leaderProjectListRv);

        leaderProjectListRv.setLayoutManager(new LinearLayoutManager(getTheContext()));
        leaderProjectListRv.setAdapter(projectAdapter);
        // Taps are ignored while a refresh is running and while the adapter holds no data.
        projectAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (leaderProjectListRefresh.getState() != RefreshState.Refreshing &&
                    projectAdapter.getData().size() > 0) {
                RealProjectBean projectBean = projectAdapter.getItem(position);
                if (projectBean != null) {
                    RealProjectActivity.start(getTheContext(), projectBean.getRealProjId(),
                            projectBean.getRealProjName(), (ArrayList) projectBean.getRealSectionInfoList());
                }
            }
        });
        // Each load-more asks for the next page. getProject copies pageNum when it sends the
        // request, so later changes to the field do not affect how that reply is handled.
        projectAdapter.setOnLoadMoreListener(() -> {
            pageNum++;
            getProject();
        }, leaderProjectListRv);
        // Keeps load-more from firing when the items do not fill the list.
        projectAdapter.disableLoadMoreIfNotFullPage();

        leaderProjectListRefresh.setRefreshHeader(new ClassicsHeader(getTheContext()));
        // A pull-down starts again at page 0 and switches load-more off while the first page is
        // fetched.
        leaderProjectListRefresh.setOnRefreshListener(refreshLayout -> {
            if (projectAdapter != null) {
                pageNum = 0;
                projectAdapter.setEnableLoadMore(false);
                getProject();
            }
        });

        // With an assess type already stored, the list can refresh at once. Otherwise
        // getTemplateAlias starts the refresh after it stores the first alias.
        if (TextUtils.isEmpty(SPDao.getAssessType())) {
            getTemplateAlias();
        }else {
            getTemplateAlias();
            leaderProjectListRefresh.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initWidget.
        EventBus.getDefault().unregister(this);
    }

    private void getFilterData() {
        ApiTask.getTemplateAlias().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<TemplateAliasBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<TemplateAliasBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0){

                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    @OnClick({R.id.leaderProjectListSearchLayout, R.id.leaderProjectAssessType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leaderProjectListSearchLayout:
                ActivityUtils.startActivity(LeaderSearchActivity.class);
                break;
            case R.id.leaderProjectAssessType:
                // Until the alias list has loaded there is no popup, so the tap fetches the list
                // again. getTemplateAlias builds the popup on success but does not open it.
                if (templateSelectPopupUtil != null) {
                    templateSelectPopupUtil.showPopupWindow();
                } else {
                    getTemplateAlias();
                }
                break;
            default:

                break;

        }
    }

    /**
     * Runs on the main thread because it updates views. The popup's click handler posts this event
     * only after storing the chosen values, so SPDao already holds the new selection here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTemplate(EventBean.ChangeTemplate event) {
        if (event != null) {
            // An empty assess type means nothing is stored yet, so the aliases are fetched and
            // getTemplateAlias stores the first one.
            if (TextUtils.isEmpty(SPDao.getAssessType())) {
                getTemplateAlias();
            } else if (projectAdapter != null && leaderProjectListRefresh != null) {
                leaderProjectAssessType.setText(SPDao.getProductStr());
                pageNum = 0;
                // autoRefresh fires the refresh listener, which calls getProject for page 0.
                leaderProjectListRefresh.autoRefresh();
                projectAdapter.setEnableLoadMore(false);
            }

        }
    }

    private void getTemplateAlias() {
        // The dialog is closed in doOnComplete, which receives isError and dismisses in either
        // case.
        showDialog();
        ApiTask.getTemplateAlias().compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<TemplateAliasBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        dismissDialog();
                    }

                    @Override
                    public void doOnNext(CommonBean<List<TemplateAliasBean>> listCommonBean) {
                        // A missing or empty list leaves the stored values, the label and the
                        // popup unchanged.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            LogUtils.e(SPDao.getAssessType());
                            // The first alias becomes the default only when nothing is stored, so
                            // an existing choice survives each refetch.
                            if (TextUtils.isEmpty(SPDao.getAssessType())) {
                                TemplateAliasBean datum = listCommonBean.getData().get(0);
                                if (datum != null) {
                                    SPDao.setAssessType(datum.getAssessType());
                                    SPDao.setBuildingType(datum.getBuildingType());
                                    SPDao.setSpecialType(datum.getSpecialType());
                                    SPDao.setProductStr(datum.getAliasName());
                                    leaderProjectAssessType.setText(datum.getAliasName());

                                    pageNum = 0;
                                    leaderProjectListRefresh.autoRefresh();
                                    projectAdapter.setEnableLoadMore(false);
                                }
                            }
                            // The field is reassigned on every non-empty reply. The click handler
                            // only stores the four values and posts ChangeTemplate, and
                            // onChangeTemplate then updates the label and reloads the list.
                            templateSelectPopupUtil = TemplateSelectPopupUtil.getInstance(getTheContext(),
                                    leaderProjectAssessType, listCommonBean.getData(), clickBean -> {
                                        SPDao.setAssessType(clickBean.getAssessType());
                                        SPDao.setBuildingType(clickBean.getBuildingType());
                                        SPDao.setSpecialType(clickBean.getSpecialType());
                                        SPDao.setProductStr(clickBean.getAliasName());

                                        EventBus.getDefault().post(new EventBean.ChangeTemplate());
                                    });
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Takes an alias list that the caller already holds. A non-empty list sets the label from
     * storage and either creates the popup or passes it the new list. A null or empty list shows a
     * fixed placeholder label and clears the popup's list. In both cases the project list reloads
     * from page 0. The label is used without a null check, so this must be called after
     * initWidget.
     */
    public void setAliasDatas(List<TemplateAliasBean> aliasDatas) {
        if (aliasDatas != null && aliasDatas.size() > 0) {
            leaderProjectAssessType.setText(SPDao.getProductStr());
            if (templateSelectPopupUtil == null) {
                templateSelectPopupUtil = TemplateSelectPopupUtil.getInstance(getTheContext(),
                        leaderProjectAssessType, aliasDatas, clickBean -> {
                            SPDao.setAssessType(clickBean.getAssessType());
                            SPDao.setBuildingType(clickBean.getBuildingType());
                            SPDao.setSpecialType(clickBean.getSpecialType());
                            SPDao.setProductStr(clickBean.getAliasName());

                            EventBus.getDefault().post(new EventBean.ChangeTemplate());
                        });
            } else {
                templateSelectPopupUtil.setDatas(aliasDatas);
            }
        } else {
            leaderProjectAssessType.setText("暂无体系");
            if (templateSelectPopupUtil != null) {
                templateSelectPopupUtil.setDatas(null);
            }
        }



        if (projectAdapter != null && leaderProjectListRefresh != null) {
            pageNum = 0;
            leaderProjectListRefresh.autoRefresh();
            projectAdapter.setEnableLoadMore(false);
        }

    }

    /**
     * Requests page pageNum for the three stored types. The callbacks branch on the page that was
     * requested, and replies to requests that have since been superseded are ignored.
     */
    private void getProject() {
        // Each call raises the counter, so the callbacks of any earlier request see a mismatch and
        // return early. Example: a refresh sends id 3 and a load-more then sends id 4. When the
        // reply to id 3 arrives, 3 != 4 and it is dropped.
        final int requestId = ++projectRequestId;
        final int page = pageNum;
        ApiTask.getRealProject(page, SPDao.getAssessType(),
                SPDao.getBuildingType(), SPDao.getSpecialType())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<RealProjectBean>>>() {
                    @Override
                    public void doOnComplete(boolean isError) {
                        if (requestId != projectRequestId) {
                            return;
                        }
                        // A failed load-more ends paging. A failed refresh stops the header and
                        // shows the empty view.
                        if (isError) {
                            if (page > 0) {
                                projectAdapter.loadMoreEnd(true);
                            } else {
                                leaderProjectListRefresh.finishRefresh();
                                projectAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void doOnNext(CommonBean<List<RealProjectBean>> listCommonBean) {
                        if (requestId != projectRequestId) {
                            return;
                        }
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            // For page 1 and above, the loading footer is cleared and the items
                            // are appended. For page 0, the header is stopped and the whole list
                            // is replaced.
                            if (page > 0) {
                                projectAdapter.loadMoreComplete();
                                projectAdapter.addData(listCommonBean.getData());
                            } else {
                                leaderProjectListRefresh.finishRefresh();
                                projectAdapter.setNewData(listCommonBean.getData());
                            }
                        } else {
                            // An empty page ends paging for a load-more, where loadMoreEnd(true)
                            // also hides the end footer. For a refresh, it stops the header and
                            // shows the empty view.
                            if (page > 0) {
                                projectAdapter.loadMoreEnd(true);
                            } else {
                                leaderProjectListRefresh.finishRefresh();
                                projectAdapter.setEmptyView(R.layout.empty_view_layout);
                            }
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });

    }

    /**
     * Renders alias names as selectable chips. The checked state is kept on each TemplateAliasBean
     * rather than in the adapter, so it survives rebinding.
     */
    public static class TemplateFilterAdapter extends BaseQuickAdapter<TemplateAliasBean, BaseViewHolder> {

        public TemplateFilterAdapter() {
            super(R.layout.project_check_filter_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, TemplateAliasBean item) {
            helper.setText(R.id.dateEnterFilterItem, item.getAliasName());
            // A checked item gets the blue background with white text, and an unchecked one the
            // plain background with black text.
            if (item.isCheck()) {
                helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.blue_round_button);
                helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.white));
            } else {
                helper.setBackgroundRes(R.id.dateEnterFilterItem, R.drawable.project_check_edit_bg);
                helper.setTextColor(R.id.dateEnterFilterItem, ContextCompat.getColor(mContext, R.color.black));
            }
            // A tap unchecks every other item, then toggles this one. After any tap at most one
            // item is checked, and tapping the checked item leaves none checked.
            helper.itemView.setOnClickListener(v -> {
                for (TemplateAliasBean datum : mData) {
                    if (datum != null && datum != item && datum.isCheck()) {
                        datum.setCheck(false);
                    }
                }
                item.setCheck(!item.isCheck());
                // All rows are rebound because the flags of other rows may have changed too.
                notifyDataSetChanged();
            });
        }

        /**
         * Returns the first checked item, or null if the list is null, empty or has nothing
         * checked.
         */
        public TemplateAliasBean getCheckBean() {
            if (mData != null && mData.size() > 0) {
                for (TemplateAliasBean projectTypeNameBean : mData) {
                    if (projectTypeNameBean != null && projectTypeNameBean.isCheck()) {
                        return projectTypeNameBean;
                    }
                }
            }
            return null;
        }


        /**
         * Unchecks every item. Rows are redrawn only when there is data.
         */
        public void resetChecked() {
            if (mData != null && mData.size() > 0) {
                for (TemplateAliasBean datum : mData) {
                    if (datum != null && datum.isCheck()) {
                        datum.setCheck(false);
                    }
                }
                notifyDataSetChanged();
            }
        }

    }
}
