/*
 * Loads a project's existing evaluations, works out which team members still need one, and reports
 * both results through Callback. getCommentedList fetches and parses the list, then on the main
 * thread marks matching TeamListBean entries as commented and filters the team down to pending
 * members. Null or empty data, or an error reported to doOnComplete, goes to allEmptyOperate,
 * which reports no evaluations and treats every eligible member as pending. The callback also
 * supplies the lifecycle transformer that the request is composed with.
 */
package net.gallavel.software.client.module.comment;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.gallavel.software.client.api.ApiTask;
import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.base.CommonBean;
import net.gallavel.software.client.module.base.DefaultObserver;
import net.gallavel.software.client.module.model.bean.CommentListResponse;
import net.gallavel.software.client.module.model.bean.ProjectDetailsBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.utils.GsonUtils;

public class CommentModel {
    /**
     * Required: getCommentedList returns at once when it is null, and allEmptyOperate calls it
     * without a check.
     */
    private Callback callback;

    public CommentModel(Callback callback) {
        this.callback = callback;
    }

    /**
     * 开始请求已注评价列表
     *
     * @param projectId 项目ID
     */
    public void getCommentedList(String projectId, ProjectDetailsBean.ProjBaseInfoBean infoBean) {
        if (callback == null) return;
        // The request and the parsing map both run on new threads, and the results come back on
        // the main thread.
        ApiTask.getCommentList(projectId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .map(stringResponse -> {
                    CommonBean<CommentListResponse> bean = null;
                    if (!TextUtils.isEmpty(stringResponse.body())) {
                        // The two-class fromJson overload is used so the generic
                        // CommonBean<CommentListResponse> is parsed with typed data.
                        bean = GsonUtils.fromJson(stringResponse.body(),
                                CommonBean.class, CommentListResponse.class);
                    }
                    if (bean == null) bean = CommonBean.getServiceNull();
                    return bean;
                })
                .compose(callback.bindToLife())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CommonBean<CommentListResponse>>() {
                    @Override
                    public void doOnSubscribe(Disposable d) {

                    }

                    @Override
                    public void doOnNext(CommonBean<CommentListResponse> commentListResponseCommonBean) {
                        if (commentListResponseCommonBean.getData() != null) {
                            List<CommentListResponse.TeamEvaluateBean> teamEvaluateBeans =
                                    commentListResponseCommonBean.getData().getTeamEvaluate();
                            if (teamEvaluateBeans != null && teamEvaluateBeans.size() > 0) {
                                // The evaluated list is reported before the pending list is worked
                                // out, so the view receives it first.
                                callback.setCommentedList(teamEvaluateBeans);
                                List<ProjectDetailsBean.ProjBaseInfoBean.TeamListBean>
                                        newList = new ArrayList<>();
                                List<ProjectDetailsBean.ProjBaseInfoBean.TeamListBean>
                                        teamListBean = infoBean.getTeamList();
                                if (teamListBean != null && teamListBean.size() > 0) {
                                    // Each evaluation marks every team member with the same empNo.
                                    // For example, evaluations for "A" and "B" over a team A, B, C
                                    // flag A and B with isCommented 1.
                                    for (CommentListResponse.TeamEvaluateBean evaluateBean : teamEvaluateBeans) {
                                        String beEvaluatedPerson = evaluateBean.getBe_evaluated_person();    //已注评价的用户ID
                                        if (!TextUtils.isEmpty(beEvaluatedPerson)) {
                                            for (ProjectDetailsBean.ProjBaseInfoBean.TeamListBean bean :
                                                    teamListBean) {
                                                if (!TextUtils.isEmpty(bean.getEmpNo()) && beEvaluatedPerson.equals(bean.getEmpNo())) {
                                                    // This changes the caller's infoBean members in
                                                    // place, so the flag stays on that object after this
                                                    // call returns.
                                                    bean.setIsCommented(1);
                                                }
                                            }
                                        }
                                    }
                                    // For example, A (01, commented), B (02), C (03) and the
                                    // current user (01) leave only B in newList.
                                    for (ProjectDetailsBean.ProjBaseInfoBean.TeamListBean bean :
                                            teamListBean) {
                                        // Pending means empType "02" or "01", not the current
                                        // user, and not marked as evaluated. getEmpType must be
                                        // non-null here; members with an empty empNo are skipped.
                                        if ((bean.getEmpType().equals("02") ||
                                                bean.getEmpType().equals("01")) &&
                                                !TextUtils.isEmpty(bean.getEmpNo()) &&
                                                !bean.getEmpNo().equals(SPDao.getUserId()) &&
                                                bean.getIsCommented() == 0) {
                                            newList.add(bean);
                                        }
                                    }
                                }
                                // Each path ends with exactly one of setNeedCommentList or
                                // setEmptyNeedComment, and the presenter closes its dialog in
                                // both.
                                if (newList.size() > 0) {
                                    callback.setNeedCommentList(newList);
                                } else {
                                    callback.setEmptyNeedComment();
                                }
                            } else {
                                allEmptyOperate(infoBean);
                            }
                        } else {
                            allEmptyOperate(infoBean);
                        }
                    }

                    @Override
                    public void doOnComplete(boolean isError) {
                        // On error, the view still gets an empty evaluated list plus whatever
                        // pending list the team data gives.
                        if (isError) allEmptyOperate(infoBean);
                    }
                });
    }
    
    /**
     * Applies the same filter as the pending loop but skips the isCommented check, because no
     * evaluations were loaded; empType must be non-null here as well.
     */
    private void allEmptyOperate(ProjectDetailsBean.ProjBaseInfoBean infoBean) {
        callback.setEmptyCommented();
        List<ProjectDetailsBean.ProjBaseInfoBean.TeamListBean>
                newList = new ArrayList<>();
        if (infoBean.getTeamList() != null && infoBean.getTeamList().size() > 0) {
            for (ProjectDetailsBean.ProjBaseInfoBean.TeamListBean bean :
                    infoBean.getTeamList()) {
                if ((bean.getEmpType().equals("02") ||
                        bean.getEmpType().equals("01")) && !TextUtils.isEmpty(bean.getEmpNo()) &&
                        !bean.getEmpNo().equals(SPDao.getUserId())) {
                    newList.add(bean);
                }
            }
        }
        if (newList.size() > 0) {
            callback.setNeedCommentList(newList);
        } else {
            callback.setEmptyNeedComment();
        }
    }

    /**
     * Each path in CommentModel calls setCommentedList or setEmptyCommented first, then one of
     * setNeedCommentList or setEmptyNeedComment.
     */
    public interface Callback extends BaseContract.BaseModelCallback {
        void setCommentedList(List<CommentListResponse.TeamEvaluateBean> evaluateBeans);

        void setNeedCommentList(List<ProjectDetailsBean.ProjBaseInfoBean.TeamListBean> teamListBeans);

        void setEmptyCommented();

        void setEmptyNeedComment();
    }
}
