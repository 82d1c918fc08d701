/*
 * Shows the members of one role, as passed in by the launching screen. It lets the user delete
 * members, but only admins are shown the delete button, and switch a member between admin and
 * ordinary member. start packs a title and a member list into the intent, initBefore reads them
 * back, and initWidget fills the list and wires the listeners. An edit mode shows the bottom bar
 * and the adapter's check state; the corner label toggles it, and the navigation button or the
 * back key leaves it. A successful delete removes the rows in place and posts DeleteOrgMember on
 * EventBus, so MemberManageActivity reloads its data.
 */
package net.gallavel.software.client.module.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.MemberListAdapter;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : app的组织人员列表
 */
public class MemberListActivity extends Activity {

    @BindView(R.id.commonConner)
    TextView commonConner;
    @BindView(R.id.commonList)
    RecyclerView commonList;
    @BindView(R.id.commonTitle)
    TextView commonTitle;
    @BindView(R.id.commonBar)
    Toolbar commonBar;
    @BindView(R.id.commonBottomLayout)
    LinearLayout commonBottomLayout;
    @BindView(R.id.commonBottomBt1)
    Button commonBottomBt1;

    /**
     * Holds the rows shown here; deletes and admin switches change its data directly instead of
     * reloading the list from the server.
     */
    private MemberListAdapter memberListAdapter;

    private String intentTitle;//传递的标题
    private List<UserBean> roleList;//传递的列表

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
     * 初始化一些数据
     */
    @Override
    protected void initBefore() {
        super.initBefore();
        if (getIntent() != null) {
            intentTitle = getIntent().getStringExtra("title");
            // Both extras are null when the intent lacks them; the keys must match the ones
            // written in start.
            roleList = getIntent().getParcelableArrayListExtra("roleList");
        }
    }

