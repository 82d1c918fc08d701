/*
 * Keeps the attached view. getView returns null before attachView and after detachView, so callers
 * must check it before use.
 */
package net.gallavel.software.client.module.base;

/**
 * Presenter 的基类：保存并释放所绑定的 View
 */
public class BasePresenter<V extends BaseContract.BaseView> implements BaseContract.Presenter<V> {

    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
