/*
 * Hosts the app's bottom-tab shell: four tab labels switch among home, project-check,
 * rectification and profile fragments that share one frame layout and are added once under a tag,
 * then shown or hidden. On start it registers on EventBus and asks for camera and storage
 * permissions. Once they are granted and FileUtils.isExitsSdcard() holds, the role stored in SPDao
 * decides which tabs stay visible and which fragment opens first. getJsCalFile, a version check
 * and FileUtils.createOperateDir() then follow. The same setup runs again after returning from the
 * permission settings screen, and company-change events trigger a template-alias fetch whose
 * result is pushed into the current home and check fragments.
 */
package net.gallavel.software.client.module.home;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import net.gallavel.software.client.R;
import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.Activity;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.TemplateAliasBean;
import net.gallavel.software.client.module.model.bean.VersionUpdateBean;
import net.gallavel.software.client.module.model.bus.EventBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.module.profile.ProfileFragment;
import net.gallavel.software.client.module.rectification.RectificationMenuFragment;
import net.gallavel.software.client.utils.FileUtils;
import net.gallavel.software.client.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends Activity {

    /**
     * Request code given to AndPermission; onSucceed and onFailed act only when the callback
     * carries this code.
     */
    private final int PERMISSION_REQUEST = 100;

    /**
     * Request code for the settings dialog opened on denial; onActivityResult matches it to
     * re-check grants and rerun the role-based tab setup.
     */
    private final int PERMISSION_SETTING = 200;

    @BindView(R.id.bottom_home_click)
    TextView bottomHomeClick;
    @BindView(R.id.project_check_click)
    TextView projectCheckClick;
    @BindView(R.id.bottom_fix_click)
    TextView projectFixClick;
    @BindView(R.id.bottom_mine_click)
    TextView bottomMineClick;
    @BindView(R.id.main_frame_layout)
    FrameLayout mainFrameLayout;

    /**
     * Each field is refreshed from the fragment manager by tag in its own show method and stays
     * null until that tab is first shown; the show methods read these fields to hide the other
     * tabs.
     */
    private Fragment homeFragment;
    private Fragment checkFragment;
    private Fragment fixFragment;
    private Fragment mineFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show it.
     */
    private long exitTime = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Registered here and unregistered in onDestroy, so onChangeCompany receives events only
        // while the activity is alive.
        EventBus.getDefault().register(this);
        //判断权限管理
        initPermission();
    }

    /**
     * Resets all four tabs to their unselected look first, then highlights only the clicked tab
     * and shows its fragment, so exactly one tab looks selected after each click.
     */
    @OnClick({R.id.bottom_home_click, R.id.project_check_click, R.id.bottom_fix_click,
            R.id.bottom_mine_click})
    public void onViewClicked(View view) {
        clearState();
        switch (view.getId()) {
            case R.id.bottom_home_click:
                bottomHomeClick.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                setTopDrawable(bottomHomeClick, R.drawable.home_icon_clicked);
                showHomeFrag();
                break;
            case R.id.project_check_click:
                projectCheckClick.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                setTopDrawable(projectCheckClick, R.drawable.query_icon_clicked);
                showCheckFrag();
                break;
            case R.id.bottom_fix_click:
                projectFixClick.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                setTopDrawable(projectFixClick, R.drawable.rectification_icon_clicked);
                showFixFrag();
                break;
            case R.id.bottom_mine_click:
                bottomMineClick.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                setTopDrawable(bottomMineClick, R.drawable.mine_icon_clicked);
                showMineFrag();
                break;
            default:
                break;
        }
    }

    /**
     * Sets every tab to black text and its plain icon; onViewClicked relies on this before marking
     * one tab.
     */
    private void clearState() {
        bottomHomeClick.setTextColor(ContextCompat.getColor(this, R.color.black));
        setTopDrawable(bottomHomeClick, R.drawable.home_icon);
        projectCheckClick.setTextColor(ContextCompat.getColor(this, R.color.black));
        setTopDrawable(projectCheckClick, R.drawable.query_icon);
        projectFixClick.setTextColor(ContextCompat.getColor(this, R.color.black));
        setTopDrawable(projectFixClick, R.drawable.rectification_icon);
        bottomMineClick.setTextColor(ContextCompat.getColor(this, R.color.black));
        setTopDrawable(bottomMineClick, R.drawable.mine_icon);
    }

    /**
     * setCompoundDrawables draws a drawable only with bounds already set, so the bounds are sized
     * to its minimum width and height first, and it is placed in the top slot.
     */
    private void setTopDrawable(TextView text, int drawRes) {
        Drawable rightDrawable = ContextCompat.getDrawable(this, drawRes);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                rightDrawable.getMinimumHeight());
        text.setCompoundDrawables(null, rightDrawable, null, null);
    }

    /**
     * Looks up the home fragment by its tag so a fragment already held by the manager is reused
     * rather than added a second time.
     */
    private void showHomeFrag() {
        // 管理所有的fragments Transaction来实现功能
        this.homeFragment = getSupportFragmentManager().findFragmentByTag("home");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (homeFragment == null) {
            // Staff users always get LeaderHomePage; for other users, group leader value 3 gives
            // ManagerHomePage, 1 or 2 gives LeaderHomePage and 0 gives NormalHomePage.
            if (!SPDao.getOurStaff() && SPDao.getGroupLeader() == 3) {
                //经理首页
                this.homeFragment = new ManagerHomePage();
            } else if (SPDao.getOurStaff() || SPDao.getGroupLeader() == 2 || SPDao
                    .getGroupLeader() == 1) {
                //组长首页
                this.homeFragment = new LeaderHomePage();
            } else if (!SPDao.getOurStaff() && SPDao.getGroupLeader() == 0) {
                //组外项目经理首页
                this.homeFragment = new NormalHomePage();
            }
            ft.add(R.id.main_frame_layout, homeFragment, "home");

        } else if (homeFragment.isHidden()) {
            // Showing only when hidden leaves an already visible fragment untouched when its own
            // tab is tapped again.
            ft.show(homeFragment);
        }
        // 需要隐藏的界面
        if (checkFragment != null && !checkFragment.isHidden()) {
            ft.hide(checkFragment);
        }
        if (fixFragment != null && !fixFragment.isHidden()) {
            ft.hide(fixFragment);
        }
        if (mineFragment != null && !mineFragment.isHidden()) {
            ft.hide(mineFragment);
        }
        // All adds, shows and hides are committed as one transaction, so the tab switch happens in
        // a single step.
        ft.commit();
    }

    private void showCheckFrag() {
        // 管理所有的fragments Transaction来实现功能
        this.checkFragment = getSupportFragmentManager().findFragmentByTag("check");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (checkFragment == null) {
            // The check tab uses LeaderProjectPage whatever the user's role.
            this.checkFragment = new LeaderProjectPage();
            ft.add(R.id.main_frame_layout, checkFragment, "check");
        } else if (checkFragment.isHidden()) {
            ft.show(checkFragment);
        }
        // 需要隐藏的界面
        if (homeFragment != null && !homeFragment.isHidden()) {
            ft.hide(homeFragment);
        }
        if (fixFragment != null && !fixFragment.isHidden()) {
            ft.hide(fixFragment);
        }
        if (mineFragment != null && !mineFragment.isHidden()) {
            ft.hide(mineFragment);
        }
        ft.commit();
    }

    private void showFixFrag() {
        // 管理所有的fragments Transaction来实现功能
        this.fixFragment = getSupportFragmentManager().findFragmentByTag("fix");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (fixFragment == null) {
            this.fixFragment = new RectificationMenuFragment();
            ft.add(R.id.main_frame_layout, fixFragment, "fix");
        } else if (fixFragment.isHidden()) {
            // A newly added fragment is not asked to refresh here; only one shown again after
            // being hidden re-fetches its undone counts and statistics. The cast relies on the fix
            // tag holding a RectificationMenuFragment.
            ft.show(fixFragment);
            //重新获取问题整改的未完成数量和问题复查未完成的数量
            ((RectificationMenuFragment) fixFragment).getRectificationUndoNum();
            ((RectificationMenuFragment) fixFragment).getReviewUndoNum();
            ((RectificationMenuFragment) fixFragment).getRectificationStatistics();
        }
        // 需要隐藏的界面
        if (homeFragment != null && !homeFragment.isHidden()) {
            ft.hide(homeFragment);
        }
        if (checkFragment != null && !checkFragment.isHidden()) {
            ft.hide(checkFragment);
        }
        if (mineFragment != null && !mineFragment.isHidden()) {
            ft.hide(mineFragment);
        }
        ft.commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the rectification counts only while that tab is on screen, and reruns the
        // version check every time the activity returns from being stopped.
        if (fixFragment != null && !fixFragment.isHidden()) {
            ((RectificationMenuFragment) fixFragment).getRectificationUndoNum();
            ((RectificationMenuFragment) fixFragment).getReviewUndoNum();
            ((RectificationMenuFragment) fixFragment).getRectificationStatistics();
        }
        getUpdateVersion();
    }

    private void showMineFrag() {
        // 管理所有的fragments Transaction来实现功能
        this.mineFragment = getSupportFragmentManager().findFragmentByTag("mine");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (mineFragment == null) {
            this.mineFragment = new ProfileFragment();
            ft.add(R.id.main_frame_layout, mineFragment, "mine");
        } else if (mineFragment.isHidden()) {
            // Only a profile fragment shown again after being hidden reloads the avatar; a new one
            // is just added.
            ft.show(mineFragment);
            //用户重新去加载头像
            ((ProfileFragment) mineFragment).reReloadUserAvatar();
        }
        // 需要隐藏的界面
        if (homeFragment != null && !homeFragment.isHidden()) {
            ft.hide(homeFragment);
        }
        if (fixFragment != null && !fixFragment.isHidden()) {
            ft.hide(fixFragment);
        }
        if (checkFragment != null && !checkFragment.isHidden()) {
            ft.hide(checkFragment);
        }
        ft.commit();
    }

    /**
     * Requests camera, read and write external storage through AndPermission. When the library
     * asks for a rationale, its rationale dialog is shown. On failure, the default settings dialog
     * opens with PERMISSION_SETTING so that onActivityResult can handle the return.
     */
    private void initPermission() {
        AndPermission.with(this).requestCode(PERMISSION_REQUEST).permission(Manifest
                .permission.CAMERA, Manifest
                .permission
                .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .rationale((requestCode, rationale) -> AndPermission.rationaleDialog(MainActivity
                        .this, rationale).show())
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // 权限申请成功回调。

                        // 这里的requestCode就是申请时设置的requestCode。
                        // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
                        if (requestCode == PERMISSION_REQUEST && FileUtils.isExitsSdcard()) {
                            // Staff and group leaders 1 or 2 lose the rectification tab. With
                            // view-data value 1 they open on home; otherwise home is hidden as
                            // well and the check tab opens marked. All other users keep only the
                            // profile tab, opened and marked.
                            if (SPDao.getOurStaff() || SPDao.getGroupLeader() == 2 || SPDao
                                    .getGroupLeader() == 1) {
                                //需要隐藏问题整改入口
                                projectFixClick.setVisibility(View.GONE);
                                if (SPDao.getViewDataEnable() == 1) {
                                    showHomeFrag();
                                } else {
                                    bottomHomeClick.setVisibility(View.GONE);
                                    projectCheckClick.setTextColor(ContextCompat.getColor
                                            (getTheContext(), R.color.colorPrimary));
                                    setTopDrawable(projectCheckClick, R.drawable.query_icon_clicked);
                                    showCheckFrag();
                                }
                            } else {
                                bottomHomeClick.setVisibility(View.GONE);
                                projectCheckClick.setVisibility(View.GONE);
                                projectFixClick.setVisibility(View.GONE);
                                showMineFrag();
                                bottomMineClick.setTextColor(ContextCompat.getColor(getTheContext(),
                                        R.color.colorPrimary));
                                setTopDrawable(bottomMineClick, R.drawable.mine_icon_clicked);
                            }
                            // These three calls follow the tab setup only when the permissions are
                            // granted and the storage check passes.
                            getJsCalFile();
                            getUpdateVersion();
                            FileUtils.createOperateDir();
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        // 权限申请失败回调。
                        if (requestCode == PERMISSION_REQUEST) {
                            AndPermission.defaultSettingDialog(MainActivity.this, PERMISSION_SETTING)
                                    .show();
                        }
                    }
                }).start();
    }

    /**
     * 获取js计算文件。
     */
    private void getJsCalFile() {
        // Downloads through ApiTask on a new thread and observes on the main thread; the received
        // file is not used here, and errors are only printed.
        ApiTask.downJsCalFile(getTheContext())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Observer<Response<File>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<File> value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 版本更新检测
     */
    private void getUpdateVersion() {
        // Skipped when no user id is stored, so no version check runs before a user is set.
        if (!TextUtils.isEmpty(SPDao.getUserId())) {
            ApiTask.updateVersion()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.newThread())
                    .map(stringResponse -> {
                        CommonBean<VersionUpdateBean> commonBean = null;
                        if (!TextUtils.isEmpty(stringResponse.body())) {
                            commonBean = GsonUtils.fromJson(stringResponse.body(), CommonBean.class,
                                    VersionUpdateBean.class);
                        }
                        return commonBean == null ? CommonBean.getServiceNull() : commonBean;
                    })
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CommonBean<VersionUpdateBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(CommonBean<VersionUpdateBean> value) {
                            VersionUpdateBean updateBean = value.getData();
                            if (updateBean != null) {
                                checkUpdateInfo(updateBean);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * 检测升级信息
     */
    private void checkUpdateInfo(VersionUpdateBean versionUpdateBean) {
        // The dialog is built before the comparison and shown only when the server version wins.
        // With server 2.0.0 and app 1.9.3, the major part is larger, the cancel button is hidden,
        // and the user can only update. With server 1.4.0 and app 1.3.9, the minor part is larger
        // and the dialog can be cancelled. With server 1.3.5 and app 1.3.2, the third part is
        // larger and the dialog can be cancelled.
        if (!TextUtils.isEmpty(versionUpdateBean.getVersion_no())) {
            // Nothing happens for an empty version_no. The dialog ignores back presses and outside
            // touches, so only its buttons close it; the update button opens soft_addr with a VIEW
            // intent.
            View updateView = getLayoutInflater().inflate(R.layout.version_notify_layout, null);
            TextView versionNotifyTitle = (TextView) updateView.findViewById(R.id.versionNotifyTitle);
            TextView versionNotifyContent = (TextView) updateView.findViewById(R.id.versionNotifyContent);
            Button versionNotifyCancel = (Button) updateView.findViewById(R.id.versionNotifyCancel);
            Button versionNotifyUpdate = (Button) updateView.findViewById(R.id.versionNotifyUpdate);
            MaterialDialog updateDialog = new MaterialDialog.Builder(getTheContext())
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .customView(updateView, false)
                    .build();
            versionNotifyTitle.setText("发现新版本v" + versionUpdateBean.getVersion_no());
            versionNotifyContent.setText(versionUpdateBean.getUpdate_info());
            versionNotifyCancel.setOnClickListener(v -> {
                updateDialog.dismiss();
            });
            versionNotifyUpdate.setOnClickListener(v -> {
                updateDialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(versionUpdateBean.getSoft_addr());
                intent.setData(content_url);
                startActivity(intent);
            });
            try {
                // Both versions need at least three dot-separated numeric parts. A missing part
                // throws an index error and a non-number throws NumberFormatException, and both
                // are caught below.
                String[] strings = versionUpdateBean.getVersion_no().split("\\.");
                int serviceOneVer = Integer.parseInt(strings[0]);
                int serviceTwoVer = Integer.parseInt(strings[1]);
                int serviceThreeVer = Integer.parseInt(strings[2]);

                String[] strings1 = AppUtils.getAppVersionName().split("\\.");

                int oneVer = Integer.parseInt(strings1[0]);
                int twoVer = Integer.parseInt(strings1[1]);
                int threeVer = Integer.parseInt(strings1[2]);
                // Only a larger major part hides the cancel button; an equal or older server
                // version matches no branch and shows nothing.
                if (serviceOneVer > oneVer) {
                    versionNotifyCancel.setVisibility(View.GONE);
                    updateDialog.show();
                } else if (serviceOneVer == oneVer && serviceTwoVer > twoVer) {
                    updateDialog.show();
                } else if (serviceOneVer == oneVer && serviceTwoVer == twoVer
                        && serviceThreeVer > threeVer) {
                    updateDialog.show();
                }
            } catch (Exception e) {
                // When either version cannot be read as three numbers, any textual difference
                // shows the cancelable dialog. For example, server 2.0 against app 1.9.3 fails on
                // the missing third part and, being unequal, shows it.
                if (!versionUpdateBean.getVersion_no().equals(AppUtils.getAppVersionName())) {
                    updateDialog.show();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms send the task to the background instead of finishing it.
        // A press at 10000 ms shows the hint and stores 10000; a press at 11500 gives 1500, which
        // is not above 2000, so moveTaskToBack(false) runs. The event is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(false);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PERMISSION_SETTING:
                // Reruns the role-based tab setup from onSucceed once the user comes back from the
                // settings screen with the checked permissions granted; otherwise a failure toast
                // is shown.
                if (!PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest
                        .permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showShort("权限申请失败");
                } else {
                    if (FileUtils.isExitsSdcard()) {
                        if (SPDao.getOurStaff() || SPDao.getGroupLeader() == 2 || SPDao
                                .getGroupLeader() == 1) {
                            //需要隐藏问题整改入口
                            projectFixClick.setVisibility(View.GONE);
                            if (SPDao.getViewDataEnable() == 1) {
                                showHomeFrag();
                            } else {
                                bottomHomeClick.setVisibility(View.GONE);
                                projectCheckClick.setTextColor(ContextCompat.getColor(getTheContext(), R
                                        .color.colorPrimary));
                                setTopDrawable(projectCheckClick, R.drawable.query_icon_clicked);
                                showCheckFrag();
                            }
                        } else {
                            bottomHomeClick.setVisibility(View.GONE);
                            projectCheckClick.setVisibility(View.GONE);
                            projectFixClick.setVisibility(View.GONE);
                            showMineFrag();
                            bottomMineClick.setTextColor(ContextCompat.getColor(getTheContext(),
                                    R.color.colorPrimary));
                            setTopDrawable(bottomMineClick, R.drawable.mine_icon_clicked);
                        }
                        getJsCalFile();
                        getUpdateVersion();
                        FileUtils.createOperateDir();
                    }
                }
                break;
        }
    }

    /**
     * Called on the main thread for company-change events; it logs the stored assess type and
     * fetches template aliases only while that value is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCompany(EventBean.ChangeCompany changeCompany) {

        if (changeCompany != null) {
            LogUtils.e(SPDao.getAssessType());
            if (TextUtils.isEmpty(SPDao.getAssessType()))
                getTemplateAlias();
        }
    }

    /**
     * The first alias fills the stored assess, building, special and product values only if assess
     * type is still empty. The list then goes to whichever current home or check fragment is a
     * LeaderHomePage or LeaderProjectPage, and on error both receive null.
     */
    private void getTemplateAlias() {
        ApiTask.getTemplateAlias()
                .compose(bindToLifecycle())
                .subscribe(new DefaultObserver<CommonBean<List<TemplateAliasBean>>>() {
                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void doOnNext(CommonBean<List<TemplateAliasBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            if (TextUtils.isEmpty(SPDao.getAssessType())) {
                                TemplateAliasBean bean = listCommonBean.getData().get(0);
                                if (bean != null) {
                                    SPDao.setAssessType(bean.getAssessType());
                                    SPDao.setBuildingType(bean.getBuildingType());
                                    SPDao.setSpecialType(bean.getSpecialType());
                                    SPDao.setProductStr(bean.getAliasName());
                                }
                            }
                        }
                        // The list is passed on even when it is null or empty, so the pages see
                        // every result.
                        if (homeFragment != null && homeFragment instanceof LeaderHomePage) {
                            ((LeaderHomePage) homeFragment).setAliasDatas(listCommonBean.getData());
                        }
                        if (checkFragment != null && checkFragment instanceof LeaderProjectPage) {
                            ((LeaderProjectPage) checkFragment).setAliasDatas(listCommonBean.getData());
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        if (isError) {
                            if (homeFragment != null && homeFragment instanceof LeaderHomePage) {
                                ((LeaderHomePage) homeFragment).setAliasDatas(null);
                            }
                            if (checkFragment != null && checkFragment instanceof LeaderProjectPage) {
                                ((LeaderProjectPage) checkFragment).setAliasDatas(null);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initWidget, so the bus keeps no reference to this activity
        // after destruction.
        EventBus.getDefault().unregister(this);
    }
}
