/*
 * Links the add-project screen and its presenter: the view gets success and failure callbacks, and
 * the presenter takes the list of records to upload.
 */
package net.gallavel.software.client.module.add_project;

import java.util.List;

import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.model.bean.AddProjectBean;

public interface AddProjectContract {
    interface AddProjectView extends BaseContract.BaseView{
        void addFail();
        void addSuccess();
    }
    interface Presenter extends BaseContract.Presenter<AddProjectView>{

        void setUploadData(List<AddProjectBean> uploadBeans);
    }
}
