/*
 * Defines small message classes grouped inside EventBean, where the class of an instance is itself
 * the signal. Most are empty and carry nothing; a few carry one value fixed by their constructor:
 * a list of images, an image id, a comment bean or an employee number string.
 */
package net.gallavel.software.client.module.model.bus;

import java.util.List;

import net.gallavel.software.client.module.model.bean.CommentListResponse;
import net.gallavel.software.client.module.model.bean.DownloadImageResponse;

public class EventBean {

    public static class ReadReview {
    }

    public static class ChangeTemplate {

    }

    public static class ChangeReviewState {

    }

    public static class ChangeCompany {

    }

    public static class ClickProject {
    }

    public static class CreateProject {
    }

    /**
     * The list is kept by reference exactly as passed in and has no setter, so a receiver sees
     * whatever the sender's list holds at the time it reads it.
     */
    public static class IssueSuccess {
        private List<DownloadImageResponse.ABean> images;

        public List<DownloadImageResponse.ABean> getImages() {
            return images;
        }

        public IssueSuccess(List<DownloadImageResponse.ABean> images) {
            this.images = images;
        }
    }

    public static class DeleteOrgMember {
    }

    public static class JoinOrg {

    }

    public static class ChangeAvatar {
    }

    public static class ChangeOrg {

    }

    public static class ChangeRole {

    }

    public static class DeleteImgEvent {
        public long imgId;

        public DeleteImgEvent(long imgId) {
            this.imgId = imgId;
        }
    }

    public static class EditImgEvent {
        public long imgId;

        public EditImgEvent(long imgId) {
            this.imgId = imgId;
        }

        /**
         * This constructor leaves imgId at 0, so a receiver gets 0 rather than a real image id.
         */
        public EditImgEvent() {
        }
    }

    public static class RectificationEvent {
        //上传整改信息成功
    }

    public static class AddProject {
        //新增工程的回调
    }

    public static class CommentAddEvent {
        public CommentListResponse.TeamEvaluateBean commentBean;

        public CommentAddEvent(CommentListResponse.TeamEvaluateBean commentBean) {
            this.commentBean = commentBean;
        }
    }

    public static class CommentDeleteEvent {
        public String empNo;

        public CommentDeleteEvent(String empNo) {
            this.empNo = empNo;
        }
    }


}
