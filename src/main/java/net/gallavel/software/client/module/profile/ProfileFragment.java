/*
 * Drives the user's profile tab: it fills name, avatar, validity, role, phone and cache size from
 * the SPDao preferences and the local database, and shows or hides the company, product-type and
 * project rows depending on whether the user is staff, their data permission and their
 * group-leader value. One click handler routes taps to other screens, cache clearing, logout, and
 * two lazily built picker dialogs for project and account. Picking a project writes it to
 * preferences and to the local RealProject rows, then posts ChangeOrg on EventBus. The fragment
 * also subscribes to EventBus events between initWidget and onDestroyView to refresh the avatar
 * and company labels. initWidget depends on the realProjects list loaded in initArgs; when that
 * list is null or empty the project row stays hidden.
 */
package net.gallavel.software.client.module.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhihu.matisse.internal.ui.widget.RoundedRectangleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.adapter.AccountChangeAdapter;
import net.gallavel.software.client.adapter.RealProjectSelectAdapter;
import net.gallavel.software.client.api.ServerAddress;
import net.gallavel.software.client.jPush.TagAliasOperatorHelper;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.App;
import net.gallavel.software.client.module.base.Fragment;
import net.gallavel.software.client.module.base.WebViewActivity;
import net.gallavel.software.client.module.login.LoginActivity;
import net.gallavel.software.client.module.model.bean.AccountChangeBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.db.RealProject;
import net.gallavel.software.client.module.model.db.Region;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.AntiShakeUtil;
import net.gallavel.software.client.utils.ClearFileCache;
import net.gallavel.software.client.utils.DateUtil;
import net.gallavel.software.client.utils.DialogUtils;
import net.gallavel.software.client.utils.GlideApp;
import net.gallavel.software.client.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Profile tab fragment. ButterKnife binds the fields annotated with BindView from
 * fragment_profile, while the dialog widgets declared below are looked up by hand when each dialog
 * is first built.
 */
public class ProfileFragment extends Fragment {

    @BindView(R.id.mine_user_avatar)
    RoundedRectangleImageView mineUserAvatar;
    @BindView(R.id.mineUserOrgQR)
    ImageView mineUserOrgQR;
    @BindView(R.id.mine_user_name)
    TextView mineUserName;
    @BindView(R.id.mine_user_valid_date)
    TextView mineUserValidDate;
    @BindView(R.id.mineRoleName)
    TextView mineRoleName;
    @BindView(R.id.minePhoneNum)
    TextView minePhoneNum;
    @BindView(R.id.profileCheckLayout)
    RelativeLayout profileCheckLayout;
    @BindView(R.id.versionMsg)
    TextView versionMsg;
    /**
     * Its text also acts as state: the clear-cache click reads it back and does nothing when it is
     * empty or "0B".
     */
    @BindView(R.id.clear_soft_cache_text)
    TextView clearSoftCacheText;           //缓存大小的显示
    @BindView(R.id.accountChangeLayout)
    TextView accountChangeLayout;          //账号切换页面
    @BindView(R.id.companySelectLayout)
    RelativeLayout companySelectLayout;    //公司切换按钮
    @BindView(R.id.companySelectName)
    TextView companySelectName;            //公司切换按钮名字
    @BindView(R.id.typeSelectLayout)
    RelativeLayout typeSelectLayout;       //产品类型切换
    @BindView(R.id.typeSelectName)
    TextView typeSelectName;               //产品类型名字
    @BindView(R.id.projectSelectLayout)
    RelativeLayout projectSelectLayout;    //项目切换按钮
    @BindView(R.id.projectSelectName)
    TextView projectSelectName;            //项目切换按钮名字
    @BindView(R.id.projectSelectText)
    TextView projectSelectText;            //项目切换名字
    @BindView(R.id.memberManageLayout)
    TextView memberManageLayout;        //成员管理
    @BindView(R.id.collectProblemLayout)
    TextView collectProblemLayout;        //收工问题
    @BindView(R.id.approveTemplateLayout)
    TextView approveTemplateLayout;      //审批模板
    @BindView(R.id.useHelpLayout)
    TextView useHelpLayout;              //使用帮助
    @BindView(R.id.feedBackLayout)
    TextView feedBackLayout;              //建议反馈
    @BindView(R.id.contactUsLayout)
    TextView contactUsLayout;              //联系我们
    @BindView(R.id.privacyPolicyBt)
    TextView privacyPolicyBt;              //隐私政策
    @BindView(R.id.exitLayout)
    TextView exitLayout;                    //登出按钮

