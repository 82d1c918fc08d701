/*
 * Declares the main screen's presenter and view contracts; the view must provide initPermission.
 */
package net.gallavel.software.client.module.home;

import net.gallavel.software.client.module.base.BaseContract;

/**
 * 主页面的契约类
 */
public interface MainContract {

    interface Presenter extends BaseContract.Presenter<MainView> {

    }

    interface MainView extends BaseContract.BaseView {

        void initPermission();
    }
}
