/*
 * Sends the login request and, on success, copies the server's answer into SPDao preferences and
 * the local database before telling the view to route onward. For users not flagged as own staff,
 * the first region and first project are marked current and stored. Staff get all eight feature
 * flags from one viewData switch, while other users get one flag per named module. Expired-account
 * and unknown-user outcomes come through DefaultObserver hooks and are forwarded to the LoginView,
 * and the user ID is registered as a push alias.
 */
package net.gallavel.software.client.module.login;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.jPush.TagAliasOperatorHelper;
import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.LoginResponseBean;
import net.gallavel.software.client.module.model.db.RealProject;
import net.gallavel.software.client.module.model.db.Region;
import net.gallavel.software.client.module.model.operate.SPDao;

import org.litepal.crud.DataSupport;

/**
 * A view must be attached through attachView before startLogin, as LoginActivity does in
 * initWidget, because every callback calls getView().
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginView> implements LoginContract.Presenter {

    @Override
    public void startLogin(String phoneNum, String verifyCode, String passWord, boolean stayLogin) {
        // An empty phone number never reaches the server; the view shows the prompt instead.
        if (TextUtils.isEmpty(phoneNum)) {
            getView().showError("请输入手机号");
        } else {
            getView().showDialogMessage("正在登录...");
            // Both credentials are sent; LoginActivity passes an empty string for the one the
            // current mode does not use.
            ApiTask.userLogin(phoneNum, verifyCode, passWord)
                    .compose(getView().bindToLife())
                    .subscribe(new DefaultObserver<CommonBean<LoginResponseBean>>() {
                        @Override
                        public void doOnSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void doOnComplete(boolean isError) {
                            // Runs after success and after failure, so the progress dialog always
                            // closes. On error an empty message is passed, which makes the view
                            // hide the expired notice without a toast.
                            getView().dismissDialog();
                            if(isError){
                                getView().showError("");
                            }
                        }

                        @Override
                        protected void overDueUser() {
                            // Keeps DefaultObserver's own handling, then shows the expired-account
                            // notice.
                            super.overDueUser();
                            getView().showOverDue();
                        }

                        @Override
                        protected void notExistUser() {
                            // Keeps DefaultObserver's own handling, then sends the user to name
                            // completion.
                            super.notExistUser();
                            getView().showNotExist();
                        }

                        @Override
                        public void doOnNext(CommonBean<LoginResponseBean> responseBean) {
                            LoginResponseBean bean = responseBean.getData();
                            // Missing data stops here, so nothing is stored and the view is not
                            // routed.
                            if (bean == null) {
                                getView().showError("服务器返回为空，请稍后重试");
                                return;
                            }

                            // Company details are stored whenever present;
                            // LoginActivity.showSuccess later checks the stored company ID.
                            if (bean.getCompanyMap() != null) {
                                SPDao.setCompanyId(bean.getCompanyMap().getCompanyId());
                                SPDao.setCompanyName(bean.getCompanyMap().getCompanyName());
                            }

                            // Only users not flagged as own staff get a current region and project
                            // set.
                            if (!bean.isIsOurStaff()) {
                                if (bean.getRegionInfo() != null && bean.getRegionInfo().size() > 0) {
                                    for (Region region : bean.getRegionInfo()) {
                                        if (region != null) {
                                            // indexOf(...) == 0 picks the first list element: for
                                            // regions [A, B, C], only A is marked current and has
                                            // its ID and name stored.
                                            if (bean.getRegionInfo().indexOf(region) == 0) {
                                                region.setCurrentSwitch(1);
                                                SPDao.setRegionId(region.getRegionId());
                                                SPDao.setRegionName(region.getRegionName());
                                            }
                                        }
                                    }
                                }

                                if (bean.getRealProjInfo() != null && bean.getRealProjInfo().size() > 0) {
                                    for (RealProject realProject : bean.getRealProjInfo()) {
                                        if (realProject != null) {
                                            if (bean.getRealProjInfo().indexOf(realProject) == 0) {
                                                realProject.setCurrentSwitch(1);
                                                SPDao.setRealProjectId(realProject.getRealProjId());
                                                SPDao.setRealProjectName(realProject.getRealProjName());
                                            }
                                        }
                                    }
                                    // LitePal's saveAll writes the project list, including the
                                    // current marker, to the database; regions are not saved here.
                                    DataSupport.saveAll(bean.getRealProjInfo());
                                }
                            }

                            // Null module entries are skipped, and an empty or absent list leaves
                            // the stored module flags unchanged.
                            if (bean.getModuleInfo() != null && bean.getModuleInfo().size() > 0) {
                                for (LoginResponseBean.ModuleInfo moduleInfo : bean.getModuleInfo()) {
                                    if (moduleInfo != null) {
                                        if (bean.isIsOurStaff()) {
                                            // Example: a staff member whose viewData module has
                                            // enabled 1 gets all eight flags set to 1. Any other
                                            // value clears only the viewData flag, and the rest
                                            // keep their stored values.
                                            if ("viewData".equals(moduleInfo.getModuleName())) {
                                                if (moduleInfo.getEnabled() == 1) {
                                                    SPDao.setViewDataEnable(1);
                                                    SPDao.setQuestionCircleEnable(1);
                                                    SPDao.setSelfCheckEnable(1);
                                                    SPDao.setMeasureVideoEnable(1);
                                                    SPDao.setDataAnalysisEnable(1);
                                                    SPDao.setWorkInfo(1);
                                                    SPDao.setRectifyEnable(1);
                                                    SPDao.setReviewEnable(1);
                                                } else {
                                                    SPDao.setViewDataEnable(0);
                                                }
                                                // Stops the scan at the first viewData entry, so
                                                // later modules are never looked at for staff.
                                                break;
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(moduleInfo.getModuleName())) {
                                                // Each known name copies its own enabled value;
                                                // unknown names are ignored. "reviewFlow" maps to
                                                // the review flag and "questionFix" to the rectify
                                                // flag.
                                                switch (moduleInfo.getModuleName()) {
                                                    case "viewData":
                                                        SPDao.setViewDataEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "questionCircle":
                                                        SPDao.setQuestionCircleEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "selfCheck":
                                                        SPDao.setSelfCheckEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "measureVideo":
                                                        SPDao.setMeasureVideoEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "dataAnalysis":
                                                        SPDao.setDataAnalysisEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "workInfo":
                                                        SPDao.setWorkInfo(moduleInfo.getEnabled());
                                                        break;
                                                    case "reviewFlow":
                                                        SPDao.setReviewEnable(moduleInfo.getEnabled());
                                                        break;
                                                    case "questionFix":
                                                        SPDao.setRectifyEnable(moduleInfo.getEnabled());
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Profile fields and the token are written before showSuccess, because
                            // the view reads SPDao right away when routing.
                            SPDao.setUserId(bean.getCuserId());
                            SPDao.setUserPhone(bean.getPhone());
                            SPDao.setPost(bean.getPost());
                            SPDao.setGroupLeader(bean.getGroupLeader());
                            SPDao.setValidDate(bean.getValidDate());
                            SPDao.setUnitProperty(bean.getUnitProperty());
                            SPDao.setUnitPropertyName(bean.getUnitPropertyName());
                            SPDao.setUserName(bean.getCname());
                            SPDao.setAvatar(bean.getPicAddr());
                            SPDao.setOurStaff(bean.isIsOurStaff());
                            // LoginActivity always passes true.
                            SPDao.setStayLogin(stayLogin);
                            SPDao.setUnitName(bean.getUnitName());
                            SPDao.setUserToken(bean.getToken());

                            // Registers the user ID as the push alias through
                            // TagAliasOperatorHelper, using the application context rather than
                            // the activity.
                            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                            tagAliasBean.alias = bean.getCuserId();
                            tagAliasBean.isAliasAction = true;
                            tagAliasBean.action = 2;
                            TagAliasOperatorHelper.getInstance().handleAction(getView().getTheContext().getApplicationContext(), 1, tagAliasBean);

                            // Called last, after every value above has been written.
                            getView().showSuccess();
                        }
                    });
        }
    }
}