    @BindView(R.id.profileManageLayout)
    LinearLayout profileManageLayout;

    @BindView(R.id.clear_soft_cache)
    RelativeLayout clearSoftCache;

    @BindView(R.id.clear_soft_cache_right_icon)
    ImageView clearSoftCacheRightIcon;

    //项目切换的recyclerView
    RecyclerView orgSelectLayoutRV;
    //切换按钮取消
    Button orgSelectLayoutCancel;
    //切换按钮确定
    Button orgSelectLayoutConfirm;
    //切换按钮标题
    TextView orgSelectTitle;

    /**
     * Stays null until the first qualifying tap on the project row, then is reused, so the dialog
     * view is inflated at most once per fragment instance.
     */
    private MaterialDialog orgDialog;//项目选择的dialog

    /**
     * Holds the project list and the pending selection while the dialog is open; nothing is saved
     * until Confirm.
     */
    private RealProjectSelectAdapter projectSelectAdapter;

    //账号切换的recyclerView

    RecyclerView accountRv;

    //切换按钮取消

    Button accountCancel;

    //切换按钮确定

    Button accountConfirm;

    /**
     * The account dialog inflates the same section_select_layout as the project dialog, so these
     * views mirror the project dialog's views with separate instances.
     */
    TextView accountTitle;

    /**
     * Built lazily like orgDialog; null means initAccount has not run yet.
     */
    private MaterialDialog accountDialog;//账号选择的dialog

    private AccountChangeAdapter accountChangeAdapter;

    /**
     * Request code passed when the company list is opened for a result.
     */
    private final int REQUEST_COMPANY = 500;

    /**
     * Assigned only in reReloadUserAvatar, from every row of the local Region table.
     */
    private List<Region> regions;

    /**
     * Snapshot of the local RealProject table. initWidget reads it to decide the project row, the
     * project click uses it to fill the dialog, and reReloadUserAvatar refreshes it.
     */
    private List<RealProject> realProjects;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initArgs(Bundle bundle) {
        super.initArgs(bundle);
        // Read here so initWidget can decide on the project row; a project switch made in the
        // dialog does not re-read this list.
        realProjects = DataSupport.findAll(RealProject.class);
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);

        // Paired with the unregister in onDestroyView, so the Subscribe handlers run only while
        // the view exists; EventBus throws if the same subscriber registers twice without
        // unregistering.
        EventBus.getDefault().register(this);

        // The fallback avatar text is the last two characters of the user name; a 3-character name
        // "ABC" gives "BC". A name shorter than two characters is used whole.
        GlideUtils.loadAvatarWithSize(getActivity(), mineUserAvatar, SPDao.getUserAvatar(), SPDao.getUserName().substring(Math.max(0, SPDao.getUserName().length() - 2)));

        versionMsg.setText("v" + AppUtils.getAppVersionName());

        // Names longer than four characters are cut to four plus an ellipsis, e.g. "ABCDEF" shows
        // as "ABCD..."; a four-character name is shown whole.
        if(SPDao.getUserName().length() > 4){
            mineUserName.setText(SPDao.getUserName().subSequence(0, 4) + "...");
        }else{
            mineUserName.setText(SPDao.getUserName());
        }

        // With no stored valid date the label is hidden; otherwise it shows the day count
        // DateUtil.getDaySub returns for today, formatted yyyy-MM-dd, and the stored date.
        if(TextUtils.isEmpty(SPDao.getValidDate())){
            mineUserValidDate.setVisibility(View.GONE);
        }else {
            mineUserValidDate.setVisibility(View.VISIBLE);
            mineUserValidDate.setText("(有效期：" + DateUtil.getDaySub(DateUtil.getCurrentTime("yyyy-MM-dd"), SPDao.getValidDate()) + "天)");
        }

