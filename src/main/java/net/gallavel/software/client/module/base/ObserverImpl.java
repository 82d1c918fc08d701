/*
 * Callbacks for one subscription: when it subscribes, with its Disposable; for each item; and on
 * completion, with a success flag.
 */
package net.gallavel.software.client.module.base;

import io.reactivex.disposables.Disposable;

/**
 * 所有订阅回调方法
 */
public interface ObserverImpl<T> {

    void doOnSubscribe(Disposable d);

    void doOnNext(T t);

    void doOnComplete(boolean isSuccess);

}
