/*
 * Loads every member of the stored organization and shows one row per role with that role's member
 * count. Tapping a row opens MemberListActivity with only that role's members. The full member
 * list is kept in roleList, so the tap handler can filter it without another request. While the
 * screen exists it is registered with EventBus, and a DeleteOrgMember event from the member list
 * triggers a fresh load. An empty or failed response shows an error view that retries the load
 * when tapped.
 */
package net.gallavel.software.client.module.profile;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.MemberManageAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : app的组织人员管理
 */
public class MemberManageActivity extends Activity {

    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonList)
    RecyclerView commonList;

    private MemberManageAdapter memberManageAdapter;
    private List<UserBean> roleList;//保存所有人

    /**
     * 页面布局的资源文件
     *
     * @return int
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.common_list_layout;
    }

    /**
     * 初始化数据加载
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        // Registered here and unregistered in onDestroy; onDeleteMember only receives events
        // between the two.
        EventBus.getDefault().register(this);
        commonBar.setNavigationOnClickListener(v -> finish());
        commonTitle.setText("人员管理");
        memberManageAdapter = new MemberManageAdapter();
        // Binds the adapter to the list, which the empty view set later by layout id needs in
        // order to attach to it.
        memberManageAdapter.bindToRecyclerView(commonList);
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.addItemDecoration(new DividerItemDecoration(getTheContext(),
                DividerItemDecoration.VERTICAL));
        commonList.setAdapter(memberManageAdapter);
        getOrgMemberList();
        memberManageAdapter.setOnItemClickListener((adapter, view, position) -> {
            MemberManageAdapter.MemberManageBean item = memberManageAdapter.getItem(position);
            // Filters the cached members down to those whose role id equals the tapped row's. With
            // members in roles A, B, A, tapping A passes the first and the third.
            if (item != null && roleList != null && roleList.size() > 0) {
                ArrayList<UserBean> intentList = new ArrayList<>();
                for (UserBean bean : roleList) {
                    if (item.getRoleId().equals(bean.getRoleId())) {
                        intentList.add(bean);
                    }
                }
                MemberListActivity.start(getTheContext(), item.getRoleName(), intentList);
            }
        });
    }

    /**
     * Api接口访问
     */
    private void getOrgMemberList() {
        // Shows the loading dialog; every branch below dismisses it.
        showDialog();
        ApiTask.findOrgMember(SPDao.getOrgId())
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<UserBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<UserBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            roleList = listCommonBean.getData();
                            List<MemberManageAdapter.MemberManageBean> adapterList = new ArrayList<>();
                            List<String> allRoles = new ArrayList<>();
                            //找出所有角色
                            for (UserBean datum : listCommonBean.getData()) {
                                // Collects the distinct non-empty role ids in the order they first
                                // appear. Members with a null or empty role id get no row, so they
                                // can never be opened from here.
                                if (datum != null && !TextUtils.isEmpty(datum.getRoleId())
                                        && !allRoles.contains(datum.getRoleId())) {
                                    allRoles.add(datum.getRoleId());
                                }
                            }
                            if (allRoles.size() > 0) {
                                //封装进Adapter里面
                                for (String role : allRoles) {
                                    MemberManageAdapter.MemberManageBean manageBean = new MemberManageAdapter.MemberManageBean();
                                    manageBean.setRoleId(role);
                                    int roleNum = 0;
                                    // Counts the members in this role and takes the role name from
                                    // the last one that matches. For roles A, B, A the rows become
                                    // A with 2 and B with 1.
                                    for (UserBean bean : listCommonBean.getData()) {
                                        if (bean != null && role.equals(bean.getRoleId())) {
                                            manageBean.setRoleName(bean.getRoleName());
                                            roleNum++;
                                        }
                                    }
                                    manageBean.setRoleNum(roleNum);
                                    adapterList.add(manageBean);
                                }
                            }
                            dismissDialog();
                            memberManageAdapter.setNewData(adapterList);
                        } else {
                            dismissDialog();
                            memberManageAdapter.setNewData(new ArrayList<>());
                            memberManageAdapter.setEmptyView(R.layout.error_view_layout);
                            // Tapping the error view runs the whole load again, dialog included.
                            memberManageAdapter.getEmptyView().setOnClickListener(v -> getOrgMemberList());
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // Only the error case acts here; a load that delivered data has already
                        // dismissed the dialog in doOnNext.
                        if (isError) {
                            dismissDialog();
                            memberManageAdapter.setEmptyView(R.layout.error_view_layout);
                            memberManageAdapter.getEmptyView().setOnClickListener(v -> getOrgMemberList());
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread because the handler shows a dialog and updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMember(EventBean.DeleteOrgMember event) {
        getOrgMemberList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
