/*
 * Declares the login screen's view callbacks for error, success, expired-account and unknown-user
 * outcomes, and the presenter's single login call.
 */
package net.gallavel.software.client.module.login;

import net.gallavel.software.client.module.base.BaseContract;

public interface LoginContract {

    interface LoginView extends BaseContract.BaseView {

        void showError(String errorMsg);

        void showSuccess();

        void showOverDue();

        void showNotExist();
    }


    interface Presenter extends BaseContract.Presenter<LoginView> {

        void startLogin(String phoneNum, String verifyCode, String passWord, boolean stayLogin);

    }
}