    /**
     * 初始化数据加载
     */
    @Override
    protected void initWidget() {
        super.initWidget();
        // The navigation button first leaves edit mode if the bottom bar is showing, and closes
        // the screen only when the bar is already hidden.
        commonBar.setNavigationOnClickListener(v -> {
            if (commonBottomLayout.getVisibility() == View.VISIBLE) {
                commonConner.setText("编辑");
                commonBottomLayout.setVisibility(View.GONE);
                memberListAdapter.setCheckVisible(0);
            } else {
                finish();
            }
        });
        commonTitle.setText(intentTitle);
        commonConner.setVisibility(View.VISIBLE);
        commonConner.setText("编辑");
        // The delete button is made visible and labeled only when the stored admin flag is "1" or
        // "2"; for any other value it keeps whatever visibility the layout gives it.
        if (SPDao.getIsAdmin().equals("1") || SPDao.getIsAdmin().equals("2")) {
            commonBottomBt1.setVisibility(View.VISIBLE);
            commonBottomBt1.setBackgroundColor(ContextCompat.getColor(getTheContext(), R.color.colorPrimary));
            commonBottomBt1.setText("删除");
        }
        memberListAdapter = new MemberListAdapter();
        commonList.setLayoutManager(new LinearLayoutManager(getTheContext()));
        commonList.addItemDecoration(new DividerItemDecoration(getTheContext(),
                DividerItemDecoration.VERTICAL));
        commonList.setAdapter(memberListAdapter);

        // The list is shown exactly as passed in; this screen never fetches members itself.
        memberListAdapter.setNewData(roleList);

        memberListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserBean bean = memberListAdapter.getItem(position);
            if (bean != null && view != null) {
                //切换管理员 或 成员
                if (view.getId() == R.id.memberListSwitch) {
                    // A member with isAdmin 1 is switched to "0" and one with 0 to "1"; any other
                    // value sends no request.
                    if (bean.getIsAdmin() == 1) {
                        changeAdminState(bean, "0");
                    } else if (bean.getIsAdmin() == 0) {
                        changeAdminState(bean, "1");
                    }
                }
            }
        });
    }

    @OnClick({R.id.commonConner, R.id.commonBottomBt1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.commonConner:
                if (memberListAdapter != null) {
                    // The label is picked from the bar's visibility before it flips: while editing
                    // it goes back to the edit label, otherwise it becomes the cancel label. The
                    // check state is then read from the new visibility, giving 1 on entering edit
                    // mode and 0 on leaving it.
                    commonConner.setText(commonBottomLayout.getVisibility() == View.VISIBLE ? "编辑" : "取消");
                    commonBottomLayout.setVisibility(commonBottomLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    memberListAdapter.setCheckVisible(commonBottomLayout.getVisibility() == View.VISIBLE ? 1 : 0);
                }
                break;

            case R.id.commonBottomBt1:
                if (memberListAdapter != null && memberListAdapter.getData().size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (UserBean datum : memberListAdapter.getData()) {
                        // A row counts only if its own checkVisible is 1 and it is checked. With
                        // rows 7 (checked), 8 (unchecked) and 9 (checked), the request gets "7,9".
                        if (datum != null && datum.getCheckVisible() == 1 && datum.getChecked()) {
                            // A comma goes before every id except the first one, so the list
                            // never ends with a comma.
                            if (builder.length() > 0) {
                                builder.append(",");
                            }
                            builder.append(datum.getUserId());
                        }
                    }
                    // Nothing selected: the user is warned and no request is sent.
                    if (TextUtils.isEmpty(builder)) {
                        ToastUtils.showShort("至少选择一个");
                        return;
                    }
                    ApiTask.deleteOrgMember(builder.toString())
                            .compose(bindToLifecycle())
                            .subscribe(new DefaultObserver<CommonBean>() {
                                @Override
                                public void doOnSubscribe(Disposable d) {

                                }

                                @Override
                                public void doOnNext(CommonBean commonBean) {
                                    // Splits the same id string back up and, for each id, removes
                                    // the first row with that user id. The index is looked up
                                    // again on each pass, so it stays correct after earlier
                                    // removals.
                                    for (String s : builder.toString().split(",")) {
                                        for (UserBean datum : memberListAdapter.getData()) {
                                            if (datum != null && s.equals(datum.getUserId())) {
                                                memberListAdapter.remove(memberListAdapter.getData().indexOf(datum));
                                                // the list was just modified, so stop iterating it
                                                break;
                                            }
                                        }
                                    }
                                    // Posted after the rows are removed; MemberManageActivity
                                    // reloads its member list when it receives this event.
                                    EventBus.getDefault().post(new EventBean.DeleteOrgMember());
                                }

                                @Override
                                public void doOnComplete(boolean isError) {

                                }
                            });
                }
                break;
        }
    }

    /**
     * 切换管理员
     */
    private void changeAdminState(UserBean userBean, String isAdmin) {
        ApiTask.changeOrgUserAdmin(userBean.getUserId(), isAdmin)
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        // The row changes only after the request delivers a result, and then the
                        // whole list is redrawn. parseInt cannot fail here because the callers
                        // above only pass "0" or "1".
                        userBean.setIsAdmin(Integer.parseInt(isAdmin));
                        memberListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void doOnComplete(boolean isError) {

                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Mirrors the navigation button: back first leaves edit mode, and only a second back
        // closes the screen.
        if (commonBottomLayout.getVisibility() == View.VISIBLE) {
            commonConner.setText("编辑");
            commonBottomLayout.setVisibility(View.GONE);
            memberListAdapter.setCheckVisible(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 跳转
     */
    public static void start(Context context, String title, ArrayList<UserBean> roleList) {
        // The caller's title and member list travel as extras; the list goes as a parcelable list,
        // so UserBean has to be Parcelable.
        Intent intent = new Intent(context, MemberListActivity.class);
        intent.putExtra("title", title);
        intent.putParcelableArrayListExtra("roleList", roleList);
        context.startActivity(intent);
    }

}