        // The management block is hidden here for every user, whatever the role.
        profileManageLayout.setVisibility(View.GONE);

        // Staff users see at most the company row, and only with data permission 1; non-staff
        // users never see the company row but may see the project or region row and the
        // product-type row.
        if(SPDao.getOurStaff()){
            //是内部员工

            if(SPDao.getViewDataEnable() == 1){      //有数据权限
                companySelectLayout.setVisibility(View.VISIBLE);
                companySelectName.setText(SPDao.getCompanyName());
            }else{   //无数据权限
                companySelectLayout.setVisibility(View.GONE);
            }

            typeSelectLayout.setVisibility(View.GONE);

            projectSelectLayout.setVisibility(View.GONE);

        }else{
            //不是内部员工

            companySelectLayout.setVisibility(View.GONE);

            // With no region stored, the row is a project switcher and appears only when at least
            // one local project exists; with a region it only labels the region name. With exactly
            // one project the row is visible, but tapping it opens nothing, because the click
            // handler needs more than one.
            if(TextUtils.isEmpty(SPDao.getRegionId())){
                if(realProjects != null && realProjects.size() > 0){
                    projectSelectLayout.setVisibility(View.VISIBLE);
                    projectSelectText.setText("切换项目");
                }else{
                    projectSelectLayout.setVisibility(View.GONE);
                }
            }else {
                projectSelectLayout.setVisibility(View.VISIBLE);
                projectSelectText.setText("所属区域");
                projectSelectName.setText(SPDao.getRegionName());
            }

            // The product-type row appears only for group-leader values 0 and 3, with a
            // placeholder label when no product string is stored.
            if(SPDao.getGroupLeader() == 0 || SPDao.getGroupLeader() == 3){
                typeSelectLayout.setVisibility(View.VISIBLE);
                typeSelectName.setText(TextUtils.isEmpty(SPDao.getProductStr()) ? "未选择" : SPDao.getProductStr());
            }else {
                typeSelectLayout.setVisibility(View.GONE);
            }
        }

        // The account-switch row is hidden here for every user.
        accountChangeLayout.setVisibility(View.GONE);

        mineRoleName.setText("职位：" + (TextUtils.isEmpty(SPDao.getPostName()) ? "暂无" : SPDao.getPostName()));

        minePhoneNum.setText("手机号：" + SPDao.getUserPhone());

