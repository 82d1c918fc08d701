/*
 * Connects the comment view to CommentModel: it creates its own model with itself as the callback,
 * shows the loading dialog before the request and passes each model callback on to the view. The
 * dialog is closed only in the two pending-list callbacks, which the model calls last on every
 * path, so it stays up until the whole result has arrived. bindToLife takes its transformer from
 * the view, so a view must be attached before a request starts.
 */
package net.gallavel.software.client.module.comment;

import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

import net.gallavel.software.client.module.base.BasePresenter;
import net.gallavel.software.client.module.model.bean.CommentListResponse;
import net.gallavel.software.client.module.model.bean.ProjectDetailsBean;

public class CommentPresenter extends BasePresenter<CommentContract.CommentView> implements
        CommentContract.Presenter, CommentModel.Callback {
    private CommentModel model;

    public CommentPresenter() {
        this.model = new CommentModel(this);
    }

    @Override
    public void getCommentedList(String projectId, ProjectDetailsBean.ProjBaseInfoBean infoBean) {
        // The constructor always creates the model, so this check passes for any instance built
        // here.
        if (model != null) {
            getView().showDialog();
            model.getCommentedList(projectId, infoBean);
        }
    }

    @Override
    public void setCommentedList(List<CommentListResponse.TeamEvaluateBean> evaluateBeans) {
        // The dialog is not closed here because a pending-list callback always follows.
        getView().showCommentedList(evaluateBeans);
    }

    @Override
    public void setNeedCommentList(List<ProjectDetailsBean.ProjBaseInfoBean.TeamListBean>
                                           teamListBeans) {
        getView().dismissDialog();
        getView().showNeedCommentList(teamListBeans);
    }

    @Override
    public void setEmptyCommented() {
        getView().showEmptyCommentedList();
    }

    @Override
    public void setEmptyNeedComment() {
        getView().dismissDialog();
        getView().showEmptyNeedCommentList();
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        return getView().bindToLife();
    }
}
