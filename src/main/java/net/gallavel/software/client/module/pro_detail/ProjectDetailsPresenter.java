/*
 * Flattens one project info object into an ordered list of typed rows for the detail list, working
 * off the main thread. operateDetails shows a dialog and converts the info on an io thread. Then,
 * on the main thread, it dismisses the dialog and hands the rows to the view, or shows a toast and
 * the error state if the conversion throws. Rows come in a fixed order: type 0 for the header, 1
 * for the team, 2 for site data, and 3 for each unit contact.
 */
package net.gallavel.software.client.module.pro_detail;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.adapter.ProjectDetailAdapter;
import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.model.bean.ProjectDetailsAdapterBean;
import net.gallavel.software.client.module.model.bean.ProjectDetailsBean;

public class ProjectDetailsPresenter extends BasePresenter<ProjectDetailsContract.ProjectDetailsView> implements ProjectDetailsContract.Presenter {

    @Override
    public void operateDetails(ProjectDetailsBean.ProjBaseInfoBean infoBean) {
        getView().showDialog();
        // Wrapping the conversion in just/map lets every getter and join run on the io scheduler
        // set below, not on the calling main thread.
        Observable.just(infoBean).map(new Function<ProjectDetailsBean.ProjBaseInfoBean, List<ProjectDetailAdapter.ProjectDetailsItem>>() {
            @Override
            public List<ProjectDetailAdapter.ProjectDetailsItem> apply(ProjectDetailsBean.ProjBaseInfoBean projBaseInfoBean) throws Exception {
                List<ProjectDetailAdapter.ProjectDetailsItem> adapterBeans = new ArrayList<>();
                // Stays "" when the section list is null or empty. Names are joined with ";" and
                // no trailing separator, so sections A, B and C give "A;B;C".
                String section = "";
                if (projBaseInfoBean.getSectionList() != null && projBaseInfoBean.getSectionList().size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < projBaseInfoBean.getSectionList().size(); i++) {
                        if (i != projBaseInfoBean.getSectionList().size() - 1) {
                            builder.append(projBaseInfoBean.getSectionList().get(i).getSectionName() + ";");
                        } else {
                            builder.append(projBaseInfoBean.getSectionList().get(i).getSectionName());
                        }
                    }
                    if (!TextUtils.isEmpty(builder.toString())) {
                        section = builder.toString();
                    }
                }

                // Header row, type 0: project name, joined sections, company, and the assess date,
                // number and type.
                ProjectDetailsAdapterBean adapterBean1 = new ProjectDetailsAdapterBean(
                        projBaseInfoBean.getProjName(),
                        section, projBaseInfoBean.getCompanyName(),
                        projBaseInfoBean.getAssessDate(),
                        projBaseInfoBean.getAssessNum(),
                        projBaseInfoBean.getAssessType()
                );
                adapterBeans.add(new ProjectDetailAdapter.ProjectDetailsItem(adapterBean1, 0));
                String evaluate = "";
                String members = "";
                // Only team entries whose empType is "01" or "02" are used. Entries with an empty
                // or other type are skipped.
                if (projBaseInfoBean.getTeamList() != null && projBaseInfoBean.getTeamList().size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < projBaseInfoBean.getTeamList().size(); i++) {
                        ProjectDetailsBean.ProjBaseInfoBean.TeamListBean teamListBean = projBaseInfoBean.getTeamList().get(i);
                        if (!TextUtils.isEmpty(teamListBean.getEmpType())) {
                            // A later "01" entry overwrites an earlier one, so evaluate ends up
                            // holding the last such name.
                            if (teamListBean.getEmpType().equals("01")) {
                                evaluate = teamListBean.getCname();
                            } else if (teamListBean.getEmpType().equals("02")) {
                                // The separator goes before every name except the first. Entries
                                // 01:X, 02:Y, 02:Z therefore give evaluate "X" and members "Y;Z".
                                if (builder.length() > 0) {
                                    builder.append(";");
                                }
                                builder.append(teamListBean.getCname());
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(builder.toString())) {
                        members = builder.toString();
                    }
                }
                ProjectDetailsAdapterBean adapterBean2 = new ProjectDetailsAdapterBean(evaluate, members);
                adapterBeans.add(new ProjectDetailAdapter.ProjectDetailsItem(adapterBean2, 1));
                // Site row, type 2. The build area gets the square metre sign appended, so 1200 is
                // shown as "1200㎡".
                ProjectDetailsAdapterBean adapterBean3 = new ProjectDetailsAdapterBean(
                        projBaseInfoBean.getProj_area(),
                        projBaseInfoBean.getCityCode(),
                        projBaseInfoBean.getBuildArea() + "㎡",
                        projBaseInfoBean.getProductType(),
                        projBaseInfoBean.getFormItem());
                adapterBeans.add(new ProjectDetailAdapter.ProjectDetailsItem(adapterBean3, 2));
                // Adds one type 3 row per unit contact, in list order, and none when that list is
                // null or empty.
                if (projBaseInfoBean.getUnitUserList() != null && projBaseInfoBean.getUnitUserList().size() > 0) {
                    for (ProjectDetailsBean.ProjBaseInfoBean.UnitUserListBean unitUserListBean : projBaseInfoBean.getUnitUserList()) {
                        ProjectDetailsAdapterBean adapterBean4 = new ProjectDetailsAdapterBean(
                                unitUserListBean.getContractType(),
                                unitUserListBean.getContractLeader(),
                                unitUserListBean.getContractArea(),
                                unitUserListBean.getContractPhone());
                        adapterBeans.add(new ProjectDetailAdapter.ProjectDetailsItem(adapterBean4, 3));
                    }
                }
                return adapterBeans;
            }
        }).compose(getView().bindToLife()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ProjectDetailAdapter.ProjectDetailsItem>>() {
                    @Override
                    public void accept(List<ProjectDetailAdapter.ProjectDetailsItem> projectDetailsItems) throws Exception {
                        getView().dismissDialog();
                        // A non-empty list is shown. Otherwise a short toast appears and the view
                        // switches to its empty state.
                        if (projectDetailsItems.size() > 0) {
                            getView().showDetails(projectDetailsItems);
                        } else {
                            ToastUtils.showShort("查看详情失败");
                            getView().showEmptyView();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception from the conversion lands here. The dialog is closed
                        // before the toast and error state so it does not stay open.
                        throwable.printStackTrace();
                        getView().dismissDialog();
                        ToastUtils.showShort("查看详情失败");
                        getView().showErrorView();
                    }
                });

    }
}
