/*
 * MVP contracts: BaseView supplies a Context, a waiting dialog with or without a message, and a
 * lifecycle transformer; Presenter attaches and detaches a view; BaseModelCallback exposes only
 * the transformer.
 */
package net.gallavel.software.client.module.base;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * description 整个项目的Mvp接口的基本规范
 * 1.抽取MvpView;
 * 2.抽取MvpPresenter;
 */
public interface BaseContract {
    interface BaseView {
        Context getTheContext();

        void showDialog();

        void showDialogMessage(String message);

        void dismissDialog();

        <T> LifecycleTransformer<T> bindToLife();
    }

    //BasePresenter:主要是关联和解绑View
    interface Presenter<V extends BaseView> {

        // 绑定View
        void attachView(V view);

        /**
         * Fragment.onDestroyView calls this and then drops its presenter reference.
         */
        void detachView();
    }

    interface BaseModelCallback {
        /**
         * 绑定生命周期的转换器
         */
        <T> LifecycleTransformer<T> bindToLife();
    }
}