        // The size is computed on the IO scheduler and shown on the main thread; bindToLifecycle
        // ends the subscription with the fragment's lifecycle, so the callbacks stop touching
        // views after teardown. On error the label shows "0B", which also turns the clear-cache
        // tap into a no-op.
        ClearFileCache.getInstance()
                .getNeedClearCacheSize(getActivity())
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cacheSize -> clearSoftCacheText.setText(cacheSize), throwable -> {
                    throwable.printStackTrace();
                    clearSoftCacheText.setText("0B");
                });
    }

    /**
     * Reloads the avatar from the current preferences and re-reads projects and regions from the
     * local database. Clearing the view through Glide first cancels any load still bound to it, so
     * an older request cannot overwrite the new avatar.
     */
    public void reReloadUserAvatar(){
        GlideApp.with(getActivity()).clear(mineUserAvatar);
        GlideUtils.loadAvatarWithSize(getActivity(), mineUserAvatar, SPDao.getUserAvatar(), SPDao.getUserName().substring(Math.max(0, SPDao.getUserName().length() - 2)));

        realProjects = DataSupport.findAll(RealProject.class);
        regions = DataSupport.findAll(Region.class);
    }

    @OnClick({R.id.profileCheckLayout, R.id.mineUserOrgQR, R.id.clear_soft_cache, R.id.companySelectLayout, R.id.approveTemplateLayout, R.id.typeSelectLayout, R.id.collectProblemLayout, R.id.projectSelectLayout, R.id.useHelpLayout, R.id.contactUsLayout, R.id.privacyPolicyBt, R.id.feedBackLayout, R.id.memberManageLayout, R.id.accountChangeLayout, R.id.exitLayout})
    public void onViewClicked(View view) {
        // Rapid repeated taps are filtered here before any branch runs, so a double tap cannot
        // open two screens or two dialogs.
        if (AntiShakeUtil.isInvalidClick(view)){
            return;
        }
        switch (view.getId()) {
            case R.id.profileCheckLayout:
                ActivityUtils.startActivity(ProfileActivity.class);
                break;

            case R.id.clear_soft_cache:
                // Confirmation is offered only when the shown size is non-empty and not "0B".
                // After a successful clear the label becomes "0B", so further taps do nothing
                // until the size is recomputed, which in this class happens only in initWidget. A
                // false result or an error shows a failure toast and leaves the label unchanged.
                if (!TextUtils.isEmpty(clearSoftCacheText.getText().toString())) {
                    if (!clearSoftCacheText.getText().toString().equals("0B")) {
                        new MaterialDialog.Builder(getTheContext())
                                .title("确定要清除吗?")
                                .negativeText("取消")
                                .positiveText("确定")
                                .negativeColorRes(R.color.red)
                                .positiveColorRes(R.color.colorBlue)
                                .onPositive((dialog, which) -> ClearFileCache.getInstance()
                                        .clear(getActivity())
                                        .compose(bindToLifecycle())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(cleared -> {
                                            if (cleared) {
                                                ToastUtils.showShort("清除成功");
                                                clearSoftCacheText.setText("0B");
                                            }else {
                                                ToastUtils.showShort("清除失败");
                                            }
                                        }, throwable -> {
                                            throwable.printStackTrace();
                                            ToastUtils.showShort("清除失败");
                                        })).show();
                    }
                }
                break;

            case R.id.companySelectLayout:      //公司切换
                // The cast requires the host to be the app's base Activity; any other host throws
                // ClassCastException here.
                CompanyListActivity.start(((Activity) getActivity()), REQUEST_COMPANY);
                break;

            case R.id.typeSelectLayout:         //产品类型
                TemplateAliasActivity.start(getTheContext(), false);
                break;

            case R.id.approveTemplateLayout:
                ActivityUtils.startActivity(ApproveTemplateActivity.class);
                break;

            case R.id.memberManageLayout:
                ActivityUtils.startActivity(MemberManageActivity.class);
                break;

            case R.id.accountChangeLayout:
                // The first tap builds and shows the dialog, and initAccount loads the data
                // itself. Later tiaps reload the adapter's data and reshow the existing dialog,
                // and only if the adapter exists.
                if (accountDialog == null) {
                    initAccount();
                } else {
                    if (accountChangeAdapter != null) {
                        accountChangeAdapter.setData();
                        accountDialog.show();
                    }
                }
                break;
            case R.id.collectProblemLayout:     //收工问题
                ActivityUtils.startActivity(CollectProblemActivity.class);
                break;

            case R.id.projectSelectLayout:      //项目切换
                // Only non-staff users with more than one local project get the picker. The first
                // tap builds it from the current list; later taps push the same list into the
                // existing adapter and reshow it.
                if(!SPDao.getOurStaff() && realProjects != null && realProjects.size() > 1){
                    if (orgDialog == null) {
                        initProjectDialog(realProjects);
                    } else {
                        if (projectSelectAdapter != null) {
                            projectSelectAdapter.setNewData(realProjects);
                            orgDialog.show();
                        }
                    }
                }
                break;

            case R.id.useHelpLayout:
                WebViewActivity.start(getTheContext(),"使用帮助", ServerAddress.of("https://help.app.example/"));
                break;

            case R.id.feedBackLayout:
                WebViewActivity.start(getTheContext(),"意见反馈", ServerAddress.of("https://mcs.sooyue.com/app/YOUR_APP_ID?theme=%233884FF&env=wechat"));
                break;

            case R.id.contactUsLayout:
                ActivityUtils.startActivity(ContractUsActivity.class);
                break;

            case R.id.privacyPolicyBt:
                ActivityUtils.startActivity(PrivacyPolicyActivity.class);
                break;

            case R.id.exitLayout:
                // The first callback only dismisses. The second logs out: it hands the push helper
                // an alias action (action 3, sequence 1), clears the Glide cache, wipes every
                // stored preference, finishes all activities App tracks, and then opens the login
                // screen. The account switch in initAccount performs the same steps.
                DialogUtils.showNotifyDialog(getTheContext(), dialog -> dialog.dismiss(), dialog -> {
                    dialog.dismiss();
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.isAliasAction = true;
                    tagAliasBean.action = 3;
                    TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(), 1, tagAliasBean);
                    GlideUtils.clearGlideCache(getActivity());
                    SPDao.clearAll();
                    App.getInstance().finishAll();
                    ActivityUtils.startActivity(LoginActivity.class);
                }, "提示", "确定要退出登录");
                break;

            case R.id.mineUserOrgQR:
                // The QR payload is the comma-joined string "GROUP," + org id + "," + company id.
                QRActivity.startQR(getTheContext(), "GROUP," + SPDao.getOrgId() + "," + SPDao.getCompanyId());
                break;
        }
    }

    /**
     * Builds the project picker and shows it at once. Back and outside touches cannot close the
     * dialog, so it closes only through Cancel or a Confirm that has a selection.
     */
    private void initProjectDialog(List<RealProject> projects) {
        View sectionLayout = getLayoutInflater().inflate(R.layout.section_select_layout, null);

        orgSelectLayoutRV = (RecyclerView) sectionLayout.findViewById(R.id.sectionSelectLayoutRV);

        orgSelectTitle = (TextView) sectionLayout.findViewById(R.id.sectionSelectTitle);
        orgSelectTitle.setText("选择项目");

        orgSelectLayoutCancel = (Button) sectionLayout.findViewById(R.id.sectionSelectLayoutCancel);
        orgSelectLayoutConfirm = (Button) sectionLayout.findViewById(R.id.sectionSelectLayoutConfirm);

        projectSelectAdapter = new RealProjectSelectAdapter(projects);

        orgSelectLayoutRV.setLayoutManager(new LinearLayoutManager(getActivity()));

        orgSelectLayoutRV.setAdapter(projectSelectAdapter);

        // A tap only marks the row as the pending choice in the adapter; preferences and the
        // database are untouched until Confirm.
        projectSelectAdapter.setOnItemClickListener(((adapter, view, position) -> {
            if (projectSelectAdapter.getData().size() > 0) {
                RealProject realProjTemp = projectSelectAdapter.getItem(position);

                if (realProjTemp != null) {
                    projectSelectAdapter.setRealProjectSelect(realProjTemp);
                }
            }
        }));

        orgSelectLayoutCancel.setOnClickListener(v -> orgDialog.dismiss());

        // With no pending choice, Confirm shows a toast and keeps the dialog open. With one, it
        // walks every project: the row whose id matches gets its name and id written to
        // preferences, is updated, and becomes the row label; every other row has currentSwitch
        // reset to its default before its update. ChangeOrg is posted only after the loop, so
        // listeners see the final state, and then the dialog closes.
        orgSelectLayoutConfirm.setOnClickListener(v -> {
            if (projectSelectAdapter.getData().size() > 0) {
                RealProject selectTemp = projectSelectAdapter.getSelectProject();
                if (selectTemp == null) {
                    ToastUtils.showShort("请选择项目");
                } else {
                    for (RealProject realProj : projectSelectAdapter.getData()) {
                        if (realProj != null) {
                            if (realProj.getId() == selectTemp.getId()) {
                                SPDao.setRealProjectName(realProj.getRealProjName());
                                SPDao.setRealProjectId(realProj.getRealProjId());
                                realProj.update(realProj.getId());
                                projectSelectName.setText(realProj.getRealProjName());
                            } else {
                                realProj.setToDefault("currentSwitch");
                                realProj.update(realProj.getId());
                            }
                        }
                    }
                    EventBus.getDefault().post(new EventBean.ChangeOrg());
                    orgDialog.dismiss();
                }
            }
        });

        orgDialog = new MaterialDialog.Builder(getActivity())
                .customView(sectionLayout, false)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build();

        orgDialog.show();
    }

    /**
     * Builds the account picker on first use and shows it. It uses the same non-cancelable dialog
     * setup as the project picker.
     */
    private void initAccount() {
        View accountLayout = getLayoutInflater().inflate(R.layout.section_select_layout, null);

        accountRv = (RecyclerView) accountLayout.findViewById(R.id.sectionSelectLayoutRV);

        accountTitle = (TextView) accountLayout.findViewById(R.id.sectionSelectTitle);
        accountTitle.setText("选择账号");

        accountCancel = (Button) accountLayout.findViewById(R.id.sectionSelectLayoutCancel);
        accountConfirm = (Button) accountLayout.findViewById(R.id.sectionSelectLayoutConfirm);

        accountChangeAdapter = new AccountChangeAdapter();

        accountRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        accountRv.setAdapter(accountChangeAdapter);

        // The adapter fills itself; no list is passed in, so its data source is fixed by the
        // adapter.
        accountChangeAdapter.setData();

        // Single choice: every bean is unchecked first, then the tapped one is checked, and the
        // whole list is redrawn. For example, tapping row 2 after row 0 leaves only row 2 checked.
        accountChangeAdapter.setOnItemClickListener(((adapter, view, position) -> {
            if (accountChangeAdapter.getData().size() > 0) {

                for (AccountChangeBean accountChangeBean : accountChangeAdapter.getData()) {
                    if (accountChangeBean != null) {
                        accountChangeBean.setChecked(false);
                    }
                }

                AccountChangeBean accountChangeBeanTemp = accountChangeAdapter.getItem(position);

                if (accountChangeBeanTemp != null) {
                    accountChangeBeanTemp.setChecked(true);
                }

                accountChangeAdapter.notifyDataSetChanged();
            }
        }));

        accountCancel.setOnClickListener(v -> accountDialog.dismiss());

        // Does nothing until an account is checked. With one checked, it runs the same teardown as
        // logout, then opens login pre-set with that account's phone. getCheckBean is called again
        // after SPDao.clearAll, so the adapter must still hold the choice at that point.
        accountConfirm.setOnClickListener(v -> {        //重新登录
            if (accountChangeAdapter.getCheckBean() != null) {
                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                tagAliasBean.isAliasAction = true;
                tagAliasBean.action = 3;
                TagAliasOperatorHelper.getInstance().handleAction(getActivity().getApplicationContext(), 1, tagAliasBean);
                GlideUtils.clearGlideCache(getActivity());
                SPDao.clearAll();
                App.getInstance().finishAll();
                LoginActivity.start(getTheContext(), accountChangeAdapter.getCheckBean().getPhone());
            }
        });

        accountDialog = new MaterialDialog.Builder(getActivity())
                .customView(accountLayout, false)
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .build();

        accountDialog.show();
    }

    /**
     * Runs the same avatar reload as reReloadUserAvatar, without re-reading the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAvatar(EventBean.ChangeAvatar changeAvatar) {
        GlideApp.with(getActivity()).clear(mineUserAvatar);

        GlideUtils.loadAvatarWithSize(getActivity(), mineUserAvatar, SPDao.getUserAvatar(), SPDao.getUserName().substring(Math.max(0, SPDao.getUserName().length() - 2)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRole(EventBean.ChangeRole role) {
        // A role change only resets App's disposable; nothing on this screen is redrawn.
        App.getInstance().setNullDisposable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCompany(EventBean.ChangeCompany company) {
        // Both labels are re-read from preferences, so the sender must store the new company and
        // product values before it posts ChangeCompany.
        companySelectName.setText(SPDao.getCompanyName());
        //切换公司后也得刷新产品类型
        typeSelectName.setText(TextUtils.isEmpty(SPDao.getProductStr()) ? "未选择" : SPDao.getProductStr());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinOrg(EventBean.JoinOrg joinOrg) {
    }

    private boolean canChangeAccount(){
        List<String> useIds = new ArrayList<>();
        useIds.add("PD0323");
        useIds.add("5bae26dc6ceb4b5794fdb86fcb0bbd73");
        useIds.add("d992081e696d41eaa3e0f1fc53780b36");
        useIds.add("dd5a00165ea711eab4c700163e08f7d1");
        for (String useId : useIds) {
            if (SPDao.getUserId().equals(useId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
