/*
 * Declares a view-presenter contract for review templates. TemplateView lists what a screen can be
 * told: the template list, an empty or error state, the outcomes of delete, create and change, and
 * the organization members. Presenter lists the requests that screen can make, and both extend the
 * base contract types.
 */
package net.gallavel.software.client.module.profile;

import java.util.List;

import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.model.bean.ReviewTemplateBean;
import net.gallavel.software.client.module.model.bean.UserBean;

public interface TemplateContract {
    interface TemplateView extends BaseContract.BaseView {
        void showEmptyOrErrorView();

        void showTemplateList(List<ReviewTemplateBean> list);

        void deleteTemplateSuccess(int position);

        void createTemplateSuccess();

        void changeTemplateSuccess();

        void setOrgMemberList(List<UserBean> list);
    }

    interface Presenter extends BaseContract.Presenter<TemplateView> {
        void getTemplateList();

        void getOrgMembers();

        void deleteTemplate(String busId, int position);

        void createTemplate(String name, String assessType, String buildingType, String specialType, String productStr);

        void changeTemplate(String busId, String name, String assessType, String buildingType, String specialType, String productStr);
    }
}
