/*
 * Defines the contract for the project menu screen: the presenter creates local folders and loads
 * section and menu data, and it returns results or an error state through the view's methods.
 */
package net.gallavel.software.client.module.menu;

import java.util.List;
import java.util.Map;

import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.model.db.Section;

public interface ProjectMenuContract {
    interface ProjectMenuView extends BaseContract.BaseView {
        void setErrorView();

        void setSectionData(List<Section> sectionData);

        void setActivityData(List<Map<String, Integer>> menuData);

    }

    interface Presenter extends BaseContract.Presenter<ProjectMenuView> {

        void createLocalFileDir(String projectTxtServiceId);

        void initSectionList();

        void initActivityData();
    }
}
