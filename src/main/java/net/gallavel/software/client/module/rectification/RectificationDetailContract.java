/*
 * Sets the contract between the rectification detail screen and its presenter. The presenter loads
 * the flow list, compresses a picked image, and submits, transfers or reviews a rectification. The
 * view receives the flow entries, the compressed file path and a final success signal with a
 * boolean flag.
 */
package net.gallavel.software.client.module.rectification;

import java.io.File;
import java.util.List;

import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.model.bean.FixFlowBean;

public interface RectificationDetailContract {

    interface Presenter extends BaseContract.Presenter<RectificationDetailView> {

        void getFlowTaskList(String imageName);

        void startCompress(File sourceFile);

        void commitRectification(String imageName, String commitDesc, String projectId, String sectionId, String allLocalImgPaths);

        void changeRectification(String imageName, String changeIds);

        void reviewRectification(String imageName, String passReject, String assign);
    }

    interface RectificationDetailView extends BaseContract.BaseView {

        void showRectificationFlow(List<FixFlowBean.DataMapBean> dataMap);

        void compressSuccess(String path);

        void allRectificationSuccess(boolean needReview);
    }

}
