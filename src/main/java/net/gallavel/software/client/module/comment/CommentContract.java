/*
 * Defines the link between the comment screen and its presenter. The view has a show method and a
 * show-empty method for each of the rated and not yet rated lists. The presenter has one request
 * method that takes the project id and the project info. Both extend the base contract types.
 */
package net.gallavel.software.client.module.comment;

import java.util.List;

import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.model.bean.CommentListResponse;
import net.gallavel.software.client.module.model.bean.ProjectDetailsBean;

/**
 * 评论契约类
 */
public interface CommentContract {

    /**
     * Each list has a data method and an empty method, so the presenter picks which one to call
     * for each result.
     */
    interface CommentView extends BaseContract.BaseView {

        /**
         * 显示已评价列表
         *
         * @param evaluateBeans 已评价列表对象
         */
        void showCommentedList(List<CommentListResponse.TeamEvaluateBean> evaluateBeans);

        /**
         * 显示已评价列表空数据
         */
        void showEmptyCommentedList();

        /**
         * 显示未评论列表
         *
         * @param teamListBeans 未评价对象
         */
        void showNeedCommentList(List<ProjectDetailsBean.ProjBaseInfoBean.TeamListBean> teamListBeans);

        /**
         * 显示未评论列表空数据
         */
        void showEmptyNeedCommentList();
    }

    /**
     * Typed on CommentView, so attachView accepts the comment screen and results can reach its
     * show methods.
     */
    interface Presenter extends BaseContract.Presenter<CommentView> {

        /**
         * 获取已评价列表
         *
         * @param projectId 项目ID
         * @param baseInfo  项目信息对象
         */
        void getCommentedList(String projectId, ProjectDetailsBean.ProjBaseInfoBean baseInfo);
    }

}
