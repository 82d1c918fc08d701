/*
 * Backs the template screen: each method sends one ApiTask request and reports the result to the
 * TemplateContract view. Every request is composed with the view's bindToLife, so its subscription
 * follows the view's lifecycle. Only getTemplateList shows and dismisses the loading dialog; the
 * change, create and delete calls report success with a toast and a view callback.
 */
package net.gallavel.software.client.module.profile;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.ReviewTemplateBean;
import net.gallavel.software.client.module.model.bean.UserBean;
import net.gallavel.software.client.module.model.operate.SPDao;

public class TemplatePresenter extends BasePresenter<TemplateContract.TemplateView> implements TemplateContract.Presenter {


    @Override
    public void getTemplateList() {
        // The dialog shown here is dismissed in doOnComplete below.
        getView().showDialog();
        ApiTask.getReviewTemplate()
                .compose(getView().bindToLife())
                .subscribe(new DefaultObserver<CommonBean<List<ReviewTemplateBean>>>() {
                    @Override
                    public void doOnNext(CommonBean<List<ReviewTemplateBean>> listCommonBean) {
                        // A null or empty list is shown as the empty/error state rather than as an
                        // empty list.
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            getView().showTemplateList(listCommonBean.getData());
                        } else {
                            getView().showEmptyOrErrorView();
                        }
                    }

                    @Override
                    public void doOnComplete(boolean forceEnd) {
                        getView().dismissDialog();
                        // When forceEnd is true the empty/error view is shown after the dialog
                        // closes.
                        if (forceEnd) {
                            getView().showEmptyOrErrorView();
                        }
                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    @Override
    public void changeTemplate(String templateId, String name, String fixUserId, String auditUserId, String reviewUserId, String copyUserId) {
        // Edits the template with the given id; on success a toast is shown, then
        // changeTemplateSuccess is called.
        ApiTask.changeTemplate(templateId, name, fixUserId, auditUserId, reviewUserId, copyUserId)
                .compose(getView().bindToLife())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        ToastUtils.showShort("修改成功");
                        getView().changeTemplateSuccess();
                    }

                    @Override
                    public void doOnComplete(boolean forceEnd) {

                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    @Override
    public void createTemplate(String name, String fixUserId, String auditUserId, String reviewUserId, String copyUserId) {
        // Same flow as changeTemplate but with no template id; success ends in
        // createTemplateSuccess.
        ApiTask.createTemplate(name, fixUserId, auditUserId, reviewUserId, copyUserId)
                .compose(getView().bindToLife())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        ToastUtils.showShort("新增成功");
                        getView().createTemplateSuccess();
                    }

                    @Override
                    public void doOnComplete(boolean forceEnd) {

                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    @Override
    public void deleteTemplate(String templateId, int position) {
        // position is not sent to the server; it is only passed back to deleteTemplateSuccess so
        // the view knows which row was removed.
        ApiTask.deleteTemplate(templateId)
                .compose(getView().bindToLife())
                .subscribe(new DefaultObserver<CommonBean>() {
                    @Override
                    public void doOnNext(CommonBean commonBean) {
                        ToastUtils.showShort("删除成功");
                        getView().deleteTemplateSuccess(position);
                    }

                    @Override
                    public void doOnComplete(boolean forceEnd) {

                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }

    @Override
    public void getOrgMembers() {
        // Members are fetched for the organisation id saved in SPDao; a null or empty list calls
        // nothing on the view, so any earlier member list stays.
        ApiTask.findOrgMember(SPDao.getOrgId())
                .compose(getView().bindToLife())
                .subscribe(new DefaultObserver<CommonBean<List<UserBean>>>() {
                    @Override
                    public void doOnNext(CommonBean<List<UserBean>> listCommonBean) {
                        if (listCommonBean.getData() != null && listCommonBean.getData().size() > 0) {
                            getView().setOrgMemberList(listCommonBean.getData());
                        }
                    }

                    @Override
                    public void doOnComplete(boolean forceEnd) {

                    }

                    @Override
                    public void doOnSubscribe(Disposable disposable) {

                    }
                });
    }
}
